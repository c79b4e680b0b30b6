/*
 * Runs batches of ISQL statements through ISQLParser.isqlStatementList against a database file in
 * a per-test temporary directory, using the console front end. An IO filter records every message,
 * question and option table in shown, and answers questions itself. Each test runs batches with
 * run, then checks the outcome through plain JDBC with rows or execute, or searches the recorded
 * text. connect must run before every test because the parser reads isql's shared options, return
 * code and front end, which earlier tests change.
 */
package sybase.isql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import com.sybase.asa.logon.ConnectionInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ISQL statements through isqlStatementList on a real connection, with the text front end;
 * each test checks what the statements did.
 */
class StatementsTest
{
    /**
     * JUnit gives each test a new directory, which holds the database file db and every command or
     * log file a test writes.
     */
    @TempDir
    File dir;
    /**
     * The connection opened in connect; run hands it to the parser as the current connection.
     */
    ISQLConnection c;
    /** Every message, prompt and table shown, a line each. */
    StringBuffer shown = new StringBuffer();

    @BeforeEach
    void connect()
    {
        // A new options object drops the cmdDelimiter, checkSyntaxOnly, userDebuggingLevel and
        // defaultOnErrorAction values that other tests set.
        isql.options = new CommandLineOptions();
        isql.options.useGUI = false;
        // Tests that run EXIT leave 1 or 3 here, so it starts from 0.
        isql.returnCode = 0;
        isql._frontEnd = Console.create();
        // Questions get their second answer (Stop); missing command file parameters get 7.
        isql.setDefaultIO(new IOFilter(new ConsoleIO()) {
            // The message type is ignored, so errors and information land in one stream that
            // assertions search with indexOf.
            public void writeln(String text, int type) {
                shown.append(text).append('\n');
            }
            public int promptForOption(int type, String title, String message, String[] options, int deflt) {
                // The question text is recorded too, so a check can find it beside ordinary
                // output.
                shown.append(message).append('\n');
                return 1;
            }
            public void promptForData(String title, String[] names, Class[] types, Object[] values, int responseType, IODataClient client) {
                // One value is submitted however many names are asked for;
                // readWithParametersNestedAndMissing leaves only one parameter missing.
                client.submitData(null, new Object[] { "7" });
            }
            public void displayTable(String title, String[] headers, String[][] data) {
                // Only the first two columns are kept, as name=value lines; the bare SET statement
                // lists options this way, giving lines such as Truncation_length=5.
                for (int i = 0; i < data.length; i++)
                    shown.append(data[i][0]).append('=').append(data[i][1]).append('\n');
            }
        });
        ConnectionInfo info = new ConnectionInfo();
        info.setConnectionString("UID=DBA;PWD=sql;DBF=" + new File(dir, "db"));
        info.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
        c = isql._frontEnd.connect(info, false, true, null);
        // Stops the test at once if no connection could be made, so later failures are not blamed
        // on statements.
        assertTrue(c != null && c.isConnected());
    }

    @AfterEach
    void disconnect()
    {
        // Closes the connections that CONNECT statements opened during the test as well as c.
        isql._frontEnd.closeAllConnections();
    }

    /**
     * The whole batch runs on c with the second argument false; onErrorStopContinueExit shows that
     * passing true suppresses the "(Continuing after error)" line. ParseException and
     * UserAbortedError pass through to the test, and the parser is returned so its error line
     * numbers can be read.
     */
    ISQLParser run(String batch) throws ParseException
    {
        ISQLParser parser = new ISQLParser(new StringReader(batch));
        parser.isqlStatementList(c, false);
        return parser;
    }

    boolean execute(ISQLConnection k, String sql)
    {
        // The one-element arrays are slots the call may fill and are discarded; only the success
        // flag is used, to tell whether a table exists on a given connection.
        return k.execute(sql, false, new SQLWarning[1], new SQLException[1], new String[1]);
    }

