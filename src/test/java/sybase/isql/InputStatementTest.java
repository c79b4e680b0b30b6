/*
 * Runs INPUT INTO through ISQLConnectionImpl on a database file in a temporary folder and reads
 * the imported rows back over plain JDBC. connect resets the global isql options and IO, creates
 * table t with two rows, and installs a filter that collects every message and answers every
 * prompt with option 1. Import files are made by OutputStatement.execute, which in these tests
 * always follows a select run on the same connection. rows turns a table or query into text so
 * that the source and imported tables compare as strings. Most tests import into a fresh table
 * name, and each message check looks for its own phrase in the growing buffer.
 */
package sybase.isql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import com.sybase.asa.logon.ConnectionInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * INPUT INTO through a real connection: files written by OUTPUT in each format, data lines,
 * typed rows, and the errors the statement reports.
 */
class InputStatementTest
{
    @TempDir
    File dir;
    ISQLConnectionImpl c;
    StringBuffer messages = new StringBuffer();

    @BeforeEach
    void connect()
    {
        // isql holds options and IO in static state, so each test sets them afresh before it
        // connects.
        isql.options = new CommandLineOptions();
        isql.options.useGUI = false;
        isql.setDefaultIO(new ConsoleIO());
        ConnectionInfo info = new ConnectionInfo();
        info.setConnectionString("UID=DBA;PWD=sql;DBF=" + new File(dir, "db"));
        info.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
        c = new ISQLConnectionImpl(info);
        assertTrue(c.connect(true, null));
        // Messages are kept; every question is answered with its second option (No, Stop).
        isql.setIO(c, new IOFilter(new ConsoleIO()) {
            public void writeln(String text, int type) {
                messages.append(text).append('\n');
            }
            public int promptForOption(int type, String title, String message, String[] options, int deflt) {
                messages.append(message).append('\n');
                // Returning 1 picks the second option of every question.
                return 1;
            }
        });
        run("create table \"t\"(k int, a decimal(6,2), b varchar(300), d date)");
        // In the Java source \\\\ becomes two backslashes in the SQL text; the assertions compare
        // against table t itself, so they hold however the server reads them.
        run("insert into \"t\" values (1, 1234.56, 'it''s, \\\\ok', '2024-01-15')");
        run("insert into \"t\" values (2, -0.5, 'plain', '1999-12-31')");
    }

    @AfterEach
    void disconnect()
    {
        c.disconnect();
    }

    void run(String sql)
    {
        assertTrue(c.execute(sql, false, new SQLWarning[1], new SQLException[1], new String[1]), sql);
    }

    InputOutputOptions options(String table, String file, String format)
    {
        InputOutputOptions o = new InputOutputOptions(c);
        // A null table is used for export options, where only the file and format matter.
        o.setOwnerAndTableName(null, table);
        if (file != null)
            o.setFileName(new File(dir, file).getPath());
        // A null format is passed on as is; the existing comment below relies on that to make the
        // importer look at the file.
        o.setFormat(InputOutputOptions.getFormatCode(format));
        return o;
    }

    /** The rows of the query, a line each, values parted by |; a bare name is the whole table. */
    String rows(String query) throws Exception
    {
        Statement s = c.getJDBCConnection().createStatement();
        // A query containing a space runs as written; a bare name becomes select * ordered by the
        // first column, so "t" and "n3" compare row by row in k order.
        ResultSet rs = s.executeQuery(query.contains(" ") ? query : "select * from \"" + query + "\" order by 1");
        StringBuffer sb = new StringBuffer();
        while (rs.next()) {
            // StringBuffer.append writes a null String as "null", so a NULL cell shows as, for
            // example, "2|A|plain|null".
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                sb.append(i == 1 ? "" : "|").append(rs.getString(i));
            sb.append('\n');
        }
        s.close();
        return sb.toString();
    }

