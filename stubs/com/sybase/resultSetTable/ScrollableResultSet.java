/* Stand-in for the result-grid library's row cache: rows of a JDBC ResultSet are read on demand (or
 * all at once with cacheRows) into memory, up to a maximum row count, with CLOB and BLOB values cut
 * to a set length. Column descriptions are read when it is made, so they outlive the ResultSet.
 * Rows and columns are counted from 0. Errors while reading go to the listeners. */
package com.sybase.resultSetTable;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import com.sybase.util.Dbg;

public class ScrollableResultSet
{
    private static boolean _info = false;

    private ResultSet _rs;
    private int _maxRows;
    private int _maxClobCharacters = 0;
    private int _maxBlobBytes = 0;
    private Vector _rows = new Vector();
    private boolean _endReached = false;
    private Vector _listeners = new Vector();
    private SQLException _pendingError = null;

    private ResultSetMetaData _metaData;
    private int _columnCount = 0;
    private String[] _names;
    private String[] _labels;
    private int[] _types;
    private int[] _widths;
    private int[] _scales;
    private int[] _precisions;
    private String[] _tables;
    private String[] _schemas;
    private boolean[] _readOnly = null;
    private boolean[] _primaryKey;

    /**
     * @param rs the result set, positioned before its first row
     * @param maxRows at most this many rows are read; 0 or less means no limit
     * @param initialRows this many rows are read at once
     */
    public ScrollableResultSet(ResultSet rs, int maxRows, int initialRows)
    {
        _rs = rs;
        _maxRows = maxRows;
        try
        {
            _metaData = rs.getMetaData();
            int n = _metaData.getColumnCount();
            _names = new String[n];
            _labels = new String[n];
            _types = new int[n];
            _widths = new int[n];
            _scales = new int[n];
            _precisions = new int[n];
            _tables = new String[n];
            _schemas = new String[n];
            for (int i = 0; i < n; i++)
            {
                _names[i] = _metaData.getColumnName(i + 1);
                _labels[i] = _metaData.getColumnLabel(i + 1);
                _types[i] = _metaData.getColumnType(i + 1);
                _widths[i] = _metaData.getColumnDisplaySize(i + 1);
                _scales[i] = _metaData.getScale(i + 1);
                _precisions[i] = _metaData.getPrecision(i + 1);
                _tables[i] = _metaData.getTableName(i + 1);
                _schemas[i] = _metaData.getSchemaName(i + 1);
            }
            _columnCount = n;
        }
        catch (SQLException e)
        {
            // Reported to the listeners on the first read, once they are added.
            _pendingError = e;
            _rs = null;
        }
        if (initialRows > 0)
            cacheRows(initialRows);
    }

    /**
     * "+Info" prints what the cache reads (through Dbg), "-Info" stops it.
     */
    public static void setDebuggingOptions(String options)
    {
        if (options.indexOf("+Info") >= 0)
            _info = true;
        if (options.indexOf("-Info") >= 0)
            _info = false;
    }

    /**
     * The Java class of values of a java.sql.Types type; Object for types it does not know.
     */
    public static Class convertSQLTypeToJavaType(int sqlType)
    {
        switch (sqlType)
        {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.LONGNVARCHAR:
            case Types.CLOB:
            case Types.NCLOB:
                return String.class;
            case Types.BIT:
            case Types.BOOLEAN:
                return Boolean.class;
            case Types.TINYINT:
                return Byte.class;
            case Types.SMALLINT:
                return Short.class;
            case Types.INTEGER:
                return Integer.class;
            case Types.BIGINT:
                return Long.class;
            case Types.REAL:
                return Float.class;
            case Types.FLOAT:
            case Types.DOUBLE:
                return Double.class;
            case Types.NUMERIC:
            case Types.DECIMAL:
                return BigDecimal.class;
            case Types.DATE:
                return java.sql.Date.class;
            case Types.TIME:
                return java.sql.Time.class;
            case Types.TIMESTAMP:
                return java.sql.Timestamp.class;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                return byte[].class;
        }
        return Object.class;
    }

