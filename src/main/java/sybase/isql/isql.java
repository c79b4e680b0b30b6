/*
 * Parses the command line into the shared options, then starts either the window or the text front
 * end and hands it those options; a command tail always forces the text front end. All state is
 * static and shared by every part: the options, the exit code, the running front end, and a table
 * giving each connection its IO, with a default IO used for any connection that has none. The
 * front-end accessors return null or false while no front end is running. AppStopped ends the
 * process with returnCode unless AppStarted marked it as started by the loader.
 */
package sybase.isql;

import java.io.File;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The application: parses the command line, starts the text or the window front end, and holds
 * what every part shares (the options, the IO of each connection, the exit code).
 */
public class isql
{
    /**
     * Null before main picks a front end and again once AppStopped runs.
     */
    static FrontEnd _frontEnd = null;
    /**
     * Replaced by the object parseCommandLine builds; until then it holds default settings.
     */
    static CommandLineOptions options = new CommandLineOptions();
    /**
     * The status AppStopped passes to System.exit.
     */
    static int returnCode = 0;

    /**
     * The batch being executed, for the internal error report.
     */
    static String currentlyExectuingStatments = null;

    private static IO _defaultIO = null;
    /**
     * Hashtable takes no null keys or values, so setIO removes the entry instead of storing a null
     * IO.
     */
    private static Hashtable _ioTable = new Hashtable();
    private static boolean _startedByLoader = false;
    /**
     * Set when the class loads; logStartupProgress reports the time elapsed since then.
     */
    private static long _startTime = System.currentTimeMillis();

    public static void main(String[] argv)
    {
        Dbg.initISQLDebugMessageKinds();
        com.sybase.util.ExceptionHandler.setClient(new ISQLExceptionHandlerClient());
        // Must run before the front end is chosen, because parsing sets options.useGUI.
        parseCommandLine(argv);
        if (options.useGUI)
            _frontEnd = WindowManager.create();
        else
            _frontEnd = Console.create();
        _frontEnd.run(options);
    }

    /**
     * Called once the fast loader has started this process; it keeps running after the last
     * window closes.
     */
    public static void AppStarted()
    {
        _startedByLoader = true;
    }

    /**
     * Called after every window has closed.
     */
    static void AppStopped()
    {
        _frontEnd = null;
        if (!_startedByLoader)
            System.exit(returnCode);
    }

