package sybase.isql;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an OUTPUT statement, and output redirection: writes the connection's current result set
 * to a file in one of the InputOutputOptions formats. The dBase family goes through DBaseIO; the
 * others are written here.
 */
class OutputStatement {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * The table an INSERT statement of the SQL format names: the first one after FROM.
     */
    private static final Pattern FROM_TABLE = Pattern.compile("(?i)\\bfrom\\s+([\\w$#@.\"]+)");

    private ISQLResultSet _rs;
    private InputOutputOptions _options;
    private String _nulls;
    private int _maxLength;
    private int _rowCount;

    private OutputStatement(ISQLResultSet rs, InputOutputOptions options, int rowCount) {
        _rs = rs;
        _options = options;
        _nulls = Preferences.getStringOption(rs.getConnection(), "Output_nulls");
        _maxLength = Preferences.getIntOption(rs.getConnection(), "Output_length");
        _rowCount = rowCount;
    }

    // execute an 'output to ...' statement
    static boolean execute(ISQLConnection con, InputOutputOptions options) {
        return execute(con, options, null);
    }

    /**
     * Writes the last result set of the connection to options' file. With messages (redirection
     * by >& or >>&), the connection's IO is restored and the messages kept while the statement
     * ran go to the file first; then a missing result set is no error. Errors are reported
     * through the connection's IO; the return value tells whether the file was written.
     */
    static boolean execute(ISQLConnection con, InputOutputOptions options, MessageFilter messages) {
        if (messages != null)
            messages.restore();
        IO io = isql.getIO(con);
        ISQLResultSet rs = (con == null || con.getResultSetCount() == 0)
            ? null : con.getResultSet(con.getResultSetCount() - 1);
        if (rs == null && messages == null) {
            io.writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "NoResultSetToOutput"), IO.ERROR_MESSAGE);
            return false;
        }
        int format = options.getFormat();
        if (format == InputOutputOptions.FORMAT_UNKNOWN)
            format = InputOutputOptions.getFormatCode(Preferences.getStringOption(con, "Output_format"));
        String encoding = options.getEncoding();
        if (encoding == null || encoding.length() == 0)
            encoding = Preferences.getStringOption(con, "Default_isql_encoding");
        if (encoding == null || encoding.length() == 0)
            encoding = isql.options.codepage;
        if (encoding == null || encoding.length() == 0)
            encoding = options.getSystemEncoding();
        String fileName = options.getFileName();
        boolean append = options.getAppend();
        int rowCount = 0;

        io.writeln(ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
            "Exporting data to \"{0}\"", fileName), IO.INFORMATION_MESSAGE);
        try {
            if (messages != null) {
                Writer out = new OutputStreamWriter(new FileOutputStream(fileName, append), encoding);
                out.write(messages._messages.toString());
                out.close();
                append = true;
            }
            if (rs != null) {
                // Fetch every row, so that getRowCount is exact for the headers that hold it.
                while (rs.rowExists(rowCount))
                    rowCount++;
                new OutputStatement(rs, options, rowCount).write(format, fileName, append, encoding, io);
            }
        } catch (IOException e) {
            io.writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "The following file I/O error occured:\n{0}", e.getMessage()), IO.ERROR_MESSAGE);
            return false;
        }
        io.writeln(ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
            "{0} rows written", Integer.toString(rowCount)), IO.INFORMATION_MESSAGE);
        return true;
    }

    private void write(int format, String fileName, boolean append, String encoding, IO io) throws IOException {
        switch (format) {
            case InputOutputOptions.FORMAT_DBASE:
            case InputOutputOptions.FORMAT_DBASE2:
            case InputOutputOptions.FORMAT_DBASE3:
            case InputOutputOptions.FORMAT_FOXPRO:
                // DBaseIO numbers its formats 2, 3 and 0xF5; DBASE means dBaseIII.
                DBaseIO dbase = new DBaseIO(format == InputOutputOptions.FORMAT_DBASE2 ? DBaseIO.DBASE2
                    : format == InputOutputOptions.FORMAT_FOXPRO ? DBaseIO.FOXPRO : DBaseIO.DBASE3);
                BufferedOutputStream dbf = new BufferedOutputStream(new FileOutputStream(fileName, append));
                try {
                    dbase.writeHeader(dbf, _rs);
                    dbase.writeRows(dbf, _rs, format == InputOutputOptions.FORMAT_FOXPRO
                        ? DBaseIO.makeFoxProMemoFileName(fileName) : DBaseIO.makeDBase3MemoFileName(fileName));
                    dbase.writeEOF(dbf);
                } finally {
                    dbf.close();
                    io.showProgress(null, -1);
                }
                break;

            case InputOutputOptions.FORMAT_EXCEL:
            case InputOutputOptions.FORMAT_LOTUS:
                OutputStream sheet = new BufferedOutputStream(new FileOutputStream(fileName, append));
                try {
                    writeWorksheet(sheet, format == InputOutputOptions.FORMAT_EXCEL, encoding);
                } finally {
                    sheet.close();
                }
                break;

            default:
                Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, append), encoding));
                try {
                    writeText(out, format, encoding);
                } finally {
                    out.close();
                }
        }
    }

    /**
     * ASCII (also for formats without a writer of their own), FIXED, HTML, XML and SQL.
     */
    private void writeText(Writer out, int format, String encoding) throws IOException {
        int columnCount = _rs.getColumnCount();
        boolean markup = format == InputOutputOptions.FORMAT_HTML || format == InputOutputOptions.FORMAT_XML;
        if (format == InputOutputOptions.FORMAT_XML)
            out.write("<?xml version=\"1.0\" encoding=\"" + Charset.forName(encoding).name() + "\"?>" + LINE_SEPARATOR);
        else if (format == InputOutputOptions.FORMAT_HTML)
            out.write("<html>" + LINE_SEPARATOR + "<head><title>" + markup(_rs.getSQLStatement()) + "</title></head>"
                      + LINE_SEPARATOR + "<body>" + LINE_SEPARATOR);
        if (_options.getVerbose()) {
            // The statement and a line for each column, as a comment of the format.
            StringBuffer sb = new StringBuffer(_rs.getSQLStatement());
            for (int col = 0; col < columnCount; col++) {
                sb.append(LINE_SEPARATOR).append(_rs.getColumnName(col))
                  .append(' ').append(_rs.getColumnClass(col).getSimpleName())
                  .append(" width=").append(_rs.getColumnWidth(col))
                  .append(" precision=").append(_rs.getPrecision(col))
                  .append(" scale=").append(_rs.getScale(col));
            }
            if (markup)
                out.write("<!--" + LINE_SEPARATOR + sb.toString().replaceAll("-(?=-)", "- ") + LINE_SEPARATOR + "-->");
            else
                out.write("-- " + sb.toString().replaceAll("\n", "\n-- "));
            out.write(LINE_SEPARATOR);
        }
        String table = "result";
        if (format == InputOutputOptions.FORMAT_SQL) {
            Matcher m = FROM_TABLE.matcher(_rs.getSQLStatement());
            if (m.find())
                table = m.group(1);
        }
        StringBuffer line = new StringBuffer();
        if (format == InputOutputOptions.FORMAT_XML) {
            out.write("<resultset>" + LINE_SEPARATOR);
        } else if (format == InputOutputOptions.FORMAT_HTML) {
            line.append("<table border=\"1\">").append(LINE_SEPARATOR).append("<tr>");
            for (int col = 0; col < columnCount; col++)
                line.append("<th>").append(markup(_rs.getColumnLabel(col))).append("</th>");
            out.write(line.append("</tr>").append(LINE_SEPARATOR).toString());
        }

        // FIXED: the COLUMN WIDTHS, else the display widths; a column of unbounded length is as
        // wide as its longest value.
        int[] widths = new int[columnCount];
        for (int col = 0; format == InputOutputOptions.FORMAT_FIXED && col < columnCount; col++) {
            widths[col] = _rs.getColumnWidth(col);
            if (col < _options.getColumnWidthCount()) {
                widths[col] = _options.getColumnWidth(col);
            } else if (widths[col] > 32767) {
                widths[col] = 0;
                for (int row = 0; row < _rowCount; row++)
                    widths[col] = Math.max(widths[col], cellText(row, col).length());
            }
        }

        for (int row = 0; row < _rowCount; row++) {
            line.setLength(0);
            switch (format) {
                case InputOutputOptions.FORMAT_FIXED:
                    for (int col = 0; col < columnCount; col++) {
                        String s = cellText(row, col);
                        line.append(s.length() > widths[col] ? s.substring(0, widths[col]) : s);
                        for (int i = s.length(); i < widths[col]; i++)
                            line.append(' ');
                    }
                    break;

                case InputOutputOptions.FORMAT_HTML:
                case InputOutputOptions.FORMAT_XML:
                    line.append(format == InputOutputOptions.FORMAT_HTML ? "<tr>" : "<row>");
                    for (int col = 0; col < columnCount; col++) {
                        Object o = _rs.getValueAt(row, col);
                        if (format == InputOutputOptions.FORMAT_HTML)
                            line.append("<td>").append(markup(cellText(row, col))).append("</td>");
                        else if (o == null)
                            line.append("<column name=\"").append(markup(_rs.getColumnLabel(col))).append("\" null=\"true\"/>");
                        else
                            line.append("<column name=\"").append(markup(_rs.getColumnLabel(col))).append("\">")
                                .append(markup(text(o))).append("</column>");
                    }
                    line.append(format == InputOutputOptions.FORMAT_HTML ? "</tr>" : "</row>");
                    break;

                case InputOutputOptions.FORMAT_SQL:
                    line.append("INSERT INTO ").append(table).append(" (");
                    for (int col = 0; col < columnCount; col++)
                        line.append(col == 0 ? "\"" : ", \"").append(_rs.getColumnName(col).replaceAll("\"", "\"\"")).append('"');
                    line.append(") VALUES (");
                    for (int col = 0; col < columnCount; col++) {
                        Object o = _rs.getValueAt(row, col);
                        if (col != 0)
                            line.append(", ");
                        if (o == null)
                            line.append("NULL");
                        else if (o instanceof byte[])
                            line.append("X'").append(hex((byte[]) o, "")).append('\'');
                        else if (o instanceof Number || o instanceof Boolean)
                            line.append(text(o));
                        else
                            line.append('\'').append(text(o).replaceAll("'", "''")).append('\'');
                    }
                    line.append(");");
                    break;

                default:
                    // ASCII: strings are quoted, or every value with QUOTE ... ALL; NULL is
                    // Output_nulls, unquoted.
                    String quote = _options.getQuote();
                    for (int col = 0; col < columnCount; col++) {
                        Object o = _rs.getValueAt(row, col);
                        if (col != 0)
                            line.append(_options.getDelimiter());
                        if (o == null) {
                            line.append(_nulls);
                            continue;
                        }
                        boolean quoted = _options.getQuoteAll();
                        String s = text(o);
                        if (o instanceof byte[]) {
                            quoted |= _options.getHexadecimal() != InputOutputOptions.HEXADECIMAL_ON;
                        } else {
                            quoted |= !(o instanceof Number || o instanceof Boolean);
                            s = escape(s);
                        }
                        if (quoted && quote.length() != 0)
                            line.append(quote).append(s.replace(quote, quote + quote)).append(quote);
                        else
                            line.append(s);
                    }
            }
            out.write(line.append(LINE_SEPARATOR).toString());
        }

        if (format == InputOutputOptions.FORMAT_XML)
            out.write("</resultset>" + LINE_SEPARATOR);
        else if (format == InputOutputOptions.FORMAT_HTML)
            out.write("</table>" + LINE_SEPARATOR + "</body>" + LINE_SEPARATOR + "</html>" + LINE_SEPARATOR);
    }

    /**
     * A value as FIXED and HTML write it, NULL as Output_nulls.
     */
    private String cellText(int row, int col) {
        Object o = _rs.getValueAt(row, col);
        return (o == null) ? _nulls : text(o);
    }

    /**
     * An Excel 2.1 (BIFF2) or Lotus 1-2-3 (WKS) worksheet: row 0 holds the column labels, the
     * rows of the result set follow. Numbers are number cells, other values label cells, NULL
     * leaves the cell empty.
     */
    private void writeWorksheet(OutputStream out, boolean excel, String encoding) throws IOException {
        int columnCount = _rs.getColumnCount();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (excel) {
            // BOF: version, worksheet; DIMENSIONS: first row, last row + 1, first column, last column + 1
            put(data, 2, 2);
            put(data, 0x10, 2);
            record(out, 0x0009, data);
            put(data, 0, 2);
            put(data, _rowCount + 1, 2);
            put(data, 0, 2);
            put(data, columnCount, 2);
            record(out, 0x0000, data);
        } else {
            // BOF: 1-2-3 worksheet; RANGE: first column, first row, last column, last row
            put(data, 0x0404, 2);
            record(out, 0x0000, data);
            put(data, 0, 4);
            put(data, columnCount - 1, 2);
            put(data, _rowCount, 2);
            record(out, 0x0006, data);
        }
        for (int row = -1; row < _rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                Object o = (row < 0) ? _rs.getColumnLabel(col) : _rs.getValueAt(row, col);
                if (o == null)
                    continue;
                if (excel) {
                    // row, column, 3 bytes of cell attributes
                    put(data, row + 1, 2);
                    put(data, col, 2);
                    put(data, 0, 3);
                } else {
                    // format (default), column, row
                    put(data, 0xFF, 1);
                    put(data, col, 2);
                    put(data, row + 1, 2);
                }
                if (o instanceof Number) {
                    put(data, Double.doubleToLongBits(((Number) o).doubleValue()), 8);
                    record(out, excel ? 0x0003 : 0x000E, data);
                } else {
                    byte[] bytes = text(o).getBytes(encoding);
                    int length = Math.min(bytes.length, excel ? 255 : 240);
                    // Excel: length byte, characters; Lotus: alignment prefix, characters, NUL
                    data.write(excel ? length : '\'');
                    data.write(bytes, 0, length);
                    if (!excel)
                        data.write(0);
                    record(out, excel ? 0x0004 : 0x000F, data);
                }
            }
        }
        record(out, excel ? 0x000A : 0x0001, data);
    }

    /**
     * A value as text: binary by HEXADECIMAL (ON 0x..., OFF escape-character xHH for each byte,
     * ASIS the bytes as characters), booleans as 1 or 0; cut to Output_length if that is set.
     */
    private String text(Object o) {
        String s;
        if (o instanceof byte[]) {
            byte[] b = (byte[]) o;
            if (_options.getHexadecimal() == InputOutputOptions.HEXADECIMAL_ON)
                s = "0x" + hex(b, "");
            else if (_options.getHexadecimal() == InputOutputOptions.HEXADECIMAL_OFF)
                s = hex(b, _options.getEscapeCharacter() + "x");
            else
                s = new String(b, StandardCharsets.ISO_8859_1);
        } else if (o instanceof Boolean) {
            s = ((Boolean) o).booleanValue() ? "1" : "0";
        } else {
            s = o.toString();
        }
        if (_maxLength > 0 && s.length() > _maxLength)
            s = s.substring(0, _maxLength);
        return s;
    }

    /**
     * The escape character is doubled, a newline written as escape-character n, other control
     * characters as escape-character xHH.
     */
    private String escape(String s) {
        char escape = _options.getEscapeCharacter();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == escape)
                sb.append(escape).append(escape);
            else if (c == '\n')
                sb.append(escape).append('n');
            else if (c < 0x20)
                sb.append(escape).append('x').append(hex(new byte[] { (byte) c }, ""));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    private static String hex(byte[] b, String prefix) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            sb.append(prefix).append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
        return sb.toString();
    }

    private static String markup(String s) {
        return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
    }

    /**
     * Appends value, least significant byte first.
     */
    private static void put(ByteArrayOutputStream data, long value, int bytes) {
        for (int i = 0; i < bytes; i++)
            data.write((int) (value >> (8 * i)));
    }

    /**
     * Writes a worksheet record (type and length, both 2 bytes, then the data), and empties data.
     */
    private static void record(OutputStream out, int type, ByteArrayOutputStream data) throws IOException {
        out.write(type);
        out.write(type >> 8);
        out.write(data.size());
        out.write(data.size() >> 8);
        data.writeTo(out);
        data.reset();
    }

    /**
     * Output redirection with the messages (>& and >>&): made before the statement runs, it takes
     * the place of the connection's IO and keeps the messages for the file instead of showing
     * them. execute(con, options, filter) puts the IO back and writes them.
     */
    static class MessageFilter extends IOFilter {
        private ISQLConnection _connection;
        private StringBuffer _messages = new StringBuffer();

        MessageFilter(ISQLConnection con) {
            super(isql.getIO(con));
            _connection = con;
            if (con != null)
                isql.setIO(con, this);
        }

        public void writeln(String text, int msgType) {
            _messages.append(text).append(LINE_SEPARATOR);
        }

        public void writeln(Exception e, String msg, int msgType) {
            _messages.append(msg).append(LINE_SEPARATOR).append(e.getMessage()).append(LINE_SEPARATOR);
        }

        /**
         * Puts the connection's own IO back; may be called more than once.
         */
        void restore() {
            if (_connection != null && isql.getIO(_connection) == this)
                isql.setIO(_connection, (_io == isql.getDefaultIO()) ? null : _io);
        }
    }
}
