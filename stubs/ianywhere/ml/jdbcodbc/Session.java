/* Stand-in for the database server behind the bridge and jConnect drivers: wraps an H2 connection so that it
   answers as the server the client was written for (its functions, option tables, SET OPTION, MESSAGE,
   STOP ENGINE, plans and table types). */
package ianywhere.ml.jdbcodbc;

import com.sybase.jdbcx.EedInfo;
import com.sybase.jdbcx.SybConnection;
import com.sybase.jdbcx.SybMessageHandler;
import com.sybase.jdbcx.SybStatement;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The handler behind the proxies of one server connection: the connection itself, its statements and
 * its metadata. The server's functions (property, db_property, connection_property, plan, explanation,
 * graphical_plan and the short, long and graphical UltraLite plans) are the static methods below, which H2 runs
 * inside the database; they and the option tables live in schema SYS.
 */
public class Session implements InvocationHandler
{
    /** The product name the client checks for before it uses the server's options, versions and plans */
    static final String PRODUCT_NAME = "Adaptive Server Anywhere";

    /** The version this server reports: major.minor.patch.build */
    static final String PRODUCT_VERSION = "9.0.1.2052";

    /** The PUBLIC option settings a new database starts with, as name, setting pairs */
    private static final String[] PUBLIC_OPTIONS = {
        "Allow_nulls_by_default", "On",
        "Ansi_blanks", "Off",
        "Ansinull", "On",
        "Automatic_timestamp", "Off",
        "Chained", "On",
        "Close_on_endtrans", "On",
        "Date_format", "YYYY-MM-DD",
        "Date_order", "YMD",
        "Escape_character", "On",
        "Float_as_double", "Off",
        "Isolation_level", "0",
        "On_tsql_error", "Conditional",
        "Quoted_identifier", "On",
        "Return_date_time_as_string", "Off",
        "Return_java_as_string", "Off",
        "Time_format", "HH:NN:SS.SSS",
        "Time_zone_adjustment", "0",
        "Timestamp_format", "YYYY-MM-DD HH:NN:SS.SSS",
        "Tsql_variables", "Off",
        "Auto_commit", "Off",
        "Auto_refetch", "On",
        "Bell", "On",
        "Command_delimiter", ";",
        "Commit_on_exit", "On",
        "Input_format", "ASCII",
        "ISQL_escape_character", "\\",
        "ISQL_field_separator", ",",
        "ISQL_log", "",
        "ISQL_plan_cursor_sensitivity", "Asensitive",
        "ISQL_plan_cursor_writability", "Off",
        "ISQL_quote", "'",
        "NULLS", "(NULL)",
        "On_error", "Prompt",
        "Truncation_length", "256"
    };

