package sybase.isql;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Imports a file of INSERT statements, as OUTPUT FORMAT SQL writes them: the values of each
 * statement are one row, whatever table it names. A column list in the first statement names
 * the columns. A value is a string in quotes (a quote inside doubled), NULL, or a literal such
 * as a number, taken as written.
 */
class SQLImporter extends TextImporter
{
    private static final Pattern INSERT =
        Pattern.compile("(?is)INSERT\\s+INTO\\s+(?:\"[^\"]*\"|[^\\s(]+)\\s*(?:\\(([^)]*)\\))?\\s*VALUES\\s*\\(");

    SQLImporter(InputOutputOptions options)
    {
        super(options);
    }

    Vector readRows(ISQLConnection con) throws IOException, ImporterFailedException
    {
        String text = string(_in.readAllBytes());
        Matcher m = INSERT.matcher(text);
        Vector rows = new Vector();
        int i = 0;
        while (m.find(i)) {
            if (rows.size() == 0 && m.group(1) != null) {
                _names = m.group(1).split(",");
                for (int n = 0; n < _names.length; n++)
                    _names[n] = _names[n].trim().replace("\"", "");
            }
            Vector values = new Vector();
            i = m.end();
            char c;
            do {
                while (Character.isWhitespace(text.charAt(i)))
                    i++;
                String value;
                if (text.charAt(i) == '\'') {
                    StringBuffer sb = new StringBuffer();
                    for (i++; text.charAt(i) != '\'' || text.startsWith("''", i); i++) {
                        if (text.charAt(i) == '\'')
                            i++;
                        sb.append(text.charAt(i));
                    }
                    value = sb.toString();
                    i++;
                } else {
                    int start = i;
                    while (",)".indexOf(text.charAt(i)) < 0)
                        i++;
                    value = text.substring(start, i).trim();
                    if (value.equalsIgnoreCase("NULL"))
                        value = null;
                }
                values.addElement(value);
                while (Character.isWhitespace(text.charAt(i)))
                    i++;
                c = text.charAt(i++);
            } while (c == ',');
            rows.addElement(values);
        }
        if (rows.size() == 0)
            throw new ImporterFileFormatException();
        return rows;
    }
}