    /** The rows of the query, a line each with its values parted by spaces, lines parted by |. */
    String rows(ISQLConnection k, String sql) throws SQLException
    {
        // Queries go straight through JDBC, so checking the database adds nothing to shown and
        // does not depend on the parser.
        Statement s = k.getJDBCConnection().createStatement();
        ResultSet rs = s.executeQuery(sql);
        StringBuffer sb = new StringBuffer();
        while (rs.next()) {
            // A space goes before every column after the first, and a | before the first column of
            // each row after the first; rows (1,x) and (3,z) give "1 x|3 z".
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                sb.append(i > 1 ? " " : sb.length() > 0 ? "|" : "").append(rs.getString(i));
        }
        s.close();
        return sb.toString();
    }

    String path(String name, String text) throws Exception
    {
        // With text the file is written first; with null the name is only turned into a quoted,
        // escaped path, so "outer" can name outer.sql without its extension.
        File f = new File(dir, name);
        if (text != null)
            Files.write(f.toPath(), text.getBytes());
        return "\"" + ISQLParser.escapeFileName(f.getPath()) + "\"";
    }

    @Test
    void plainSqlBlocksEscapesAndDelimiters() throws Exception
    {
        // Level 1 makes each statement echo "Executing command:", its execution time and its plan,
        // which the assertions below look for.
        isql.options.userDebuggingLevel = 1;
        // The nested comment and the line comment before the delimiter must not end the first
        // INSERT, and the echoed statement stops at 'x'). The doubled braces pass a literal ODBC
        // escape through parameter substitution, giving a plan of SELECT 'ABC'. The BEGIN block is
        // sent whole, inner semicolons included.
        run("create table t(a int, b varchar(9)); insert into t values (1, /* c /* nested */ */ 'x') -- end\n;"
            + "select {{fn ucase('abc')}} u;\nbegin\n  insert into t values (2, 'y');\n  if 1 = 1 then select 1; end if;\nend");
        assertTrue(shown.indexOf("Executing command:\ninsert into t values (1, /* c /* nested */ */ 'x')\n") >= 0, shown.toString());
        assertTrue(shown.indexOf("Executing command:\nbegin\n  insert into t values (2, 'y');\n  if 1 = 1 then select 1; end if;\nend\n") >= 0);
        assertTrue(shown.indexOf("Execution time: ") >= 0);
        assertTrue(shown.indexOf("Plan: SELECT 'ABC'") >= 0, shown.toString());

        isql.options.cmdDelimiter = "go";
        // With delimiter go, both a go on its own line and one after a statement end a statement,
        // while 'go;' inside quotes does not.
        run("insert into t values (3, 'z')\ngo\ninsert into t values (4, 'go;') go");
        // The temporary option changes the delimiter for the rest of the same batch, so ~~
        // separates the last two inserts.
        run("set temporary option Command_delimiter = '~~'; insert into t values (5, 'v')~~insert into t values (6, 'w') ~~");
        assertEquals("1 x|3 z|4 go;|5 v|6 w", rows(c, "select * from t order by a"));

        isql.options.checkSyntaxOnly = true;
        run("delete from t~~");
        assertEquals("5", rows(c, "select count(*) from t"));
    }

    @Test
    void readWithParametersNestedAndMissing() throws Exception
    {
        // outer.sql inserts (5,'abc') from its arguments, then reads inner.sql with only tab = r,
        // so v is asked for and answered 7, inserting (7,'p').
        path("inner.sql", "parameters tab, v;\ninsert into {tab} values ({v}, 'p');\n");
        path("outer.sql", "parameters n, s;\ncreate table r(a int, b varchar(9));\n"
             + "insert into r values ({n}, {s});\nread " + path("inner.sql", null) + " r;\n");
        // .sql is added to a name without an extension; the missing parameter v is asked for
        run("read " + path("outer", null) + " 5 'abc'");
        assertEquals("5 abc|7 p", rows(c, "select * from r order by a"));

        ISQLParser parser = run("insert into r values (8, 'q');\nread nosuch.sql;\ninsert into r values (9, 'q')");
        assertTrue(shown.indexOf("Could not find \"nosuch.sql\"") >= 0, shown.toString());
        assertEquals(1, parser.getErrorStartLine());
        assertEquals("5|7|8", rows(c, "select a from r order by a"));
    }

