/*
 * Runs ISQLLoader.main in a child JVM whose working directory is the test's temporary directory,
 * writes any input to its standard input and closes it, then checks the exit code and the output
 * and error text. Each run connects with a DBF file in that directory, so a table made by one run
 * is seen by the next run within the same test.
 */
package sybase.isql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The text front end run as a user runs it: ISQLLoader.main in a child JVM.
 */
class ConsoleTest
{
    /**
     * Fresh for each test, so each test starts with a new database file and no output files.
     */
    @TempDir
    File dir;

    /** Runs the program; returns its exit code, standard output and standard error. */
    Object[] run(String input, String... args) throws Exception
    {
        List command = new ArrayList();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("sybase.isql.ISQLLoader");
        command.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(command);
        // Relative names such as script.sql and f.txt resolve in the temporary directory.
        pb.directory(dir);
        Process p = pb.start();
        OutputStream in = p.getOutputStream();
        if (input != null)
            in.write(input.getBytes());
        // Closing standard input ends the piped lines, so the program finishes once it has read
        // them.
        in.close();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Standard output is read to its end before standard error is drained; waitFor then gives
        // the exit code.
        String out = new String(p.getInputStream().readAllBytes());
        p.getErrorStream().transferTo(err);
        return new Object[] { Integer.valueOf(p.waitFor()), out, err.toString() };
    }

    String connect()
    {
        return "UID=DBA;PWD=sql;DBF=" + new File(dir, "demo");
    }

    @Test
    void statementsNamedOnTheCommandLine() throws Exception
    {
        assertEquals(0, run(null, "-nogui", "-c", connect(), "create table t(a int, b varchar(10))")[0]);
        Object[] r = run(null, "-nogui", "-c", connect(), "insert into t values (1,'xyz')");
        assertTrue(((String) r[1]).contains("1 record(s) inserted"), (String) r[1]);
        r = run(null, "-nogui", "-c", connect(), "select * from t");
        String out = (String) r[1];
        // (?s) lets .* span lines; the result must show headings A and B, a dashed rule, then the
        // row 1 and xyz padded into columns.
        assertTrue(out.matches("(?s).*A +B *\n-+\n1 +xyz *\n.*"), out);
        assertTrue(out.contains("(1 rows)"), out);
        r = run(null, "-nogui", "-c", connect(), "update t set b='y'");
        assertTrue(((String) r[1]).contains("1 record(s) updated"), (String) r[1]);
    }

    @Test
    void scriptFileAndPipedLines() throws Exception
    {
        FileWriter w = new FileWriter(new File(dir, "script.sql"));
        w.write("create table s(a int);\ninsert into s values (7);\ninsert into s values (8);\nselect count(*) from s;\n");
        w.close();
        // A trailing word naming a file runs that file as a script; the count of 2 rows must
        // appear in the output.
        Object[] r = run(null, "-nogui", "-c", connect(), "script.sql");
        assertEquals(0, r[0]);
        assertTrue(((String) r[1]).contains("2"), (String) r[1]);

        // Piped lines carry no semicolon, and each line runs as its own statement.
        r = run("delete from s where a=7\nselect a from s\n", "-nogui", "-c", connect());
        String out = (String) r[1];
        assertEquals(0, r[0], (String) r[2]);
        assertTrue(out.contains("1 record(s) deleted"), out);
        // Deleting 7 leaves 8 as the only row.
        assertTrue(out.matches("(?s).*\n8 *\n.*"), out);
    }

    @Test
    void eachLinePrintsOnlyTheResultsOfItsOwnSql() throws Exception
    {
        Object[] r = run("create table t(a int)\ninsert into t values (1)\nset option NULLS='x'\n\n"
                         + "select 'a{b}' as x, a from t\noutput to 'f.txt'\nclear\n", "-nogui", "-c", connect());
        String out = (String) r[1];
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // matches: only the insert prints a record(s) message, and exactly once.
        assertEquals(1, out.split("record\\(s\\)", -1).length - 1, out);
        // The select's row must appear once; the output and clear lines after it must not print it
        // again.
        assertEquals(1, out.split("a\\{b\\} +1", -1).length - 1, out);
        // output to writes the last result as comma-separated text with the string quoted.
        assertEquals("'a{b}',1", new String(Files.readAllBytes(new File(dir, "f.txt").toPath())).trim());
    }

    @Test
    void errorsAndRefusedConnect() throws Exception
    {
        Object[] r = run(null, "-nogui", "-c", connect(), "select * from nosuchtable");
        // The error may go to either stream, so both are searched.
        String out = (String) r[1] + r[2];
        assertTrue(out.toUpperCase().contains("NOSUCHTABLE"), out);

        r = run(null, "-nogui", "-c", "UID=DBA;PWD=wrong;DBF=" + new File(dir, "demo"), "select 1");
        // A refused connection ends the program with exit code 9.
        assertEquals(9, r[0]);
    }
}
