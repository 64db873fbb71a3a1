// Stand-in for the analytics server API: the result of a relational query.
package com.alphablox.blox.data.rdb;

import com.alphablox.blox.data.ResultSet;
import com.alphablox.util.DataException;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an SQL query, read with a cursor that starts before the first row.
 */
public class RDBResultSet implements ResultSet {

	private ResultColumn[] columns;
	private List rows;
	private int next;

	private RDBResultSet(ResultColumn[] columns, List rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/** Runs the SQL and keeps every row. */
	public static RDBResultSet execute(Connection connection, String sql) throws DataException {
		try {
			Statement statement = connection.createStatement();
			try {
				java.sql.ResultSet rs = statement.executeQuery(sql);
				ResultSetMetaData metaData = rs.getMetaData();
				ResultColumn[] columns = new ResultColumn[metaData.getColumnCount()];
				for (int i = 0; i < columns.length; i++) {
					columns[i] = new ResultColumn(metaData.getColumnLabel(i + 1), metaData.getColumnType(i + 1));
				}
				List rows = new ArrayList();
				while (rs.next()) {
					Object[] row = new Object[columns.length];
					for (int i = 0; i < row.length; i++) {
						row[i] = rs.getObject(i + 1);
					}
					rows.add(row);
				}
				return new RDBResultSet(columns, rows);
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new DataException(e.getMessage());
		}
	}

	/** The same rows with a new cursor. */
	public RDBResultSet reopen() {
		return new RDBResultSet(columns, rows);
	}

	public ResultColumn[] getColumns() {
		return columns.clone();
	}

	/** The java.sql.Types code of a column. */
	public int getType(int column) {
		return columns[column].getType();
	}

	public boolean hasMoreRows() {
		return next < rows.size();
	}

	/** The next row, in column order; advance moves the cursor past it. Null after the last row. */
	public Object[] getNextRow(boolean advance) {
		if (!hasMoreRows()) {
			return null;
		}
		Object[] row = (Object[]) rows.get(next);
		if (advance) {
			next++;
		}
		return row.clone();
	}
}