    @Test
    void everyFormatWrittenByOutputComesBackIntoANewTable() throws Exception
    {
        String[] formats = { "ASCII", "SQL", "EXCEL", "LOTUS", "DBASEIII", "FOXPRO", "FIXED" };
        for (int i = 0; i < formats.length; i++) {
            // DBASEIII and FOXPRO files get the .dbf extension; every other format is written to
            // .dat.
            String file = "f" + i + (formats[i].startsWith("D") || formats[i].startsWith("FOX") ? ".dbf" : ".dat");
            InputOutputOptions out = options(null, file, formats[i]);
            InputOutputOptions in = options("n" + i, file, "FIXED");
            // Only the FIXED case (i == 6) gets widths, 4, 9, 12 and 10 for k, a, b and d, and
            // export and import must get the same widths, since a fixed file by itself does not
            // mark where columns end.
            for (int w : (i == 6) ? new int[] { 4, 9, 12, 10 } : new int[0]) {
                out.addColumnWidth(w);
                in.addColumnWidth(w);
            }
            run("select * from \"t\" order by k");
            assertTrue(OutputStatement.execute(c, out));
            // Without FORMAT, the importer is chosen from the file.
            InputStatement.execute(c, (i == 6) ? in : options("n" + i, file, null));
            // The failure message names the format and all collected messages, so a failing round
            // trip shows what the importer reported.
            assertEquals(rows("t"), rows("n" + i), formats[i] + "\n" + messages);
        }
        // Into a table that exists, BY NAME: the worksheet's heading names the columns.
        run("create table \"r\"(d date, b varchar(30), k int, a decimal(6,2))");
        // f2.dat is the EXCEL file written at i == 2 by the loop above.
        InputOutputOptions o = options("r", "f2.dat", "EXCEL");
        o.setColumnMatchingTechnique(InputOutputOptions.BY_NAME);
        InputStatement.execute(c, o);
        assertEquals(rows("select d, b, k, a from \"t\" order by 1"), rows("r"));
    }

    @Test
    void dataLinesAndTheTextClauses() throws Exception
    {
        InputOutputOptions o = options("i", null, "ASCII");
        // Three data lines: the first has quoted strings with a \n escape and a doubled quote, the
        // second is empty and adds no row, the third uses \x41 and padded and empty fields; the
        // expected text shows 'A', "plain" trimmed, and null for the empty last field.
        o.setSQLReader(new TextImporter.Reader(new Vector(Arrays.asList(
            "1,'a\\nb','x''y', 2.5 ", "", "2,\\x41,  plain ,"))));
        InputStatement.execute(c, o);
        assertEquals("1|a\nb|x'y|2.5\n2|A|plain|null\n", rows("i"));

        run("create table \"p\"(\"x\" varchar(10), \"y\" varchar(10), \"z\" int)");
        o = options("p", null, "ASCII");
        // With | as delimiter, " as quote and no stripping, the line "7| q |"r|s""" keeps the
        // spaces of " q ", keeps the | inside quotes and undoubles the quote; the column list z,
        // x, y puts 7 into z, so table order x, y, z reads " q |r|s"|7".
        o.setDelimiter("|");
        o.setQuote("\"");
        o.setNoStrip(true);
        o.setColumnList(new Vector(Arrays.asList("z", "x", "y")));
        o.setSQLReader(new TextImporter.Reader(new Vector(Arrays.asList("7| q |\"r|s\"\"\""))));
        InputStatement.execute(c, o);
        assertEquals(" q |r|s\"|7\n", rows("p"));
    }

