// Stand-in for the analytics server API: the result of a DataBlox query.
package com.alphablox.blox.data;

/** Either MDBResultSet (axes and cells) or RDBResultSet (rows). */
public interface ResultSet {
}
