// Stand-in for the analytics server API: the user repository, kept in memory.
package com.alphablox.server.user;

import com.alphablox.util.NotFoundException;
import com.alphablox.util.RepositoryException;

import java.util.HashMap;
import java.util.Map;

public class UserManager {
	/** user name -> Map of saved properties */
	private Map users = new HashMap();
	private boolean readOnly;

	/**
	 * For the host: adds a user with no properties (keeps an existing one) and returns it.
	 */
	public User createUser(String name) {
		if (!users.containsKey(name)) {
			users.put(name, new HashMap());
		}
		return new User(this, name, (Map) users.get(name));
	}

	/**
	 * Returns a working copy of the user's record; its changes are kept only by User.save().
	 */
	public User findUser(String name) throws NotFoundException {
		Map saved = (Map) users.get(name);
		if (saved == null) {
			throw new NotFoundException("User not found: " + name);
		}
		return new User(this, name, saved);
	}

	/**
	 * For the host: a read-only repository refuses every save.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	void store(User user) throws RepositoryException {
		if (readOnly) {
			throw new RepositoryException("User repository is read-only: " + user.getName());
		}
		users.put(user.getName(), new HashMap(user.getProperties()));
	}
}
