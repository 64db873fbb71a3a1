// Stand-in for the analytics server API: a user record with its properties.
package com.alphablox.server.user;

import com.alphablox.util.RepositoryException;

import java.util.HashMap;
import java.util.Map;

public class User {
	private UserManager manager;
	private String name;
	private Map properties;

	User(UserManager manager, String name, Map saved) {
		this.manager = manager;
		this.name = name;
		this.properties = new HashMap(saved);
	}

	public String getName() {
		return name;
	}

	public String getObjectProperty(String name) {
		return (String) properties.get(name);
	}

	public void setObjectProperty(String name, String value) {
		properties.put(name, value);
	}

	/**
	 * Writes this copy's properties into the repository.
	 */
	public void save() throws RepositoryException {
		manager.store(this);
	}

	Map getProperties() {
		return properties;
	}
}
