/* Stand-in for the jConnect extension of a JDBC connection. */
package com.sybase.jdbcx;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface SybConnection extends Connection
{
    /**
     * Install the handler that receives server messages.
     */
    void setSybMessageHandler(SybMessageHandler handler);

    /**
     * Cancel what the connection is running.
     */
    void cancel() throws SQLException;

    /**
     * Prepare a statement; <code>dynamic</code> asks the server to prepare it.
     */
    PreparedStatement prepareStatement(String sql, boolean dynamic) throws SQLException;
}
