// Stand-in for the analytics server API: the named data sources a DataBlox connects to.
package com.alphablox.blox;

import com.alphablox.blox.data.mdb.Cube;

import java.util.HashMap;
import java.util.Map;

/**
 * The host registers each data source by name: a relational one by its JDBC URL, a
 * multidimensional one by its cubes.
 */
public class DataSources {

	private static Map sources = new HashMap();

	public static synchronized void addRelational(String name, String jdbcUrl) {
		sources.put(name, jdbcUrl);
	}

	public static synchronized void addMultidimensional(String name, Cube[] cubes) {
		sources.put(name, cubes.clone());
	}

	public static synchronized void remove(String name) {
		sources.remove(name);
	}

	/** A JDBC URL (String), the cubes (Cube[]), or null when the name is unknown. */
	static synchronized Object get(String name) {
		return sources.get(name);
	}
}
