package sybase.isql;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Imports a text file: ASCII, values parted by the delimiter, or FIXED, values in columns of
 * the given widths. readMetaData reads every row and works out each column's class and width
 * from its values, so that a missing table can be created to fit them. The Excel, Lotus and SQL
 * importers read their files into the same rows.
 */
class TextImporter implements Importer, TableGenitor
{
    InputOutputOptions _options;
    InputStream _in = null;
    /**
     * Column names that came with the file, or null.
     */
    String[] _names = null;
    /**
     * Each row is a Vector of String values, null for an empty value.
     */
    private Vector _rows;
    private String[] _columnNames;
    private Class[] _classes;
    private int[] _widths;
    private int[] _scales;
    private int _row = -1;
    private boolean _numberInFirstRow = false;

    TextImporter(InputOutputOptions options)
    {
        _options = options;
    }

    /**
     * SQL (4) for a file that starts with an INSERT statement, otherwise 0 (unknown).
     */
    static int guessFormat(String fileName)
    {
        String text = new String(head(fileName, 64)).trim();
        return text.regionMatches(true, 0, "INSERT", 0, 6) ? InputOutputOptions.FORMAT_SQL : InputOutputOptions.FORMAT_UNKNOWN;
    }

    /**
     * Up to count bytes from the start of the file; none when it cannot be read.
     */
    static byte[] head(String fileName, int count)
    {
        byte[] bytes = new byte[0];
        try {
            FileInputStream in = new FileInputStream(fileName);
            bytes = in.readNBytes(count);
            in.close();
        } catch (IOException e) {
        }
        return bytes;
    }

    /**
     * Data lines given with the statement need no file.
     */
    public boolean open() throws FileNotFoundException
    {
        if (_options.getSQLReader() == null)
            _in = new FileInputStream(_options.getFileName());
        return true;
    }

    public void readMetaData(ISQLConnection con) throws IOException, ImporterFailedException
    {
        _rows = readRows(con);
        Vector list = _options.getColumnList();
        int count = (_names == null) ? 0 : _names.length;
        for (int row = 0; row < _rows.size(); row++)
            count = Math.max(count, ((Vector) _rows.elementAt(row)).size());
        if (list.size() != 0)
            count = list.size();
        _columnNames = new String[count];
        _classes = new Class[count];
        _widths = new int[count];
        _scales = new int[count];
        for (int i = 0; i < count; i++) {
            if (list.size() != 0)
                _columnNames[i] = list.elementAt(i).toString();
            else if (_names != null && i < _names.length)
                _columnNames[i] = _names[i];
            else
                _columnNames[i] = "Column" + (i + 1);
            // The class fits every value: whole numbers are Long, other numbers FixedNumeric,
            // anything else String.
            boolean number = false, text = false;
            int width = 1, digits = 0;
            for (int row = 0; row < _rows.size(); row++) {
                Vector values = (Vector) _rows.elementAt(row);
                String value = (i < values.size()) ? (String) values.elementAt(i) : null;
                if (value == null)
                    continue;
                width = Math.max(width, value.length());
                if (value.matches("-?[0-9]+(\\.[0-9]+)?")) {
                    number = true;
                    int point = value.indexOf('.');
                    if (point >= 0)
                        _scales[i] = Math.max(_scales[i], value.length() - point - 1);
                    digits = Math.max(digits, (point < 0 ? value.length() : point) - (value.startsWith("-") ? 1 : 0));
                } else
                    text = true;
            }
            if (number && !text) {
                _classes[i] = (_scales[i] == 0 && digits < 19) ? Long.class : FixedNumeric.class;
                _widths[i] = digits + _scales[i];
            } else {
                _classes[i] = String.class;
                _widths[i] = width;
            }
        }
    }

    /**
     * Reads the rows of the file, or of the data lines given with the statement.
     */
    Vector readRows(ISQLConnection con) throws IOException, ImporterFailedException
    {
        java.io.Reader reader = _options.getSQLReader();
        if (reader == null)
            reader = (_options.getEncoding() == null) ? new InputStreamReader(_in)
                                                       : new InputStreamReader(_in, _options.getEncoding());
        BufferedReader in = new BufferedReader(reader);
        int[] widths = (_options.getFormat() == InputOutputOptions.FORMAT_FIXED) ? fixedWidths(con) : null;
        Vector rows = new Vector();
        String line;
        while ((line = in.readLine()) != null) {
            if (line.length() != 0)
                rows.addElement((widths != null) ? splitFixed(line, widths) : splitDelimited(line, in));
        }
        return rows;
    }

    /**
     * The COLUMN WIDTHS, else the widths of the existing table's columns.
     */
    private int[] fixedWidths(ISQLConnection con) throws ImporterMissingMetaDataException
    {
        int[] widths = new int[_options.getColumnWidthCount()];
        for (int i = 0; i < widths.length; i++)
            widths[i] = _options.getColumnWidth(i);
        if (widths.length == 0) {
            if (!con.tableExists(_options.getOwner(), _options.getTableName()))
                throw new ImporterMissingMetaDataException();
            TableInfo info = con.getTableInfo(_options.getOwner(), _options.getTableName());
            widths = new int[info.column.length];
            for (int i = 0; i < widths.length; i++)
                widths[i] = info.column[i].width;
        }
        return widths;
    }

    private Vector splitFixed(String line, int[] widths)
    {
        Vector values = new Vector();
        int start = 0;
        for (int i = 0; i < widths.length && start < line.length(); i++) {
            int end = Math.min(start + widths[i], line.length());
            values.addElement(strip(line.substring(start, end), false));
            start = end;
        }
        return values;
    }

