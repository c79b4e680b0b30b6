/* Stand-in for the jConnect extension of a JDBC statement. */
package com.sybase.jdbcx;

import java.sql.SQLException;

public interface SybStatement
{
    /**
     * Name the cursor of the statement's next result set.
     */
    void setCursorName(String name) throws SQLException;

    /**
     * The number of rows fetched at a time.
     */
    void setFetchSize(int rows) throws SQLException;
}
