/* Stand-in for the logon library's database logon source: the dialog's parameters and the connect through them. */
package com.sybase.asa.logon;

import java.sql.Connection;
import java.sql.SQLWarning;
import java.util.ArrayList;

public class DatabaseSource implements LogonSource
{
    private ConnectionInfo _info = new ConnectionInfo();

    /** The message of the last failed connect, shown by the dialog */
    String lastError;

    public ConnectionInfo getConnectionInfo()
    {
        return _info;
    }

    /**
     * Connect with the current parameters.
     * @param errorsAndWarnings receives the connect warnings, or the exception of a failure
     * @return the connection, or null on failure
     */
    public Connection connect(ArrayList errorsAndWarnings)
    {
        lastError = null;
        try {
            Connection c = JDBCDrivers.connect(_info, null, true);
            for (SQLWarning w = c.getWarnings(); w != null; w = w.getNextWarning())
                errorsAndWarnings.add(w);
            return c;
        }
        catch (Exception e) {
            errorsAndWarnings.add(e);
            lastError = e.getMessage();
            return null;
        }
    }
}