    public void addScrollableResultSetListener(ScrollableResultSetListener l)
    {
        _listeners.addElement(l);
    }

    /**
     * CLOB values read later are cut to this many characters; 0 or less means whole.
     */
    public void setMaxClobCharacters(int max)
    {
        _maxClobCharacters = max;
    }

    /**
     * BLOB values read later are cut to this many bytes; 0 or less means whole.
     */
    public void setMaxBlobBytes(int max)
    {
        _maxBlobBytes = max;
    }

    /**
     * Reads rows until count rows are cached, the maximum is reached or the rows end; a count of 0
     * or less reads to the maximum or the end.
     */
    public synchronized void cacheRows(int count)
    {
        if (_pendingError != null)
        {
            SQLException e = _pendingError;
            _pendingError = null;
            fireException(e);
        }
        int before = _rows.size();
        try
        {
            while ((count <= 0 || _rows.size() < count) && next())
            {
                // next() has read the row into the cache.
            }
            // At the limit, one more row tells whether the data was cut short.
            if (_rs != null && !_endReached && limitReached() && !_rs.next())
                _endReached = true;
        }
        catch (SQLException e)
        {
            _rs = null;
            fireException(e);
        }
        if (_info)
            Dbg.println("ScrollableResultSet: read " + (_rows.size() - before) + " rows, "
                        + _rows.size() + " cached, end " + (_endReached ? "reached" : "not reached"));
    }

    /**
     * Reads one more row into the cache.
     *
     * @return false when the rows ended, the maximum row count was reached or the ResultSet is
     *         closed
     */
    public synchronized boolean next() throws SQLException
    {
        if (_rs == null || _endReached || limitReached())
            return false;
        if (!_rs.next())
        {
            _endReached = true;
            return false;
        }
        Object[] row = new Object[_columnCount];
        for (int i = 0; i < _columnCount; i++)
            row[i] = readValue(i);
        _rows.addElement(row);
        return true;
    }

    /**
     * The warnings of the ResultSet, or null when there are none or it is closed.
     */
    public synchronized SQLWarning getWarnings()
    {
        try
        {
            return (_rs == null) ? null : _rs.getWarnings();
        }
        catch (SQLException e)
        {
            return null;
        }
    }

    /**
     * The ResultSet the rows are read from; null once it is closed.
     */
    public ResultSet getResultSet()
    {
        return _rs;
    }

    /**
     * The name of the table the column comes from; empty when it comes from none.
     */
    public String getTableName(int col)
    {
        return _tables[col];
    }

    /**
     * The schema (owner) of the column's table; may be empty.
     */
    public String getSchemaName(int col)
    {
        return _schemas[col];
    }

    public int getColumnCount()
    {
        return _columnCount;
    }

    /**
     * True when the column cannot be updated through the result set.
     */
    public synchronized boolean isColumnReadOnly(int col)
    {
        readColumnAttributes();
        return _readOnly[col];
    }

    /**
     * True when the column is part of its table's primary key.
     */
    public synchronized boolean isPrimaryKey(int col)
    {
        readColumnAttributes();
        return _primaryKey[col];
    }

    /**
     * Tells the cache that the ResultSet is closed: no more rows are read.
     */
    public synchronized void notifyResultSetClosure()
    {
        _rs = null;
    }

    /**
     * Closes the ResultSet if it is still held and drops the cached rows.
     */
    public synchronized void destroy()
    {
        if (_rs != null)
        {
            try
            {
                _rs.close();
            }
            catch (SQLException e)
            {
            }
            _rs = null;
        }
        _rows.clear();
        _listeners.clear();
    }

    public Class getColumnClass(int col)
    {
        return convertSQLTypeToJavaType(_types[col]);
    }

