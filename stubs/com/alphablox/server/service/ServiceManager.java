// Stand-in for the analytics server API: registry of the server's services (the user manager).
package com.alphablox.server.service;

import com.alphablox.server.user.UserManager;
import com.alphablox.util.NotFoundException;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
	public static final String SVC_USERMGR = "UserManager";

	private static ServiceManager instance = new ServiceManager();

	private Map services = new HashMap();

	private ServiceManager() {
		services.put(SVC_USERMGR, new UserManager());
	}

	public static ServiceManager getServiceManager() {
		return instance;
	}

	public Object getService(String name) throws NotFoundException {
		Object service = services.get(name);
		if (service == null) {
			throw new NotFoundException("Service not found: " + name);
		}
		return service;
	}

	/**
	 * For the host: installs a service under a name, or removes it when service is null.
	 */
	public void setService(String name, Object service) {
		if (service == null) {
			services.remove(name);
		} else {
			services.put(name, service);
		}
	}
}