    /** One <code>SET [TEMPORARY] OPTION [user.]name = value</code>, ended by ';' or the end */
    private static final Pattern SET_OPTION = Pattern.compile(
        "\\s*SET\\s+(TEMPORARY\\s+)?OPTION\\s+(?:(\\w+|\"\\w+\")\\s*\\.\\s*)?(\\w+|\"\\w+\")\\s*=\\s*"
        + "('[^']*(?:''[^']*)*'|\"[^\"]*\"|[^;\\s]*)\\s*(?:;|$)\\s*", Pattern.CASE_INSENSITIVE);
    private static final Pattern MESSAGE = Pattern.compile(
        "\\s*MESSAGE\\s+(.*?)(?:\\s+TYPE\\s+(INFO|WARNING|ACTION|STATUS))?\\s+TO\\s+CLIENT\\s*;?\\s*",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern STOP_ENGINE = Pattern.compile("\\s*STOP\\s+ENGINE\\b.*",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /** Statements of the server that this one cannot run */
    private static final Pattern START_STOP = Pattern.compile("\\s*(START|STOP)\\s+(DATABASE|JAVA)\\b.*",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /** A quoted string or name (kept), or a LONG type (rewritten) */
    private static final Pattern LONG_TYPE = Pattern.compile(
        "('[^']*(?:''[^']*)*'|\"[^\"]*\")|\\bLONG\\s+(VARCHAR|BINARY)\\b", Pattern.CASE_INSENSITIVE);
    private static final String[] MESSAGE_TYPES = { "INFO", "WARNING", "ACTION", "STATUS" };
    /** jConnect message states for the types above */
    private static final int[] MESSAGE_STATES = { 128, 130, 131, 129 };

    /** The H2 object behind the proxy */
    private Object _target;
    /** The handler of the connection the proxy belongs to */
    private Session _connection;
    /** For a prepared statement the server runs itself, its SQL */
    private String _sql;

    /* Set in the connection's own handler */
    private Connection _h2;
    private boolean _jConnect;
    private Object _messageHandler;
    private Statement _current;

    private Session(Object target, Session connection, String sql)
    {
        _target = target;
        _connection = connection == null ? this : connection;
        _sql = sql;
    }

    /**
     * Make the server's objects in a new database, put the session in the user's schema and wrap the
     * connection.
     * @param engine the server name, or null for the database name
     * @param database the database name, or null for the file's name
     * @param jConnect true for a SybConnection, else an IConnection
     */
    public static Connection open(Connection h2, String engine, String database, boolean jConnect)
        throws SQLException
    {
        Statement s = h2.createStatement();
        ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES"
                                      + " WHERE TABLE_SCHEMA = 'SYS' AND TABLE_NAME = 'SYSOPTIONS'");
        rs.next();
        if (rs.getInt(1) == 0)
            create(h2, s);
        String user = "\"" + h2.getMetaData().getUserName().replace("\"", "\"\"") + "\"";
        try {
            s.execute("CREATE SCHEMA IF NOT EXISTS " + user + " AUTHORIZATION " + user);
            s.execute("SET SCHEMA " + user);
        }
        catch (SQLException e) {
            // A user without the right to make a schema works in PUBLIC
        }
        s.execute("SET SCHEMA_SEARCH_PATH " + user + ", SYS, PUBLIC");
        s.close();
        PreparedStatement ps = h2.prepareStatement("SET @ASA_ENGINE = ?");
        ps.setString(1, engine);
        ps.execute();
        ps.close();
        ps = h2.prepareStatement("SET @ASA_DATABASE = ?");
        ps.setString(1, database);
        ps.execute();
        ps.close();
        Session c = new Session(h2, null, null);
        c._h2 = h2;
        c._jConnect = jConnect;
        return (Connection) Proxy.newProxyInstance(Session.class.getClassLoader(),
                                                   new Class[] { jConnect ? SybConnection.class : IConnection.class }, c);
    }

    /**
     * Make schema SYS with the option tables and the server's functions.
     */
    private static void create(Connection h2, Statement s) throws SQLException
    {
        String me = Session.class.getName();
        String[] ddl = {
            "CREATE SCHEMA SYS",
            "CREATE TABLE SYS.SYSOPTIONS(user_name VARCHAR_IGNORECASE(128) NOT NULL,"
            + " \"option\" VARCHAR_IGNORECASE(128) NOT NULL, \"setting\" VARCHAR(32767), PRIMARY KEY(user_name, \"option\"))",
            // Each user's settings, falling back to PUBLIC's
            "CREATE VIEW SYS.SYSUSEROPTIONS AS SELECT CAST(u.USER_NAME AS VARCHAR_IGNORECASE(128)) user_name,"
            + " p.\"option\", COALESCE(o.\"setting\", p.\"setting\") \"setting\""
            + " FROM (SELECT USER_NAME FROM INFORMATION_SCHEMA.USERS UNION SELECT 'PUBLIC') u"
            + " CROSS JOIN SYS.SYSOPTIONS p LEFT JOIN SYS.SYSOPTIONS o"
            + " ON o.user_name = u.USER_NAME AND o.\"option\" = p.\"option\" WHERE p.user_name = 'PUBLIC'",
            "GRANT SELECT, INSERT, UPDATE, DELETE ON SYS.SYSOPTIONS TO PUBLIC",
            "GRANT SELECT ON SYS.SYSUSEROPTIONS TO PUBLIC",
            "CREATE ALIAS SYS.PROPERTY FOR '" + me + ".property'",
            "CREATE ALIAS SYS.DB_PROPERTY FOR '" + me + ".dbProperty'",
            "CREATE ALIAS SYS.CONNECTION_PROPERTY FOR '" + me + ".connectionProperty'",
            "CREATE ALIAS SYS.PLAN FOR '" + me + ".plan'",
            "CREATE ALIAS SYS.EXPLANATION FOR '" + me + ".explanation'",
            "CREATE ALIAS SYS.GRAPHICAL_PLAN FOR '" + me + ".graphicalPlan'",
            "CREATE ALIAS SYS.SHORT_ULPLAN FOR '" + me + ".explanation'",
            "CREATE ALIAS SYS.LONG_ULPLAN FOR '" + me + ".plan'",
            "CREATE ALIAS SYS.GRAPHICAL_ULPLAN FOR '" + me + ".graphicalPlan'"
        };
        for (int i = 0; i < ddl.length; i++)
            s.execute(ddl[i]);
        PreparedStatement ps = h2.prepareStatement("INSERT INTO SYS.SYSOPTIONS VALUES ('PUBLIC', ?, ?)");
        for (int i = 0; i < PUBLIC_OPTIONS.length; i += 2) {
            ps.setString(1, PUBLIC_OPTIONS[i]);
            ps.setString(2, PUBLIC_OPTIONS[i + 1]);
            ps.executeUpdate();
        }
        ps.close();
    }

    /*============================== Server functions ==============================*/

    /**
     * property(name): 'name' is the server's name, 'productversion' its version; NULL otherwise.
     */
    public static String property(Connection c, String name) throws SQLException
    {
        if (name.equalsIgnoreCase("productversion"))
            return PRODUCT_VERSION;
        if (!name.equalsIgnoreCase("name"))
            return null;
        String engine = query(c, "SELECT @ASA_ENGINE");
        return engine != null ? engine : dbProperty(c, name);
    }

    /**
     * db_property(name): 'name' is the database's name (DBN, else the file's name); NULL otherwise.
     */
    public static String dbProperty(Connection c, String name) throws SQLException
    {
        if (!name.equalsIgnoreCase("name"))
            return null;
        String database = query(c, "SELECT @ASA_DATABASE");
        return database != null ? database : new File(query(c, "SELECT DATABASE_PATH()")).getName();
    }

    /**
     * connection_property(option): the connection's temporary setting, else the user's, else PUBLIC's.
     */
    public static String connectionProperty(Connection c, String name) throws SQLException
    {
        String value = name.matches("\\w+") ? query(c, "SELECT @ASAOPT_" + name) : null;
        return value != null ? value : query(c, "SELECT \"setting\" FROM SYS.SYSOPTIONS WHERE \"option\" = ?"
                                             + " AND user_name IN (CURRENT_USER, 'PUBLIC') ORDER BY user_name = 'PUBLIC'",
                                             name);
    }

    /**
     * plan(statement, [cursor type, [updatability]]): H2's plan of the statement. The cursor arguments
     * do not change H2's plan.
     */
    public static String plan(Connection c, String sql, String... cursor) throws SQLException
    {
        return query(c, "EXPLAIN " + unescape(sql));
    }

    /**
     * explanation(statement, ...): the plan on one line.
     */
    public static String explanation(Connection c, String sql, String... cursor) throws SQLException
    {
        return plan(c, sql, cursor).replaceAll("\\s+", " ").trim();
    }

    /**
     * graphical_plan(statement, [level, [cursor type, [updatability]]]): the plan as the plan viewer's XML;
     * level 2 runs the statement and counts the rows (see GraphicalPlan).
     */
    public static String graphicalPlan(Connection c, String sql, String... args) throws SQLException
    {
        return GraphicalPlan.build(c, unescape(sql), args.length > 0 && args[0].equals("2"));
    }

    /**
     * The client doubles each backslash in the quoted statement; H2 keeps them, so halve them.
     * The client may hand over a whole batch with its delimiter, and H2 would run the statements
     * after the first, so only the first is kept.
     */
    private static String unescape(String sql)
    {
        char quote = 0;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (quote != 0) {
                if (ch == quote)
                    quote = 0;
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
            } else if (ch == ';') {
                sql = sql.substring(0, i);
                break;
            }
        }
        return sql.replace("\\\\", "\\");
    }

    /** The first column of the first row, or null */
    static String query(Connection c, String sql, String... params) throws SQLException
    {
        PreparedStatement ps = c.prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++)
                ps.setString(i + 1, params[i]);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
        finally {
            ps.close();
        }
    }

