/*
 * Writes the result of "select * from t order by k" with OutputStatement.execute in each format
 * and reads each file back as text, parsed XML or raw bytes. connect creates t with one fully
 * filled row and one row that is NULL apart from k and a 300-character string, then runs that
 * select, which is what execute writes unless a test runs another query first. output runs the
 * export and returns the bytes of the file the options name; text decodes them as UTF-8. records
 * and cell split the worksheet formats into typed records for byte-level checks.
 */
package sybase.isql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;

import com.sybase.asa.logon.ConnectionInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * OUTPUT TO in each format, through a real connection; every file is read back.
 */
class OutputStatementTest
{
    /**
     * Expected text uses the platform line separator, since the written files end lines with it.
     */
    static final String N = System.lineSeparator();
    /**
     * Z fills varchar(300) fully, which makes the dBase family write it to a memo file.
     */
    static final String Z = "z".repeat(300);

    @TempDir
    File dir;
    ISQLConnectionImpl c;

    @BeforeEach
    void connect()
    {
        isql.options = new CommandLineOptions();
        isql.setDefaultIO(new ConsoleIO());
        ConnectionInfo info = new ConnectionInfo();
        info.setConnectionString("UID=DBA;PWD=sql;DBF=" + new File(dir, "db"));
        info.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
        c = new ISQLConnectionImpl(info);
        assertTrue(c.connect(true, null));
        run("create table t(k int, a decimal(6,2), b varchar(300), c varbinary(4), d date)");
        run("insert into t values (1, 1234.56, 'it''s', X'0aff', '2024-01-15')");
        run("insert into t values (2, NULL, '" + Z + "', NULL, NULL)");
        run("select * from t order by k");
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

    InputOutputOptions options(String file, String format)
    {
        InputOutputOptions o = new InputOutputOptions(c);
        o.setFileName(new File(dir, file).getPath());
        o.setFormat(InputOutputOptions.getFormatCode(format));
        return o;
    }

    byte[] output(InputOutputOptions o) throws Exception
    {
        // Every format test needs execute to succeed, so a failed export stops the test here.
        assertTrue(OutputStatement.execute(c, o));
        return Files.readAllBytes(new File(o.getFileName()).toPath());
    }

    String text(InputOutputOptions o) throws Exception
    {
        return new String(output(o), "UTF-8");
    }

    @Test
    void asciiAndItsOptions() throws Exception
    {
        InputOutputOptions o = options("t.txt", "ASCII");
        // By default fields are comma-separated, strings are single-quoted with inner quotes
        // doubled, binary is written as 0x hex, and NULL leaves an empty field.
        assertEquals("1,1234.56,'it''s',0x0aff,'2024-01-15'" + N + "2,,'" + Z + "',," + N, text(o));

        // Append keeps the earlier lines in t.txt, hence endsWith; QuoteAll quotes numbers too,
        // and HEXADECIMAL_OFF writes each byte with the escape character, as !x0a and !xff.
        o.setAppend(true);
        o.setQuoteAll(true);
        o.setHexadecimal(InputOutputOptions.HEXADECIMAL_OFF);
        o.setDelimiter("|");
        o.setEscapeCharacter('!');
        assertTrue(text(o).endsWith(N + "'1'|'1234.56'|'it''s'|'!x0a!xff'|'2024-01-15'" + N
                                    + "'2'||'" + Z + "'||" + N));

        run("set option Output_nulls = 'NULL'");
        run("set option Output_length = 3");
        // The server options only take effect for export after Preferences.load reads them into
        // the client; then NULL prints as NULL and values are cut to 3 characters.
        Preferences.load(c);
        run("select k, c from t order by k");
        o = options("asis.txt", "ASCII");
        // HEXADECIMAL_ASIS writes the bytes themselves, so 0x0a appears as a line break inside the
        // quotes and 0xff as one ISO-8859-1 character.
        o.setHexadecimal(InputOutputOptions.HEXADECIMAL_ASIS);
        o.setEncoding("ISO-8859-1");
        assertEquals("1,'\n\u00ff'" + N + "2,NULL" + N, new String(output(o), "ISO-8859-1"));

        run("select b from t order by k");
        // Output_length 3 cuts "it's" to "it'" before quoting, whose quote is then doubled; Z
        // becomes "zzz".
        assertEquals("'it'''" + N + "'zzz'" + N, text(options("len.txt", "ASCII")));

        // With this DELETE as the last statement run, there is no result to write and execute
        // returns false.
        run("delete from t where k = 0");
        assertFalse(OutputStatement.execute(c, options("none.txt", "ASCII")));
    }

    @Test
    void fixedWidths() throws Exception
    {
        InputOutputOptions o = options("f.txt", "FIXED");
        String[] lines = text(o).split(N);
        int width = 0;
        // Without widths, each line is as long as the sum of the result set's five column widths.
        for (int i = 0; i < 5; i++)
            width += c.getResultSet(0).getColumnWidth(i);
        assertEquals(width, lines[0].length());

        // Widths 2, 8, 5, 7 and 3 give "1 ", "1234.56 ", "it's ", "0x0aff " and "202": the date is
        // cut to 3 characters, Z to 5, and NULL cells are all spaces.
        int[] widths = { 2, 8, 5, 7, 3 };
        for (int i = 0; i < widths.length; i++)
            o.addColumnWidth(widths[i]);
        assertEquals("1 1234.56 it's 0x0aff 202" + N + "2         zzzzz          " + N, text(o));
    }

    @Test
    void htmlXmlAndSql() throws Exception
    {
        Document html = parse(output(options("t.html", "HTML")));
        // Column names appear in upper case; td item 2 is b of the first row, and 10 cells are 2
        // rows of 5 columns.
        assertEquals("K", html.getElementsByTagName("th").item(0).getTextContent());
        assertEquals("it's", html.getElementsByTagName("td").item(2).getTextContent());
        assertEquals(10, html.getElementsByTagName("td").getLength());

        Document xml = parse(output(options("t.xml", "XML")));
        assertEquals(2, xml.getElementsByTagName("row").getLength());
        // Column elements run row by row, so item 4 is the first row's D and item 6 is the second
        // row's A, which is NULL.
        org.w3c.dom.Element column = (org.w3c.dom.Element) xml.getElementsByTagName("column").item(4);
        assertEquals("D", column.getAttribute("name"));
        assertEquals("2024-01-15", column.getTextContent());
        assertEquals("true", ((org.w3c.dom.Element) xml.getElementsByTagName("column").item(6)).getAttribute("null"));

        InputOutputOptions o = options("t.sql", "SQL");
        o.setVerbose(true);
        String[] lines = text(o).split(N);
        assertEquals("-- select * from t order by k", lines[0]);
        assertEquals("INSERT INTO t (\"K\", \"A\", \"B\", \"C\", \"D\") VALUES (1, 1234.56, 'it''s', X'0aff', '2024-01-15');", lines[6]);
        // Emptying t and running the two written INSERTs brings both rows back, including the
        // 300-character string.
        run("delete from t");
        run(lines[6]);
        run(lines[7]);
        run("select * from t order by k");
        assertEquals(1, c.getResultSet(0).getValueAt(0, 0));
        assertEquals(Z, c.getResultSet(0).getValueAt(1, 2));
    }

    Document parse(byte[] b) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(b));
    }

    @Test
    void dBaseFamily() throws Exception
    {
        // dBase headers store numbers little-endian: the record count is at offset 4, the header
        // length at 8 and the record length at 10.
        ByteBuffer dbf = ByteBuffer.wrap(output(options("t.dbf", "DBASE"))).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals((byte) 0x83, dbf.get(0));
        assertEquals(2, dbf.getInt(4));
        // descriptors: K N, A N(8,2), B memo, C, D date
        assertEquals('M', dbf.get(32 + 2 * 32 + 11));
        assertEquals(8, dbf.get(32 + 32 + 16));
        assertEquals('D', dbf.get(32 + 4 * 32 + 11));
        // The record starts at the header length, and +1 skips the record's first byte; the memo
        // field holds a block number and the date is written as YYYYMMDD.
        String record = new String(dbf.array(), dbf.getShort(8) + 1, dbf.getShort(10) - 1, "ISO-8859-1");
        assertTrue(record.matches(" *1 1234.56 {9}1 *20240115"), record);
        ByteBuffer dbt = ByteBuffer.wrap(Files.readAllBytes(new File(dir, "t.dbt").toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(3, dbt.getInt(0));
        assertEquals("it's\u001a", new String(dbt.array(), 512, 5, "ISO-8859-1"));
        assertEquals(Z, new String(dbt.array(), 1024, 300, "ISO-8859-1"));

        ByteBuffer fox = ByteBuffer.wrap(output(options("f.dbf", "FOXPRO")));
        assertEquals((byte) 0xf5, fox.get(0));
        ByteBuffer fpt = ByteBuffer.wrap(Files.readAllBytes(new File(dir, "f.fpt").toPath()));
        // ByteBuffer reads big-endian by default, as the FPT header needs: block size 64, so memos
        // start at block 8 after the 512-byte header; block 8 takes 8 + 4 bytes and block 9 takes
        // 8 + 300, which ends inside block 13, so 14 is next free.
        assertEquals(14, fpt.getInt(0));
        assertEquals(64, fpt.getShort(6));
        assertEquals(1, fpt.getInt(8 * 64));
        assertEquals(4, fpt.getInt(8 * 64 + 4));
        assertEquals(300, fpt.getInt(9 * 64 + 4));

        byte[] db2 = output(options("t2.dbf", "DBASEII"));
        // The dBase II file starts with 2 and holds the date as plain text.
        assertEquals(2, db2[0]);
        assertTrue(new String(db2, "ISO-8859-1").contains("2024-01-15"));
    }

    @Test
    void worksheets() throws Exception
    {
        // The comment below lists the record order; cell(excel, n) gives the data bytes of record
        // n.
        List excel = records(output(options("t.xls", "EXCEL")));
        // BOF, DIMENSIONS, 5 labels of names, row 1: K and A numbers, ...; EOF
        assertEquals("2,0,16,0", cell(excel, 0));
        assertEquals("0,0,3,0,0,0,5,0", cell(excel, 1));
        assertEquals("0,0,0,0,0,0,0,1,75", cell(excel, 2));
        // Record 8 (list index 16) has type 3, and its data holds 1234.56 as a little-endian
        // double at offset 7.
        assertEquals(3, ((short[]) excel.get(2 * 8))[0]);
        assertEquals(1234.56, ByteBuffer.wrap((byte[]) excel.get(2 * 8 + 1)).order(ByteOrder.LITTLE_ENDIAN).getDouble(7));
        assertEquals("1,0,2,0,0,0,0,4,105,116,39,115", cell(excel, 9));
        // The list holds a type and a data entry per record, so size / 2 is the record count, 15
        // here.
        assertEquals(15, excel.size() / 2);
        assertEquals(0x000A, ((short[]) excel.get(excel.size() - 2))[0]);

        List lotus = records(output(options("t.wks", "LOTUS")));
        // The Lotus checks look at record type codes and data bytes in the same way, with type
        // 0x0001 as the last record.
        assertEquals("4,4", cell(lotus, 0));
        assertEquals("0,0,0,0,4,0,2,0", cell(lotus, 1));
        assertEquals(0x000F, ((short[]) lotus.get(4))[0]);
        assertEquals("-1,0,0,0,0,39,75,0", cell(lotus, 2));
        assertEquals(0x0001, ((short[]) lotus.get(lotus.size() - 2))[0]);
    }

    /** Worksheet records as pairs: short[] { type, length }, then byte[] data. */
    List records(byte[] b)
    {
        // Each record is a little-endian short type, a short length and that many data bytes; a
        // truncated file would make buf.get throw.
        List list = new ArrayList();
        ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        while (buf.hasRemaining()) {
            short[] head = { buf.getShort(), buf.getShort() };
            byte[] data = new byte[head[1]];
            buf.get(data);
            list.add(head);
            list.add(data);
        }
        return list;
    }

    String cell(List records, int n)
    {
        // Records are stored as type and data pairs, so record n's data is at index 2n + 1.
        byte[] data = (byte[]) records.get(2 * n + 1);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++)
            sb.append(i == 0 ? "" : ",").append(data[i]);
        return sb.toString();
    }

    @Test
    void redirectionWithMessages() throws Exception
    {
        // Made before the note is written, the filter collects "note", and execute writes it to
        // the file ahead of the rows; afterwards the connection's IO is no longer the filter.
        OutputStatement.MessageFilter messages = new OutputStatement.MessageFilter(c);
        isql.getIO(c).writeln("note", IO.INFORMATION_MESSAGE);
        run("select k from t order by k");
        InputOutputOptions o = options("r.txt", "ASCII");
        assertTrue(OutputStatement.execute(c, o, messages));
        assertFalse(isql.getIO(c) == messages);
        assertEquals("note" + N + "1" + N + "2" + N, new String(Files.readAllBytes(new File(dir, "r.txt").toPath())));
    }
}
