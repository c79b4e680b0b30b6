package sybase.isql;

import com.sybase.resultSetTable.ScrollableResultSet;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/**
 * Reads rows strictly forward from a JDBC ResultSet and keeps only the most recently reached row
 * in memory. A row index below the current one can no longer be read, so callers must ask for rows
 * in ascending order.
 */
class UnbufferedISQLResultSet implements ISQLResultSet {
	private ISQLResultSet _rs = null;
	private ResultSet _resultSet = null;
	private Statement _statement = null;
	private int _row = -1;
	private String _nullDisplayString;
	private boolean _moreDataExists;
	private Object[] _rowData = null;
	private int _columnCount = -1;

	private ISQLConnection _connection = null;
	private ResultSetMetaData _metaData = null;
	private String _sql = null;

	/**
	 * Wraps a JDBC ResultSet that is read row by row.
	 * 
	 * @param rs
	 *            the JDBC ResultSet to read from
	 * @param cx
	 *            the connection the query was run on
	 * @param in_sql
	 *            the SQL statement that produced the ResultSet
	 */
	UnbufferedISQLResultSet(final ResultSet rs, final ISQLConnection cx, final String in_sql) {
		_resultSet = rs;
		_connection = cx;
		_sql = in_sql;

		// If the metadata cannot be read, the column count is 0 and every column getter falls back
		// to its default value.
		try {
			_metaData = _resultSet.getMetaData();
			_columnCount = _metaData.getColumnCount();
		} catch (final SQLException e) {
			_metaData = null;
			_columnCount = 0;
		}
		// This string is what getStringValueAt shows in place of SQL NULL.
		_nullDisplayString = Preferences.getStringOption(cx, "NULLS");
		_moreDataExists = true;
	}

	/**
	 * Re-runs the wrapped result set's SQL on a new forward-only, read-only statement instead of
	 * reading from the wrapped set. This only happens when the wrapped set is an ISQLResultSetImpl
	 * on an ISQLConnectionImpl. Otherwise _resultSet stays null and every row lookup returns false.
	 * If the query fails, the statement is closed and the SQLException is passed on to the caller.
	 */
	UnbufferedISQLResultSet(final ISQLResultSet rs, final ISQLConnection cx) throws SQLException {
		_rs = rs;
		_connection = cx;

		// The column count is taken from the wrapped result set, and _sql stays null, so
		// getSQLStatement delegates to _rs.
		_columnCount = _rs.getColumnCount();
		try {
			if (rs instanceof ISQLResultSetImpl) {
				final ISQLResultSetImpl isql_rs = (ISQLResultSetImpl) rs;
				final ISQLConnection isql_cx = isql_rs.getConnection();
				if (isql_cx instanceof ISQLConnectionImpl) {
					final ISQLConnectionImpl isql_cximpl = (ISQLConnectionImpl) isql_cx;
					final String sql_stmt = isql_rs.getSQLStatement();
					try {
						_statement = isql_cximpl._connection.createStatement(java.sql.ResultSet.TYPE_FORWARD_ONLY,
								java.sql.ResultSet.CONCUR_READ_ONLY);
					} catch (UnsupportedOperationException ex) {
						// Fall back to a default statement if the driver does not support the requested type
						_statement = isql_cximpl._connection.createStatement();
					}
					// A fetch size of 1 asks the driver to bring rows over one at a time, as
					// moveToRow requests them.
					_statement.setFetchSize(1);
					_resultSet = _statement.executeQuery(sql_stmt);
					_metaData = _resultSet.getMetaData();
					_nullDisplayString = Preferences.getStringOption(isql_cx, "NULLS");
					_row = -1;
					_moreDataExists = true;
				}
			}
		} catch (final SQLException e) {
			close();
			throw e;
		}
	}

	/**
	 * Close the ResultSet.
	 */
	@Override
	public void close() {
		_connection = null;
		_rs = null;
		_rowData = null;
		_metaData = null;
		// The result set is closed before the statement that produced it.
		if (_resultSet != null) {
			try {
				_resultSet.close();
			} catch (final SQLException e) {
			}
			_resultSet = null;
		}
		if (_statement != null) {
			try {
				_statement.close();
			} catch (final SQLException e) {
			}
		}
	}

