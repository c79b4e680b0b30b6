package sybase.isql;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The option store. Each connection keeps the ISQL options loaded from its database and those
 * set on it; everything else, and every option of no connection, is global. Names are not case
 * sensitive.
 */
class Preferences
{
    /**
     * The ISQL options that are kept in the database, with their defaults.
     */
    static final String[][] DATABASE_OPTIONS =
    {
        { "Auto_commit", "Off" },
        { "Auto_refetch", "On" },
        { "Bell", "On" },
        { "Char_OEM_Translation", "Detect" },
        { "Command_delimiter", ";" },
        { "Commit_on_exit", "On" },
        { "Default_isql_encoding", "" },
        { "Echo", "On" },
        { "Headings", "On" },
        { "Input_format", "ASCII" },
        { "ISQL_command_timing", "On" },
        { "ISQL_escape_character", "\\" },
        { "ISQL_field_separator", "," },
        { "ISQL_log", "" },
        { "ISQL_messages", "On" },
        { "ISQL_plan", "Short" },
        { "ISQL_plan_cursor_sensitivity", "Asensitive" },
        { "ISQL_plan_cursor_writability", "Off" },
        { "ISQL_print_result_set", "Last" },
        { "ISQL_quote", "'" },
        { "NULLS", "(NULL)" },
        { "On_error", "Prompt" },
        { "Output_format", "ASCII" },
        { "Output_length", "0" },
        { "Output_nulls", "" },
        { "Statistics", "3" },
        { "Truncation_length", "256" }
    };

    /**
     * Settings of this program rather than of a database, with their defaults.
     */
    private static final String[][] LOCAL_OPTIONS =
    {
        { "showMultipleResultSets", "Off" },
        { "maxRowsFetchedForUI", "0" },
        { "showSeparateMessagesPane", "On" },
        { "defaultMessagesPaneHeight", "4" },
        { "showUltraLitePlan", "Off" },
        { "showRowNumber", "On" },
        { "resultSetFont", "<system>" },
        { "checkForUpdates", "On" }
    };

    private static Hashtable _defaults = new Hashtable();
    private static Properties _global = new Properties();
    private static Hashtable _connections = new Hashtable();

    /**
     * The global options are kept in this file in the user's home folder.
     */
    private static final File FILE = new File(System.getProperty("user.home"), ".isqlPreferences");

    static {
        for (int i = 0; i < DATABASE_OPTIONS.length; i++)
            _defaults.put(DATABASE_OPTIONS[i][0].toLowerCase(), DATABASE_OPTIONS[i][1]);
        for (int i = 0; i < LOCAL_OPTIONS.length; i++)
            _defaults.put(LOCAL_OPTIONS[i][0].toLowerCase(), LOCAL_OPTIONS[i][1]);
        try {
            FileInputStream in = new FileInputStream(FILE);
            _global.load(in);
            in.close();
        } catch (IOException e) {
            // no options saved yet
        }
    }

    /**
     * Set an option of the connection, or a global one (c null), which is saved at once.
     * A null value drops the setting, so the default applies again.
     */
    static void setOption(ISQLConnection c, String name, String value)
    {
        String key = name.toLowerCase();
        if (c != null) {
            Hashtable table = (Hashtable) _connections.get(c);
            if (table == null) {
                table = new Hashtable();
                _connections.put(c, table);
            }
            if (value == null)
                table.remove(key);
            else
                table.put(key, value);
            return;
        }
        if (value == null)
            _global.remove(key);
        else
            _global.setProperty(key, value);
        try {
            FileOutputStream out = new FileOutputStream(FILE);
            _global.store(out, null);
            out.close();
        } catch (IOException e) {
            isql.getIO(null).writeln(e.getMessage(), IO.WARNING_MESSAGE);
        }
    }

