// Stand-in for the analytics server API: the metadata of a multidimensional data source.
package com.alphablox.blox.data.mdb;

import com.alphablox.blox.MDBDataException;
import com.alphablox.blox.data.MetaData;

/**
 * Looks names up in the data source's cubes, in the order they were registered.
 */
public class MDBMetaData implements MetaData {

	private Cube[] cubes;

	public MDBMetaData(Cube[] cubes) {
		this.cubes = cubes;
	}

	public Cube[] getCubes() {
		return cubes.clone();
	}

	/** By unique name ("[Time]") or display name ("Time"); null when no cube has it. */
	public Dimension resolveDimension(String name) {
		for (int i = 0; i < cubes.length; i++) {
			Dimension dimension = cubes[i].findDimension(name);
			if (dimension != null) {
				return dimension;
			}
		}
		return null;
	}

	/** Null when no cube has the member. */
	public Member resolveMember(String uniqueName) {
		for (int i = 0; i < cubes.length; i++) {
			Member member = cubes[i].findMember(uniqueName);
			if (member != null) {
				return member;
			}
		}
		return null;
	}

	/** With mustExist, an unknown member is an error rather than null. */
	public Member resolveMember(String uniqueName, boolean mustExist) throws MDBDataException {
		Member member = resolveMember(uniqueName);
		if (member == null && mustExist) {
			throw new MDBDataException("Unknown member " + uniqueName);
		}
		return member;
	}
}
