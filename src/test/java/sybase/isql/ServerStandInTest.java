/*
 * Exercises ISQLConnectionImpl against the database behind the ianywhere JDBC driver and, in
 * jConnect, an H2 TCP server reached through SybDriver. setUp resets the global isql options and
 * installs a RecordingIO as default IO, so messages from the connection can be read from io.lines.
 * connect opens the connection with a database file in a temporary folder; run passes the shared
 * error array, so after a failed statement error[0] holds its exception. value, plan and tables
 * reduce results to strings that the asserts compare. The tests cover version and connection
 * properties, saved and temporary options, the four plan kinds, table listings, client messages,
 * cancel, stop engine, result set copies and the jConnect path.
 */
package sybase.isql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.jdbcx.EedInfo;
import com.sybase.jdbcx.SybConnection;
import org.h2.tools.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The database server stand-in, used through ISQLConnectionImpl: its functions, options, plans, table
 * types, messages, cancel, STOP ENGINE and the jConnect path.
 */
class ServerStandInTest
{
    /** Keeps what the connection writes, as "type:text" lines */
    static class RecordingIO implements IO
    {
        /**
         * Each write adds one "type:text" entry, so the expected type and text can be checked
         * together with contains.
         */
        Vector lines = new Vector();

        public void writeln(String msg, int msgType) { lines.add(msgType + ":" + msg); }
        public void writeln(Exception e, String msg, int msgType) { lines.add(msgType + ":" + msg); }
        public void displayTable(String title, String[] headers, String[][] data) { }
        /**
         * Every prompt takes its default option, so no test waits on a question.
         */
        public int promptForOption(int type, String title, String message, String[] options, int defaultOption) { return defaultOption; }
        public int promptForOptionWithAccessory(int type, String title, String message, String[] options, int defaultOption,
                                                int accessoryType, JComponent accessory, String accessoryText) { return defaultOption; }
        public void promptForData(String title, String[] names, Class[] types, Object[] values, int responseType, IODataClient client) { }
        public void showProgress(String message, int max) { }
    }

    @TempDir
    File dir;
    RecordingIO io = new RecordingIO();
    ISQLConnectionImpl c;
    /**
     * execute writes into this array, so it holds the exception of the latest failed run and is
     * read right after the run that failed.
     */
    SQLException[] error = new SQLException[1];

    @BeforeEach
    void setUp()
    {
        isql.options = new CommandLineOptions();
        isql.setDefaultIO(io);
    }

    @AfterEach
    void tearDown()
    {
        if (c != null && c.isConnected())
            c.disconnect();
    }

    void connect(String connectionString, String driver, String port)
    {
        ConnectionInfo info = new ConnectionInfo();
        info.setConnectionString(connectionString);
        info.jdbcDriver = driver;
        // Host and port are set only for the jConnect test; otherwise the connection string alone
        // gives the database file.
        if (port != null) {
            info.host = "localhost";
            info.port = port;
        }
        c = new ISQLConnectionImpl(info);
        assertTrue(c.connect(true, null));
    }

    void connect()
    {
        connect("UID=DBA;PWD=sql;DBF=" + new File(dir, "db"), "ianywhere.ml.jdbcodbc.IDriver", null);
    }

    boolean run(String sql)
    {
        return c.execute(sql, false, new SQLWarning[1], error, new String[1]);
    }

    /** The first value of the statement's result */
    String value(String sql)
    {
        assertTrue(run(sql), sql);
        // A NULL cell returns null instead of the result set's string form of it.
        return c.getResultSet(0).getValueAt(0, 0) == null ? null : c.getResultSet(0).getStringValueAt(0, 0);
    }

    String plan(String sql, int kind)
    {
        StringBuffer err = new StringBuffer();
        Vector lines = c.getPlan(sql, kind, err);
        // getPlan returns null on failure and puts the reason in err, which becomes the assertion
        // message.
        assertTrue(lines != null, err.toString());
        return String.join("\n", lines);
    }

    @Test
    void functions()
    {
        connect();
        // The version "9.0.1.2052" gives major version 9 and build number 2052.
        assertEquals("9.0.1.2052", value("select property('productversion')"));
        assertEquals(9, c.getASAMajorVersionNumber());
        assertEquals(2052, c.getASABuildNumber());
        assertEquals("db", value("select db_property('name')"));
        assertEquals("db", c.getServerName());
        assertEquals("YYYY-MM-DD", value("select connection_property('Date_format')"));
        // A temporary option changes only this connection's value, and an empty value brings back
        // the default "YYYY-MM-DD".
        assertTrue(run("set temporary option Date_format='YYYY/MM/DD'"));
        assertEquals("YYYY/MM/DD", value("select connection_property('Date_format')"));
        assertTrue(run("set temporary option Date_format="));
        assertEquals("YYYY-MM-DD", value("select connection_property('Date_format')"));
        assertNull(value("select connection_property('Login_procedure')"));
    }

