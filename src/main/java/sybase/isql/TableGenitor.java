package sybase.isql;

import java.io.IOException;
import java.util.Vector;

/**
 * The source of an import: it describes the columns and hands over the rows one at a time.
 */
interface TableGenitor
{
    public int getColumnCount();
    public boolean knowsColumnNames();
    public String getColumnName(int column);
    public Class getColumnClass(int column);
    public int getColumnWidth(int column);
    public int getColumnScale(int column);
    public boolean moveNext();
    public boolean keepGoing(ISQLConnection con);
    /**
     * The values of the current row; null at the end of the data.
     */
    public Vector getRowData() throws IOException;
}