    /**
     * Save the connection's ISQL options in its database as its user's settings.
     */
    static boolean saveOptions(ISQLConnection c)
    {
        String[] names = new String[DATABASE_OPTIONS.length];
        String[] values = new String[DATABASE_OPTIONS.length];
        String[] defaults = new String[DATABASE_OPTIONS.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = DATABASE_OPTIONS[i][0];
            values[i] = getStringOption(c, names[i]);
            defaults[i] = DATABASE_OPTIONS[i][1];
        }
        return c.saveOptions(c.getUserID(), names, values, defaults);
    }

    /**
     * Load the ISQL options of the connection's user from its database, falling back to PUBLIC's.
     */
    static void load(ISQLConnection c)
    {
        String[] names = new String[DATABASE_OPTIONS.length];
        String[] values = new String[DATABASE_OPTIONS.length];
        for (int i = 0; i < names.length; i++)
            names[i] = DATABASE_OPTIONS[i][0];
        Hashtable table = new Hashtable();
        if (c.loadOptions(c.getUserID(), names, values)) {
            for (int i = 0; i < names.length; i++) {
                if (values[i] != null)
                    table.put(names[i].toLowerCase(), values[i]);
            }
        }
        _connections.put(c, table);
    }

    /**
     * Forget the options of a closed connection.
     */
    static void discard(ISQLConnection c)
    {
        _connections.remove(c);
    }

    /**
     * The option's value for the connection (null for the global value), else its default.
     */
    static String getStringOption(ISQLConnection c, String name)
    {
        String key = name.toLowerCase();
        String value = null;
        if (c != null) {
            Hashtable table = (Hashtable) _connections.get(c);
            if (table != null)
                value = (String) table.get(key);
        }
        if (value == null)
            value = (String) _global.get(key);
        if (value == null)
            value = (String) _defaults.get(key);
        return value;
    }

    /**
     * The InputOutputOptions format code the option names; 0 if it names none.
     */
    static int getFileFormatCode(ISQLConnection c, String name)
    {
        return InputOutputOptions.getFormatCode(getStringOption(c, name));
    }

    static boolean getBooleanOption(String name)
    {
        return getBooleanOption(null, name);
    }

    static boolean getBooleanOption(ISQLConnection c, String name)
    {
        String value = getStringOption(c, name);
        return value != null && (value.equalsIgnoreCase("On") || value.equalsIgnoreCase("Yes") ||
                                 value.equalsIgnoreCase("True") || value.equals("1"));
    }

    /**
     * The font a description "name-style-size" names, such as "Monospaced-plain-12" (style plain,
     * bold, italic or bolditalic); null when the text is not such a description.
     */
    static Font parseFontDescription(String description)
    {
        int sizeDash = description.lastIndexOf('-');
        int styleDash = description.lastIndexOf('-', sizeDash - 1);
        if (styleDash <= 0)
            return null;
        int style = Arrays.asList(new String[] { "plain", "bold", "italic", "bolditalic" })
            .indexOf(description.substring(styleDash + 1, sizeDash).toLowerCase());
        try {
            int size = Integer.parseInt(description.substring(sizeDash + 1));
            return (style < 0) ? null : new Font(description.substring(0, styleDash), style, size);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int getIntOption(String name)
    {
        return getIntOption(null, name);
    }

    /**
     * printResultSetToConsole is read from ISQL_print_result_set (Last 0, All 1, None 2), of the
     * active connection when none is given, and
     * messages from ISQL_messages (bit 1 shows the server's messages).
     */
    static int getIntOption(ISQLConnection c, String name)
    {
        if (name.equals("printResultSetToConsole")) {
            String value = getStringOption((c == null) ? isql.getUIActiveConnection() : c, "ISQL_print_result_set");
            if (value.equalsIgnoreCase("All"))
                return 1;
            return value.equalsIgnoreCase("None") ? 2 : 0;
        }
        if (name.equals("messages"))
            return getBooleanOption(c, "ISQL_messages") ? 1 : 0;
        try {
            return Integer.parseInt(getStringOption(c, name).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
