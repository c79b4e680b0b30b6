/* Stand-in for the jConnect message handler interface. */
package com.sybase.jdbcx;

import java.sql.SQLException;

public interface SybMessageHandler
{
    /**
     * Receive a server message or error.
     * @return null if it was handled, else the exception the driver throws
     */
    SQLException messageHandler(SQLException e);
}
