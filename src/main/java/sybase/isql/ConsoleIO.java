package sybase.isql;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import javax.swing.JComponent;

/**
 * Text-mode IO: messages go to standard output (errors to standard error), prompts read
 * standard input.
 */
class ConsoleIO implements IO
{
    /**
     * The one reader of standard input, shared with Console, so that input read ahead for one
     * is not lost to the other.
     */
    static final BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));

    private int _progressLength = 0;

    /**
     * In quiet mode only errors and the database's messages are shown.
     */
    public void writeln(String msg, int msgType)
    {
        if (isql.options.quiet && msgType != ERROR_MESSAGE && msgType != DATABASE_MESSAGE)
            return;
        if (_progressLength != 0)
            showProgress(null, -1);
        if (msgType == ERROR_MESSAGE)
            System.err.println(msg);
        else
            System.out.println(msg);
    }

    public void writeln(Exception e, String msg, int msgType)
    {
        writeln(msg + "\n" + e.getMessage(), msgType);
    }

    public void displayTable(String title, String[] headers, String[][] data)
    {
        int[] width = new int[headers.length];
        for (int i = 0; i < headers.length; i++) {
            width[i] = headers[i].length();
            for (int row = 0; row < data.length; row++) {
                if (data[row][i] != null)
                    width[i] = Math.max(width[i], data[row][i].length());
            }
        }
        System.out.println(title);
        System.out.println(formatRow(headers, width));
        StringBuffer rule = new StringBuffer();
        for (int i = 0; i < width.length; i++) {
            for (int k = 0; k <= width[i]; k++)
                rule.append('-');
        }
        System.out.println(rule.toString());
        for (int row = 0; row < data.length; row++)
            System.out.println(formatRow(data[row], width));
    }

    private static String formatRow(String[] values, int[] width)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            String value = (values[i] == null) ? "" : values[i];
            sb.append(value);
            for (int k = value.length(); k <= width[i]; k++)
                sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * List the options by number and read the choice; an empty or unreadable answer, or the end
     * of the input, gives the default. When standard input is not a terminal, its lines are
     * statements, not answers: the message is shown and the default taken.
     */
    public int promptForOption(int type, String title, String message, String[] options, int defaultOption)
    {
        if (System.console() == null) {
            writeln(message, type);
            return defaultOption;
        }
        System.out.println(message);
        for (int i = 0; i < options.length; i++)
            System.out.println(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "{0}. {1}", Integer.toString(i + 1), options[i]));
        System.out.print(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Select an option: "));
        System.out.flush();
        try {
            String line = stdin.readLine();
            int choice = Integer.parseInt(line.trim()) - 1;
            if (choice >= 0 && choice < options.length)
                return choice;
        } catch (IOException e) {
        } catch (RuntimeException e) {
        }
        return defaultOption;
    }

    public int promptForOptionWithAccessory(int type, String title, String message, String[] options,
                                            int defaultOption, int accessoryType, JComponent accessory,
                                            String accessoryText)
    {
        return promptForOption(type, title, message, options, defaultOption);
    }

    /**
     * Ask for each column's value in turn and hand the row to the client, row after row, until
     * a row is left empty or the input ends; PROMPT_ONCE asks for one row. An empty value is NULL.
     */
    public void promptForData(String title, String[] names, Class[] types, Object[] values, int responseType, IODataClient client)
    {
        System.out.println(title);
        for (;;) {
            Object[] row = new Object[names.length];
            boolean empty = true;
            for (int i = 0; i < names.length; i++) {
                System.out.print(names[i] + ": ");
                System.out.flush();
                String line = null;
                try {
                    line = stdin.readLine();
                } catch (IOException e) {
                }
                if (line == null)
                    return;
                if (line.length() != 0) {
                    row[i] = line;
                    empty = false;
                }
            }
            if (empty)
                return;
            client.submitData(null, row);
            if (responseType == PROMPT_ONCE)
                return;
        }
    }

    /**
     * Show the message on one line of standard error; null clears it.
     */
    public void showProgress(String message, int max)
    {
        if (isql.options.quiet)
            return;
        StringBuffer sb = new StringBuffer("\r");
        for (int i = 0; i < _progressLength; i++)
            sb.append(' ');
        sb.append('\r');
        _progressLength = (message == null) ? 0 : message.length();
        if (message != null)
            sb.append(message);
        System.err.print(sb.toString());
        System.err.flush();
    }
}
