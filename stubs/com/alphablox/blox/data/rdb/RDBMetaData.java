// Stand-in for the analytics server API: the metadata of a relational data source.
package com.alphablox.blox.data.rdb;

import com.alphablox.blox.data.MetaData;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables and their columns, read from the JDBC metadata when the DataBlox connects.
 */
public class RDBMetaData implements MetaData {

	private List tables = new ArrayList();

	/** A null catalog or schema reads them all. */
	public RDBMetaData(DatabaseMetaData metaData, String catalog, String schema) throws SQLException {
		Map byName = new HashMap();
		ResultSet rs = metaData.getTables(catalog, schema, "%", null);
		while (rs.next()) {
			Table table = new Table(rs.getString("TABLE_CAT"), rs.getString("TABLE_SCHEM"),
				rs.getString("TABLE_NAME"), rs.getString("TABLE_TYPE"));
			tables.add(table);
			byName.put(key(table.getCatalog(), table.getSchema(), table.getName()), table);
		}
		rs.close();
		rs = metaData.getColumns(catalog, schema, "%", "%");
		while (rs.next()) {
			Table table = (Table) byName.get(key(rs.getString("TABLE_CAT"), rs.getString("TABLE_SCHEM"),
				rs.getString("TABLE_NAME")));
			if (table != null) {
				table.addColumn(new Column(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE")));
			}
		}
		rs.close();
	}

	public Table[] getTables() {
		return (Table[]) tables.toArray(new Table[tables.size()]);
	}

	/** The first table with exactly that name; null when none. */
	public Table getTable(String name) {
		for (int i = 0; i < tables.size(); i++) {
			Table table = (Table) tables.get(i);
			if (table.getName().equals(name)) {
				return table;
			}
		}
		return null;
	}

	private static String key(String catalog, String schema, String name) {
		return catalog + "\u0000" + schema + "\u0000" + name;
	}
}
