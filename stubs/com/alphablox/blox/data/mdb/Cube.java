// Stand-in for the analytics server API: a cube, built in memory by the host.
package com.alphablox.blox.data.mdb;

import com.alphablox.server.data.utils.MissingValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.Set;

/**
 * Dimensions with member trees, and cell values keyed by the unique names of the members that
 * address them (one member of each dimension a query uses; their order does not matter).
 */
public class Cube {

	private String name;
	private List dimensions = new ArrayList();
	private Map values = new HashMap();

	public Cube(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Dimension addDimension(String name, int type) {
		Dimension dimension = new Dimension(name, type);
		dimensions.add(dimension);
		return dimension;
	}

	public Dimension[] getDimensions() {
		return (Dimension[]) dimensions.toArray(new Dimension[dimensions.size()]);
	}

	public void setValue(String[] memberUniqueNames, Object value) {
		values.put(new HashSet(Arrays.asList(memberUniqueNames)), value);
	}

	/** A cell no value was given for is missing. */
	Object getValue(Set memberUniqueNames) {
		Object value = values.get(memberUniqueNames);
		if (value == null && !values.containsKey(memberUniqueNames)) {
			return new MissingValue();
		}
		return value;
	}

	/** By unique name ("[Time]") or display name ("Time"). */
	Dimension findDimension(String name) {
		for (int i = 0; i < dimensions.size(); i++) {
			Dimension dimension = (Dimension) dimensions.get(i);
			if (dimension.getUniqueName().equals(name) || dimension.getDisplayName().equals(name)) {
				return dimension;
			}
		}
		return null;
	}

	Member findMember(String uniqueName) {
		for (int i = 0; i < dimensions.size(); i++) {
			Member member = ((Dimension) dimensions.get(i)).findMember(uniqueName);
			if (member != null) {
				return member;
			}
		}
		return null;
	}
}
