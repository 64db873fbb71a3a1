/*
 * Checks the relational extractors against an in-memory H2 database that createTables fills once
 * for the class and registers as data source rdb, and checks the codes raised when an extractor
 * gets the wrong kind of DataBlox. DB_CLOSE_DELAY=-1 keeps the database alive after createTables
 * closes its connection, so the DataBlox can still reach the tables.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.assertFails;
import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.dataSet;
import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.dump;
import static org.junit.Assert.assertEquals;

import com.alphablox.blox.DataSources;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Relational tables, columns and values, from a DataBlox on an in-memory H2 database.
 */
public class RelationalExtractorsTest {

	private static final String URL = "jdbc:h2:mem:datajobs;DB_CLOSE_DELAY=-1";

	@BeforeClass
	public static void createTables() throws Exception {
		Connection connection = DriverManager.getConnection(URL);
		Statement statement = connection.createStatement();
		statement.execute("CREATE TABLE SALES (REGION VARCHAR(10), AMOUNT INT, SOLD DATE)");
		statement.execute("INSERT INTO SALES VALUES ('East', 10, DATE '2006-01-15'), ('West', 20, DATE '2006-02-15')");
		// OTHER holds only NOTES, so the SchemaName filter below yields exactly one row.
		statement.execute("CREATE SCHEMA OTHER");
		statement.execute("CREATE TABLE OTHER.NOTES (TEXT VARCHAR(100))");
		connection.close();
		DataSources.addRelational("rdb", URL);
	}

	@Test
	public void tablesColumnsAndColumnValues() throws Exception {
		DataHost host = new DataHost("rdb", "SELECT * FROM SALES ORDER BY REGION");
		ComponentContextImpl tables = host.add("tables", TableNameExtractor.class, new Object[] { "SchemaName", "OTHER" });
		ComponentContextImpl columns = host.add("columns", ColumnNameExtractor.class, new Object[] { "TableName", "SALES" });
		ComponentContextImpl values = host.add("values", ColumnValuesExtractor.class, new Object[] {
			"ColumnNames", new String[] { "AMOUNT", "REGION" } });
		host.start();
		assertEquals("Catalog,Schema,Name,Type;DATAJOBS,OTHER,NOTES,BASE TABLE", dump(dataSet(tables)));
		// Each column's type is reported as the Java class its SQL type maps to.
		assertEquals("Name,Type;REGION,class java.lang.String;AMOUNT,class java.lang.Integer;SOLD,class java.sql.Date",
			dump(dataSet(columns)));
		assertEquals("AMOUNT,REGION;10,East;20,West", dump(dataSet(values)));
		// Values keep their column type, so AMOUNT stays Integer rather than text.
		assertEquals(Integer.class, dataSet(values).getColumnType("AMOUNT"));

		// no column names: every column of the result, read again from its first row
		values.setPropertyValue("ColumnNames", new String[0]);
		// An empty list takes every column of the result, in result order.
		assertEquals("REGION,AMOUNT,SOLD;East,10,2006-01-15;West,20,2006-02-15", dump(dataSet(values)));
	}

	@Test
	public void unknownNamesAndTheWrongKindOfDataAreErrors() throws Exception {
		DataHost rdb = new DataHost("rdb", "SELECT * FROM SALES");
		ComponentContextImpl columns = rdb.add("columns", ColumnNameExtractor.class, new Object[] { "TableName", "SALES" });
		ComponentContextImpl values = rdb.add("values", ColumnValuesExtractor.class, new Object[0]);
		ComponentContextImpl cube = rdb.add("cube", CubeDataExtractor.class, new Object[0]);
		// The report is initialized without start, so nothing is bound and each DataBlox is set by
		// hand; a cube extractor given a relational DataBlox fails.
		rdb.report.initialize();
		columns.setPropertyValue("DataBlox", rdb.blox());
		values.setPropertyValue("DataBlox", rdb.blox());
		assertFails(-58202, cube, "DataBlox", rdb.blox());
		assertFails(-58208, columns, "TableName", "NOPE");
		assertFails(-58203, values, "ColumnNames", new String[] { "NOPE" });

		DataHost mdb = new DataHost("cubes", DataHost.SALES);
		ComponentContextImpl tables = mdb.add("tables", TableNameExtractor.class, new Object[0]);
		ComponentContextImpl rows = mdb.add("rows", ColumnValuesExtractor.class, new Object[0]);
		mdb.report.initialize();
		// Both relational extractors reject a multidimensional DataBlox with the same code.
		assertFails(-58201, tables, "DataBlox", mdb.blox());
		assertFails(-58201, rows, "DataBlox", mdb.blox());
	}
}