    @Test
    void optionsTemporaryPermanentAndListed() throws Exception
    {
        // isql_print_result_set = all reaches the ISQL preference printResultSetToConsole as 1,
        // and ISQL_plan = off leaves no Plan line after the next query.
        run("set temporary option Truncation_length = 5; set option NULLS = '(none)';"
            + "set temporary option isql_print_result_set = all; set option ISQL_plan = off");
        assertEquals("5", Preferences.getStringOption(c, "Truncation_length"));
        assertEquals(1, Preferences.getIntOption(c, "printResultSetToConsole"));
        run("select 1");
        assertEquals(-1, shown.indexOf("Plan:"));

        // SET with no option lists every option through displayTable.
        run("set");
        assertTrue(shown.indexOf("Truncation_length=5\n") >= 0, shown.toString());
        assertTrue(shown.indexOf("NULLS=(none)\n") >= 0);

        // only the options set without TEMPORARY were kept in the database
        Preferences.load(c);
        // Loading again replaces the temporary value 5 with what the database holds, while NULLS,
        // set without TEMPORARY, keeps (none).
        assertEquals("256", Preferences.getStringOption(c, "Truncation_length"));
        assertEquals("(none)", Preferences.getStringOption(c, "NULLS"));
        // SET PERMANENT saves the current values, the temporary 9 among them, so it survives the
        // next load.
        run("set temporary option Truncation_length = 9; set permanent");
        Preferences.load(c);
        assertEquals("9", Preferences.getStringOption(c, "Truncation_length"));
    }

    @Test
    void onErrorStopContinueExit() throws Exception
    {
        run("create table e(a int)");
        // On_error is Prompt by default; the question is answered with Stop
        run("insert into nosuch values (1); insert into e values (1)");
        assertTrue(shown.indexOf("Could not execute statement.") >= 0, shown.toString());
        // Stop ends the batch after the failing insert, so e stays empty.
        assertEquals("0", rows(c, "select count(*) from e"));

        // The failing INSERT spans the second and third lines, reported zero-based as 1 and 2;
        // with continue the next INSERT still adds row 2.
        ISQLParser parser = run("set temporary option On_error = 'continue';\ninsert into nosuch\n values (1);\ninsert into e values (2)");
        assertEquals(1, parser.getErrorStartLine());
        assertEquals(2, parser.getErrorEndLine());
        assertTrue(shown.indexOf("(Continuing after error)") >= 0);
        shown.setLength(0);
        // Passing true runs the batch without the continuing notice, while row 3 is still
        // inserted.
        new ISQLParser(new StringReader("insert into nosuch values (1); insert into e values (3)")).isqlStatementList(c, true);
        assertEquals(-1, shown.indexOf("(Continuing after error)"), "quiet");

        run("set temporary option On_error = 'exit'");
        // The command-line action overrides the connection's On_error = exit, so row 4 is inserted
        // and no exit happens.
        isql.options.defaultOnErrorAction = "continue";
        run("insert into nosuch values (1); insert into e values (4)");
        isql.options.defaultOnErrorAction = null;
        try {
            // Without the override, exit applies: the batch aborts with return code 1 and a
            // shutdown request, so row 5 is never inserted.
            run("insert into nosuch values (1); insert into e values (5)");
            fail();
        } catch (ISQLParser.UserAbortedError e) {
            assertEquals(1, isql.returnCode);
            assertTrue(isql._frontEnd.isShutdownRequested());
        }
        // Row 1 was blocked by Stop and row 5 by exit.
        assertEquals("2|3|4", rows(c, "select a from e order by a"));
    }