    /*============================== Interception ==============================*/

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
        try {
            return call(proxy, m, m.getName(), args);
        }
        catch (Throwable t) {
            if (t instanceof InvocationTargetException)
                t = ((InvocationTargetException) t).getTargetException();
            if (_connection._jConnect && t instanceof SQLException && !(t instanceof EedInfo)) {
                SQLException e = (SQLException) t;
                t = new EedException(e.getMessage(), e.getSQLState(), e.getErrorCode(), 0);
            }
            throw t;
        }
    }

    private Object call(Object proxy, Method m, String name, Object[] args) throws Throwable
    {
        Session conn = _connection;
        if (name.equals("equals"))
            return Boolean.valueOf(proxy == args[0]);
        if (_target instanceof Connection) {
            if (name.equals("setASAMessageHandler") || name.equals("setSybMessageHandler")) {
                _messageHandler = args[0];
                return null;
            }
            if (name.equals("cancel")) {
                Statement s = _current;
                if (s != null)
                    s.cancel();
                return null;
            }
            if (name.equals("getCatalog"))
                return dbProperty(_h2, "name");
            if (name.equals("getMetaData"))
                return wrap(DatabaseMetaData.class, _h2.getMetaData(), null);
            if (name.startsWith("prepare")) {
                String sql = (String) args[0];
                if (special(sql, false))
                    return wrap(m.getReturnType(), _h2.createStatement(), sql);
                args[0] = translate(sql);
                if (args.length == 2 && args[1] instanceof Boolean)
                    return wrap(PreparedStatement.class, _h2.prepareStatement((String) args[0]), null);
            }
            Object r = m.invoke(_target, args);
            return name.equals("createStatement") || name.startsWith("prepare") ? wrap(m.getReturnType(), r, null) : r;
        }
        if (_target instanceof DatabaseMetaData) {
            if (name.equals("getDatabaseProductName"))
                return PRODUCT_NAME;
            if (name.equals("getDatabaseProductVersion"))
                return PRODUCT_VERSION;
            if (name.equals("getTables"))
                return tables(conn._h2, (String) args[1], (String) args[2], (String[]) args[3]);
            return m.invoke(_target, args);
        }
        if (name.startsWith("execute")) {
            String sql = args != null && args.length > 0 ? (String) args[0] : _sql;
            conn._current = (Statement) _target;
            if (sql != null && conn.special(sql, false)) {
                conn.special(sql, true);
                if (name.equals("executeQuery"))
                    throw new SQLException("No ResultSet was produced");
                return name.equals("execute") ? Boolean.FALSE : Integer.valueOf(0);
            }
        }
        if (name.startsWith("execute") && args != null && args.length > 0)
            args[0] = translate((String) args[0]);
        return m.invoke(_target, args);
    }

    /** A proxy of the given interface (and SybStatement for jConnect statements) over an H2 object */
    private Object wrap(Class type, Object target, String sql)
    {
        Class[] types = _connection._jConnect && Statement.class.isAssignableFrom(type)
            ? new Class[] { type, SybStatement.class } : new Class[] { type };
        return Proxy.newProxyInstance(Session.class.getClassLoader(), types, new Session(target, _connection, sql));
    }

    /**
     * Rewrite the LONG VARCHAR and LONG BINARY types, outside quotes, to names H2 accepts.
     */
    private static String translate(String sql)
    {
        Matcher m = LONG_TYPE.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String s = m.group(1) != null ? m.group(1)
                : m.group(2).equalsIgnoreCase("VARCHAR") ? "LONGVARCHAR" : "LONGVARBINARY";
            m.appendReplacement(sb, Matcher.quoteReplacement(s));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * True if the statement is one the server runs itself: STOP ENGINE, START or STOP DATABASE or JAVA
     * (refused), MESSAGE ... TO CLIENT, or one or more SET OPTION statements. With <code>run</code> true, run it.
     */
    private boolean special(String sql, boolean run) throws SQLException
    {
        if (STOP_ENGINE.matcher(sql).matches()) {
            if (run) {
                Statement s = _h2.createStatement();
                s.execute("SHUTDOWN");
                throw new SQLException("Communication error: the database server was stopped", "08S01", -85);
            }
            return true;
        }
        Matcher m = START_STOP.matcher(sql);
        if (m.matches()) {
            if (run)
                throw new SQLException(m.group(1).toUpperCase() + " " + m.group(2).toUpperCase()
                                       + " is not supported by this database server", "0A000");
            return true;
        }
        m = MESSAGE.matcher(sql);
        if (m.matches()) {
            if (run)
                message(m.group(1), m.group(2));
            return true;
        }
        m = SET_OPTION.matcher(sql);
        int pos = 0;
        do {
            m.region(pos, sql.length());
            if (!m.lookingAt())
                return false;
            if (run)
                setOption(m.group(1) != null, unquote(m.group(2)), unquote(m.group(3)), m.group(4));
            pos = m.end();
        } while (pos < sql.length());
        return true;
    }

    private static String unquote(String s)
    {
        return s != null && s.startsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    /**
     * SET OPTION: a temporary setting is a session variable; a permanent one a row of SYSOPTIONS,
     * committed. An empty value resets the option.
     */
    private void setOption(boolean temporary, String user, String option, String value) throws SQLException
    {
        if (value.length() == 0)
            value = null;
        else if (value.startsWith("'"))
            value = value.substring(1, value.length() - 1).replace("''", "'");
        else
            value = unquote(value);
        if (user == null)
            user = _h2.getMetaData().getUserName();
        PreparedStatement ps;
        if (temporary) {
            ps = _h2.prepareStatement("SET @ASAOPT_" + option + " = ?");
            ps.setString(1, value);
        }
        else {
            ps = _h2.prepareStatement(value == null ? "DELETE FROM SYS.SYSOPTIONS WHERE user_name = ? AND \"option\" = ?"
                                      : "MERGE INTO SYS.SYSOPTIONS KEY(user_name, \"option\") VALUES (?, ?, ?)");
            ps.setString(1, user);
            ps.setString(2, option);
            if (value != null)
                ps.setString(3, value);
        }
        ps.execute();
        ps.close();
        if (!temporary && !_h2.getAutoCommit())
            _h2.commit();
    }

    /**
     * MESSAGE ... TO CLIENT: evaluate the expressions and hand the text to the message handler.
     */
    private void message(String expressions, String type) throws SQLException
    {
        Statement s = _h2.createStatement();
        StringBuffer text = new StringBuffer();
        try {
            ResultSet rs = s.executeQuery("SELECT " + expressions);
            rs.next();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                String part = rs.getString(i);
                if (part != null)
                    text.append(part);
            }
        }
        finally {
            s.close();
        }
        int kind = 0;
        while (type != null && !MESSAGE_TYPES[kind].equalsIgnoreCase(type))
            kind++;
        SQLException e;
        if (_jConnect) {
            e = new EedException(text.toString(), null, 0, MESSAGE_STATES[kind]);
            if (_messageHandler != null)
                e = ((SybMessageHandler) _messageHandler).messageHandler(e);
        }
        else {
            e = new SQLException(text.toString(), null, 128 + kind);
            if (_messageHandler != null)
                e = ((ASAMessageHandler) _messageHandler).messageHandler(e);
        }
        if (e != null)
            throw e;
    }

    /**
     * getTables with the server's table types: TABLE and VIEW for users' objects, SYSTEM and
     * SYSTEM VIEW for those in INFORMATION_SCHEMA and SYS.
     */
    private static ResultSet tables(Connection h2, String schema, String table, String[] types) throws SQLException
    {
        StringBuffer q = new StringBuffer(
            "SELECT * FROM (SELECT TABLE_CATALOG TABLE_CAT, TABLE_SCHEMA TABLE_SCHEM, TABLE_NAME,"
            + " CASE WHEN TABLE_SCHEMA IN ('INFORMATION_SCHEMA', 'SYS')"
            + " THEN CASE WHEN TABLE_TYPE = 'VIEW' THEN 'SYSTEM VIEW' ELSE 'SYSTEM' END"
            + " WHEN TABLE_TYPE = 'VIEW' THEN 'VIEW' ELSE 'TABLE' END TABLE_TYPE, REMARKS"
            + " FROM INFORMATION_SCHEMA.TABLES) WHERE TABLE_SCHEM LIKE ? AND TABLE_NAME LIKE ?");
        if (types != null) {
            q.append(" AND TABLE_TYPE IN (NULL");
            for (int i = 0; i < types.length; i++)
                q.append(", ?");
            q.append(')');
        }
        q.append(" ORDER BY TABLE_TYPE, TABLE_SCHEM, TABLE_NAME");
        PreparedStatement ps = h2.prepareStatement(q.toString());
        ps.setString(1, schema == null ? "%" : schema);
        ps.setString(2, table == null ? "%" : table);
        for (int i = 0; types != null && i < types.length; i++)
            ps.setString(3 + i, types[i]);
        return ps.executeQuery();
    }

    /**
     * A jConnect error or server message with its extra data.
     */
    static class EedException extends SQLException implements EedInfo
    {
        private int _state;

        EedException(String message, String sqlState, int code, int state)
        {
            super(message, sqlState, code);
            _state = state;
        }

        public int getState()
        {
            return _state;
        }

        public int getStatus()
        {
            return 0;
        }

        public ResultSet getEedParams()
        {
            return null;
        }
    }
}
