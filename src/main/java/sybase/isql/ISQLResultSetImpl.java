package sybase.isql;

import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.resultSetTable.ScrollableResultSetEvent;
import com.sybase.resultSetTable.ScrollableResultSetListener;
import com.sybase.util.Dbg;

import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.NoSuchElementException;

//
// This class implements the ISQLResultSet interface. It basicly keeps a reference
// to a rework of a java result set thru the ScrollableResultSet class and exposes an
// API to access the result set data.
//

class ISQLResultSetImpl implements ISQLResultSet, ScrollableResultSetListener {

    /**
     * Set to null by close(). Every accessor below dereferences it, so none may be called after
     * close() or when the copying constructor skipped caching.
     */
    private ScrollableResultSet _resultSet = null;
    private String _sql = null;
    private String _nullDisplayString;
    private ISQLConnection _connection;
    /**
     * This value only survives when the copying constructor skips its body, which happens for a
     * connection that is not an ISQLConnectionImpl.
     */
    protected int _maxRows = 500;
    private boolean _showScrollableResultSetExceptions = true;
    
	/**
	 * A row count equal to this is treated as unknown, and _maxRows is reported instead.
	 */
	private static final int UNKNOWN = -1;

    // Wraps an existing JDBC result set.
    ISQLResultSetImpl(ISQLConnection connection, String sql, java.sql.ResultSet resultSet,
                      int maxRows, String nullDisplayString, boolean cacheAllDataNow) {

        if (_debug.ISQLResultSetVerbosity && Dbg.enabled("ResultSet")) {
            Dbg.printlnEx("Creating ISQLResultSetImpl 0x" + Integer.toHexString(this.hashCode()) +
                          " for ResultSet 0x" + Integer.toHexString(resultSet.hashCode()) +
                          "\nSQL=\"" + sql + "\", maxRows=" + maxRows + ", nullDisplayString=\"" +
                          nullDisplayString + "\", cacheAllDataNow=" + cacheAllDataNow);
        }

        _connection         = connection;
        _sql                = sql;
        _nullDisplayString  = nullDisplayString;
        _maxRows            = maxRows;

        // Must come last, because cacheResultSet reads _connection and _maxRows.
        cacheResultSet(resultSet, cacheAllDataNow);
    }

    // Constructor used to create a ResultSet from a ResultSet on another "tab".
    // The SQL of the original result set is executed again on its connection; if that fails, the
    // SQLException is passed on to the caller.
	ISQLResultSetImpl(ISQLResultSet rs, int maxRows) throws SQLException {

        if (_debug.ISQLResultSetVerbosity && Dbg.enabled("ResultSet")) {
            Dbg.println("### Creating result set " + this + " from " + rs);
        }

        // Only ISQLResultSetImpl instances can be copied; any other ISQLResultSet throws
        // ClassCastException here.
        ISQLResultSetImpl irs = ((ISQLResultSetImpl) rs);
        Statement stmt = null;

        try {
            _connection = irs.getConnection();
            if (_connection instanceof ISQLConnectionImpl) {
                ISQLConnectionImpl sibling = (ISQLConnectionImpl) _connection;
                _sql = irs.getSQLStatement();

                try {
                    stmt = sibling._connection.createStatement(ResultSet.TYPE_FORWARD_ONLY,
                            ResultSet.CONCUR_READ_ONLY);
                }
                catch (UnsupportedOperationException e) {
                    // Fallback for drivers that reject the typed form.
                    stmt = sibling._connection.createStatement();
                }

                // Turn off Return_date_time_as_string while the query runs.
                try {
                    // A failure here is ignored so the query still runs.
                    stmt.execute("set temporary option Return_date_time_as_string=Off");
                }
                catch (SQLException e) {
                    // just ignore failures
                }

                java.sql.ResultSet resultSet = stmt.executeQuery(_sql);
                // Both fields are set before caching, because cacheResultSet reads _maxRows and
                // _connection.
                _nullDisplayString = Preferences.getStringOption(_connection, "NULLS");
                _maxRows = maxRows;
                cacheResultSet(resultSet, true);
                // Closing is fine here because every row up to _maxRows was cached with
                // cacheAllDataNow true.
                resultSet.close();

                // Turn Return_date_time_as_string back on.
                try {
                    // Reached only when the query and caching succeed. On a SQLException above,
                    // the catch below resets the option and closes the statement.
                    stmt.execute("set temporary option Return_date_time_as_string=On");
                }
                catch (SQLException e) {
                    // just ignore failures
                }
                stmt.close();
            }
        } catch (SQLException e) {
            if (stmt != null) {
                try {
                    stmt.execute("set temporary option Return_date_time_as_string=On");
                }
                catch (SQLException ignore) {
                    // just ignore failures
                }
                stmt.close();
            }
            throw e;
        }

	}

    public ScrollableResultSet getScrollableResultSet() {
        return _resultSet;
    }