    @Test
    void options()
    {
        connect();
        // The third array is saved for DBA; the later empty SET OPTION brings My_option back to
        // "a", the value given in the last array.
        assertTrue(c.saveOptions("DBA", new String[] { "Date_format", "My_option" }, new String[] { "DD.MM.YYYY", "b" },
                                 new String[] { "YYYY-MM-DD", "a" }));
        String[] values = new String[2];
        assertTrue(c.loadOptions("DBA", new String[] { "Date_format", "My_option" }, values));
        assertEquals("DD.MM.YYYY", values[0]);
        assertEquals("b", values[1]);
        // Saving also changes the option on the live connection.
        assertEquals("DD.MM.YYYY", value("select connection_property('Date_format')"));
        // An empty value resets the user's setting to PUBLIC's; several statements run in one execute
        assertTrue(run("SET OPTION DBA.My_option=;\nSET OPTION DBA.Date_order='DMY';"));
        values = new String[2];
        assertTrue(c.loadOptions("DBA", new String[] { "My_option", "Date_order" }, values));
        assertEquals("a", values[0]);
        assertEquals("DMY", values[1]);

        assertTrue(run("set temporary option Date_order='MDY'"));
        final ArrayList seen = new ArrayList();
        ListOptionsClient client = new ListOptionsClient() {
            public boolean listOption(String option, String setting)
            {
                if (option.equalsIgnoreCase("Date_order"))
                    seen.add(setting);
                return true;
            }
        };
        // As the expected list shows, DBA with 0 gives the saved DMY, DBA with 1 the temporary
        // MDY, and PUBLIC with 0 gives YMD.
        assertTrue(c.listOptions("DBA", 0, client));
        assertTrue(c.listOptions("DBA", 1, client));
        assertTrue(c.listOptions("PUBLIC", 0, client));
        assertEquals("[DMY, MDY, YMD]", seen.toString());
    }