    @Test
    void loggingEveryStatement() throws Exception
    {
        String read = path("r.sql", "select 2;\n");
        // Logging to x.sql covers select 1 and the read file, bracketed by Start of and End of
        // lines, until STOP LOGGING, so select 3 is missing. ISQL_log then logs select 4 to y.sql
        // until it is set again.
        run("start logging " + path("x.sql", null) + "; select 1; read " + read + "; stop logging; select 3;"
            + "set temporary option ISQL_log = " + path("y.sql", null) + "; select 4; set temporary option ISQL_log = ''; select 5");
        String x = new String(Files.readAllBytes(new File(dir, "x.sql").toPath()));
        assertTrue(x.startsWith("select 1;\n"), x);
        assertTrue(x.matches("(?s).*-- Start of .*r.sql\n--\nselect 2;\n.*-- End of .*"), x);
        assertFalse(x.contains("select 3"));
        String y = new String(Files.readAllBytes(new File(dir, "y.sql").toPath()));
        assertTrue(y.contains("select 4;") && !y.contains("select 5"), y);
    }

    @Test
    void connectSetConnectionDisconnect() throws Exception
    {
        // CONNECT without a database uses the one of the current connection
        run("connect using 'UID=DBA;PWD=sql;DBF=" + new File(dir, "other") + "'; create table o(a int);"
            + "connect as second user DBA identified by sql; insert into o values (1)");
        // The second CONNECT names no database, so it reaches other, where o was created, and
        // becomes the active connection; c's database has no o.
        ISQLConnection second = isql._frontEnd.findConnectionByName("second");
        assertSame(second, isql._frontEnd.getUIActiveConnection());
        assertEquals("1", rows(second, "select a from o"));
        assertFalse(execute(c, "select a from o"));

        // third opens c's own database, so th is visible to c; SET CONNECTION second sends the
        // next INSERT back to other.
        run("connect to eng database '" + new File(dir, "db") + "' as third DBA identified by sql; create table th(a int);"
            + "set connection second; insert into o values (2)");
        assertTrue(execute(c, "select a from th"));
        assertEquals("1|2", rows(second, "select a from o order by a"));
        assertSame(second, isql._frontEnd.getUIActiveConnection());

        run("set connection nosuch");
        run("disconnect nosuch");
        // Splitting with limit -1 gives one piece more than there are matches, so two reports of
        // the unknown name, one from SET CONNECTION and one from DISCONNECT, yield three pieces.
        assertEquals(2, shown.toString().split("There is no connection named \"nosuch\".", -1).length - 1, shown.toString());

        run("disconnect second");
        assertFalse(second.isConnected());
        assertNull(isql._frontEnd.findConnectionByName("second"));
        assertTrue(shown.indexOf("Disconnected") >= 0);
        // DISCONNECT ALL closes c as well as any connection still open.
        run("disconnect all");
        assertFalse(c.isConnected());
    }

    @Test
    void exitSystemHelpAndSyntaxErrors() throws Exception
    {
        // The shell command's output is the first text recorded; HELP and CONFIGURE only report
        // that they are not supported.
        run("system 'echo hello'; help; configure; clear");
        assertTrue(shown.toString().startsWith("hello\n"), shown.toString());
        assertTrue(shown.indexOf("Help is not supported") >= 0 && shown.indexOf("CONFIGURE statement is not supported") >= 0);

        String[] bad = { "exit x", "read ;", "parameters ,", "connect using", "exit 99999999999",
                         "output to 'e.txt' escape character ''", "input into t escape character ''",
                         "output to 'e.txt' column widths (0x10)" };
        // Each bad statement must be rejected with a ParseException while parsing; fail is given
        // the statement so a miss names it.
        for (int i = 0; i < bad.length; i++) {
            try {
                run(bad[i]);
                fail(bad[i]);
            } catch (ParseException expected) {
            }
        }

        try {
            // EXIT 3 aborts the batch with UserAbortedError, so the CREATE after it never runs,
            // and the return code is 3.
            run("exit 3; create table aft(a int)");
            fail();
        } catch (ISQLParser.UserAbortedError e) {
            assertEquals(3, isql.returnCode);
            assertTrue(isql._frontEnd.isShutdownRequested());
        }
        assertFalse(execute(c, "select * from aft"));
    }
}