    /**
     * Parse the switches of the CommandLineHelp text. The first argument that is not a switch
     * starts the command tail, which runs in the text front end.
     */
    static CommandLineOptions parseCommandLine(String[] argv)
    {
        CommandLineOptions opts = new CommandLineOptions();
        int i;
        // commandLine keeps every argument, switches and tail alike, joined by single spaces.
        for (i = 0; i < argv.length; i++) {
            if (opts.commandLine.length() != 0)
                opts.commandLine.append(' ');
            opts.commandLine.append(argv[i]);
        }
        for (i = 0; i < argv.length; i++) {
            String arg = argv[i];
            // The first argument shorter than two characters or not starting with - or / ends the
            // switches; for the arguments -q select 1, -q is a switch and the tail is "select 1".
            if (arg.length() < 2 || (arg.charAt(0) != '-' && arg.charAt(0) != '/'))
                break;
            String sw = arg.substring(1);
            if (sw.equals("?")) {
                System.out.println(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "CommandLineHelp", "9.0.1"));
                // Prints the help text and ends the process with status 0 at once.
                System.exit(0);
            } else if (sw.equalsIgnoreCase("nogui")) {
                opts.useGUI = false;
            } else if (sw.equalsIgnoreCase("q")) {
                opts.quiet = true;
            } else if (sw.equalsIgnoreCase("x")) {
                opts.checkSyntaxOnly = true;
            } else if (sw.equalsIgnoreCase("d1")) {
                opts.userDebuggingLevel = 1;
            } else if (sw.equalsIgnoreCase("jConnect")) {
                opts.connectionInfo.jdbcDriver = "com.sybase.jdbc2.jdbc.SybDriver";
            } else if (sw.equalsIgnoreCase("ODBC")) {
                opts.connectionInfo.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
            } else if (sw.equalsIgnoreCase("c") || sw.equalsIgnoreCase("codepage") || sw.equalsIgnoreCase("d") ||
                       sw.equalsIgnoreCase("dataSource") || sw.equalsIgnoreCase("f") || sw.equalsIgnoreCase("host") ||
                       sw.equalsIgnoreCase("port") || sw.equalsIgnoreCase("onerror") || sw.equalsIgnoreCase("locale")) {
                // usageError exits, so a value switch given as the last argument never reads past
                // the end of argv.
                if (i + 1 == argv.length)
                    usageError("Error! Incomplete command line switch \"{0}\"", arg);
                // The pre-increment uses up the value, so the loop resumes at the argument after
                // it.
                String value = stripQuotes(argv[++i]);
                // The last branch can only be onerror; it accepts continue or exit in any case and
                // stores the value in lower case, and any other value is a usage error.
                if (sw.equalsIgnoreCase("c"))
                    opts.connectionInfo.setConnectionString(value);
                else if (sw.equalsIgnoreCase("codepage"))
                    opts.codepage = value;
                else if (sw.equalsIgnoreCase("d"))
                    opts.cmdDelimiter = value;
                else if (sw.equalsIgnoreCase("dataSource"))
                    opts.connectionInfo.dataSource = value;
                else if (sw.equalsIgnoreCase("f"))
                    opts.file = new File(value);
                else if (sw.equalsIgnoreCase("host"))
                    opts.connectionInfo.host = value;
                else if (sw.equalsIgnoreCase("port"))
                    opts.connectionInfo.port = value;
                else if (sw.equalsIgnoreCase("locale"))
                    Locale.setDefault(new Locale(value));
                else if (value.equalsIgnoreCase("continue") || value.equalsIgnoreCase("exit"))
                    opts.defaultOnErrorAction = value.toLowerCase();
                else
                    usageError("Error! Unknown command line switch \"{0}\"", arg + " " + value);
            } else {
                // Also reached by a switch such as -q2 that only begins like a known one, since
                // every test compares the whole switch.
                usageError("Error! Unknown command line switch \"{0}\"", arg);
            }
        }
        for (; i < argv.length; i++) {
            if (opts.tail.length() != 0)
                opts.tail.append(' ');
            opts.tail.append(argv[i]);
        }
        // A command tail turns the window off even without -nogui.
        if (opts.tail.length() != 0)
            opts.useGUI = false;
        options = opts;
        return opts;
    }

    private static void usageError(String key, String arg)
    {
        System.err.println(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), key, arg));
        System.err.println(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "CommandLineHelp", "9.0.1"));
        // Writes the message and the help to standard error, then exits with status 1.
        System.exit(1);
    }

    /**
     * Parse and run a batch of statements on c, reporting errors through its IO.
     */
    static void execute(FrontEnd fe, ISQLConnection c, String sql)
    {
        // Cleared once the batch ends normally or with one of the three errors caught below.
        currentlyExectuingStatments = sql;
        ISQLParser parser = new ISQLParser(new StringReader(sql));
        parser.enableDebuggingOutput();
        try {
            // Token, syntax and abort errors are written to the connection's IO as error messages,
            // so execute itself does not throw them.
            parser.isqlStatementList(c, options.quiet);
        } catch (TokenMgrError tme) {
            getIO(c).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Could not execute statement.") + "\n" + tme.getMessage(), IO.ERROR_MESSAGE);
        } catch (ParseException e) {
            getIO(c).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Syntax error in SQL statement.\n{0}", e.getMessage()), IO.ERROR_MESSAGE);
        } catch (ISQLParser.UserAbortedError uae) {
            // An abort caused by shutting down is not reported.
            if (!fe.isShutdownRequested())
                getIO(c).writeln(uae.getMessage(), IO.ERROR_MESSAGE);
        }
        currentlyExectuingStatments = null;
    }

    /**
     * The IO registered for the connection, else the default IO. c may be null.
     */
    static IO getIO(ISQLConnection c)
    {
        IO io = null;
        if (c != null)
            io = (IO) _ioTable.get(c);
        // Falls back to the default IO, which is null until setDefaultIO is called.
        return (io != null) ? io : _defaultIO;
    }

    static void setIO(ISQLConnection c, IO io)
    {
        // Passing a null IO unregisters the connection.
        if (io == null)
            _ioTable.remove(c);
        else
            _ioTable.put(c, io);
    }

    static IO getDefaultIO()
    {
        return _defaultIO;
    }

    static void setDefaultIO(IO io)
    {
        _defaultIO = io;
    }

    /**
     * The connection whose IO is io, or wraps io; null if there is none.
     */
    static ISQLConnection getConnectionFromIO(IO io)
    {
        // Follows each registered IO down its chain of IOFilter originals, so a filter that wraps
        // io still leads back to its connection; for example, if c maps to filter F and F's
        // original is io, c is returned.
        for (Enumeration e = _ioTable.keys(); e.hasMoreElements(); ) {
            ISQLConnection c = (ISQLConnection) e.nextElement();
            IO registered = (IO) _ioTable.get(c);
            while (registered != null) {
                if (registered == io)
                    return c;
                // The chain ends at the first IO that is not an IOFilter.
                registered = (registered instanceof IOFilter) ? ((IOFilter) registered).getOriginalIO() : null;
            }
        }
        return null;
    }

    static Object getJFrame()
    {
        // Null when no front end is running.
        return (_frontEnd == null) ? null : _frontEnd.getActiveJFrame();
    }

    static Object getJFrame(ISQLConnection c)
    {
        return (_frontEnd == null) ? null : _frontEnd.getJFrameForConnection(c);
    }

    static ISQLConnection getUIActiveConnection()
    {
        return (_frontEnd == null) ? null : _frontEnd.getUIActiveConnection();
    }

    static void enableUIForConnection(ISQLConnection c, boolean enable)
    {
        if (_frontEnd != null)
            _frontEnd.enableUIForConnection(c, enable);
    }

    static boolean isShutdownRequested()
    {
        return (_frontEnd != null) && _frontEnd.isShutdownRequested();
    }

    static boolean useGUI()
    {
        return options.useGUI;
    }

    /**
     * The server's message followed by its error code and SQLSTATE.
     */
    static String formatSQLExceptionMessage(ISQLConnection c, SQLException e)
    {
        String message = e.getMessage();
        // A null message becomes empty; for the message "Bad name", error code 7 and state "S1000"
        // the result is "Bad name", then a line break, then SQLCODE=7, ODBC 3 State="S1000".
        return ((message == null) ? "" : message) + "\nSQLCODE=" + e.getErrorCode() +
            ", ODBC 3 State=\"" + e.getSQLState() + "\"";
    }

    /**
     * Strip the double quotes around s, if it has them.
     */
    static String stripQuotes(String s)
    {
        // Needs at least two characters, so a lone quote stays as it is, and only one outer pair
        // is removed: "a b" in quotes becomes a b.
        if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"')
            return s.substring(1, s.length() - 1);
        return s;
    }

    /**
     * Clean up before the process ends.
     */
    static void uiIndependentFini()
    {
        // Drops every connection's IO registration; the default IO is left set.
        _ioTable.clear();
        System.out.flush();
    }

    static void logStartupProgress(String s)
    {
        // Writes only when the STARTUP_TIMING debug kind is enabled, prefixing the elapsed
        // milliseconds.
        if (Dbg.enabled(Dbg.STARTUP_TIMING))
            Dbg.println((System.currentTimeMillis() - _startTime) + " ms: " + s);
    }

    /**
     * Whether to check for updates when the window starts.
     */
    static boolean shouldUseUpdateService()
    {
        // Read from the checkForUpdates preference each time it is called.
        return Preferences.getBooleanOption("checkForUpdates");
    }
}