    @Test
    void errorsAreReported() throws Exception
    {
        // Messages accumulate across the whole test, so each check only looks for the phrase that
        // its own step should add.
        InputStatement.execute(c, options("x", "nosuch.txt", null));
        assertTrue(messages.toString().contains("Could not find"), messages.toString());

        // Five bytes of text with a .dbf name, so the file is picked by its extension but its
        // contents fail the dBase check.
        FileWriter w = new FileWriter(new File(dir, "bad.dbf"));
        w.write("hello");
        w.close();
        InputStatement.execute(c, options("x", "bad.dbf", null));
        assertTrue(messages.toString().contains("is not a dBaseII, dBaseIII, or FoxPro 2.0 file"), messages.toString());

        InputStatement.execute(c, options("x2", "bad.dbf", "EXCEL"));
        assertTrue(messages.toString().contains("unsupported format"), messages.toString());

        InputStatement.execute(c, options("x3", "bad.dbf", "FIXED"));
        assertTrue(messages.toString().contains("does not say which columns"), messages.toString());

        InputOutputOptions o = options("nosuch", null, null);
        // Interactive format with no file, into a table that does not exist.
        o.setFormat(InputOutputOptions.FORMAT_INTERACTIVE);
        InputStatement.execute(c, o);
        assertTrue(messages.toString().contains("(nosuch) does not exist"), messages.toString());

        // A long string goes to the memo file; without it the import is declined (No).
        run("update \"t\" set b = repeat('m', 300) where k = 1");
        run("select * from \"t\" order by k");
        assertTrue(OutputStatement.execute(c, options(null, "memo.dbf", "DBASEIII")));
        // Deleting memo.dbt leaves the .dbf referring to a missing memo file; the filter answers
        // the question with option 1, so table m stays empty.
        assertTrue(new File(dir, "memo.dbt").delete());
        InputStatement.execute(c, options("m", "memo.dbf", null));
        assertTrue(messages.toString().contains("The memo file"), messages.toString());
        assertEquals("", rows("m"));

        // A column the table lacks: the INSERT fails to prepare, and the row is reported.
        o = options("t", null, "ASCII");
        o.setColumnList(new Vector(Arrays.asList("w")));
        o.setSQLReader(new TextImporter.Reader(new Vector(Arrays.asList("8"))));
        InputStatement.execute(c, o);
        assertTrue(messages.toString().contains("could not be imported"), messages.toString());

        // Rows skipped without asking still make the result false.
        o = options("t", null, "ASCII");
        // "x" cannot go into the int column k; the last argument of addTableData skips such rows
        // without a prompt, and open and readMetaData are called first to prepare the importer as
        // the statement path would.
        o.setSQLReader(new TextImporter.Reader(new Vector(Arrays.asList("3", "x"))));
        TextImporter text = new TextImporter(o);
        text.open();
        text.readMetaData(c);
        assertFalse(c.addTableData(null, "t", text, true));
    }

    @Test
    void aFailedLoadEndsTheWindowsInputStatement() throws Exception
    {
        // Creating frames needs a display, so the test is skipped on a headless machine.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        isql.options.useGUI = true;
        // With useGUI on and a window open for the connection, the statement runs the windowed
        // path, whose ParentFrame keeps _inputStatementInProgress.
        ParentFrame f = ((WindowManager) WindowManager.create()).createWindowForConnection(c);
        try {
            // The FoxPro memo file is cut short, so loading the rows fails.
            run("update \"t\" set b = repeat('m', 300) where k = 1");
            run("select * from \"t\" order by k");
            assertTrue(OutputStatement.execute(c, options(null, "fox.dbf", "FOXPRO")));
            // Writing an empty fox.fpt over the memo file cuts it short.
            new FileWriter(new File(dir, "fox.fpt")).close();
            InputStatement.execute(c, options("m", "fox.dbf", "FOXPRO"));
            Field inProgress = ParentFrame.class.getDeclaredField("_inputStatementInProgress");
            inProgress.setAccessible(true);
            assertFalse(inProgress.getBoolean(f));
        } finally {
            WindowManager.closeAllWindows();
        }
    }

    @Test
    void typedRowsAndScriptDataLinesInTheTextSession() throws Exception
    {
        FileWriter w = new FileWriter(new File(dir, "load.sql"));
        // The script creates the table, starts INPUT INTO and gives two data lines that end at
        // "end".
        w.write("create table \"s\"(a int, b varchar(10));\ninput into \"s\" format ascii;\n1,'x'\n2,'y'\nend\n");
        w.close();
        ConsoleTest console = new ConsoleTest();
        console.dir = dir;
        // The result is used here as exit code, standard output and error output, in that order.
        Object[] r = console.run(null, "-nogui", "-c", console.connect(), "load.sql");
        assertEquals(0, r[0], (String) r[1] + r[2]);

        // The typed lines give the rows (3, z) and (4, NULL) that the assertion expects; the blank
        // lines come before the select, which then prints all four rows.
        r = console.run("input into \"s\" prompt\n3\nz\n4\n\n\n\nselect * from \"s\" order by a\n",
                        "-nogui", "-c", console.connect());
        String out = (String) r[1];
        assertTrue(out.matches("(?s).*\n1 +x *\n2 +y *\n3 +z *\n4 +\\(NULL\\) *\n.*"), out + r[2]);
    }
}
