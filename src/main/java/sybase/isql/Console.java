package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.util.Dbg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Vector;

/**
 * Text-mode front end. It reads statements from standard input and prints results as fixed-width
 * columns. GUI-only methods do nothing or return null.
 */
class Console
    implements FrontEnd
{
    private ConnectionList _connectionList;
    private LogFile _logFile;
    private boolean _shutdownRequested;
    private ISQLConnection _uiActiveConnection;

    /**
     * The default IO is set before the front end exists, so all output goes to the console.
     */
    static FrontEnd create()
    {
	isql.setDefaultIO(new ConsoleIO());
	return new Console();
    }

    Console()
    {
	super();
	_connectionList = new ConnectionList();
	_logFile = null;
	_uiActiveConnection = null;
    }

    /**
     * Order matters: connect from the command line first, then run either the tail once or the
     * interactive loop, then disconnect all and exit. This method never returns normally, because
     * it ends in System.exit.
     */
    public void run(CommandLineOptions options)
    {
	if (options.connectionInfo.canAttemptConnection())
	{	    	
	    if (Dbg.ON && Dbg.enabled("CommandLine"))
	    {		
		Dbg.println("Attempting to connect with information from command line");
	    }
	    
	    // A failed connect does not stop processing; only the exit code records it.
	    if (null == connect(options.connectionInfo, false, false, null))
	    {
		// connect failed.
		isql.returnCode = 9;
	    }
	}
	else if (Dbg.ON && Dbg.enabled("CommandLine"))
	{
	    Dbg.println("Not enough information was given on the command line to form an URL");
	    Dbg.println("  " + options.connectionInfo.toString());
	}

	if (options.tail.length() != 0)
	{
	    // strip double quotes from the input string obtained from the command line.

	    String inputFromCommandLine = isql.stripQuotes(options.tail.toString());

	    // does the string refer to the a file on the disk and if so rewrite the input to
	    // be a read statement on the file name to automatically read in the file.

	    StringBuffer statementToExecute = new StringBuffer();

	    // A tail that names an existing file becomes a READ statement, e.g. script.sql becomes
	    // READ "script.sql"; after the name is escaped.
	    File allegedFile = ISQLParser.searchForFile(inputFromCommandLine);

	    if (null != allegedFile)
	    {
		// file exists on disk so read it in.

		statementToExecute.append("READ \"");
		statementToExecute.append(ISQLParser.escapeFileName(allegedFile.toString()));
		statementToExecute.append("\";");
	    }
	    else
	    {
		// go with it just as it is, perhaps it is a sql statemnt with file names in it

		statementToExecute.append(inputFromCommandLine);

		// Example: "select 1" is sent as "select 1;".
		if (statementToExecute.length() == 0 || statementToExecute.charAt(statementToExecute.length() - 1) != ';')
		{
		    // console mode, always tack on a semi colon
		    statementToExecute.append(';');
		}
	    }

	    // execute the statement

	    if (_uiActiveConnection == null)
	    {
		// create a connection with no URL so any statements read in that
		// contain connection statements can be parsed properly.
		_uiActiveConnection = new ISQLConnectionImpl();
	    }

	    isql.execute(this, _uiActiveConnection, statementToExecute.toString());    
	    
	    if (!isql.options.quiet && (null != _uiActiveConnection))
	    {
		// the user can request a lot of output to not be printed to the console
		if (Preferences.getIntOption("printResultSetToConsole") == 0)
		{
		    printStatementOutput(statementToExecute.toString(), _uiActiveConnection );
		}
	    }
	}
	else if (!Dbg.ON || !Dbg.enabled("Shutdown!"))
	{
	    processConsoleInput();
	}

	_connectionList.disconnectAll();
	_uiActiveConnection = null;

	// finished processing - give uiIndependent logic a chance to clean up
	isql.uiIndependentFini();
	// The exit code carries any failure recorded during the run, such as 9 after a failed connect.
	System.exit(isql.returnCode);
    }

    public void requestShutdown()
    {
	_shutdownRequested = true;
    }

    public boolean isShutdownRequested()
    {
	return _shutdownRequested;
    }

    public boolean destroy()
    {
	return true;
    }

    public void notifyConnectionOpened(ISQLConnection c)
    {
	/* nothing to do */
    }

    public void notifyConnectionClosed(ISQLConnection c)
    {
	// The connection may or may not be in the list
	_connectionList.remove(c);
    }

    public ISQLConnection findConnectionByName(String name)
    {
	return _connectionList.findByName(name);
    }

    public ISQLConnection getUIActiveConnection()
    {
	return _uiActiveConnection;
    }

    /**
     * The active connection stays unchanged when no connection has this name.
     */
    public boolean activateNamedConnection(String name)
    {
	ISQLConnection c = _connectionList.findByName(name);

	if (c != null)
	{
	    _uiActiveConnection = c;
	}

	return (c != null);
    }
     
    public void closeAllConnections()
    {
	_connectionList.disconnectAll();
	_uiActiveConnection = null;
    }

    public boolean startLogging(ISQLConnection c, String logfile)
    {
	// One LogFile is created on first use and shared by all connections; log and stopLogging do
	// nothing before this.
	if (_logFile == null)
	    _logFile = new LogFile();

	return _logFile.open(logfile, true, isql.getIO(c));
    }

    public void log(ISQLConnection c, String text)
    {
	if (_logFile != null)
	    _logFile.write(text, isql.getIO(c));
    }

    public void stopLogging(ISQLConnection c)
    {
	if (_logFile != null)
	    _logFile.close(isql.getIO(c));
    }

    public void enableUIForConnection(ISQLConnection c, boolean enable)
    {
	// nothing to do for the console UI.
    }

    public void clear(ISQLConnection c)
    {
	// nothing to do for the console UI.
    }

    /**
     * Returns null on failure. On success it loads preferences, starts logging to the ISQL_log
     * option if that is set, registers the connection and makes it active. The second argument is
     * ignored.
     */
    public ISQLConnection connect(ConnectionInfo info, boolean notUsed, boolean silent, Vector warnings)
    {
	ISQLConnection c = new ISQLConnectionImpl(info);

	c.connect(silent, warnings);

	if (c.isConnected())
	{
	    // success - push on list

	    Preferences.load(c);

	    // Automatically log to the chosen file
	    String logfile = Preferences.getStringOption(c, "ISQL_log");

	    if (logfile != null && logfile.length() != 0)
	    {
		startLogging(c, logfile);
	    }

	    // add connection to list and make it the active connection.
	    _connectionList.add(c);
	    _uiActiveConnection = c;
	}
	else
	{
	    c = null;
	}

	return c;
    }


    /**
     * The console cannot prompt, so this only reports the current state.
     */
    public boolean connectWithPrompt(ISQLConnection c)
    {
	return c.isConnected();
    }

    /**
     * Each input line is one statement batch. The loop ends when a shutdown is requested after a
     * batch or on a user abort, and at the end of the input.
     */
    private void processConsoleInput()
    {
	ISQLParser isqlParser = null;
	StringReader sr;
	ISQLConnection currentConnection = null;
	String statementToExecute;

	// Reset so that a stale request cannot end the loop before the first statement.
	_shutdownRequested = false;
	currentConnection = _uiActiveConnection;

	while (true)
	{
	    // read input from the console UI.
	    statementToExecute = readLineFromConsole();

	    // The end of the input ends the session as EXIT does.
	    if (statementToExecute == null)
	    {
		break;
	    }

	    // tell everyone what we're executing. If the isql session
	    // gets interrupted by the user this will let them see
	    // what we were doing.
	    isql.currentlyExectuingStatments = statementToExecute;

	    // tack on a semi colon to the sql statements read in at the console.
	    if (!statementToExecute.endsWith(";"))
	    {
		// must be console mode, always tack on a semi colon
		statementToExecute += ";";
	    }

	    // do the work of the statement.
	    sr = new StringReader(statementToExecute);

	    // The parser is built once; ReInit points it at each new line.
	    if (isqlParser == null)
	    {
		isqlParser = new ISQLParser(sr);
		isqlParser.enableDebuggingOutput();
	    }
	    else
	    {
		isqlParser.ReInit(sr);
	    }

	    try
	    {
		// Statements may switch the active connection, so it is read again after each batch.
		isqlParser.isqlStatementList(currentConnection, isql.options.quiet);

		// Checked right after execution so nothing more is printed once a statement has asked for
		// shutdown.
		if (_shutdownRequested)
		{
		    break;
		}

		currentConnection = _uiActiveConnection;

		// Only a line that sent SQL has results of its own to print.
		if (currentConnection != null && isqlParser.executedSQL())
		{
		    if (!isql.options.quiet)
		    {			
			if (Preferences.getIntOption("printResultSetToConsole") == 0)
			{
			    printStatementOutput(statementToExecute, currentConnection);
			}
		    }
		}
	    }
	    catch (TokenMgrError tme)
	    {
		// Errors are reported and the loop carries on with the next line.
		StringBuffer message = new StringBuffer();
		message.append(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Could not execute statement."));
		message.append("\n");
		message.append(tme.getMessage());
		isql.getIO(currentConnection).writeln(message.toString(), IO.ERROR_MESSAGE);
	    }
	    catch (ParseException e)
	    {
		String msg = ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Syntax error in SQL statement.\n{0}", e.getMessage());

		isql.getIO(currentConnection).writeln(msg, IO.ERROR_MESSAGE);
	    }
	    catch (ISQLParser.UserAbortedError uae)
	    {
		// A user abort ends the loop only when a shutdown is also pending.
		if (_shutdownRequested)
		{
		    break;
		}

		isql.getIO(currentConnection).writeln(uae.getMessage(), IO.ERROR_MESSAGE);
	    }

	    // Cleared so an interruption between lines does not report a finished statement.
	    isql.currentlyExectuingStatments = null;
	}
    }


    public void notifyResultSetsAvailable(String sql, ISQLConnection c)
    {
	// Results are already available, we just print them to the console.

	printStatementOutput(sql, c);
    }

    /**
     * Result sets take precedence, and the update count is printed only when there are none. A
     * negative update count prints nothing.
     */
    private static void printStatementOutput(String sql, ISQLConnection c)
    {
	int i;
	int resultSetCount = c.getResultSetCount();

	if (resultSetCount != 0)
	{
	    // we had results sets - so print them to the console.
	    for (i = 0; i < resultSetCount; i++)
	    {
		printResultSet(c.getResultSet(i), i, resultSetCount);
	    }
	    return;
	}

	int rowsAffected = c.getUpdateCount();
	String formattingString;

	if (rowsAffected >= 0)
	{
	    // The wording follows the guessed statement type, e.g. 3 rows from a DELETE prints "3
	    // record(s) deleted".
	    switch (ISQLEngine.guessUpdateType(sql))
	    {
	    case 1:
		formattingString = "{0} record(s) inserted";
		break;
		
	    case 2:
		formattingString = "{0} record(s) updated";
		break;
		
	    case 3:
		formattingString = "{0} record(s) deleted";
		break;
		
	    default:
		formattingString = "{0} record(s) affected";
		break;
	    }
	    
	    
	    isql.getIO(c).writeln(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), formattingString, Integer.toString(rowsAffected)),
				  IO.INFORMATION_MESSAGE);		
	}
    }

    /**
     * Prints a header row, a dash rule, the data rows and then the row count.
     */
    private static void printResultSet(ISQLResultSet rs, int resultSetIndex, int resultSetCount)
    {
	int i;
	int truncationLength; 
	int columnCount = rs.getColumnCount();
	StringBuffer sb = new StringBuffer();

	if (Preferences.getBooleanOption("showMultipleResultSets"))
	{
	    // Result set {0} of {1}
	    sb.append(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Result set {0} of {1} ", Integer.toString(resultSetIndex + 1), Integer.toString(resultSetCount)));
	    System.out.println(sb.toString());

	}

	// determine truncation length...
	truncationLength = Preferences.getIntOption(rs.getConnection(),
						    "Truncation_length");

	// A truncation length of 0 means no limit.
	if (truncationLength == 0)
	{
	    truncationLength = Integer.MAX_VALUE;
	}

	ScrollableResultSet srs = rs.getScrollableResultSet();

	if (srs != null)
	{
	    // LOB values are capped at the same length as displayed columns.
	    srs.setMaxClobCharacters(truncationLength);
	    srs.setMaxBlobBytes(truncationLength);
	}    

	int[] columnWidth = new int[columnCount];
	int rowCount;

	// Width is the larger of the label and the widest scanned value, capped at the truncation
	// length. E.g. label "id", widest value 7, truncation 5 gives 5.
	for (i = 0; i < columnCount; i++)
	{
	    columnWidth[i] = estimateColumnDataWidth(rs, i);
	    columnWidth[i] = Math.max(rs.getColumnLabel(i).trim().length(), columnWidth[i]);
	    columnWidth[i] = Math.min(truncationLength, columnWidth[i]);
	}

	String columnName;

	for (i = 0; i < columnCount; i++)
	{
	    sb = new StringBuffer();
	    columnName = rs.getColumnLabel(i);
	    columnName = padString(columnName, columnWidth[i]);
	    sb.append(columnName);
	    sb.append(" ");
	    System.out.print(sb.toString());
	}

	System.out.println();

	sb = new StringBuffer();

	// put delimters under the column titles.

	for (i = 0; i < columnCount; i++)
	{
	    int len = columnWidth[i];

	    // Every column but the last gets one extra dash to cover the separating space, e.g. widths
	    // 3 and 4 give 8 dashes.
	    if (i < (columnCount - 1) )
	    {
		len++;
	    }

	    for (int k = 0; k < len; k++)
	    {
		sb.append("-");
	    }
	}

	System.out.println(sb.toString());

	String columnData;

	sb = new StringBuffer();

	for (rowCount = 0; rs.rowExists(rowCount); rowCount++)
	{
	    sb.setLength(0);

	    for (i = 0; i < columnCount; i++)
	    {
		// loop over columns;
		columnData = rs.getStringValueAt(rowCount, i);
		columnData = padString(columnData, columnWidth[i]);

		sb.append(columnData);
		sb.append(" ");
	    }

	    System.out.println(sb.toString());
	    sb.setLength(0);
	}

	System.out.println();

	// When the result set reports partial data, the count is labelled as only the first rows.
	if (rs.hasPartialData())
	{
	    System.out.println(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "(First {0} rows)", Integer.toString(rs.getRowCount())));
	}
	else
	{
	    System.out.println(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "({0} rows)", Integer.toString(rs.getRowCount())));
	}

	System.out.println();
    }    

    /**
     * At most 50 rows are scanned; padString cuts longer later values to the width.
     */
    private static int estimateColumnDataWidth(ISQLResultSet rs, int column)
   {
 	final int MAX_ROWS_TO_SCAN = 50;

 	// find out how wide the column is by looking at the lenth of the
 	// string values in a column and finding the max.
 	String value;
 	int max = 0;

 	for(int i=0; i<MAX_ROWS_TO_SCAN; i++)
 	{
 	    value = rs.getStringValueAt(i, column).trim();

	    if (i < rs.getRowCount())
	    {
		max = Math.max(max, value.length());
	    }
	    else
	    {
		break;
	    }
 	}

 	return max;
    }

    /**
     * Pads with spaces or cuts to exactly length, e.g. ("abc", 5) gives "abc  " and ("abcdef", 4)
     * gives "abcd".
     */
    private static String padString(String text, int length)
    {
	StringBuffer sb = new StringBuffer(text);

	int more = (length - text.length());

	if (more > 0)
	{
	    for (int i = 0; i < more;i++)
	    {
		sb.append(" ");			
	    }
	}
	else if (more < 0)
	{
	    // truncate to the column width

	    int truncationPoint = length;	    
	    sb.setLength(truncationPoint);
	}
	return sb.toString();
    }



    /**
     * Reads a line of input from the console and returns it as a String, or null at the end of
     * the input.
     */
    private String readLineFromConsole()
    {
	StringBuffer sb = new StringBuffer();
	String lead;

	// determine lead string. It will either be the connection name, i.e. Root> 

	if ((_uiActiveConnection != null) && _uiActiveConnection.isConnected())
	{
	    String connectionString = _uiActiveConnection.getName();

	    // An unnamed connection shows its user ID in parentheses instead.
	    if ((connectionString == null) || (connectionString.length() == 0))
	    {
		lead = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "({0})> ", _uiActiveConnection.getUserID());
	    }
	    else
	    {
		lead = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "{0}> ", connectionString);
	    }
	}
	else
	{
	    lead = ISQLResource.getISQLString(GeneralResourcesBase.getName(), "(Not Connected)> ");
	}

	System.out.println();	
	System.out.print(lead);

	try
	{
	    // On IOException the result is an empty string; at the end of the input it is null.
	    String line = ConsoleIO.stdin.readLine();
	    if (line == null)
	    {
		return null;
	    }
	    sb.append(line);
	}
	catch (IOException e)
	{
	    // return whatever is stored in sb.
	}

	return sb.toString();
    }

    // The following methods are relevant only to the GUI

    public Object getActiveJFrame()
    {
	return null;
    }

    public Object getJFrameForConnection(ISQLConnection c)
    {
	return null;
    }

    public void changeWindowConnection(ISQLConnection oldConnection, ISQLConnection newConnection)
    {
    }

    public void openPreferencesDialog(ISQLConnection c)
    {
	isql.getIO(c).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "The CONFIGURE statement is not supported in command line mode."),
			      IO.INFORMATION_MESSAGE);
    }

    public void openHelp(ISQLConnection c,
			 String sqlStatementToSelectOn)
    {
	isql.getIO(c).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Help is not supported in command line mode."),
			      IO.INFORMATION_MESSAGE);
    }

    /**
     * Returns null; console output goes through isql.getIO(c) and the default IO set in create().
     */
    public IO getIO()
    {
	return null;
    }
}
