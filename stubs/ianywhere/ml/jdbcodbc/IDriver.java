/* Stand-in for the bridge JDBC driver: takes an ODBC-style connection string and opens the database in H2. */
package ianywhere.ml.jdbcodbc;

import com.sybase.asa.logon.ConnectionInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Accepts <code>jdbc:odbc:</code> followed by <code>keyword=value;...</code> (UID, PWD, ENG, DBN, DBF, CON, DSN).
 * DBF names the H2 file database (the path without <code>.mv.db</code>); without DBF, DBN, else ENG,
 * names a file in the current directory. A new database is made with UID and PWD as its owner.
 * DSN takes the parameters not given from that data source in the odbc.ini file
 * ($ODBCINI, else ~/.odbc.ini).
 */
public class IDriver implements Driver
{
    private static final String PREFIX = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new IDriver());
        }
        catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        ConnectionInfo ci = new ConnectionInfo();
        ci.setConnectionString(url.substring(PREFIX.length()));
        if (ci.dataSource != null)
            addDataSource(ci);
        String file = ci.databaseFile != null ? ci.databaseFile : ci.databaseName != null ? ci.databaseName : ci.engineName;
        if (file == null)
            throw new SQLException("Database server not found", "08001", -100);
        if (file.endsWith(".mv.db"))
            file = file.substring(0, file.length() - 6);
        Connection h2 = DriverManager.getConnection("jdbc:h2:" + new File(file).getAbsolutePath() + ";TRACE_LEVEL_FILE=0;CASE_INSENSITIVE_IDENTIFIERS=TRUE",
                                                    ci.userid == null ? "" : ci.userid,
                                                    ci.password == null ? "" : ci.password);
        return Session.open(h2, ci.engineName, ci.databaseName, false);
    }

    /**
     * Fill the parameters not given from the data source's section of the odbc.ini file.
     */
    private static void addDataSource(ConnectionInfo ci) throws SQLException
    {
        String name = System.getenv("ODBCINI");
        if (name == null)
            name = System.getProperty("user.home") + File.separator + ".odbc.ini";
        StringBuffer keywords = null;
        try {
            BufferedReader in = new BufferedReader(new FileReader(name));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    line = line.trim();
                    if (line.startsWith("["))
                        keywords = line.equalsIgnoreCase("[" + ci.dataSource + "]") ? new StringBuffer() : null;
                    else if (keywords != null && !line.startsWith(";") && !line.startsWith("#"))
                        keywords.append(line).append(';');
                }
            }
            finally {
                in.close();
            }
        }
        catch (IOException e) {
            // A missing file is reported as a missing data source below
        }
        if (keywords == null)
            throw new SQLException("Data source name not found: " + ci.dataSource, "IM002");
        ConnectionInfo ds = new ConnectionInfo();
        ds.setConnectionString(keywords.toString());
        if (ci.userid == null) ci.userid = ds.userid;
        if (ci.password == null) ci.password = ds.password;
        if (ci.engineName == null) ci.engineName = ds.engineName;
        if (ci.databaseName == null) ci.databaseName = ds.databaseName;
        if (ci.databaseFile == null) ci.databaseFile = ds.databaseFile;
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
        return 9;
    }

    public int getMinorVersion()
    {
        return 0;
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