    @Test
    void plans() throws Exception
    {
        connect();
        assertTrue(run("create table t(a int primary key, b long varchar, c long binary)"));
        assertTrue(run("insert into t values (1, 'x', X'01')"));
        // Kind 0 is one line that keeps the literal 'a\b' as written.
        String explanation = plan("select * from t where b = 'a\\b'", 0);
        assertFalse(explanation.contains("\n"));
        assertTrue(explanation.contains("tableScan") && explanation.contains("'a\\b'"), explanation);
        // Kind 1 is multi-line text that uses the primary key for a = 1.
        String plan = plan("select * from t where a = 1", 1);
        assertTrue(plan.startsWith("SELECT\n") && plan.contains("PRIMARY_KEY"), plan);

        // Kinds 2 and 3: the graphical plan without and with statistics
        for (int kind = 2; kind <= 3; kind++) {
            Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                plan("select (select max(a) from t) from t where a in (select a from t)", kind).getBytes("UTF-8")));
            assertEquals("true", xml.getDocumentElement().getAttribute("validQuery"));
            // Three query elements: the main query and its two subqueries.
            assertEquals(3, xml.getElementsByTagName("query").getLength());
            Element top = (Element) xml.getElementsByTagName("operator").item(0);
            assertEquals("SELECT", top.getAttribute("name"));
            assertEquals(100.0, Double.parseDouble(top.getAttribute("cost")));
            assertEquals("Subquery 1,Subquery 2", top.getAttribute("subqueries"));
            assertTrue(Long.parseLong(top.getAttribute("rows")) >= 1);
            Element scan = (Element) top.getElementsByTagName("operator").item(0);
            assertEquals("DBA.T", scan.getAttribute("name"));
            assertEquals("indexscan", scan.getAttribute("kind"));
            // Every operator element has its own details element, so the two counts match.
            assertEquals(xml.getElementsByTagName("operator").getLength(), xml.getElementsByTagName("details").getLength());
        }
        // Statistics are not gathered by running an update, nor does a batch run past its first statement
        plan("update t set b = 'y'", 3);
        plan("select * from t; update t set b = 'y';", 1);
        assertEquals("x", value("select b from t"));
    }

    @Test
    void tableTypes()
    {
        connect();
        assertTrue(run("create table t(a int)"));
        assertTrue(run("create view v as select a from t"));
        // As these assertions show, flag 1 lists user tables, 2 system tables, and 4 views, among
        // them SYS.SYSUSEROPTIONS.
        assertEquals("[DBA.T]", tables(1));
        assertTrue(tables(2).contains("SYS.SYSOPTIONS"));
        assertFalse(tables(2).contains("SYSUSEROPTIONS"));
        assertTrue(tables(4).contains("DBA.V") && tables(4).contains("SYS.SYSUSEROPTIONS"));
        assertFalse(tables(4).contains("DBA.T"));
    }

    String tables(int flags)
    {
        ArrayList owners = new ArrayList();
        ArrayList names = new ArrayList();
        // listTables fills owners and names in step, so index i of both gives one table.
        c.listTables("%", flags, owners, names);
        ArrayList both = new ArrayList();
        for (int i = 0; i < names.size(); i++)
            both.add(owners.get(i) + "." + names.get(i));
        return both.toString();
    }

    @Test
    void messagesCancelAndStopEngine() throws Exception
    {
        connect();
        // The expression is evaluated before the message is sent, so "hello" arrives; a plain
        // message is recorded with type 3 and a warning with type 4.
        assertTrue(run("message 'hel' || 'lo' to client"));
        assertTrue(run("message 'careful' type warning to client"));
        assertTrue(io.lines.contains("3:hello"), io.lines.toString());
        assertTrue(io.lines.contains("4:careful"), io.lines.toString());

        final boolean[] ok = { false };
        Thread query = new Thread() {
            public void run()
            {
                // Two 100000-row ranges joined on a condition that is never true make a query that
                // runs long enough to be cancelled.
                ok[0] = ServerStandInTest.this.run("select count(*) from system_range(1, 100000) a, system_range(1, 100000) b"
                                                   + " where a.x + b.x = 0");
            }
        };
        query.start();
        // Waiting for isBusy and then 500 ms more gives the statement time to be running on the
        // server before interrupt.
        while (!c.isBusy())
            Thread.sleep(10);
        Thread.sleep(500);
        c.interrupt();
        query.join(30000);
        // join waits at most 30 seconds, so a cancel that never takes effect fails here instead of
        // hanging.
        assertFalse(query.isAlive());
        // A cancel the user asked for counts as success, with the server's error kept
        assertTrue(ok[0]);
        assertEquals("57014", error[0].getSQLState());

        // START DATABASE fails with SQLSTATE 0A000.
        assertFalse(run("start database other"));
        assertEquals("0A000", error[0].getSQLState());
        // The result of stop engine is not checked; only the closed connection is.
        run("stop engine");
        assertFalse(c.isConnected());
    }

    @Test
    void resultSetsReadForwardOrAgain() throws Exception
    {
        connect();
        assertTrue(run("create table b(a int, c long binary, d blob)"));
        assertTrue(run("insert into b values (1, X'0aff', X'01')"));
        // Binary cells show as hex however often they are read
        String sql = "select c, d, a from b";
        // The result set wraps a plain JDBC result, and reading column 0 again still gives the
        // same hex text.
        UnbufferedISQLResultSet u = new UnbufferedISQLResultSet(c.getJDBCConnection().createStatement().executeQuery(sql), c, sql);
        assertEquals("0x0aff", u.getStringValueAt(0, 0));
        assertEquals("0x01", u.getStringValueAt(0, 1));
        assertEquals("1", u.getStringValueAt(0, 2));
        assertEquals("0x0aff", u.getStringValueAt(0, 0));
        assertNull(u.getScrollableResultSet());
        u.close();

        // A copy runs the query again; when that fails, the caller gets the error
        assertTrue(run("select a from b"));
        ISQLResultSet rs = c.getResultSet(0);
        // Building ISQLResultSetImpl from rs with 10 runs the query again, so after the table is
        // dropped the constructor throws an SQLException.
        assertEquals("1", new ISQLResultSetImpl(rs, 10).getStringValueAt(0, 0));
        c.getJDBCConnection().createStatement().execute("drop table b");
        try {
            new ISQLResultSetImpl(rs, 10);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof SQLException, e.toString());
        }

        // A statement that cannot be made, here on a closed database, reports the database's error
        assertTrue(run("shutdown"));
        assertFalse(run("select '{a}'"));
        assertTrue(error[0] != null);
    }

    @Test
    void jConnect() throws Exception
    {
        // The loopback socket only picks a free port number, which is released for the H2 server.
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String port = String.valueOf(s.getLocalPort());
        s.close();
        // -baseDir keeps H2's files in the temporary folder, and -ifNotExists lets the first
        // connection create the database "remote".
        Server server = Server.createTcpServer("-tcpPort", port, "-baseDir", dir.getPath(), "-ifNotExists").start();
        try {
            // SybDriver with host and port set makes the connection take the jConnect path.
            connect("UID=DBA;PWD=sql;DBN=remote", "com.sybase.jdbc2.jdbc.SybDriver", port);
            assertTrue(c.isUsingJConnect());
            assertTrue(c.getJDBCConnection() instanceof SybConnection);
            assertEquals("9.0.1.2052", value("select property('productversion')"));
            assertEquals("remote", c.getDatabaseName());
            assertTrue(run("create table t(a int)"));
            assertTrue(run("message 'over the wire' to client"));
            assertTrue(io.lines.contains("3:over the wire"), io.lines.toString());
            assertFalse(run("select * from missing"));
            // Over jConnect the failure arrives as an EedInfo.
            assertTrue(error[0] instanceof EedInfo);
            assertTrue(plan("select * from t", 1).contains("tableScan"));
            assertTrue(c.saveOptions("DBA", new String[] { "Date_format" }, new String[] { "DD.MM.YYYY" },
                                     new String[] { "YYYY-MM-DD" }));
            c.disconnect();
            // Closing the connection leaves H2's database file remote.mv.db in the temporary
            // folder.
            assertTrue(new File(dir, "remote.mv.db").exists());
        }
        finally {
            server.stop();
        }
    }
}