    /**
     * The column's java.sql.Types type.
     */
    public int getColumnType(int col)
    {
        return _types[col];
    }

    public boolean isColumnBinary(int col)
    {
        return getColumnClass(col) == byte[].class;
    }

    public String getColumnName(int col)
    {
        return _names[col];
    }

    public String getColumnLabel(int col)
    {
        return _labels[col];
    }

    /**
     * The column's display width in characters.
     */
    public int getColumnWidth(int col)
    {
        return _widths[col];
    }

    public int getColumnScale(int col)
    {
        return _scales[col];
    }

    public int getColumnPrecision(int col)
    {
        return _precisions[col];
    }

    /**
     * The value (null for SQL NULL), reading rows up to this one if needed.
     *
     * @throws NoSuchElementException when there is no such row
     */
    public synchronized Object getValueAt(int row, int col)
    {
        if (!rowExists(row))
            throw new NoSuchElementException("row " + row);
        return ((Object[]) _rows.elementAt(row))[col];
    }

    /**
     * The number of rows read so far: all of them once the end is reached.
     */
    public synchronized int getRowCount()
    {
        return _rows.size();
    }

    /**
     * True when the row exists, reading rows up to it if needed.
     */
    public synchronized boolean rowExists(int row)
    {
        if (row >= _rows.size())
            cacheRows(row + 1);
        return row < _rows.size();
    }

    /**
     * True when reading stopped before the last row: at the maximum row count, on an error, or
     * because the ResultSet was closed.
     */
    public synchronized boolean hasPartialData()
    {
        return !_endReached && (_rs == null || limitReached());
    }

    private boolean limitReached()
    {
        return _maxRows > 0 && _rows.size() >= _maxRows;
    }

    private Object readValue(int col) throws SQLException
    {
        Object value = _rs.getObject(col + 1);
        if (value instanceof Clob)
        {
            Clob clob = (Clob) value;
            long length = clob.length();
            if (_maxClobCharacters > 0)
                length = Math.min(length, _maxClobCharacters);
            value = clob.getSubString(1, (int) length);
        }
        else if (value instanceof Blob)
        {
            Blob blob = (Blob) value;
            long length = blob.length();
            if (_maxBlobBytes > 0)
                length = Math.min(length, _maxBlobBytes);
            value = blob.getBytes(1, (int) length);
        }
        return value;
    }

    private void readColumnAttributes()
    {
        if (_readOnly != null)
            return;
        _readOnly = new boolean[_columnCount];
        _primaryKey = new boolean[_columnCount];
        Hashtable keysByTable = new Hashtable();
        for (int i = 0; i < _columnCount; i++)
        {
            try
            {
                _readOnly[i] = _metaData.isReadOnly(i + 1);
                Statement stmt = (_rs == null) ? null : _rs.getStatement();
                String table = _metaData.getTableName(i + 1);
                if (stmt != null && table != null && table.length() > 0)
                {
                    String schema = _metaData.getSchemaName(i + 1);
                    Vector keys = (Vector) keysByTable.get(schema + "." + table);
                    if (keys == null)
                    {
                        keys = new Vector();
                        DatabaseMetaData dmd = stmt.getConnection().getMetaData();
                        ResultSet rs = dmd.getPrimaryKeys(_metaData.getCatalogName(i + 1), schema, table);
                        while (rs.next())
                            keys.addElement(rs.getString("COLUMN_NAME"));
                        rs.close();
                        keysByTable.put(schema + "." + table, keys);
                    }
                    _primaryKey[i] = keys.contains(_names[i]);
                }
            }
            catch (SQLException e)
            {
                // Left as not read-only and not a key.
            }
        }
    }

    private void fireException(Exception e)
    {
        ScrollableResultSetEvent ev = new ScrollableResultSetEvent(this, e);
        for (int i = 0; i < _listeners.size(); i++)
            ((ScrollableResultSetListener) _listeners.elementAt(i)).exception(ev);
    }
}
