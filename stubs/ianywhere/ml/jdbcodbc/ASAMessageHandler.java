/* Stand-in for the bridge driver's message handler interface. */
package ianywhere.ml.jdbcodbc;

import java.sql.SQLException;

public interface ASAMessageHandler
{
    /**
     * Receive a server message: null SQLState; code 128 info, 129 warning, 130 action, 131 status.
     * @return null if the message was handled, else the exception the driver throws
     */
    SQLException messageHandler(SQLException e);
}
