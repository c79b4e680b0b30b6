/* Stand-in for the bridge driver's connection interface: a JDBC connection that passes server messages to a handler. */
package ianywhere.ml.jdbcodbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface IConnection extends Connection
{
    /**
     * Install the handler that receives server messages (null SQLState, codes 128-131).
     */
    void setASAMessageHandler(ASAMessageHandler handler) throws SQLException;
}
