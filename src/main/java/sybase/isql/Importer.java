package sybase.isql;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

/**
 * The steps of an INPUT statement, called in this order: open, readMetaData, createTable,
 * populateTable, then close.
 */
interface Importer
{
    /**
     * Open the source; a missing file throws.
     */
    public boolean open() throws FileNotFoundException;

    /**
     * Learn the columns of the source.
     */
    public void readMetaData(ISQLConnection con) throws IOException, ImporterFailedException;

    /**
     * Make sure the target table exists; false ends the statement.
     */
    public boolean createTable(ISQLConnection con) throws SQLException;

    /**
     * Add the rows to the table.
     */
    public boolean populateTable(ISQLConnection con) throws IOException;

    public boolean close() throws IOException;
}
