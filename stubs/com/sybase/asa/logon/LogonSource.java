/* Stand-in for the logon library's source of connection parameters that its logon dialog edits. */
package com.sybase.asa.logon;

public interface LogonSource
{
    /**
     * The parameters the dialog filled in.
     */
    ConnectionInfo getConnectionInfo();
}
