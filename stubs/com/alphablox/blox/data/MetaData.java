// Stand-in for the analytics server API: the metadata of a connected data source.
package com.alphablox.blox.data;

/** Either MDBMetaData (cubes) or RDBMetaData (tables). */
public interface MetaData {
}