    /**
     * Splits a line at the delimiters outside quotes. A quote inside a quoted value is doubled,
     * and a quoted value may go on over the next lines. The escape character gives a newline
     * with n, a character in hexadecimal with xHH, and any other character as itself.
     */
    private Vector splitDelimited(String line, BufferedReader in) throws IOException
    {
        String delimiter = _options.getDelimiter();
        String quote = _options.getQuote();
        char escape = _options.getEscapeCharacter();
        Vector values = new Vector();
        StringBuffer value = new StringBuffer();
        boolean quoted = false, inQuote = false;
        int i = 0;
        for (;;) {
            if (i >= line.length()) {
                String next = inQuote ? in.readLine() : null;
                if (next == null) {
                    values.addElement(strip(value.toString(), quoted));
                    return values;
                }
                value.append('\n');
                line = next;
                i = 0;
            } else if (inQuote && line.startsWith(quote, i)) {
                i += quote.length();
                inQuote = line.startsWith(quote, i);
                if (inQuote) {
                    value.append(quote);
                    i += quote.length();
                }
            } else if (!quoted && quote.length() != 0 && line.startsWith(quote, i) && value.toString().trim().length() == 0) {
                inQuote = quoted = true;
                value.setLength(0);
                i += quote.length();
            } else if (!inQuote && line.startsWith(delimiter, i)) {
                values.addElement(strip(value.toString(), quoted));
                value.setLength(0);
                quoted = false;
                i += delimiter.length();
            } else if (line.charAt(i) == escape && i + 1 < line.length()) {
                char c = line.charAt(i + 1);
                i += 2;
                if (c == 'n')
                    c = '\n';
                else if (c == 'x' && i + 1 < line.length() && Character.digit(line.charAt(i), 16) >= 0
                         && Character.digit(line.charAt(i + 1), 16) >= 0) {
                    c = (char) Integer.parseInt(line.substring(i, i + 2), 16);
                    i += 2;
                }
                value.append(c);
            } else
                value.append(line.charAt(i++));
        }
    }

    /**
     * Unquoted values lose their surrounding blanks unless NOSTRIP is given; an empty unquoted
     * value is NULL.
     */
    private String strip(String value, boolean quoted)
    {
        if (quoted)
            return value;
        if (!_options.getNoStrip())
            value = value.trim();
        return (value.length() == 0) ? null : value;
    }

    /**
     * Puts a spreadsheet cell in its row; a number in the first row makes that row data.
     */
    void setCell(Vector rows, int row, int column, String value, boolean label)
    {
        while (rows.size() <= row)
            rows.addElement(new Vector());
        Vector values = (Vector) rows.elementAt(row);
        if (values.size() <= column)
            values.setSize(column + 1);
        values.setElementAt(value, column);
        if (row == 0 && !label)
            _numberInFirstRow = true;
    }

    /**
     * A first row of labels alone holds the column names.
     */
    Vector takeHeading(Vector rows)
    {
        if (rows.size() != 0 && !_numberInFirstRow) {
            Vector first = (Vector) rows.remove(0);
            _names = (String[]) first.toArray(new String[first.size()]);
        }
        return rows;
    }

    /**
     * Text in the ENCODING, else in the default character set.
     */
    String string(byte[] bytes) throws IOException
    {
        return (_options.getEncoding() == null) ? new String(bytes) : new String(bytes, _options.getEncoding());
    }

    /**
     * A spreadsheet number as text, without a fraction when it is whole.
     */
    static String number(double value)
    {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public boolean createTable(ISQLConnection con) throws SQLException
    {
        if (!con.tableExists(_options.getOwner(), _options.getTableName()))
            con.createTable(_options.getOwner(), _options.getTableName(), this);
        return true;
    }

    public boolean populateTable(ISQLConnection con) throws IOException
    {
        return con.addTableData(_options.getOwner(), _options.getTableName(), this, false);
    }

    public boolean close() throws IOException
    {
        if (_in != null)
            _in.close();
        _in = null;
        return true;
    }

    public int getColumnCount()
    {
        return _columnNames.length;
    }

    /**
     * The values go to the named columns when a column list is given, or BY NAME when the file
     * names its columns; otherwise to the table's columns in order.
     */
    public boolean knowsColumnNames()
    {
        return _options.getColumnList().size() != 0
            || (_names != null && _options.getColumnMatchingTechnique() == InputOutputOptions.BY_NAME);
    }

    public String getColumnName(int column)
    {
        return _columnNames[column];
    }

    public Class getColumnClass(int column)
    {
        return _classes[column];
    }

    public int getColumnWidth(int column)
    {
        return _widths[column];
    }

    public int getColumnScale(int column)
    {
        return _scales[column];
    }

    public boolean moveNext()
    {
        return ++_row < _rows.size();
    }

    public boolean keepGoing(ISQLConnection con)
    {
        return InputStatement.keepGoing(con);
    }

    public Vector getRowData()
    {
        return (_row < _rows.size()) ? (Vector) _rows.elementAt(_row) : null;
    }

    /**
     * The data lines that follow an INPUT statement in a script, up to the line holding END.
     * Each element of lines is one line, without its line end.
     */
    static class Reader extends StringReader
    {
        Reader(Vector lines)
        {
            super(join(lines));
        }

        private static String join(Vector lines)
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < lines.size(); i++)
                sb.append(i == 0 ? "" : "\n").append(lines.elementAt(i));
            return sb.toString();
        }
    }
}