	/**
	 * Get a ScrollableResultSet for this ResultSet.
	 * 
	 * @return the ScrollableResultSet for accessing data, or null when this wraps a JDBC ResultSet.
	 */
	@Override
	public ScrollableResultSet getScrollableResultSet() {
		return _rs != null ? _rs.getScrollableResultSet() : null;
	}

	/**
	 * Get the Connection associated with this ResultSet.
	 * 
	 * @return the Connection on which the query was run.
	 */
	@Override
	public ISQLConnection getConnection() {
		return _connection;
	}

	/**
	 * Get the SQL Statement that generated this ResultSet.
	 * 
	 * @return the SQL Statement that was executed.
	 */
	public String getSQLStatement() {
		final String retVal;

		if (_sql != null) {
			retVal = _sql;
		} else {
			retVal = _rs.getSQLStatement();
		}
		return retVal;
	}

	/**
	 * Get the number of columns in the ResultSet.
	 * 
	 * @return the number of columns.
	 */
	@Override
	public int getColumnCount() {
		int retVal = 0;

		if (_metaData != null) {
			try {
				retVal = _metaData.getColumnCount();
			} catch (final SQLException e) {
			}
		}
		return retVal;
	}

	/**
	 * Get the SQL type associated with a column.
	 * 
	 * @param column
	 *            - the number of the column (0-based)
	 * @return the SQL type as defined in java.sql.Types
	 */
	@Override
	public int getColumnSQLType(final int column) {
		int retVal = Types.CHAR;

		if (_metaData != null) {
			try {
				// The column is 0-based here and 1-based in JDBC, so one is added.
				retVal = _metaData.getColumnType(column + 1);
			} catch (final SQLException e) {
			}
		}

		return retVal;
	}

	/**
	 * Get the class that this column's data should be returned in when using
	 * getValueAt().
	 * 
	 * @param column
	 *            - the number of the column (0-based)
	 * @return the Java class that getValueAt() will return.
	 */
	@Override
	public Class getColumnClass(final int column) {
		Class retVal = String.class;

		if (_metaData != null) {
			try {
				retVal = ScrollableResultSet.convertSQLTypeToJavaType(_metaData.getColumnType(column + 1));
			} catch (final SQLException e) {
			}
		}

		return retVal;
	}

	/**
	 * Is this column binary data? (BINARY, IMAGE)
	 * 
	 * @param column
	 *            - the number of the column (0-based)
	 * @return boolean: true = binary data
	 */
	@Override
	public boolean isColumnBinary(final int column) {
		boolean retVal = false;

		if (_metaData != null) {
			try {
				final int type = _metaData.getColumnType(column + 1);
				retVal = (type == Types.BINARY) || (type == Types.BLOB) || (type == Types.LONGVARBINARY) || (type == Types.VARBINARY);
			} catch (final SQLException e) {
			}
		}

		return retVal;
	}

	/**
	 * Get the name of a column in the ResultSet. The name is defined in the
	 * SQL.
	 * 
	 * @param column
	 *            - the number of the column (0-based)
	 * @return String: name of the column
	 */
	@Override
	public String getColumnName(final int column) {
		String retVal = "";

		if (_metaData != null) {
			try {
				retVal = _metaData.getColumnName(column + 1);
			} catch (final SQLException e) {
			}
		}

		return retVal;
	}

	/**
	 * Get the label of a column in the ResultSet. The label is defined in the
	 * SQL. For example, asking for a column named "business_name" using
	 * "select business_name as Name from ..." would return "Name".
	 * 
	 * @param column
	 *            - the number of the column (0-based)
	 * @return String: label of the column
	 */
	@Override
	public String getColumnLabel(final int column) {
		String retVal = "";

		if (_metaData != null) {
			try {
				retVal = _metaData.getColumnLabel(column + 1);
			} catch (final SQLException e) {
			}
		}

		return retVal;
	}

	/**
	 * Get the alignment of the column data.
	 * 
	 * @param column
	 *            - the number of the column (0-based)
	 * @return a value that indicates left, right, or center alignment.
	 */
	@Override
	public int getColumnAlignment(final int column) {
		int retVal = 1;

		if (_metaData != null) {
			try {
				retVal = ISQLResultSetImpl.getAlignmentForSQLType(_metaData.getColumnType(column + 1));
			} catch (final SQLException e) {
			}
		}
		return retVal;
	}

