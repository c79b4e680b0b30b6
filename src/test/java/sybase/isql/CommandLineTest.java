/*
 * Checks isql.parseCommandLine. Switches become fields of the returned CommandLineOptions, which
 * is also stored in isql.options. Words left after the switches are joined with single spaces into
 * tail, and a tail or -nogui turns off the window.
 */
package sybase.isql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandLineTest
{
    @Test
    void switchesAndTail()
    {
        // -d1 sets the debugging level with its value attached, while -d takes the next word as
        // the delimiter; -c is split into userid, password, file and connection name.
        CommandLineOptions o = isql.parseCommandLine(new String[] {
            "-q", "-x", "-d1", "-d", "go", "-onerror", "Exit", "-codepage", "cp1252", "-jConnect",
            "-host", "localhost", "-port", "2638", "-c", "UID=joe;PWD=pw;DBF=x.db;CON=c1", "select", "1" });
        assertTrue(o.quiet);
        assertTrue(o.checkSyntaxOnly);
        assertEquals(1, o.userDebuggingLevel);
        assertEquals("go", o.cmdDelimiter);
        // The on-error action is stored in lower case: "Exit" becomes "exit".
        assertEquals("exit", o.defaultOnErrorAction);
        assertEquals("cp1252", o.codepage);
        // -jConnect selects this driver in place of the default one checked below.
        assertEquals("com.sybase.jdbc2.jdbc.SybDriver", o.connectionInfo.jdbcDriver);
        assertEquals("localhost", o.connectionInfo.host);
        assertEquals("2638", o.connectionInfo.port);
        assertEquals("joe", o.connectionInfo.userid);
        assertEquals("pw", o.connectionInfo.password);
        assertEquals("x.db", o.connectionInfo.databaseFile);
        assertEquals("c1", o.connectionInfo.connectionName);
        assertEquals("select 1", o.tail.toString());
        // A statement given on the command line means no window.
        assertFalse(o.useGUI);
        assertTrue(isql.options == o);
    }

    @Test
    void windowUnlessNoguiOrTail()
    {
        // -f with a file still opens the window.
        assertTrue(isql.parseCommandLine(new String[] { "-c", "UID=a", "-f", "x.sql" }).useGUI);
        assertFalse(isql.parseCommandLine(new String[] { "-nogui" }).useGUI);
        // Quotes in tail words are kept as typed.
        assertEquals("\"x\" y", isql.parseCommandLine(new String[] { "\"x\"", "y" }).tail.toString());
        assertEquals("ianywhere.ml.jdbcodbc.IDriver", isql.parseCommandLine(new String[0]).connectionInfo.jdbcDriver);
    }
}
