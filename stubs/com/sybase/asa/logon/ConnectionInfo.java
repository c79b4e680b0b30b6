/* Stand-in for the logon library's connection parameters: who connects, to which database, through which driver. */
package com.sybase.asa.logon;

import java.util.StringTokenizer;

/**
 * The parameters of one connection. Fields left null are not given.
 */
public class ConnectionInfo
{
    public String userid;
    public String password;
    public String engineName;
    public String databaseName;
    public String databaseFile;
    public String dataSource;
    public String host;
    public String port;
    public String connectionName;
    public String jdbcDriver;

    public ConnectionInfo()
    {
    }

    /**
     * Make a copy of <code>info</code>.
     */
    public ConnectionInfo(ConnectionInfo info)
    {
        copy(info);
    }

    /**
     * Take over every field of <code>info</code>.
     */
    public void copy(ConnectionInfo info)
    {
        userid = info.userid;
        password = info.password;
        engineName = info.engineName;
        databaseName = info.databaseName;
        databaseFile = info.databaseFile;
        dataSource = info.dataSource;
        host = info.host;
        port = info.port;
        connectionName = info.connectionName;
        jdbcDriver = info.jdbcDriver;
    }

    /**
     * True when a user id or a data source is given, which is enough to try a connection.
     */
    public boolean canAttemptConnection()
    {
        return (userid != null && userid.length() != 0) || (dataSource != null && dataSource.length() != 0);
    }

    /**
     * Set the fields named in a connection string of the form
     * <code>keyword=value;...</code>. Keywords are UID, PWD, ENG, DBN, DBF, CON and DSN,
     * or their long forms, in any case; other keywords are ignored.
     */
    public void setConnectionString(String s)
    {
        StringTokenizer tok = new StringTokenizer(s, ";");
        while (tok.hasMoreTokens()) {
            String entry = tok.nextToken();
            int eq = entry.indexOf('=');
            if (eq < 0)
                continue;
            String key = entry.substring(0, eq).trim().toUpperCase();
            String value = entry.substring(eq + 1).trim();
            if (key.equals("UID") || key.equals("USERID"))
                userid = value;
            else if (key.equals("PWD") || key.equals("PASSWORD"))
                password = value;
            else if (key.equals("ENG") || key.equals("ENGINENAME") || key.equals("SERVERNAME"))
                engineName = value;
            else if (key.equals("DBN") || key.equals("DATABASENAME"))
                databaseName = value;
            else if (key.equals("DBF") || key.equals("DATABASEFILE"))
                databaseFile = value;
            else if (key.equals("CON") || key.equals("CONNECTIONNAME"))
                connectionName = value;
            else if (key.equals("DSN") || key.equals("DATASOURCENAME"))
                dataSource = value;
        }
    }

    /**
     * The connection string for the given fields, without the password.
     */
    public String toString()
    {
        return keywords(false);
    }

    /**
     * The given fields as <code>keyword=value;...</code>, the password only when asked for.
     */
    String keywords(boolean withPassword)
    {
        StringBuffer sb = new StringBuffer();
        append(sb, "UID", userid);
        if (withPassword)
            append(sb, "PWD", password);
        append(sb, "ENG", engineName);
        append(sb, "DBN", databaseName);
        append(sb, "DBF", databaseFile);
        append(sb, "CON", connectionName);
        append(sb, "DSN", dataSource);
        return sb.toString();
    }

    private static void append(StringBuffer sb, String key, String value)
    {
        if (value != null) {
            if (sb.length() != 0)
                sb.append(';');
            sb.append(key).append('=').append(value);
        }
    }
}