	/**
	 * Get the desired column width for the column data.
	 * 
	 * @param column
	 *            - the number of the column (0-based)
	 * @return width in number of characters.
	 */
	@Override
	public int getColumnWidth(final int column) {
		int retVal = 0;

		if (_metaData != null) {
			try {
				retVal = _metaData.getColumnDisplaySize(column + 1);
			} catch (final SQLException e) {
			}
		}

		return retVal;
	}

	/**
	 * Get the precision of the column data, i.e. the number of digits.
	 * 
	 * @param column
	 *            - the number of the column (0-based)
	 * @return number of digits.
	 */
	@Override
	public int getPrecision(final int column) {
		int retVal = 0;

		if (_metaData != null) {
			try {
				retVal = _metaData.getPrecision(column + 1);
			} catch (final SQLException e) {
			}
		}

		return retVal;
	}

	/**
	 * Get the scale of the column data, i.e. the number of decimal places.
	 * 
	 * @param column
	 *            - the number of the column (0-based)
	 * @return number of decimal places.
	 */
	@Override
	public int getScale(final int column) {
		int retVal = 0;

		if (_metaData != null) {
			try {
				retVal = _metaData.getScale(column + 1);
			} catch (final SQLException e) {
			}
		}

		return retVal;
	}

	/**
	 * Get the number of rows in the ResultSet. The count is not known in
	 * advance, so the largest int is returned.
	 * 
	 * @return the number of rows.
	 */
	@Override
	public int getRowCount() {
		// The real row count is unknown until the last row is read, so callers must use
		// rowExists() to find the end.
		return Integer.MAX_VALUE;
	}

	/**
	 * Check whether values actually exist in the specified row position.
	 * 
	 * @param row
	 *            - index of the row (0-based)
	 * @return boolean: true if values for the row exist
	 */
	@Override
	public boolean rowExists(final int row) {
		return moveToRow(row);
	}

	/**
	 * Get a value from a cell in the ResultSet.
	 * 
	 * @param row
	 *            - index of the row (0-based)
	 * @param column
	 *            - index of the column (0-based)
	 * @return Object: value of the cell. Use getColumnClass() to see what class
	 *         this should be.
	 */
	@Override
	public Object getValueAt(final int row, final int column) {
		// Null is returned both for SQL NULL and for a row that cannot be reached.
		Object retVal = null;

		if (_resultSet != null) {
			if (moveToRow(row)) {
				retVal = _rowData[column];
			}
		}
		return retVal;
	}

	/**
	 * Get a string value from a cell in the ResultSet.
	 * 
	 * @param row
	 *            - index of the row (0-based)
	 * @param column
	 *            - index of the column (0-based)
	 * @return String: string value of the cell regardless of datatype.
	 */
	@Override
	public String getStringValueAt(final int row, final int column) {
		String retVal;

		final Object o = getValueAt(row, column);
		if (o == null) {
			retVal = _nullDisplayString;
		} else if (isColumnBinary(column)) {
			// The bytes are passed on with no length limit, so the whole value is shown.
			retVal = ISQLResultSetImpl.byteArrayToString((byte[]) o, 0);
		} else {
			if (o instanceof Boolean) {
				// Booleans are shown as 1 and 0, not true and false.
				retVal = ((Boolean) o).booleanValue() ? "1" : "0";
			} else {
				retVal = o.toString();
			}
		}

		return retVal;
	}

	/**
	 * Check whether data was not entirely retrieved.
	 * 
	 * @return boolean : true if not all the data in this ResultSet was
	 *         retrieved.
	 */
	@Override
	public boolean hasPartialData() {
		return false;
	}

