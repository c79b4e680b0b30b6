package sybase.isql;

import com.sybase.resultSetTable.ScrollableResultSet;

/**
 * One result set as the window, the console and the exporters see it. Row and column indexes
 * start at 0.
 */
interface ISQLResultSet
{
    public void close();
    public ScrollableResultSet getScrollableResultSet();
    public ISQLConnection getConnection();
    public String getSQLStatement();
    public int getColumnCount();
    public int getColumnSQLType(int column);
    public Class getColumnClass(int column);
    public boolean isColumnBinary(int column);
    public String getColumnName(int column);
    public String getColumnLabel(int column);
    /**
     * 1 for left, 2 for right alignment.
     */
    public int getColumnAlignment(int column);
    public int getColumnWidth(int column);
    public int getPrecision(int column);
    public int getScale(int column);
    public int getRowCount();
    public boolean rowExists(int row);
    public Object getValueAt(int row, int column);
    public String getStringValueAt(int row, int column);
    public boolean hasPartialData();
}
