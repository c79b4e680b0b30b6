/* Stand-in for the logon library's driver access: turns connection parameters into a JDBC URL and connects. */
package com.sybase.asa.logon;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Connects through the driver class named in <code>ConnectionInfo.jdbcDriver</code>.
 * The bridge driver gets the URL <code>jdbc:odbc:UID=..;PWD=..;ENG=..;DBN=..;DBF=..;CON=..;DSN=..</code>
 * (given parameters only); the jConnect driver gets <code>jdbc:sybase:Tds:host:port</code>
 * with the user, password and database name (DBN, else ENG) as properties.
 */
public class JDBCDrivers
{
    /** The port a database server listens on when none is given. */
    private static final String DEFAULT_PORT = "2638";

    /**
     * Open a connection. The parent and silent flag are accepted for the callers' sake;
     * no dialog is shown here, the callers prompt themselves.
     */
    public static Connection connect(ConnectionInfo info, Component parent, boolean silent)
        throws ClassNotFoundException, SQLException, NoServerAddressException, EngineStartException,
               CmdSeqException, CommException, ParseException
    {
        Class.forName(info.jdbcDriver);
        if (!isJConnectDriver(info.jdbcDriver))
            return DriverManager.getConnection("jdbc:odbc:" + info.keywords(true));
        if (info.host == null || info.host.length() == 0)
            throw new NoServerAddressException("No host was given for the database server.");
        Properties props = new Properties();
        props.put("user", info.userid == null ? "" : info.userid);
        props.put("password", info.password == null ? "" : info.password);
        String database = info.databaseName != null ? info.databaseName : info.engineName;
        if (database != null)
            props.put("SERVICENAME", database);
        String port = info.port == null || info.port.length() == 0 ? DEFAULT_PORT : info.port;
        return DriverManager.getConnection("jdbc:sybase:Tds:" + info.host + ":" + port, props);
    }

    /**
     * True if the class name is that of a jConnect driver.
     */
    public static boolean isJConnectDriver(String driverClass)
    {
        return driverClass.startsWith("com.sybase.jdbc");
    }
}