	/**
	 * Move forward to a specific row in the ResultSet. Rows that have already
	 * been passed cannot be reached again.
	 * 
	 * @param row
	 *            - index of the row (0-based)
	 * @return boolean: true if the move is successful, false otherwise.
	 */
	private boolean moveToRow(final int row) {
		// _row starts at -1, so each requested index costs (row - _row) calls to next(). For
		// example, from -1, asking for row 2 calls next() three times and leaves _row at 2. Asking
		// again for the current row returns true from the cached values without touching the
		// ResultSet. Asking for a lower row returns false.
		boolean retVal = false;
		ResultSet rs = _resultSet;
		if (rs != null) {
			if (_moreDataExists) {
				try {
					if (_row < row && _moreDataExists) {
						while (_row < row && _moreDataExists) {
							_moreDataExists = rs.next();
							_row++;
						}
						// The array is allocated once and overwritten for every row reached, so it
						// only ever holds the current row.
						if (_rowData == null) {
							_rowData = new Object[_columnCount];
						}
						for (int i = 1; i <= _columnCount; i++) {
							final int type = _metaData.getColumnType(i);
							_rowData[i - 1] = getResultSetValue(rs, i - 1, type);
						}
					}
					if (_moreDataExists && row == _row) {
						retVal = true;
					}
				} catch (final SQLException e) {
					// Any failure while advancing or reading ends the result: every later call
					// returns false.
					_moreDataExists = false;
					retVal = false;
				}
			} else {
				retVal = false;
			}
		}
		return retVal;
	}

	/**
	 * Get a result value and turn it into the proper type.
	 * 
	 * @param rs
	 *            JDBC ResultSet object get the value from
	 * @param column
	 *            the column to retrieve the value from
	 * @param type
	 *            the SQL type to retrieve as
	 */
	Object getResultSetValue(final ResultSet rs, final int column, final int type) throws java.sql.SQLException {
		Object colValue;

		switch (type) {
		case Types.BIT: // bit
			colValue = new Boolean(rs.getBoolean(column + 1));
			break;
		case Types.TINYINT: // tinyint
			// Negative tinyint values are mapped back to the unsigned range.
			{
				// For example, a driver value of -1 becomes 255. Values 0 to 127 are unchanged.
				int tinyValue = rs.getInt(column + 1);
				if (tinyValue < 0) {
					tinyValue += 256;
				}
				colValue = new Integer(tinyValue);
			}
			break;
		case Types.SMALLINT: // smallint
			colValue = new Short(rs.getShort(column + 1));
			break;
		case Types.INTEGER: // int
			colValue = new Integer(rs.getInt(column + 1));
			break;
		case Types.BIGINT: // bigint
			colValue = new Long(rs.getLong(column + 1));
			break;
		case Types.REAL: // real
			colValue = new Float(rs.getFloat(column + 1));
			break;
		case Types.FLOAT: // float (treat as double)
		case Types.DOUBLE: // DOUBLE
			colValue = new Double(rs.getDouble(column + 1));
			break;
		case Types.NUMERIC: // numeric (treat as decimal)
		case Types.DECIMAL: // decimal
			try {
				colValue = rs.getBigDecimal(column + 1);
			} catch (final Exception e) {
				// Fall back to getObject() if getBigDecimal() is not supported.
				colValue = rs.getObject(column + 1);
			}
			break;
		case Types.CHAR: // CHAR
		case Types.VARCHAR: // VARCHAR
		case Types.LONGVARCHAR: // TEXT
			colValue = rs.getString(column + 1);
			break;
		case Types.DATE: // DATE
			colValue = rs.getDate(column + 1);
			break;
		case Types.TIME: // TIME
			colValue = rs.getTime(column + 1);
			break;
		case Types.TIMESTAMP: // TIMESTAMP
			colValue = rs.getTimestamp(column + 1);
			break;
		case Types.BINARY: // BINARY
		case Types.VARBINARY: // VARBINARY
		case Types.LONGVARBINARY: // LONGVARBINARY
		case Types.BLOB: // BLOB
			// Binary columns come back as byte arrays, which later getters and repeated reads
			// leave intact, and getStringValueAt casts them on that basis.
			colValue = rs.getBytes(column + 1);
			break;
		default:
			colValue = rs.getObject(column + 1);
			break;
		}
		// wasNull() must follow the getter for the same column. Primitive getters return 0 or
		// false for SQL NULL, and this check turns those into a real null.
		if (rs.wasNull()) {
			colValue = null;
		}
		return colValue;
	}
}
