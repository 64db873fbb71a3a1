// Stand-in for the analytics server API: a table of a relational data source.
package com.alphablox.blox.data.rdb;

import java.util.ArrayList;
import java.util.List;

public class Table {

	private String catalog;
	private String schema;
	private String name;
	private String type;
	private List columns = new ArrayList();

	Table(String catalog, String schema, String name, String type) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.type = type;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Column[] getColumns() {
		return (Column[]) columns.toArray(new Column[columns.size()]);
	}

	void addColumn(Column column) {
		columns.add(column);
	}
}
