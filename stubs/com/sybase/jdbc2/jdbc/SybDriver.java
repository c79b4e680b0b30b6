/* Stand-in for the jConnect JDBC driver: connects to a database of an H2 TCP server on the given host and port. */
package com.sybase.jdbc2.jdbc;

import ianywhere.ml.jdbcodbc.Session;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Accepts <code>jdbc:sybase:Tds:host:port</code> with the properties user, password and SERVICENAME
 * (the database's name on the server). The connections are SybConnections, their statements
 * SybStatements and their errors EedInfos.
 */
public class SybDriver implements Driver
{
    private static final String PREFIX = "jdbc:sybase:Tds:";

    static {
        try {
            DriverManager.registerDriver(new SybDriver());
        }
        catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        String database = info.getProperty("SERVICENAME");
        if (database == null)
            throw new SQLException("No database name was given for the server", "08001");
        Connection h2 = DriverManager.getConnection("jdbc:h2:tcp://" + url.substring(PREFIX.length()) + "/" + database + ";CASE_INSENSITIVE_IDENTIFIERS=TRUE",
                                                    info.getProperty("user"), info.getProperty("password"));
        return Session.open(h2, null, database, true);
    }

    public boolean acceptsURL(String url)
    {
        return url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 5;
    }

    public int getMinorVersion()
    {
        return 5;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