    public void close() {

        if (_debug.ISQLResultSetVerbosity && Dbg.enabled("ResultSet")) {
            Dbg.println("### Closing result set " + this);
        }

        // The null check makes a second close() harmless.
        if (_resultSet != null) {
            _resultSet.destroy();
            _resultSet = null;
        }

        _sql                = null;
        _nullDisplayString  = null;
        _connection         = null;
    }

    public ISQLConnection getConnection() {
        return _connection;
    }

    private void cacheResultSet(java.sql.ResultSet resultSet, boolean cacheAllDataNow) {

        if (_debug.ISQLResultSetVerbosity && Dbg.enabled("ResultSet")) {
            Dbg.printlnEx("Caching result set 0x" + Integer.toHexString(resultSet.hashCode()) +
                          ", cacheAllDataNow=" + cacheAllDataNow);
        }

        if (_debug.ScrollableResultSetVerbosity && Dbg.enabled("ResultSetTable")) {
            ScrollableResultSet.setDebuggingOptions("+Info");
        }

        _resultSet = new ScrollableResultSet(resultSet, _maxRows, 0);
        _resultSet.addScrollableResultSetListener(this);

        if (cacheAllDataNow) {
            // The limits are set before cacheRows so the cached CLOB and BLOB values are already
            // cut to Truncation_length.
            int size = Preferences.getIntOption(_connection, "Truncation_length");
            _resultSet.setMaxClobCharacters(size);
            _resultSet.setMaxBlobBytes(size);
            _resultSet.cacheRows(_maxRows);

            // Cause column attribute info to be fetched now.
            if (_resultSet.getColumnCount() > 0) {
                _resultSet.isColumnReadOnly(0);
                _resultSet.isPrimaryKey(0);
            }

            _resultSet.notifyResultSetClosure(); // don't need to keep the resultSet open now that we have all the rows
        }

        if (_debug.ISQLResultSetVerbosity && Dbg.enabled("ResultSet")) {
            Dbg.printlnEx("Result set 0x" + Integer.toHexString(resultSet.hashCode()) + " cached.");
        }

    }

    public void exception(ScrollableResultSetEvent ev) {
        if (_showScrollableResultSetExceptions) {
            // Only the first exception per result set is written; later ones are dropped.
            _showScrollableResultSetExceptions = false; // don't notify on any additional errors

            isql.getIO(_connection).writeln(ev.getException(), ISQLResource.getISQLString(ErrorMessagesBase.getName(), "ErrorReadingResultSet"), IO.WARNING_MESSAGE);
        }
    }

    public int getColumnCount() {
        return _resultSet.getColumnCount();
    }

    public Class getColumnClass(int col) {
        return _resultSet.getColumnClass(col);
    }

    //--------------------------------------------------------------------------

    public int getColumnSQLType(int col) {
        return _resultSet.getColumnType(col);
    }

	// need to know if bytearray in getColumnClass is a blob
	public boolean isColumnBinary(int col) {
		return _resultSet.isColumnBinary(col);
	}

    //--------------------------------------------------------------------------

    public String getColumnName(int col) {
        return _resultSet.getColumnName(col);
    }

    //--------------------------------------------------------------------------

    public String getColumnLabel(int col) {
        return _resultSet.getColumnLabel(col);
    }

	// ISQLResultSet interface
	public int getColumnAlignment(int idx) {
		return getAlignmentForSQLType(getColumnSQLType(idx));
	}

	// Numeric types get alignment 2, everything else 1.
	static int getAlignmentForSQLType(int type) {
		switch (type) {
			case Types.BIT:
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.BIGINT:
			case Types.INTEGER:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
			case Types.DECIMAL:
			case Types.NUMERIC:
			return 2;
		}
		return 1;
	}

    //--------------------------------------------------------------------------

    public int getColumnWidth(int col) {
        return _resultSet.getColumnWidth(col);
    }

    //--------------------------------------------------------------------------

    public int getScale(int col) {
        return _resultSet.getColumnScale(col);
    }

    //--------------------------------------------------------------------------

    public int getPrecision(int col) {
        return _resultSet.getColumnPrecision(col);
    }

    //--------------------------------------------------------------------------

    public Object getValueAt(int row, int col) {
        return _resultSet.getValueAt(row, col);
    }

    public String getStringValueAt(int row, int col) {
        Object value;

        try {
            value = _resultSet.getValueAt(row, col);
        }
        catch (NoSuchElementException e) {
            // A missing row shows as the null display string instead of throwing.
            value = null;
        }

        // If value is null, return the nullDisplayString.
        if (value == null) {
            return _nullDisplayString;
        }

        // Binary values that are neither streams nor byte arrays fall through to toString().
        if (isColumnBinary(col)) {
			// Binary values may arrive as streams or as byte arrays.
            if (value instanceof InputStream) {
                return blobToString((InputStream) value, Preferences.getIntOption(_connection, "Truncation_length"));
            }
            if (value instanceof byte[]) {
                return byteArrayToString((byte[]) value, Preferences.getIntOption(_connection, "Truncation_length"));
            }
        }
        else {
			// Booleans in non-binary columns print as 1 or 0.
			if (value instanceof Boolean)
				return (((Boolean)value).booleanValue() ? "1" : "0");
		}
        return value.toString();
    }

	/**
	 * A max of 0 means no limit. Example: {0x0F, -1} with max 0 gives "0x0fff". The hex digits are
	 * lowercase.
	 */
	static String byteArrayToString(byte b[], int max) {
		int n = b.length;
		if (max != 0) n = Math.min(n, max);
		StringBuffer s = new StringBuffer(n * 2 + 2);
		s.append("0x");
		for (int i = 0; i < n; i++) {
			// convert to unsigned representation
			int u = b[i];
			if (u < 0)
				u = u + 256;

			// convert to upper/lower nibbles
			int upper = u >> 4;
			int lower = u & 0xF;

			// convert upper to hex char
			if (upper < 10)
				s.append((char) ('0' + upper));
			else
				s.append((char) ('a' + upper - 10));

			// convert lower to hex char
			if (lower < 10)
				s.append((char) ('0' + lower));
			else
				s.append((char) ('a' + lower - 10));
		}
		return s.toString();
	}

	/**
	 * Reads at most max bytes; because the count is checked after the increment, a max of 0 reads
	 * the whole stream. An empty stream gives "" with no "0x". After an IOException the hex read
	 * so far is returned.
	 */
	static String blobToString(InputStream is, int max) {
		StringBuffer s = new StringBuffer(max * 2 + 2);
		try {
			int byteCount = 0;
			int b;

			while ((b = is.read()) != -1)
			{
				if (byteCount == 0) {
					s.append("0x");
				}
				// read() already yields 0 to 255, so no sign correction is needed here.
				int upper = b >> 4;
				int lower = b & 0xF;

				// convert upper to hex char
				if (upper < 10)
					s.append((char) ('0' + upper));
				else
					s.append((char) ('a' + upper - 10));

				// convert lower to hex char
				if (lower < 10)
					s.append((char) ('0' + lower));
				else
					s.append((char) ('a' + lower - 10));

				byteCount++;
				if (byteCount == max)
					break;
			}
			is.close();
		} catch (IOException ignore) {
		// ignore this
		}
		return s.toString();
	}

	/**
	 * Expects a two-character prefix followed by an even number of hex digits. Example: "0x1aFF"
	 * gives {0x1a, (byte) 0xff}. Any non-hex digit counts as 0, and an odd length reads past the
	 * end.
	 */
	private byte[] stringToBlob(String s) {
		int n = s.length();
		byte b[] = new byte[((n -2) / 2)];

		int i, index, c, u, l;
		for (i = 2, index = 0; i < n; i += 2) {
			// convert first char to 0-15
			c = s.charAt(i);
			if (c >= '0' && c <= '9') {
				u = c -'0';
			}
			else if (c >= 'a' && c <= 'f') {
				u = c -'a' + 10;
			}
			else if (c >= 'A' && c <= 'F') {
				u = c -'A' + 10;
			}
			else {
				u = 0;
			}

			// convert second char to 0-15
			c = s.charAt(i + 1);
			if (c >= '0' && c <= '9') {
				l = c -'0';
			}
			else if (c >= 'a' && c <= 'f') {
				l = c -'a' + 10;
			}
			else if (c >= 'A' && c <= 'F') {
				l = c -'A' + 10;
			}
			else {
				l = 0;
			}

			b[index++] = (byte) ((u << 4) + l);
		}
		return b;
	}

    //--------------------------------------------------------------------------

    public int getRowCount() {
        int count = _resultSet.getRowCount();

        return ((count == UNKNOWN) ? _maxRows : count);
    }

    public boolean rowExists(int row) {
        return _resultSet.rowExists(row);
    }

    //--------------------------------------------------------------------------

    public String getSQLStatement() {
        return _sql;
    }

    //--------------------------------------------------------------------------

    public boolean hasPartialData() {
        boolean hasPartialData = _resultSet.hasPartialData();

        // Date, time and timestamp columns count as partial even when every row was fetched.
        if (! hasPartialData) {
            // Date and time columns are also treated as possibly partial data.

            int numCols = _resultSet.getColumnCount();

            for (int col = 0; col < numCols; col++) {
                int type = _resultSet.getColumnType(col);
                if ((type == Types.DATE) || (type == Types.TIME) ||
                    (type == Types.TIMESTAMP)) {

                    hasPartialData = true;
                    break;
                }
            }
        }

        return hasPartialData;
    }

    //--------------------------------------------------------------------------

    static class CachingAbortedException extends Exception {
    }

}
