package sybase.isql;

import com.sybase.asa.logon.CmdSeqException;
import com.sybase.asa.logon.CommException;
import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.asa.logon.EngineStartException;
import com.sybase.asa.logon.JDBCDrivers;
import com.sybase.asa.logon.NoServerAddressException;
import com.sybase.asa.logon.ParseException;
import com.sybase.jdbcx.EedInfo;
import com.sybase.jdbcx.SybConnection;
import com.sybase.jdbcx.SybMessageHandler;
import com.sybase.jdbcx.SybStatement;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.util.Dbg;
import com.sybase.util.ExceptionHandler;

import ianywhere.ml.jdbcodbc.ASAMessageHandler;
import ianywhere.ml.jdbcodbc.IConnection;

import java.awt.Component;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The implementation of ISQLConnection.
 * This class is private to this package.
 */
class ISQLConnectionImpl implements ISQLConnection, Runnable
{
    /* Enums for database type */
    private final static int DB_UNKNOWN = -1;
    private final static int DB_ASA = 0;
    private final static int DB_ASE = 1;
    private final static int DB_IQ = 2;
    private final static int DB_OTHER = 3;
    
    /* The enums for the individual requests that may be queued */
    final static int REQ_CONNECT = 1;
    /**
     * These request kinds are created only inside this class, by disconnect() and by
     * callbackOnWorkerThread.
     */
    private final static int REQ_DISCONNECT = 2;
    final static int REQ_EXECUTE = 3;
    final static int REQ_CHECK_SYNTAX = 4;
    final static int REQ_CREATE_TABLE = 5;
    final static int REQ_LIST_TABLES = 6;
    final static int REQ_LIST_PROCEDURES = 7;
    final static int REQ_ADD_TABLE_DATA = 8;
    final static int REQ_GET_SERVER_NAME = 9;
    final static int REQ_GET_TABLE_INFO = 10;
    final static int REQ_TABLE_EXISTS = 11;
    final static int REQ_GET_COLUMN_NAMES = 12;
    final static int REQ_GET_COLUMN_CLASSES = 13;
    final static int REQ_SAVE_OPTIONS = 14;
    final static int REQ_LOAD_OPTIONS = 15;
    final static int REQ_LIST_OPTIONS = 16;
    final static int REQ_CALLBACK = 17;
    final static int REQ_PLAN = 18;
    private final static int REQ_ASYNC_CALLBACK = 19;

    /** The real JDBC connection */
    Connection _connection = null;

    /** The prepared statement used for the current query, if there is one running */
    private PreparedStatement _statement;
    
    /** The prepared statement used when we try to get a plan */
    private PreparedStatement _planStatement = null;
    
    /** Tells us if the connection is actually connected or not */
    private boolean _connected;

    /** The maximum number of rows to retrieve from a single result set */
    private int _maxRows = Integer.MAX_VALUE;

    /** The list of result sets discovered as a result of the last request */
    private Vector _resultSetList = null;
    
    /** The last SQL statement passed for execution */
    private String _lastSQLStatement = null;
    
    /** The type of database we're connected to */
    private int _databaseType = DB_UNKNOWN;
    
    /** The connection thread */
    private Thread _worker = null;

    /** The current request. Will be set to null when the request is done. */
    private volatile Request _request = null;

    /** True when the request has been processed to the end */
    volatile boolean _requestDone;

    /** The current update count */
    private int _updateCount = -1;

    /** True if the operation has been interrupted */
    private boolean _interruptRequested;

    /** A counter used to create unique cursor names */
    private static int _cursorCount = 0;

    /** The maximum valid cursor count */
    private static final int MAX_CURSOR_COUNT = 255;

    /** The user name, retreived from the database metadata on connect */
    private String _userName = null;

    /** The database name, retrieved from the database metadata on connect */
    private String _catalog = null;
    
    /** If the connected database is a utility database */
    private boolean _isUtilityDatabase;
    
    /** True if the database does not have jConnect support installed */
    private boolean _missingJConnectSupport;

    /** The information about the connected database */
    private ConnectionInfo _connectionInfo = null;

    /** Used internally to delay disconnect until request is finished */
    private boolean _disconnectAfterRequestFinished;

    /** The major version number of SQL Anywhere */
    private int _asaMajorVersion = -1;

    /** The minor version number of SQL Anywhere */
    private int _asaMinorVersion = -1;

    /** The patch version number of SQL Anywhere */
    private int _asaPatchVersion = -1;

    /** The build version number of SQL Anywhere */
    private int _asaBuildNumber = -1;

    /** The statement from the last executed request */
    private PreparedStatement _previousStatement = null;
    
    /** True if we should not close the connection when disconnecting */
    private boolean _dontCloseConnection;

    /** Classes used during table creation */
    private static Class integerClass;
    /**
     * These fields are filled on first use by handleCreateTable. They are static, so every
     * connection shares them.
     */
    private static Class doubleClass;    
    private static Class fixedNumericClass;    
    private static Class timestampClass;    
    private static Class timeClass;    
    private static Class dateClass;    
    private static Class booleanClass;    
    private static Class floatClass;    
    private static Class shortClass;    
    private static Class byteClass;    
    private static Class longClass;    
    private static Class bigDecimalClass;

    /**
     * Init the instance.
     * Make sure there's always a connection info instance
     */
    ISQLConnectionImpl()
    {
        if (Dbg.ON)
            if (Dbg.enabled("Connection"))
                Dbg.printlnEx(toString());
        // Every instance starts with a ConnectionInfo, so getName() and getDescription() can read
        // it before any connect.
        _connectionInfo = new ConnectionInfo();
    }
    
    /**
     * Init the instance with connection information included.
     */
    ISQLConnectionImpl( ConnectionInfo connectionInfo )
    {
        if (connectionInfo == null)
            throw new IllegalArgumentException("ConnectionInfo can't be null");
        if (Dbg.ON)
            if (Dbg.enabled("Connection"))
                Dbg.printlnEx(toString() + "\nconnectionInfo=" + connectionInfo.toString());
        // A copy is kept, so later changes to the caller's object do not affect this connection.
        _connectionInfo = new ConnectionInfo(connectionInfo);
    }

    public Connection getJDBCConnection(){
	return _connection;
    }

    /**
     * Init the instance with an existing connection.
     */
    ISQLConnectionImpl( Connection connection, boolean closeOnDisconnect, ConnectionInfo connectionInfo )
    {
        // This stores the caller's ConnectionInfo itself, not a copy. With closeOnDisconnect
        // false, disconnect() leaves the JDBC connection open.
        _connection = connection;
        _connected = true;
        _dontCloseConnection = !closeOnDisconnect;
        _connectionInfo = connectionInfo;

        try
        {
            // Initialize the new connection. Do this on the connection thread
            // since the initialization involves talking to the database.
            class InitializeConnectionRunnable implements Runnable {
                Vector warnings;
                SQLException e = null;
                
                public void run() {
                    // Save any warnings in a vector and display them on the calling
                    // thread so that the messages don't get mixed up with output from
                    // the connection generated in the main thread of the application
                    warnings = new Vector();
                    try
                    {
                        initializeConnection(warnings);
                    }
                    catch (SQLException e)
                    {
                        this.e = e;
                    }
                }
            }
            
            InitializeConnectionRunnable connectionRunnable = new InitializeConnectionRunnable();
            // The worker does not exist yet here. enqueueRequest sees _connected as true and
            // starts it.
            callbackOnWorkerThread(connectionRunnable);
            if (connectionRunnable.e != null)
                throw connectionRunnable.e;
            else {
                /* Display the warnings */
                for (int i = 0; i < connectionRunnable.warnings.size(); i++) {
                    isql.getIO(this).writeln(connectionRunnable.warnings.elementAt(i).toString(), IO.INFORMATION_MESSAGE);
                }
            }
        }
        catch(Exception e)
        {
            // Any failure during initialization leaves the object not connected, with no
            // connection and no info.
            _connected = false;
            _connection = null;
            _connectionInfo = null;
        }
    }


    /**
     * Adopt a new JDBC connection and use it for running requests.
     */
    void adoptJDBCConnection(Connection connection, ConnectionInfo connectionInfo)
    {
        // A current connection is ended first, so its commit and close run against the old JDBC
        // connection.
        if (_connected) 
            disconnect();
            
        releaseData();
        
        _connection = connection;
        _connected = true;
        _dontCloseConnection = false;
        // The adopted connection is closed on disconnect, and its info is copied.
        _connectionInfo = new ConnectionInfo(connectionInfo);
        
        /* The worker thread may have been stopped by disconnect(). Get it alive again. */
        createWorkerThread();
        try
        {
            // Initialize the new connection. Do this on the connection thread
            // since the initialization involves talking to the database.
            class InitializeConnectionRunnable implements Runnable {
                Vector warnings;
                SQLException e = null;
                
                public void run() {
                    // Save any warnings in a vector and display them on the calling
                    // thread so that the messages don't get mixed up with output from
                    // the connection generated in the main thread of the application
                    warnings = new Vector();
                    try
                    {
                        initializeConnection(warnings);
                    }
                    catch (SQLException e)
                    {
                        this.e = e;
                    }
                }
            }
            
            InitializeConnectionRunnable connectionRunnable = new InitializeConnectionRunnable();
            callbackOnWorkerThread(connectionRunnable);
            if (connectionRunnable.e != null)
                throw connectionRunnable.e;
            else {
                /* Display the warnings */
                for (int i = 0; i < connectionRunnable.warnings.size(); i++) {
                    isql.getIO(this).writeln(connectionRunnable.warnings.elementAt(i).toString(), IO.INFORMATION_MESSAGE);
                }
            }
        }
        catch(Exception e)
        {
            _connected = false;
            _connection = null;
        }
    }

    /**
     * Create the worker thread for this connection. We need one thread
     * per connection so we don't get stuck when a JDBC/ODBC operation isn't
     * finished.
     */
    private void createWorkerThread()
    {
        // At most one worker exists per connection. A disconnect sets _worker to null, and the
        // next request or adopt starts a new one.
        if (_worker == null ) {
            _worker = new Thread(this);
            _worker.setName("Database interface thread");
            _worker.start();
            // yield() is a static method, so this only hints the scheduler for the current thread.
            Thread.currentThread().yield(); /* Give the thread a kick start */
        }
    }

    /**
     * Release the data that ties this connection to a specific database.
     */
    private void releaseData()
    {
        if (_resultSetList != null) {
            _resultSetList.removeAllElements();
            _resultSetList = null;
        }

        _updateCount = -1;
        
        if (_statement != null) {
            try {
                _statement.close();
            }
            catch(SQLException e) {
            }
            _statement = null;
        }
            
        if (_connection != null) {
            _connection = null;
        }

        _lastSQLStatement = null;
        // After release, isConnected() is false and the type, user and catalog must be looked up
        // again on the next connect.
        _connected = false;
        _databaseType = DB_UNKNOWN;
        _userName = null;
        _catalog = null;
        _isUtilityDatabase = false;
        /* We don't keep passwords */
        if (_connectionInfo != null) {
            // The password is cleared from the stored info whenever data is released, so it does
            // not outlive the connection.
            _connectionInfo.password = null;
        }
    }

    /**
     * Update all cached values from the preferences. This method is not used
     * to read any preferences for a specific user.
     */
    void updateCachedPreferences()
    {
        /* This value is referenced without synchronization */
        _maxRows = Preferences.getIntOption("maxRowsFetchedForUI");
    }

    /**
     * The thread entry point for the worker thread.
     * Runs continously and handles all database related
     * requests. Database requests come in to this thread through the request
     * object.
     */
    public void run()
    {
        Request request;

        Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);

        // A null request means the worker was interrupted while waiting, and the thread exits.
        while ((request = dequeueRequest()) != null) {
            /* If we are not connected to a database and this is not a 'connect' or
               'disconnect' request, we can skip it here. We have to be
               connected before we can execute anything */
            if (!_connected && request.type != REQ_CONNECT && request.type != REQ_DISCONNECT) {
                if (request instanceof ExecuteRequest) {
                    ((ExecuteRequest)request).errorMessage = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "You are not connected to a database.");
                }
            } else {
                try
                {
                    switch (request.type)
                    {
                    case REQ_PLAN:
                        handlePlan(request);
                        break;
                    case REQ_CONNECT:
                        handleConnect((ConnectRequest)request);
                        break;
                    case REQ_DISCONNECT:
                        handleDisconnect();
                        break;
                    case REQ_EXECUTE:
                        handleExecute((ExecuteRequest)request);
                        break;
                    case REQ_CHECK_SYNTAX:
                        handleCheckSyntax((CheckSyntaxRequest)request);
                        break;
                    case REQ_CREATE_TABLE:
                        handleCreateTable(request);
                        break;
                    case REQ_LIST_TABLES:
                        handleListTables(request);
                        break;
                    case REQ_LIST_PROCEDURES:
                        handleListProcedures(request);
                        break;
                    case REQ_ADD_TABLE_DATA:
                        handleAddTableData(request);
                        break;
                    case REQ_GET_SERVER_NAME:
                        handleGetServerName(request);
                        break;
                    case REQ_GET_TABLE_INFO:
                        handleGetTableInfo(request);
                        break;
                    case REQ_TABLE_EXISTS:
                        handleTableExists(request);
                        break;
                    case REQ_GET_COLUMN_NAMES:
                        handleGetColumnNames(request);
                        break;
                    case REQ_GET_COLUMN_CLASSES:
                        handleGetColumnClasses(request);
                        break;
                    case REQ_SAVE_OPTIONS:
                        handleSaveOptions(request);
                        break;
                    case REQ_LOAD_OPTIONS:
                        handleLoadOptions(request);
                        break;
                    case REQ_LIST_OPTIONS:
                        handleListOptions(request);
                        break;
                    case REQ_ASYNC_CALLBACK:
                        /* Release the waiting caller before running the callback */
                        removeRequest();
                        // The caller was released before the callback ran, so nobody reads the
                        // stored exception. It is reported here instead.
                        handleCallback(request);
                        if (((CallbackRequest)request).exception != null)
                        {
                            ExceptionHandler.handleException(((CallbackRequest)request).exception);
                        }
                        break;
                    case REQ_CALLBACK:
                        handleCallback(request);
                        break;
                    default:
                        break;
                    }
                }
                catch (java.lang.Error e)
                {
                    /* Check if failed due to out of memory... */
                    if (e instanceof OutOfMemoryError) 
                    {
                        try {
                            System.out.println("*** OutOfMemoryError ***");
                            System.out.println("Request type=" + request.type);
                            System.out.println("Request =" + request);
                        } catch (Throwable e2) { 
                            // Just discard any exceptions.
                        }
                    }
                    // Pass exception on to the requesting thread
                    request.runtimeError = e;
                }
                catch (Exception e)
                {
                    // Exceptions, as opposed to Errors, stop here. The waiting caller sees only
                    // whatever the handler had already stored in the request.
                    ExceptionHandler.handleException(e);
                }
            }
            
            /* Kill the worker */
            if (request.type == REQ_DISCONNECT) {
                // _worker is cleared before removeRequest releases the caller. The next
                // enqueueRequest then starts a fresh thread instead of handing work to this one,
                // which exits below.
                _worker = null;
            }

            /* REQ_ASYNC_CALLBACK has already had its request removed */
            if (request.type != REQ_ASYNC_CALLBACK)
                removeRequest();
            // A disconnect is the only request that ends the loop normally.
            if (request.type == REQ_DISCONNECT)
                break;
        } // while request not null

        if (Dbg.ON) {
            if (Dbg.enabled("Connection"))
                Dbg.printlnEx("Connection thread terminating");
        }
    }

    /**
     * Handle REQ_LIST_OPTIONS
     */
    private void handleListOptions(Request req)
    {
        Statement stmt = null;
        Statement optionStmt = null;        
        ListOptionsRequest request = (ListOptionsRequest)req;
        StringBuffer optionsQuery = new StringBuffer();

        /* If no user is supplied, we use the PUBLIC user */
        if (request.user == null)
            request.user = "PUBLIC";
        
        // The user name is quoted as a string literal. A null user was already replaced by PUBLIC.
        optionsQuery.append("SELECT \"option\",\"setting\" FROM SYSUSEROPTIONS WHERE user_name=");
        optionsQuery.append(quoteString(request.user));
        optionsQuery.append(" ORDER BY \"option\"");
        try
        {
            stmt = createReadOnlyStatement();
            if (stmt.execute(optionsQuery.toString())) {
                ResultSet rs = stmt.getResultSet();
                while (rs.next())
                {
                    String setting;
                    String option = rs.getObject(1).toString().trim();
                    Object value = rs.getObject(2);
                    if (value != null)
                        setting = value.toString().trim();
                    else
                        setting = null;

                    /* For connection options, use the setting of the current connection */
                    if (request.type == 1) {
                        if (optionStmt == null) {
                            optionStmt = createReadOnlyStatement();
                        }
                        optionsQuery.setLength(0);
                        optionsQuery.append("SELECT connection_property(");
                        optionsQuery.append(quoteString(option));
                        optionsQuery.append(")");
                        request.ok = optionStmt.execute(optionsQuery.toString());
                        if (request.ok) {
                            ResultSet rs2 = optionStmt.getResultSet();
                            if (rs2.next()) {
                                Object result = rs2.getObject(1);
                                if (result != null) {
                                    setting = result.toString().trim();
                                }
                            }
                            rs2.close();
                        }
                    }

                    /* Let the caller specify when we should stop. */
                    if (!request.client.listOption(option, setting))
                        break;
                }
                rs.close();
            }
            // ok is true once the option list was read, even if the client stopped early or a
            // per-option lookup returned no result.
            request.ok = true;
        }
        catch(SQLException e)
        {
            request.ok = false;
        }

        closeStatement(stmt);
        stmt = null;
        closeStatement(optionStmt);
        optionStmt = null;
    }

    /**
     * Handling a callback by invoking the runnable of the request.
     */
    private void handleCallback(Request request)
    {
        CallbackRequest cbr = (CallbackRequest)request;

        try
        {
            // Only Exceptions are stored for the caller. An Error propagates to run(), which
            // stores it in runtimeError.
            cbr.runnable.run();
        }
        catch (Exception e)
        {
            cbr.exception = e;
        }
    }
    
    /**
     * Handling getting plans for the SQL statement stored in the request.
     */
    private void handlePlan( Request req ) 
    {
        ResultSet rs = null;
        int state = 0;
        try {
            PlanRequest request = (PlanRequest)req;
            StringBuffer sb = new StringBuffer();

            // This is the plan kind from PlanRequest, not REQ_PLAN. 0 is EXPLANATION, 1 is PLAN, 2
            // and 3 share graphical_plan and differ only in the level argument added below, and 4
            // to 6 are the ul plan variants.
            switch (request.type) {
                case SHORT_PLAN:
                    sb.append("SELECT EXPLANATION( '");
                    break;
                case LONG_PLAN:
                    sb.append("SELECT PLAN( '");
                    break;
                case GRAPHICAL_PLAN:
                case GRAPHICAL_PLAN_WITH_STATISTICS:
                    sb.append("select graphical_plan( '");
                    break;
                case SHORT_ULTRALITE_PLAN:
                    sb.append("select short_ulplan( '");
                    break;
                case LONG_ULTRALITE_PLAN:
                    sb.append("select long_ulplan( '");
                    break;
                case GRAPHICAL_ULTRALITE_PLAN:
                    sb.append("select graphical_ulplan( '");
                    break;
            }

           // The statement is embedded as a quoted SQL literal, so quotes and backslashes are
           // doubled. For example, x='a\b' becomes x=''a\\b''.
           int n = request.sql.length();
           for ( int i = 0; i < n; i++ ) {
                char c = request.sql.charAt(i);
                sb.append(c);
                if ( c == '\'' )
                    sb.append(c);
                else if ( c == '\\' )
                    sb.append(c);
           }
           
           sb.append( "'" );
            // Kinds 2 and 3 pass level 1 and level 2 to graphical_plan.
            if ( request.type == GRAPHICAL_PLAN )
            {
                sb.append(",1");
            }
                else if ( request.type == GRAPHICAL_PLAN_WITH_STATISTICS )
            {
                sb.append(",2");
            }
                if ( (request.type == SHORT_PLAN) || (request.type == LONG_PLAN) || 
                          (request.type == GRAPHICAL_PLAN) || (request.type == GRAPHICAL_PLAN_WITH_STATISTICS) )
            {
                    // The cursor sensitivity and writability arguments are added only for kinds 0
                    // to 3, and only on servers that support8 02 plans, meaning 8.0.2 build 3533
                    // or later.
                    if (supports802Plan()) 
                    {
                    // Set the cursor type. If an invalid value is set as the cursor sensitivity,
                    // the default will be set i.e 'ASENSITIVE'
                    String value = Preferences.getStringOption( this, "ISQL_plan_cursor_sensitivity" );
                
                    if ( value != null ) 
                    {
                        // Unknown or misspelled preference values fall through to ASENSITIVE, just
                        // like the default. A null preference adds no sensitivity argument at all.
                        if ( value.equals("InsensitiveCursorForPlan") ) {
                        sb.append(",");
                        sb.append("'");
                        sb.append("INSENSITIVE");
                        sb.append("'");
                    }
                        else if ( value.equals("SensitiveCursorForPlan") ) {
                            sb.append(",");
                            sb.append("'");
                        sb.append("SENSITIVE");
                            sb.append("'");
                        }
                        else if ( value.equals("KeysetDrivenCursorForPlan") ) 
                        {
                        sb.append(",");
                        sb.append("'");
                        sb.append("KEYSET-DRIVEN");
                        sb.append("'");
                    }
                        else {
                            sb.append(",");
                            sb.append("'");
                        sb.append("ASENSITIVE");
                            sb.append("'");
                        }
                    }
                    
                    boolean writability = Preferences.getBooleanOption (this, "ISQL_plan_cursor_writability");
                    
                    if ( writability )
                    {
                        sb.append(",");
                        sb.append("'");
                        sb.append("READ-WRITE");
                        sb.append("'");
                    }
                    else {
                        sb.append(",");
                        sb.append("'");
                        sb.append("READ-ONLY");
                        sb.append("'");
                    }
                }
            }
            sb.append(")");
            try {
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx("SQL used to get the plan: " + sb.toString());
                    }
                }
                // The state number records how far the method got, so an OutOfMemoryError can be
                // traced. 1 is preparing, 2 executing, 3 positioning, 4 reading the plan, 5
                // closing the result set, 6 closing the statement.
                state = 1;
                // The statement is published so that interrupt() on another thread can cancel it
                // while the plan is computed.
                _planStatement = createPreparedStatement(sb.toString());
                state = 2;
                rs = _planStatement.executeQuery();
                state = 3; 
                rs.next();
                state = 4;
                String plan = rs.getString(1);
                if (plan!=null) {
                    if (Dbg.ON) {
                        if (Dbg.enabled("Connection")) {
                            Dbg.printlnEx("Received plan: " + plan);
                        }
                    }
                    // Lines are split on CR and LF, and blank lines are dropped. The plan stays
                    // null when the server returns null or only blank lines.
                    StringTokenizer tokenizer = new StringTokenizer(plan, "\n\r");

                    while (tokenizer.hasMoreTokens()) {
                        String line = tokenizer.nextToken();
                        if (line == null || line.trim().length() == 0) {
                            continue;
                        }
                        if (request.plan == null) {
                            request.plan = new Vector();
                        }
                        request.plan.addElement(line);
                    }
                }
            }
            catch(SQLException e) {
                request.sqlException = e;
            }
            state = 5;
            if (rs != null) {
                try{ 
                    rs.close(); 
                }
                catch (SQLException ee) {
                }
                rs = null;
            }
            state = 6;
            if ( _planStatement != null ) {
                closeStatement(_planStatement);
                _planStatement = null;
            }
        }
        catch (OutOfMemoryError e) {
            System.out.println("*** handlePlan was in state " + state + " when it ran out of memory");
        }
    }
    
    /**
     * Helper method that determines if an ASA version supports the 8.0.2
     * plan format. Used by handlePlan above.
     */
    boolean supports802Plan()
    {
        // Each part is weighted into one number. For example 8.0.2 gives 802 and 9.0.0 gives 900.
        // Anything above 802 qualifies, and exactly 802 needs build 3533 or higher.
        int composite = (_asaMajorVersion * 100) + (_asaMinorVersion * 10) + _asaPatchVersion;
        return composite > 802 || (composite == 802 && _asaBuildNumber >= 3533);
    }

    /**
     * Handle REQ_LOAD_OPTIONS.
     */
    private void handleLoadOptions(Request req)
    {
        LoadOptionsRequest request = (LoadOptionsRequest)req;
        int dbType = getDatabaseType();

        // For a utility database loadOptionsASA reads nothing, yet ok is still true, so the
        // caller's values stay as given.
        if ( dbType == DB_ASA || dbType == DB_IQ ) {
            loadOptionsASA(request.user, request.name, request.value); // Read the options
            request.ok = true;
        } else {
            request.ok = false;
        }
    }

    /**
     * Handle REQ_SAVE_OPTIONS
     */
    private void handleSaveOptions(Request req)
    {
        SaveOptionsRequest request = (SaveOptionsRequest)req;

        // If no user specified, use the PUBLIC user
        if (request.user == null)
            request.user = "PUBLIC";
        
        // Only ASA and IQ keep options in the database. Every other server type reports failure
        // without running any SQL.
        int dbType = getDatabaseType();

        if ( dbType == DB_ASA || dbType == DB_IQ ) {
            request.ok = saveOptionsToASA(request.user, request.name, request.value,
                                          request.defaultValue);
        } else {
            request.ok = false;   
        }
    }

    /**
     * Handle REQ_GET_COLUMN_CLASSES
     */
    private void handleGetColumnClasses(Request req)
    {
        GetColumnClassesRequest request = (GetColumnClassesRequest)req;
        StringBuffer query = new StringBuffer();
        
        query.append("SELECT * FROM ");
        query.append(quoteOwnerAndTableName(request.owner, request.tableName));
        // WHERE 1=2 makes the query return no rows, so only its column metadata is used. On
        // failure the result is an empty array, not null.
        query.append(" WHERE 1=2");
        
        Statement statement = null;

        try
        {
            statement = createReadOnlyStatement();
            ResultSet rowSet = statement.executeQuery(query.toString());
            ResultSetMetaData rsmd = rowSet.getMetaData();
            int nColumnCount = rsmd.getColumnCount();
            request.classes = new Class[nColumnCount];
            for (int i = 0; i < nColumnCount; i++)
            {
                int type = rsmd.getColumnType(i + 1);
                request.classes[i] = ScrollableResultSet.convertSQLTypeToJavaType(type);
            }
            rowSet.close();
        }
        catch(SQLException e)
        {
            request.classes = new Class[0];
        }
        
        if (statement != null) {
            closeStatement(statement);
            statement = null;
        }
    }

    /**
     * Handle REQ_GET_COLUMN_NAMES
     */
    private void handleGetColumnNames(Request req)
    {
        ResultSet columnSet = null;
        GetColumnNamesRequest request = (GetColumnNamesRequest)req;
        // names stays null when not connected. It becomes an empty array when the metadata query
        // fails.
        if (_connected)
        {
            try
            {
                String owner = request.owner;
                String table = request.tableName;

                DatabaseMetaData metaData = _connection.getMetaData();
                columnSet = metaData.getColumns(null, owner, table, "%");
                ArrayList list = new ArrayList();
                while (columnSet.next())
                {
                    list.add(columnSet.getString(4));
                }
                request.names = new String[list.size()];
                System.arraycopy(list.toArray(), 0, request.names, 0, list.size());
                list.clear();
                list = null;
            }
            catch (SQLException e)
            {
                request.names = new String[0];
            }
            finally
            {
                if (columnSet != null)
                {
                    try
                    {
                        columnSet.close();
                    }
                    catch(SQLException e)
                    {
                    }
                    columnSet = null;
                }
            }
        }
    }

    /**
     * Handle REQ_TABLE_EXISTS
     */
    private void handleTableExists(Request req)
    {
        boolean exists = false;
        Statement statement = null;
        TableExistsRequest request = (TableExistsRequest)req;

        try
        {
            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                    Dbg.printlnEx("Checking existence of " + quoteOwnerAndTableName(request.owner, request.tableName));
            }
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM ");
            query.append(quoteOwnerAndTableName(request.owner, request.tableName));
            query.append(" WHERE 1=2");
            statement = createReadOnlyStatement();
            // Existence means the probe query executes. Since WHERE 1=2 returns no rows, nothing
            // is read. Any SQLException, including a permission or connection error, is reported
            // as "does not exist".
            statement.executeQuery(query.toString());
            exists = true;
        }
        catch (SQLException e)
        {
            String state = e.getSQLState();
            if (state != null && !state.equals("42S02") && !state.equals("42W33"))
            {
                /* Don't give an error message for missing tables */
            }
        }
        finally
        {
            if (statement != null) {
                try {
                    statement.close();
                }
                catch(SQLException se) {
                }
                statement = null;
            }
        }

        if (Dbg.ON) {
            if (Dbg.enabled("Connection"))
                Dbg.printlnEx(quoteOwnerAndTableName(request.owner, request.tableName) + (exists ? " exists" : " does not exist"));
        }
        request.exists = exists;
    }

    /**
     * Handle REQ_GET_TABLE_INFO
     */
    private void handleGetTableInfo(Request req)
    {
        GetTableInfoRequest request = (GetTableInfoRequest)req;
        TableInfo tableInfo = new TableInfo();
        tableInfo.column = null;

        Vector columnVector = new Vector();
        try
        {
            String owner = request.owner;
            String table = request.tableName;

            DatabaseMetaData metaData = _connection.getMetaData();
            ResultSet columnSet = null;
            columnSet = metaData.getColumns(null, owner, table, "%");
            int nJConnectColumns = columnSet.getMetaData().getColumnCount();
            
            int i = 1;
            while (columnSet.next())
            {
                ColumnInfo column = new ColumnInfo();
                // These are the standard JDBC getColumns positions: 4 COLUMN_NAME, 5 DATA_TYPE, 7
                // COLUMN_SIZE, 11 NULLABLE and 17 ORDINAL_POSITION.
                short sqlType = columnSet.getShort(5);
                column.sqlType = sqlType;
                column.name = columnSet.getString(4);
                column.columnClass = ScrollableResultSet.convertSQLTypeToJavaType(sqlType);
                // Drivers that return fewer metadata columns lose NULLABLE (the column is treated
                // as not nullable) or ORDINAL_POSITION (the row order is used instead).
                column.width = columnSet.getInt(7);
                /* The number of meta data columns from getColumns varies */
                if (nJConnectColumns >= 11)
                    column.nullable = columnSet.getInt(11) == 1;
                else
                    column.nullable = false;

                /* Ordinal position. If it is not available we have to
                   guess the order. */
                if (nJConnectColumns >= 17)
                    column.ordinal = columnSet.getInt(17);
                else
                    column.ordinal = i;

                columnVector.addElement(column);
                i++;
            }
            
            columnSet.close();
            columnSet = null;

            /*
             * Sometimes the JDBC methods won't return meta data. In that case
             * we create a dummy statement and get the meta data from that.
             */
            if (columnVector.size() == 0) {
                // The fallback reads the metadata of a query with WHERE 1=2, which returns no
                // rows. Its column order is used as the ordinal.
                Statement statement = null;
                try
                {
                    StringBuffer query = new StringBuffer();
                    query.append("SELECT * FROM ");
                    query.append(quoteOwnerAndTableName(request.owner, request.tableName));
                    query.append(" WHERE 1=2");
                    statement = createReadOnlyStatement();
                    ResultSet rowSet = statement.executeQuery(query.toString());
                    ResultSetMetaData rsmd = rowSet.getMetaData();
                    for (i = 1; i <= rsmd.getColumnCount(); i++)
                    {
                        ColumnInfo column = new ColumnInfo();
                        column.sqlType = rsmd.getColumnType(i);
                        column.name = rsmd.getColumnName(i);
                        column.columnClass = ScrollableResultSet.convertSQLTypeToJavaType(column.sqlType);
                        column.width = rsmd.getColumnDisplaySize(i);
                        column.nullable = rsmd.isNullable(i) == ResultSetMetaData.columnNullable;
                        column.ordinal = i;
                        columnVector.addElement(column);
                    }
                }
                catch (SQLException e)
                {
                    // If the fallback fails, the result is an empty column array, not null.
                    // Callers get null only when the first metadata call fails.
                    columnVector.clear();
                }
                finally
                {
                    if (statement != null)
                    {
                        try {
                            statement.close();
                            statement = null;
                        }
                        catch(SQLException e) {
                        }
                    }
                }
            }

            /*
             * Now transfer all values from the vector to an array.
             */
            tableInfo.column = new ColumnInfo[columnVector.size()];
            for (i = 0; i < columnVector.size(); i++)
            {
                tableInfo.column[i] = (ColumnInfo)(columnVector.elementAt(i));
            }
            // Sort using the ordinal calculated
            Arrays.sort(tableInfo.column, new Comparator() {
                // Subtracting is fine here because ordinals are small positive column positions.
                public final int compare(Object o1, Object o2) {
                    return ((ColumnInfo)o1).ordinal - ((ColumnInfo)o2).ordinal;
                }
                public final boolean equals(Object obj1, Object obj2) {
                    return ((ColumnInfo)obj1).ordinal == ((ColumnInfo)obj2).ordinal;
                }
            });
            columnVector = null;

            /* Print the sorted list of columns for the table */
            if (Dbg.ON) {
                if (Dbg.enabled("Connection")) {
                    StringBuffer buffer = new StringBuffer(1024);
                    String name = owner == null ? table : owner + "." + table;
                    
                    buffer.append("Table information for " + name);
                    buffer.append("\n");
                    for (i = 0; i < tableInfo.column.length; i++) {
                        ColumnInfo column = tableInfo.column[i];
                        buffer.append("    Name=" + column.name +
                                      ", Ordinal=" + column.ordinal +
                                      ", Class=" + (column.columnClass == null ? "unknown" : column.columnClass.getName()) +
                                      ", SQLType=" + column.sqlType +
                                      "\n");
                    }
                    Dbg.printlnEx(buffer.toString());
                }
            }
        }
        catch (SQLException e)
        {
            if (tableInfo != null)
            {
                tableInfo.column = null;
                tableInfo = null;
            }
        }
         
        // info is null only when the metadata query itself threw. An empty table description
        // arrives as a zero-length array.
        request.info = tableInfo;
    }

    /**
     * Handle REQ_GET_SERVER_NAME
     */
    private void handleGetServerName(Request req)
    {
        Statement statement = null;
        GetServerNameRequest request = (GetServerNameRequest)req;

        try
        {
            statement = createReadOnlyStatement();
            ResultSet rowSet = statement.executeQuery("SELECT property('name')");
            rowSet.next();
            request.name = rowSet.getString(1);
            rowSet.close();
            rowSet = null;
        }
        catch (SQLException e)
        {
            request.name = "";
        }
        closeStatement(statement);
        statement = null;
    }

    /**
     * Handle REQ_ADD_TABLE_DATA
     */
    private void handleAddTableData(Request req) {
        PreparedStatement pstmt = null;
        boolean autoCommit = true;
        Statement stmt = null;
        long t0 = 0;
        long t1 = 0;
        boolean setTSQLVariables = false;
        int columnCount = 0;
        boolean keepData = true;
        boolean rowsFailed = false;

        AddTableDataRequest request = (AddTableDataRequest) req;
        boolean ignoreErrors = request.ignoreErrors;

        // Import the data into the table.
        boolean ok = true;
        
        // This runs on the worker, so getTableInfo calls its handler directly instead of queueing
        // a request. A null result means the metadata query itself failed.
        TableInfo tableInfo = getTableInfo(request.owner, request.tableName);
        if (tableInfo == null) {
            if (request.errors != null)
                request.errors.add(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "ImporterMissingMetaData"));
            return;
        }
        
        if (Dbg.ON) {
            if (Dbg.enabled("Importer")) {
                Dbg.wassert(tableInfo != null);
                Dbg.wassert(tableInfo.column != null);
                Dbg.printlnEx("tableInfo has data for " + tableInfo.column.length +
                              " columns");
            }
        }

        StringBuffer sb = null;
        
        String msg = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Importing into table {0}", request.tableName);
        isql.getIO(this).writeln(msg, IO.INFORMATION_MESSAGE);

        try {
            // Auto-commit is turned off so all rows share one transaction and the savepoint below
            // can undo them. The previous setting is restored at the end, whatever the outcome.
            autoCommit = _connection.getAutoCommit();
            _connection.setAutoCommit(false);
        } catch (SQLException ee) {
        }

        /* Special handling for sybase. */
        if (_connection instanceof SybConnection) {
            // On jConnect, Tsql_variables is switched on for the import. It is switched back off
            // at the end only if it was off here. A failed read counts as off.
            setTSQLVariables = getTSQLVariablesSetting();
            if ( !setTSQLVariables )
                setTSQLVariablesSetting(true);
        }

        if (request.genitor.knowsColumnNames()) {
            if (Dbg.ON) {
                if (Dbg.enabled("Importer")) {
                    Dbg.printlnEx("Genitor knows the column names");
                }
            }
            // After sorting, tableInfo.column[i] is the table column that matches genitor column
            // i. The null-default logic below relies on that to pick the type of the right column.
            sortTableInfo(tableInfo, request.genitor);
        }
        
        /* Create a save point we can roll back to in case someone wants to */
        try {
            // The savepoint marks the start of the import, so that "keep data = No" after an I/O
            // error can roll back only the imported rows. If creating it fails, that is ignored.
            stmt = createReadOnlyStatement();
            stmt.execute("SAVEPOINT isqlAddTableData");
        }
        catch (SQLException e) {
        }
        finally {
            if (stmt != null) {
                closeStatement(stmt);
                stmt = null;
            }
        }
        
        int rows = 0;
        
        t0 = System.currentTimeMillis();

        while (request.genitor.moveNext() && request.genitor.keepGoing(this))
        {
            rows++;
            long now = System.currentTimeMillis();
            // t1 starts at 0, so the first row always shows progress. After that, progress is
            // shown at most once every 750 ms.
            if ((now - t1) >= 750)
            {
                msg = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Reading row {0}", Integer.toString(rows));
                isql.getIO(this).showProgress(msg, -1);
                t1 = now;
            }
            if (Dbg.ON) {
                if (Dbg.enabled("Importer")) {
                    if (rows % 500 == 0)
                        Dbg.println("Importing: " + (rows * 1000D / (now - t0)) + " rows per second");
                }
            }

            // Get the next row
            Vector values = null;
            try {
                values = request.genitor.getRowData();
            }
            catch (IOException e) {
                // Ask whether the data read so far should be kept
                String confirmText = ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "The following file I/O error occured while importing data:\n{0}\n\nDo you want to keep the data that was read?", e.getMessage());
                String[] options = new String[2];            
                options[0] = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Yes");
                options[1] = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "No");
                // Option index 1 is "No". It sets keepData to false, so the savepoint is rolled
                // back at the end. Either answer stops the import.
                int result = isql.getIO(this).promptForOption(IO.WARNING_MESSAGE, null, confirmText, options, 0);
                if (result == 1) 
                    keepData = false;
                ok = false;
                break;
            }
            if (values == null)
                break;

            // The INSERT is prepared once, when the first row arrives, and the column count is
            // fixed then. For example, with a 5-column source and a 3-column table, only the first
            // 3 values of every row are inserted.
            if (pstmt == null)
            {
                /*
                 * Build the INSERT statement used for all rows
                 */
                sb = new StringBuffer();
                sb.append("INSERT INTO ");              
                sb.append(quoteOwnerAndTableName(request.owner, request.tableName));
                
                columnCount = request.genitor.getColumnCount();

                /* If source table have more columns than the recipient, then use
                 * the recipient columns
                 */
                if (columnCount > tableInfo.column.length)
                {
                    if (Dbg.ON)
                        if (Dbg.enabled("Importer")) {
                            Dbg.printlnEx( "Note! Recipient table has " +
                                           tableInfo.column.length +
                                           " columns, while the source has " +
                                           columnCount + "\nImporting first " +
                                           tableInfo.column.length +
                                           " column(s) only");
                        }
                    columnCount = tableInfo.column.length;
                }

                sb.append(" (");
                for (int i = 0; i < columnCount; i++)
                {
                    if (i != 0)
                        sb.append(",");

                    /* Use the genitor's column names when it knows them,
                       otherwise the column names of the table */
                    String colName;
                    if (request.genitor.knowsColumnNames())
                        colName = request.genitor.getColumnName(i);
                    else
                        colName = tableInfo.column[i].name;
                    sb.append(quoteIdentifier(colName));
                }
                sb.append(")");

                sb.append("VALUES (");
                for (int i = 0; i < columnCount; i++)
                {
                    if (i != 0)
                        sb.append(",");
                    sb.append("?");
                }
                sb.append(")");
                
                if (Dbg.ON && Dbg.enabled("Connection") || Dbg.enabled("Importer")) {
                    Dbg.printlnEx("Table names come from " +
                                  ( (request.genitor.knowsColumnNames())
                                    ? ("the genitor (" + request.genitor.getClass().getName() + ")")
                                    : "the tableInfo structure" ) + "\n" +
                                  "Prepared statement: " + sb.toString());
                }

                try
                {
                    pstmt = createPreparedStatement(sb.toString());
                }
                catch (SQLException e)
                {
                    msg = e.getLocalizedMessage();
                }
            }

            /*
             * Set the parameters from the row data, using defaults for missing
             * values in columns that can't be NULL
             */
            try
            {
                // An INSERT that could not be prepared fails the row with its error.
                if (pstmt == null)
                    throw new SQLException(msg);
                for (int i = 0; i < columnCount; i++)
                {
                    Object value = null;
                    boolean useNull;
                    
                    // A value is taken from the row only when the row reaches this column and the
                    // element is not null. Short rows are treated as having nulls in their missing
                    // columns.
                    useNull = i < values.size() && values.elementAt(i) != null;
                    if (useNull) {
                        value = values.elementAt(i);
                    }
                    else {
                        if (Dbg.ON) {
                            if (Dbg.enabled("Connection")) {
                                Dbg.printlnEx("File has null value for column " + tableInfo.column[i].name + (tableInfo.column[i].nullable ? "That column is nullable" : "That column is not nullable"));
                            }
                        }
                        /* Check if the column can be left NULL */
                        if (tableInfo.column[i].nullable) {
                            if (Dbg.ON) {
                                if (Dbg.enabled("Connection")) {
                                    Dbg.printlnEx("Setting parm " + (i + 1) + "(" + tableInfo.column[i].name + ")"  + " to NULL");
                                }
                            }
                            pstmt.setNull(i + 1, tableInfo.column[i].sqlType);
                            continue;
                        }
                        else {
                            // A non-nullable column with no value gets a placeholder: an empty
                            // string for character and binary types, and "0" for all other types.
                            switch (tableInfo.column[i].sqlType)
                            {
                            case java.sql.Types.LONGVARBINARY:
                            case java.sql.Types.VARBINARY:
                            case java.sql.Types.BINARY:
                                value = "";
                                break;
                            case java.sql.Types.LONGVARCHAR:
                            case java.sql.Types.CHAR:
                            case java.sql.Types.VARCHAR:
                                value = "";
                                break;
                            default:
                                value = "0";
                                break;
                            }
                        }
                    }

                    // byte[] and Boolean values keep their type. Everything else is sent as its
                    // toString() text and converted by the server.
                    if (value instanceof byte[]) {
                        pstmt.setBytes(i + 1, (byte[])value);
                    } else if (value instanceof Boolean) {
                        pstmt.setBoolean(i + 1, ((Boolean)value).booleanValue());
                    } else  {
                        pstmt.setString(i + 1, value.toString());
                    }
                }

                // Execute the command
                pstmt.execute();
                msg = null;
                                   
            } // try
            catch (SQLException e) {
                msg = e.getLocalizedMessage();
                ok = false;
                if (Dbg.ON) {
                    if (Dbg.enabled("Importer")) {
                        if (sb != null) {
                            Dbg.printlnEx(e, "Note! Could not insert data" + "\n\n" +
                                          "SQL: " + sb.toString());
                        }
                        else {
                            Dbg.printlnEx(e, "Note! Could not insert data");
                        }
                    }
                }
            }

            // If above executes just fine, then continue quickly to next row
            if (ok)
                continue;
	    
            // In ignore mode each failed row's message is collected, when a list was given, and
            // the import goes on.
            if (ignoreErrors) {
                if (request.errors != null)
                    request.errors.addElement(msg);
                /* Ignore the error and continue */
                ok = true;
                rowsFailed = true;
            }
            else {
                /* First time - check preferences on error handling */
                ignoreErrors = true;
                
                // On the first error the On_error option decides. With "Continue", this error and
                // all later ones are ignored without asking. Later messages are collected because
                // ignoreErrors is now true.
                String opt = Preferences.getStringOption(this, "On_error");
                if (opt.equalsIgnoreCase("Continue")) {
                    ok = true;
                    continue;
                }
		
                String[] options = {
                    ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Continue"),
                    ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Stop")};
                int result;
                result = isql.getIO(this).promptForOption(IO.WARNING_MESSAGE,
                                                          ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Import"),
                                                          ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                                                                                          "The data on line {0} could not be imported.\n{1}\n\nDo you want to continue importing or stop?",
                                                                                          Integer.toString(rows), msg),
                                                          options, 0);

                // User wants to continue?
                if (result != 1)
                {
                    // After the first prompt, every later error is ignored without asking again.
                    // Only answering "Stop" (index 1) ends the import early.
                    ignoreErrors = true; // So we don't pester the user again
                    ok = true; // We want to ignore the error
                }
                else
                {
                    // User wants to stop
                    break;
                }
            }
        } // while

        // Close the prepared statement
        closeStatement(pstmt);
        pstmt = null;
        
        // Indicate the import is done
        isql.getIO(this).showProgress(null, -1);
        msg = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "{0} rows read", Integer.toString(rows));
        isql.getIO(this).writeln(msg, IO.INFORMATION_MESSAGE);
        
        // Keep the data unless the user asked to discard it
        try {
            // Rows already inserted are kept (release) or undone (rollback) depending on the I/O
            // error prompt. Neither choice commits; the transaction stays open under the restored
            // auto-commit setting.
            stmt = createReadOnlyStatement();
            if (keepData) {
                stmt.execute("RELEASE SAVEPOINT isqlAddTableData");
            } else {
                stmt.execute("ROLLBACK TO SAVEPOINT isqlAddTableData");
            }
        }
        catch (SQLException e) {
        }
        finally {
            if (stmt != null) {
                closeStatement(stmt);
                stmt = null;
            }
        }
        
        // Turn Tsql_variables back to what it was when we started
        if ((_connection instanceof SybConnection) && !setTSQLVariables )
            setTSQLVariablesSetting(false);

        // Restore autocommit
        try {
            _connection.setAutoCommit(autoCommit);
        } catch (SQLException ee) {
        }

        // Ok is false when we have errors to report
        if (request.ignoreErrors && rowsFailed)
            ok = false;

        /* We have now imported all data or aborted completely */
        request.ok = ok;
    }


    /**
     * Sort the column info according to the order in the genitor.
     */
    private void sortTableInfo(TableInfo tableInfo, TableGenitor genitor)
    {
        // The result has one entry per genitor column, in genitor order, matched by name without
        // regard to case. Each matched table column is nulled in the source so it is used at most
        // once. Table columns the genitor does not name are dropped. A genitor column with no
        // match leaves a null entry.
        ColumnInfo[] sortedColumns = new ColumnInfo[genitor.getColumnCount()];
        // Build list of columns
        for (int i = 0; i < sortedColumns.length; i++)
        {
            String name = genitor.getColumnName(i);
            for (int j = 0; j < tableInfo.column.length; j++)
            {
                if (tableInfo.column[j] == null)
                    continue;

                String column = tableInfo.column[j].name;
                if (column.equalsIgnoreCase(name))
                {
                    sortedColumns[i] = tableInfo.column[j];
                    tableInfo.column[j] = null;
                    break;
                }
            }
        }
        tableInfo.column = sortedColumns;
    }
        
    /**
     * Set the Tsql_variables option for the current connection
     */
    private void setTSQLVariablesSetting(boolean onOff)
    {
        Statement stmt = null;

        StringBuffer sb = new StringBuffer();
        // The setting lasts only for this connection. Failures are ignored.
        sb.append("SET TEMPORARY OPTION Tsql_variables='");
        if (onOff)
            sb.append("ON'");
        else
            sb.append("OFF'");
            
        try {
            stmt = createReadOnlyStatement();
            stmt.execute(sb.toString());
        }
        catch(SQLException e) {
        }
        finally {
            if (stmt != null) {
                try{
                    stmt.close();
                }
                catch(SQLException e) {
                }
                stmt = null;
            }
        }
    }

    /**
     * Get the Tsql_variables setting of the current connection
     */
    private boolean getTSQLVariablesSetting()
    {
        Statement stmt = null;
        ResultSet rs = null;
        boolean tsqlSetting = false;
        
        try {
            stmt = createReadOnlyStatement();
            rs = stmt.executeQuery("SELECT CONNECTION_PROPERTY('Tsql_variables')");
            rs.next();
            String value = rs.getString(1).trim();
            // Both "ON" and "1" count as on. A failed query counts as off, so the import turns the
            // option on and later off again.
            tsqlSetting = value.equalsIgnoreCase("ON") || value.equalsIgnoreCase("1");
        }
        catch(SQLException e) {
        }
        finally {
            if (rs != null) {
                try{
                    rs.close();
                }
                catch (SQLException e) {
                }
                rs = null;
            }
            if (stmt != null) {
                try{
                    stmt.close();
                }
                catch(SQLException e) {
                }
                stmt = null;
            }
        }

        return tsqlSetting;
    }


    /**
     * Handling of REQ_LIST_PROCEDURES
     */
    private void handleListProcedures(Request req)
    {
        ListProceduresRequest request = (ListProceduresRequest)req;

        try
        {
            // A null pattern matches every procedure. Results are appended to the caller's lists.
            if (request.pattern == null)
                request.pattern = "%";

            DatabaseMetaData metaData = _connection.getMetaData();
            ResultSet rowSet = null;
            rowSet = metaData.getProcedures(null, null, request.pattern);
            while (rowSet.next())
            {
                request.owner.add(rowSet.getString(2));
                request.name.add(rowSet.getString(3));
            }
            rowSet.close();
            rowSet = null;
        }
        catch(SQLException e) {
        }
    }

    /**
     * Return true if we are using jConnect
     */
    boolean isUsingJConnect()
    {
        // This is false when there is no info or no driver name, so callers treat the connection
        // as not using jConnect.
        return (_connectionInfo != null) && (_connectionInfo.jdbcDriver != null) && JDBCDrivers.isJConnectDriver(_connectionInfo.jdbcDriver);
    }

    /**
     * Handling of REQ_LIST_TABLES
     */
    private void handleListTables(Request req)
    {
        ListTablesRequest request = (ListTablesRequest)req;

        try
        {
            if (request.pattern == null)
                request.pattern = "%";

            String[] typeArray = null;
            // options is a bit mask: 1 for tables, 2 for system tables, 4 for views. Zero passes a
            // null type array, which JDBC treats as all types. For example, 7 without jConnect
            // asks for TABLE, SYSTEM, VIEW and SYSTEM VIEW.
            if (request.options != 0) {
                boolean isUsingJConnect = isUsingJConnect();

                /* Count the number of items */
                int count = 0;
                if ((request.options & LIST_TABLES) != 0) {      // tables
                    count++;
                }
                if ((request.options & LIST_SYSTEM_TABLES) != 0) {      // system tables
                    count++;
                }
                if ((request.options & LIST_VIEWS) != 0) {      // views
                    /*
                     * Unless we're using jConnect, views may also be flagged as
                     * 'SYSTEM VIEW', so ask for both
                     */
                    if (isUsingJConnect) 
                        count++;
                    else
                        count += 2;
                }

                /* Store the items */
                typeArray = new String[count];
                    
                // count is reused as the fill index, so the array is filled in the same order in
                // which it was counted.
                count = 0;
                if ((request.options & LIST_TABLES) != 0) {
                    typeArray[count++] = "TABLE";
                }
                if ((request.options & LIST_SYSTEM_TABLES) != 0) {
                    typeArray[count++] = "SYSTEM";
                }
                if ((request.options & LIST_VIEWS) != 0) {
                    typeArray[count++] = "VIEW";
                    if (!isUsingJConnect) {
                        typeArray[count++] = "SYSTEM VIEW";
                    }
                }
            }

            if (Dbg.ON) {
                if (Dbg.enabled("Connection")) {
                    StringBuffer buffer = new StringBuffer();

                    buffer.append("Getting: ");
                    if (typeArray == null)
                        buffer.append("ALL tables/views");
                    else {
                        switch (typeArray.length) {
                        case 3:
                            buffer.append(typeArray[2] + ", ");
                        case 2:
                            buffer.append(typeArray[1] + ", " + typeArray[0]);
                            break;
                        case 1:
                            buffer.append(typeArray[0]);
                        }
                    }
                    buffer.append(" that match \"" + request.pattern + "\"");
                    Dbg.printlnEx(buffer.toString());
                }
            }

            ResultSet rowSet = null;
            DatabaseMetaData metaData = _connection.getMetaData();
            rowSet = metaData.getTables(null, null, request.pattern, typeArray);
            // Rows are appended to the caller's lists, which are not cleared first. On an error,
            // the lists keep any rows added before it.
            while (rowSet.next())
            {
                request.owner.add(rowSet.getString(2));
                request.name.add(rowSet.getString(3));
            }
            rowSet.close();
            rowSet = null;

            if (Dbg.ON) {
                if (Dbg.enabled("Connection")) {
                    StringBuffer buffer = new StringBuffer(1024);
                    buffer.append("The list of tables:\n");
                    for (int i = 0; i < request.name.size(); i++) {
                        Object owner = request.owner.get(i);
                        Object name = request.name.get(i);
                        if (owner != null && owner.toString().length() != 0) {
                            buffer.append(owner.toString());
                            buffer.append(".");
                        }
                        buffer.append(name.toString() + "\n");
                    }
                    Dbg.printlnEx(buffer.toString());
                }
            }
        }
        catch(SQLException e) {
            // Ignore error
        }
    }

    /*============================== handleCreateTable ==================================*/
    /** Handling of REQ_CREATE_TABLE.
      */
    private void handleCreateTable(Request req)
    {
        int i;
        StringBuffer sb = new StringBuffer();
        CreateTableRequest ctr = (CreateTableRequest)req;

        // Build SQL string
        sb.append("CREATE TABLE ");
        sb.append(quoteOwnerAndTableName(ctr.owner, ctr.tableName));
        sb.append(" (");

        int columns = ctr.genitor.getColumnCount();
        
        for (i = 0; i < columns; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(" ");
            sb.append(quoteIdentifier(ctr.genitor.getColumnName(i)));
            sb.append(" ");
            // Deduce the type for the column
            Class columnClass = ctr.genitor.getColumnClass(i);
            
            // Each Class is looked up on first use and kept in a static field, so every connection
            // shares the cache.
            if (columnClass == (integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")))) {
                sb.append("INTEGER");
                continue;
            }
            if (columnClass == (doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")))) {
                sb.append("DOUBLE");
                continue;
            }
            // The width and scale come from the genitor. For example, width 10 and scale 2 give
            // DECIMAL( 10,2).
            if (columnClass == (fixedNumericClass != null ? fixedNumericClass : (fixedNumericClass = classForName("sybase.isql.FixedNumeric")))) {
                sb.append("DECIMAL( ");
                sb.append(ctr.genitor.getColumnWidth(i));
                sb.append(",");
                sb.append(ctr.genitor.getColumnScale(i));
                sb.append(")");
                continue;
            }
            // Timestamp is a subclass of java.util.Date, so it must match exactly here, before the
            // isAssignableFrom test for Date below catches it as DATE.
            if (columnClass == (timestampClass != null ? timestampClass : (timestampClass = classForName("java.sql.Timestamp")))) {
                sb.append("TIMESTAMP");
                continue;
            }
            /* Use isAssignableFrom so subclasses of Time and Date are caught as well */
            if ((timeClass != null ? timeClass : (timeClass = classForName("java.sql.Time"))).isAssignableFrom(columnClass)) {
                sb.append("TIME");
                continue;
            }
            if ((dateClass != null ? dateClass : (dateClass = classForName("java.util.Date"))).isAssignableFrom(columnClass)) {
                sb.append("DATE");
                continue;
            }
            if (columnClass == (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")))) {
                sb.append("BIT");
                continue;
            }
            if (columnClass == (floatClass != null ? floatClass : (floatClass = classForName("java.lang.Float")))) {
                sb.append("REAL");
                continue;
            }
            if (columnClass == (shortClass != null ? shortClass : (shortClass = classForName("java.lang.Short")))) {
                sb.append("SMALLINT");
                continue;
            }
            if (columnClass == (byteClass != null ? byteClass : (byteClass = classForName("java.lang.Byte")))) {
                sb.append("TINYINT");
                continue;
            }
            if (columnClass == (longClass != null ? longClass : (longClass = classForName("java.lang.Long")))) {
                sb.append("BIGINT");
                continue;
            }
            if (columnClass == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")))) {
                sb.append("NUMERIC");
                continue;
            }
                
            int columnWidth = ctr.genitor.getColumnWidth(i);
            // Every class not matched above becomes text. Widths up to 32767 give VARCHAR(width);
            // anything wider gives LONG VARCHAR.
            if (columnWidth <= 32767)
            {
                sb.append("VARCHAR(");
                sb.append(columnWidth);
                sb.append(")");
            }
            else
            {
                sb.append("LONG VARCHAR");
            }
        }

        sb.append(")");

        // Execute
        boolean ok = true;
        Statement stmt = null;
        try
        {
            if (Dbg.ON) {
                if (Dbg.enabled("Importer"))
                    Dbg.printlnEx("Creating table with SQL: " + sb.toString());
            }
            stmt = createReadOnlyStatement();
            stmt.execute(sb.toString());
        }
        catch (SQLException e)
        {
            ok = false;
            /* We now have to return the exception */
            ctr.sqlException = e;
        }
        finally{
            if (stmt != null) {
                closeStatement(stmt);
                stmt = null;
            }
        }

        // Record "ok" for later inspection
        ctr.ok = ok;
    }

    /** Handling of REQ_CHECK_SYNTAX */
    private void handleCheckSyntax( CheckSyntaxRequest request )
    {
        Statement statement = null;
        String sql = request.sql;
        boolean ok = true;
        try {
            // The statement is only prepared, never executed, and then closed. A successful
            // prepare counts as valid syntax.
            if (_connection instanceof SybConnection)
                statement = ((SybConnection)_connection).prepareStatement(sql, true);
            else
                statement = createPreparedStatement(sql);
            statement.close();
            statement = null;
        }
        catch (SQLException e){
            request.error = e;
            request.errorMessage = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Could not execute statement.");
            ok = false;
        }

        request.ok = ok;
    }
    
    /**
     * Handling of REQ_EXECUTE.
     */
    private void handleExecute(ExecuteRequest request)
    {
        boolean returnedResultSet = false;

        ResultSet rs = null;
        boolean ok = true;
        boolean showMultipleResultSets = false;
        PreparedStatement pStmt = null;
        Statement stmt = null;

        if (Dbg.ON) {
            if (Dbg.enabled("Connection")) {
                Dbg.wassert(_statement == null, "Error! handleExectute called while statement in progress");
                Dbg.printlnEx("Starts, SQL=" + request.sql.trim());
            }
        }
        // Tell the "old" result sets to shut up
        discardResultSets();

        // Close the previous statement so we don't clutter up
        closePreviousStatement();
        
        // At most one trailing semicolon is removed: "select 1;" becomes "select 1". The string is
        // trimmed first, so a semicolon followed by blanks still counts.
        String sql = request.sql.trim();
        if (sql.endsWith(";"))
            sql = sql.substring(0, sql.length() - 1);
        try
        {
            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                    Dbg.printlnEx("SQL: " + sql);
            }

            /* Braces that are not part of an ODBC escape sequence must reach the
               server untouched, so such statements are executed as plain statements
               with escape processing turned off */
            if (request.containsODBCEscapeSequence || sql.indexOf("{") == -1 && sql.indexOf("}") == -1) {
                // Prepared statements are used when the statement has no braces, or when its
                // braces are known to be ODBC escapes, which the driver's escape processing
                // rewrites.
                pStmt = createPreparedStatement(sql);
                if (pStmt instanceof SybStatement) {
                    
                    /*
                     * Explicitly set the cursor name for the statement so that
                     * new cursors never get the name of an old cursor that is still
                     * open. That also makes them easier to track on the server.
                     */
                    _cursorCount++;
                    // The counter is static, so all connections share one sequence. It is
                    // increased before use and wrapped at 255, so the names run isql1 to isql254,
                    // then isql0, isql1 again, and so on.
                    if (_cursorCount >= MAX_CURSOR_COUNT)
                        _cursorCount = 0;
                    String pcursor = "isql" + Integer.toString(_cursorCount);
                    ((SybStatement)pStmt).setCursorName(pcursor);

                    /*
                     * Set fetch size before execution.
                     */
                    ((SybStatement)pStmt).setFetchSize(_maxRows);
                }
            }
            else {
                // With escape processing off, the driver passes braces through unchanged.
                stmt = createReadOnlyStatement();
                stmt.setEscapeProcessing(false);
            }

            // Initialize the flow data
            _lastSQLStatement = sql;
            _updateCount = -1;
            _resultSetList = new Vector();
            showMultipleResultSets = Preferences.getBooleanOption("showMultipleResultSets");
            // interrupt() runs on another thread and cancels whatever is published here. Only the
            // prepared path sets it. For the unescaped Statement it stays null, so a cancel falls
            // back to cancelling the whole connection when the driver supports that.
            _statement = pStmt; /* To handle interrupt() more easily, the current statement is in _statement */
            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                    Dbg.printlnEx("New statement is " + Integer.toHexString(pStmt.hashCode()));
            }

            // Go on and execute
            if (stmt != null) {
                if (Dbg.ON)
                    if (Dbg.enabled("Connection"))
                        Dbg.printlnEx("Executing unescaped stmt");

                returnedResultSet = stmt.execute(sql);
                
                /* Always cache all results of an unescaped statement */
                showMultipleResultSets = true;
            } else {
                if (showMultipleResultSets) {
                    returnedResultSet = _statement.execute();
                }
                else {
                    if (_statement instanceof SybStatement) {
                        ((SybStatement)_statement).setFetchSize(1);
                    }
                    // Routing depends only on the first word. "INSERT ", "UPDATE " and "DELETE "
                    // use executeUpdate. "SELECT " uses executeQuery. Everything else, including
                    // CALL and statements that start with a comment, goes through execute().
                    if (statementReturnsUpdateCount(sql)) {
                        if (Dbg.ON)
                            if (Dbg.enabled("Connection"))
                                Dbg.printlnEx("Executing as an update");

                        _updateCount = _statement.executeUpdate();
                    }
                    else if (statementReturnsResultSet(sql)) {
                        if (Dbg.ON)
                            if (Dbg.enabled("Connection"))
                                Dbg.printlnEx("Executing as a query");

                        /* A SQLException of class JZ0R2 (or a message text saying
                           "No ResultSet was produced") is ignored here; the statement
                           just didn't produce a result set. */
                        try {
                            rs = _statement.executeQuery();
                        }
                        catch(SQLException e) {
                            String message = e.getMessage();
                            if (message.indexOf("JZ0R2") == -1 &&
                                message.indexOf("No ResultSet was produced") == -1)
                                throw e;
                            rs = null;
                        }
                    }
                    else {
                        if (Dbg.ON)
                            if (Dbg.enabled("Connection"))
                                Dbg.printlnEx("Executing general stmt");
                        returnedResultSet = _statement.execute();
                        if (Dbg.ON)
                            if (Dbg.enabled("Connection"))
                                Dbg.printlnEx("Statement did" + (returnedResultSet ? "" : " not") +
                                              " return a result set");
                        
                        if (!showMultipleResultSets) {
                            // Only the first result set is kept. Any update counts that come
                            // before it are skipped.
                            rs = getFirstResultSet(_statement, returnedResultSet);
                        }
                    }
                }
            }
            // From here on the prepared statement is only read from. A later interrupt() no longer
            // targets it directly.
            _statement = null;
            
            try
            {
                /*
                 * Explicitly get and store any SQL warnings that might have occurred
                 * during execution of the statement.
                 */
                SQLWarning warning = null;
                if (pStmt != null)
                    warning = pStmt.getWarnings();
                else if (stmt != null)
                    warning = stmt.getWarnings();

                /* For debugging purposes only */
                if (Dbg.ON) {
                    if (Dbg.isMessageTypeEnabled("isql.simulateSQLWarning")) {
                        warning = new SQLWarning("*** Simulated SQLWarning ***");
                    }
                }
                
                /* Store any warnings with the request */
                request.warning = warning;
                if (warning != null) {
                    if (Dbg.ON) {
                        if (Dbg.enabled("Connection"))
                            Dbg.printlnEx(warning, "Statement caused warning.");
                    }
                }
            }
            catch(SQLException e) {
                // Ignore warnings
            }

            if (Dbg.ON) {
                if (Dbg.enabled("Connection")) {
                    String msg = "Caching result sets" +
                        " (showMultipleRS=" + showMultipleResultSets +
                        ", returnedResultSet=" + returnedResultSet +
                        ", resultSet=" + rs +
                        ", ps=" + pStmt + ")";
                    Dbg.printlnEx(msg);
                }
            }
            
            // Here all result sets are read, up to the limit set in cacheResultSets. The unescaped
            // path always takes this branch.
            if (showMultipleResultSets) {
                if (pStmt != null)
                    ok = cacheResultSets(sql, pStmt, returnedResultSet, request);
                else if (stmt != null)
                    ok = cacheResultSets(sql, stmt, returnedResultSet, request);
            }
            else {
                if (rs != null)
                    cacheSingleResultSet(sql, rs);
            }
            // The commit runs only after the results are cached. A failing commit is handled by
            // the catch below like a failed statement.
            if (Preferences.getBooleanOption(this, "Auto_commit")) {
                _connection.commit();
            }
        }
        catch(SQLException e) {
            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                    Dbg.printlnEx(e, "Note! Executing SQL caused exception" + "\n" +
                                  "SQL: " + sql);
            }
            request.error = e; /* In case checkSQLException() may need it */
            // The error is stored first, and checkSQLException fills in only the message. It
            // returns true for a user cancel and for STOP ENGINE, so those count as success.
            ok = checkSQLException(sql, e, request);
            // Close the statement so we don't clog up the server.
            if (pStmt != null) {
                closeStatement(pStmt);
                pStmt = null;
            }
            _statement = null;
        }

        // pStmt is null here when execution failed (it was closed in the catch) or when the
        // unescaped path was used.
        if (pStmt != null) {
            /*
              A single result set still reads from its statement, so the statement
              is kept open until the next execution; otherwise it is closed now.
              */
            if (showMultipleResultSets || rs == null) {
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection"))
                        Dbg.printlnEx("--- Closing the statement");
                }
                closeStatement(pStmt);
            }
            else {
                // The kept statement is closed by closePreviousStatement at the start of the next
                // handleExecute, which also discards the result set that reads from it.
                _previousStatement = pStmt;
                pStmt = null;
            }
        }
        if (stmt != null) {
            closeStatement(stmt);
            stmt = null;
        }
        
        // Record "ok" for later inspection
        request.ok = ok;
        if (Dbg.ON) {
            if (Dbg.enabled("Connection"))
                Dbg.printlnEx("--- handleExecute ends; ok =" + ok);
        }
    }
    
    /**
     * Handle SQLExceptions
     */
    private boolean checkSQLException(String sql, SQLException e, ExecuteRequest request) {
        boolean ok = false;
        String state = e.getSQLState();
        int errorCode = e.getErrorCode();
        
        // regionMatches compares the first 11 characters without regard to case, so "stop engine
        // x" matches. A lost link (08S01) on that statement is treated as the end of the
        // connection rather than an error, and the local connection state is dropped.
        if (state != null && state.equals("08S01") && sql.regionMatches(true, 0, "STOP ENGINE", 0, 11)) {
            /* This is a disconnect exception. Ignore the message and stop doing all requests.*/
            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                    Dbg.printlnEx("Disconnection exception ignored: " + e.getLocalizedMessage());
            }
            ok = true;
            releaseData();
        }
        else if (! _interruptRequested && (state == null || ! state.equals("JZ0PA"))) {
            /* If we get an SQLException indicating the connection was forcefully
               closed or the stream is closed, then claim that we're disconnected
               from the server */
            
            // JZ0C0 = Connection is already closed
            // JZ006 = Caught IOException
            // 08S01+-85 = Unable to read or write data on the transport connection
            if (state != null
                && (state.equals("JZ0C0")
                    || state.equals("JZ006")
                    || (state.equals("HY000") && errorCode == -308)
                    || (state.equals("08S01") && errorCode == -85))) {
                // These states mean the link to the server is gone. The connection data is
                // released so isConnected() turns false, and the window title is refreshed to show
                // that.
                request.errorMessage = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "ConnectionWasClosed");

                releaseData();
                if (isql.useGUI()) {
                    ParentFrame parentFrame = WindowManager.findFrameByConnection(this);
                    if (parentFrame != null)
                        parentFrame.setWindowTitle();
                }
            }
            else {
                request.errorMessage = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Could not execute statement.");
            }
        } // if interruptRequested 
        else {
            // Flag the result as "ok" since the user cancelled the operation
            request.errorMessage = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Operation was cancelled");
            // A cancel requested by the user, or a JZ0PA state, counts as success with a
            // "cancelled" message rather than an error.
            ok = true;
        }
        
        return ok;
    }
    
    
    /**
     * Return true is the supplied SQL statement returns an update count.
     */
    static boolean statementReturnsUpdateCount(String sql)
    {
        // A statement needs more than 7 characters and whitespace right after the six-letter
        // keyword. "DELETE FROM t" and "insert\tx" qualify, while "DELETE" alone or "UPDATEx y" do
        // not.
        boolean updateStatement = sql.length() > 7 &&
        Character.isWhitespace(sql.charAt(6));
        if (updateStatement)
        {
            String prefix = sql.substring(0, 6).toUpperCase();
            updateStatement = prefix.equals("INSERT") ||
                prefix.equals("UPDATE") ||
                prefix.equals("DELETE");
        }
        return updateStatement;
    }

    /**
     * Return true if the supplied SQL statement returns a result set. This
     * is done by checking if the statement starts with a "select". 
     */
    static boolean statementReturnsResultSet(String sql)
    {
        // This uses the same shape rule as statementReturnsUpdateCount. "select 1" (8 characters)
        // qualifies, while "select" alone or "select*x" do not.
        return sql.length() > 7 &&
        Character.isWhitespace(sql.charAt(6)) &&
        sql.substring(0, 6).toUpperCase().equals("SELECT");
    }
    
    
    /**
     * Return true if the supplied statement is a procedure call
     */
    static boolean statementIsProcedureCall(String sql)
    {
        // "CALL p" (6 characters) qualifies, while "CALL" alone or "CALLp" do not.
        return sql.length() > 5 &&
               Character.isWhitespace(sql.charAt(4)) &&
               sql.substring(0, 4).toUpperCase().equals("CALL");
    }
    

    /**
     * Get the first result set from the statement.
     */
    private ResultSet getFirstResultSet(Statement statement, boolean ok)
    {
        ResultSet rowSet = null;
        int updateCount = -1;
        
        // Update counts are skipped until a result set appears, or until getMoreResults is false
        // and the update count is -1, which under JDBC means there are no more results. If no
        // result set appears, null is returned.
        do
        {
            if (ok)
            {
                try
                {
                    rowSet = statement.getResultSet();
                }
                catch (SQLException e)
                {
                }
                break;
            }
            else
            {
                try
                {
                    updateCount = statement.getUpdateCount();
                }
                catch (SQLException e)
                {
                    updateCount = -1;
                }
                if (updateCount != -1)
                {
                    try {
                        ok = statement.getMoreResults();
                    } catch(SQLException e) {
                        ok = false;
                    }
                }
            }
        } while (ok || updateCount != -1);
        return rowSet;
    }
    
    /**
     * Cache a single result set which is the only one expected from the
     * statement
     */
    private void cacheSingleResultSet(String sql, ResultSet rs)
    {
        ISQLResultSetImpl resultSet =
            new ISQLResultSetImpl(this, sql, rs, _maxRows,
                                  Preferences.getStringOption(this,
                                                              "NULLS"),
                                  false);
        _resultSetList.addElement(resultSet);
        resultSet = null;
    }

    /**
     * Iterate the results from the statement and cache all result sets.
     * At most 10 result sets are cached.
     */
    private boolean cacheResultSets(String sql, Statement stmt, boolean ok, ExecuteRequest request)
        throws SQLException
    {
        boolean parseOk = true;
        
        // Read the results until there are no more result sets or update counts.
        // The first update count is remembered.
        int updateCount;

        if (Dbg.ON) {
            if (Dbg.enabled("Connection"))
                Dbg.printlnEx("Retrieving result sets, returnedResultSet=" + ok);
        }
        String nullDisplayString = Preferences.getStringOption(this, "NULLS");

        /* Get all the return stuff */
        updateCount = 0;
        // The loop ends when there are no more results, or when 10 result sets are cached. Any
        // results after the tenth are not read.
        do
        {
            ResultSet rs;
            if (ok) {
                rs = stmt.getResultSet();
                ISQLResultSetImpl resultSet =
                    new ISQLResultSetImpl(this, sql, rs, _maxRows, nullDisplayString, true);
                _resultSetList.addElement(resultSet);
                resultSet = null;
                // This is the cap on cached result sets. Later result sets of the same statement
                // are not read.
                if (_resultSetList.size() == 10) {
                    break;
                }
                try{
                    ok = stmt.getMoreResults();
                }
                catch(SQLException e) {
                    /* We now have to return the exception */
                    request.error = e;
                    request.errorMessage = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Could not execute statement.");
                    
                    ok = false;
                    parseOk = false;
                    break;
                }
            }
            else {
                try {
                    updateCount = stmt.getUpdateCount();
                    // Only the first update count of the statement is kept in _updateCount. Later
                    // counts are read and then dropped.
                    if (_updateCount  == -1) {
                        if (Dbg.ON)
                            if (Dbg.enabled("Connection"))
                                Dbg.printlnEx("Update count=" + updateCount);
                        _updateCount = updateCount;
                    }
                }
                catch (SQLException e){
                    updateCount = -1;
                }
                // A failure of getMoreResults in this branch is not caught here. It ends
                // handleExecute through its catch, unlike the result-set branch, which records the
                // error on the request.
                if (updateCount != -1) {
                    /* May throw; the caller handles the exception */
                    ok = stmt.getMoreResults();
                }
            }
        }while(ok || updateCount != -1);

        if (Dbg.ON) {
            if (Dbg.enabled("Connection"))
                Dbg.printlnEx("--- got the result sets");
        }

        return parseOk;
    }
    
    /**
     * Return true if the operation should be interrupted.
     */
    public boolean getInterruptRequested()
    {
        return _interruptRequested;
    }
    
    /**
     * Close a statement
     */
    private void closeStatement(Statement stmt){
        if (stmt != null) {
            try {
                stmt.close();
            }
            catch (SQLException e) {
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection"))
                        Dbg.printlnEx(e, "Error! Could not close statement " + stmt.toString());
                }
            }
        }
    }
    
    /**
     * Handling of REQ_CONNECT
     */
    private void handleConnect(ConnectRequest request)
    {
            
        // If we're already connected, just ignore this call.
        if (!_connected) {
            try
            {
                /*
                 * Connect to the database.
                 * Unless silent, we let the user resolve any problems.
                 */
                if (Dbg.ON)
                    if (Dbg.enabled("Connection"))
                        Dbg.printlnEx("Connecting...\n" +
                                      "connectionInfo:" + _connectionInfo.toString() + "\n" +
                                      "parent:" + request.parent + "\n" +
                                      "silent:" + request.silent);
                // The driver is given a copy of the connection info, so _connectionInfo is not
                // changed during the connect.
                _connection = JDBCDrivers.connect(new ConnectionInfo(_connectionInfo),
                                                  request.parent,
                                                  request.silent);
                
                if (Dbg.ON)
                    if (Dbg.enabled("Connection") && _connection != null)
                        Dbg.printlnEx("Connected!\n" +
                                      "connectionInfo:" + _connectionInfo.toString());
                
                // Warnings from the connect are collected before clearWarnings, so they are not
                // reported again by later getWarnings calls on the connection.
                if (request.warnings != null)
                {
                    /* Collect the connection warnings before initializing the connection */
                    try {
                        SQLWarning warnings = _connection.getWarnings();
                        if (Dbg.ON) {
                            if (Dbg.isMessageTypeEnabled("isql.simulateSQLWarning")) {
                                if (warnings == null)
                                    warnings = new SQLWarning("*** Simulated SQLWarning ***");
                            }
                        }
                        
                        if (warnings != null) {
                            for (; warnings != null; warnings = warnings.getNextWarning()) {
                                request.warnings.addElement(warnings.getMessage());
                            }
                        }
                    }
                    catch(SQLException e) {
                        /* Ignore */
                    }
                }
                _connection.clearWarnings();
                
                /* Now, take the connection and complete it */
                initializeConnection(request.warnings);
                // _connected is set only after initializeConnection succeeds. If it throws,
                // _connection stays assigned but the object reports not connected.
                _connected = true;
                
            }
            catch(ClassNotFoundException e){
                if (!request.silent) {
                    isql.getIO(this).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Could not load database driver class {0}.", e.getMessage()), IO.ERROR_MESSAGE);
                }
            }
            catch(SQLException e){
                if (Dbg.ON){
                    if (Dbg.enabled("Connection")){
                        Dbg.printlnEx(e, "Error! Could not connect to database\nConnectionInfo=" + _connectionInfo.toString());
                    }
                }
                if (!request.silent){
                    displaySQLException(this, "Could not connect to the database.", e);
                }
                else if (request.warnings != null) {
                    /* For login failures (JZ00L) the useful message is in the chained exception */
                    String message = e.getMessage();
                    // For a failed login (JZ00L), the chained exception holds the message worth
                    // showing. Only that message is stored, not the outer one.
                    if (message.startsWith("JZ00L:")) {
                        Throwable nextException = e.getNextException();
                        if (nextException != null) {
                            request.warnings.add(nextException.getMessage());
                            return;
                        }
                    }
                    request.warnings.add(e.getLocalizedMessage());
                }
            }
            catch (NoServerAddressException e){
                // Logon errors share one report path: shown unless silent, and otherwise added to
                // warnings when a list was given.
                reportConnectException(request, e);
            }
            catch (EngineStartException e){
                reportConnectException(request, e);
            }
            catch (CmdSeqException e){
                reportConnectException(request, e);
            }
            catch (CommException e){
                reportConnectException(request, e);
            }
            catch (ParseException e){
                reportConnectException(request, e);
            }
        }
        else {
            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                    Dbg.printlnEx("Already connected");
            }
        }
    }

    /**
     * Utility method used by handleConnect() to report connection
     * errors. When silent, the message is added to the warning vector
     * instead of being displayed.
     */
    private void reportConnectException(ConnectRequest request, Exception e) {
            // A null message becomes empty, so the formatted text never contains "null".
            String msg = e.getMessage();
            if (msg == null)
                msg = "";
            if (!request.silent) {
                isql.getIO(this).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Connection failed. {0}", msg), IO.ERROR_MESSAGE);
            }
            else if (request.warnings != null) {
                request.warnings.add(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Connection failed. {0}", msg));
            }
    }

    /**
     * Do all the initialization needed to turn the _connection
     * to a functional database connection
     */
    final void initializeConnection(Vector warnings) throws SQLException
    {
        // The version parts are reset so that a failed version lookup reads as unknown (-1). With
        // -1 in all parts, supports802Plan is false.
        _asaMajorVersion = -1;
        _asaMinorVersion = -1;
        _asaPatchVersion = -1;
        _asaBuildNumber = -1;
        _statement = null;
        _databaseType = DB_UNKNOWN;
        
        /* Save the maximum row count setting */
        _maxRows = Preferences.getIntOption("maxRowsFetchedForUI");
        
        // The utility database check comes first. It decides whether missing jConnect support is
        // reported and whether session options are set.
        _isUtilityDatabase = checkUtilityDatabase();
        if (Dbg.ON) {
            if (Dbg.enabled("Connection")) {
                if (_isUtilityDatabase) {
                    Dbg.printlnEx("Connected to a utility database");
                }
            }
        }

        /* Get the user name and the database name from the metadata if we can */
        try
        {
            DatabaseMetaData metaData = _connection.getMetaData();
            _userName = metaData.getUserName();
            try
            {
                _catalog = _connection.getCatalog();
            }
            catch(SQLException e)
            {
                // Catalog names may not be supported (HYC00); any other error is passed on
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx(e, "Could not get database name");
                    }
                }
                // Only HYC00 (catalog names not supported) is tolerated; the database name is then
                // null. Any other error aborts the initialization.
                if (!e.getSQLState().equals("HYC00")) {
                    throw e;
                }
                _catalog = null;
            }

            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("Database product name=" + metaData.getDatabaseProductName());
                    buffer.append("\nDatabase product version=" + metaData.getDatabaseProductVersion());
                    buffer.append("\nDriver name=" + metaData.getDriverName());
                    buffer.append("\nDriver version=" + metaData.getDriverVersion());
                    buffer.append("\nDriver major version=" + metaData.getDriverMajorVersion());
                    buffer.append(", driver minor version=" + metaData.getDriverMinorVersion());
                    buffer.append("\nDBMS URL=" + metaData.getURL());
                    buffer.append("\nConnected as user \"" + _userName + "\" to database \"" + _catalog + "\"");
                    Dbg.printlnEx(buffer.toString());
                }
            }
        }
        catch(SQLException e)
        {
            /* Only a missing jConnect support error (JZ0SJ) is tolerated */
            if (e.getMessage().indexOf("JZ0SJ") == -1) {
                // Only a missing jConnect support error (JZ0SJ) lets the initialization go on. The
                // user name and catalog may then stay unset.
                throw e;
            }
            // A utility database lacks that support anyway, so the flag and the message are
            // skipped for it.
            if (!_isUtilityDatabase) {
                _missingJConnectSupport = true;
                if (warnings == null) {
                    isql.getIO(this).writeln(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "The database does not have jConnect support installed.\nSome functionality in ISQL will not be available."), IO.INFORMATION_MESSAGE);
                }
                else {
                    warnings.addElement(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "The database does not have jConnect support installed.\nSome functionality in ISQL will not be available."));
                }
            }
        }

        /* Set options for the current connection */
        if (!_isUtilityDatabase) {
            // The version and session options are handled only for ASA and IQ databases that are
            // not utility databases.
            int dbType = getDatabaseType();

            if (dbType == DB_ASA || dbType == DB_IQ) {
                
                memorizeASAVersionNumber();
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection"))
                        Dbg.printlnEx("ASA version number=" + _asaMajorVersion + "." + _asaMinorVersion + "." +
                                      _asaPatchVersion + " (" + _asaBuildNumber + ")");
                }
                
                setOptionsForASA();
            }
        }

        // Finally, set the message handlers for the newly created connection.
        if (_connection instanceof SybConnection) {
            ((SybConnection)_connection).setSybMessageHandler(new MsgHandler(true));
        }
        else if (_connection instanceof IConnection) {
            try {
                ((IConnection)_connection).setASAMessageHandler(new MsgHandler(false));
            } catch(SQLException e) {
                 /* Failing to install the handler is not fatal */
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx(e, "Could not install async message handler");
                    }
                }
            }
        }
    }

    /**
     * Memorize the version numbers of the database. Splits the result
     * from property('productversion') into its four components.
     */
    private void memorizeASAVersionNumber()
    {
        Statement stmt = null;
        ResultSet rs = null;
        
        try
        {
            stmt = _connection.createStatement();
            rs = stmt.executeQuery("select property('productversion')");
            String productVersion;
            if (rs.next())
                productVersion = rs.getString(1);
            else
                productVersion = "";
            
            // The version string is split on space, dot and parentheses. For example "9.0.1.1883"
            // and "9.0.1 (1883)" both give major 9, minor 0, patch 1, build 1883.
            StringTokenizer tok = new StringTokenizer(productVersion, " .()");
            
            if (tok.countTokens() >= 4) {
                try {
                
                    // Parts are assigned one at a time. If a later token fails to parse, the
                    // earlier parts keep their parsed values and the rest stay -1.
                    _asaMajorVersion = Integer.parseInt(tok.nextToken());
                    _asaMinorVersion = Integer.parseInt(tok.nextToken());
                    _asaPatchVersion = Integer.parseInt(tok.nextToken());
                    _asaBuildNumber = Integer.parseInt(tok.nextToken());
                }
                catch (NumberFormatException e) {
                    /* Format error, ignore exception */
                }
            }
            else {
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx("Warning! Database product version has unexpected format:\n" +
                                      "\"" + productVersion + "\"");
                    }
                }
            }
        }
        catch(SQLException e) {
        }
        finally {
            if (rs != null) {
                try{
                    rs.close();
                }
                catch(SQLException e) {
                }
                rs = null;
            }
            if (stmt != null) {
                try{
                    stmt.close();
                }
                catch(SQLException e) {
                }
                stmt = null;
            }
        }
    }

    /**
     * Get the major version number of the SQL Anywhere database
     * @return The major version number, -1 if unknown
     */
    public int getASAMajorVersionNumber()
    {
        return _asaMajorVersion;
    }

    /**
     * Get the minor version number of the SQL Anywhere database
     */
    public int getASAMinorVersionNumber() 
    {
        return _asaMinorVersion;
    }
    
    /**
     * Get the patch version number of the SQL Anywhere database
     */
    public int getASAPatchVersionNumber()
    {
        return _asaPatchVersion;
    }

    /**
     * Get the build number of the SQL Anywhere database
     */
    public int getASABuildNumber()
    {
        return _asaBuildNumber;
    }
    
    /**
     * Return true is a database meta data supports table/column information
     */
    boolean isMetaDataAvailable()
    {
        return !_missingJConnectSupport;
    }

    /**
     * True if this is a utility database
     */
    boolean isUtilityDatabase()
    {
        return _isUtilityDatabase;
    }
    
    /**
     * A small method that checks if we're connected to a utility database
     */
    private boolean checkUtilityDatabase()
    {
        boolean isUtilityDatabase = false;
        ResultSet rs = null;
        Statement statement = null;
        
        try
        {
            statement = createReadOnlyStatement();
            // A utility database is recognised by the database name UTILITY_DB, compared without
            // regard to case. Any failure or empty result counts as not a utility database.
            boolean ok = statement.execute("SELECT db_property('name')");
            if (ok)
            {
                rs = statement.getResultSet();
                ok = rs != null;
                if (ok)
                {
                    ok = rs.next();
                    if (ok)
                    {
                        Object databaseName = rs.getObject(1);
                        ok = databaseName != null;
                        if (ok)
                        {
                            ok = databaseName.toString().length() != 0;
                            if (ok)
                            {
                                isUtilityDatabase = databaseName.toString().
                                                    equalsIgnoreCase("UTILITY_DB");
                            }
                        }
                    }
                }
            }
        }
        catch(SQLException e)
        {
        }
        finally
        {
            if (rs != null)
            {
                try { 
                    rs.close();
                    rs = null;
                }
                catch (SQLException e){
                }
            }
            if (statement != null)
            {
                closeStatement(statement);
                statement = null;
            }
        }
        return isUtilityDatabase;
    }

    /**
     * Reset the given options to their default values for the current connection
     */
    private void resetConnectionOptions(String[] options)
    {
        Statement stmt = null;
        try
        {
            stmt = createReadOnlyStatement();
            for (int i = 0; i < options.length; i++)
            {
                StringBuffer buffer = new StringBuffer(128);
                // The option name goes in double quotes, with nothing after "=". This is the form
                // used to return a temporary option to its default.
                buffer.append("SET TEMPORARY OPTION \"");
                buffer.append(options[i]);
                buffer.append("\"=");

                try
                {
                    // Each option is reset separately, so one failing option does not stop the
                    // rest.
                    stmt.execute(buffer.toString());
                }
                catch(SQLException e)
                {
                    /* Ignore errors when resetting options */
                }
            }
        }
        catch(SQLException e)
        {
            // Ignore
        }
        finally
        {
            if (stmt != null)
            {
                closeStatement(stmt);
                stmt = null;
            }
        }
    }
    
    /**
     * Reset the date and time format options when not using jConnect.
     */
    private void emulateESQLConnectionOptionsForBridge()
    {
        String[] options = {
            "Date_format",
            "Date_order",
            "Time_format",
            "Timestamp_format" };
        resetConnectionOptions(options);
    }

    /**
     * Reset the options set by the login environment when using jConnect.
     */
    private void emulateESQLConnectionOptionsForJConnect()
    {
        String[] options = {
            "Allow_nulls_by_default",
            "Ansi_blanks",
            "Ansinull",
            "Automatic_timestamp",
            "Chained",
            "Close_on_endtrans",
            "Date_format",
            "Date_order",
            "Escape_character",
            "Float_as_double",
            "Isolation_level",
            "On_tsql_error",
            "Time_format",
            "Timestamp_format",
            "Tsql_variables"
        };
        resetConnectionOptions(options);
    }

    /**
     * Helper method used when connecting that sets some session based
     * options when a connection to a ASA database has been established
     */
    private void setOptionsForASA()
    {
        Statement stmt = null;
        ResultSet rs = null;
        
        /* Turn off auto commit */
        try {
            // Auto-commit is off for ASA and IQ sessions. Commits then come from the Auto_commit
            // preference in handleExecute and from Commit_on_exit.
            _connection.setAutoCommit(false);
        }
        catch(SQLException ee) {
        }

        try
        {
            stmt = createReadOnlyStatement();
            
            try
            {
                // quoteIdentifier and quoteOwnerAndTableName produce double-quoted names. Those
                // names rely on Quoted_identifier being on for this session.
                stmt.execute("SET TEMPORARY OPTION Quoted_identifier=on");
            }
            catch(SQLException e)
            {
                /* Ignore error */
            }

            /* If the login procedure is sp_login_environment, reset the options
               it sets */
            try {
                rs = stmt.executeQuery("select connection_property('Login_procedure')");

                if (rs.next()) {
                    String loginProcedure = rs.getString(1);
                    if (loginProcedure != null) {
                        if (loginProcedure.equalsIgnoreCase("sp_login_environment")) {
                            // This is an exact class-name match, so other jConnect driver class
                            // names take the bridge path, which resets fewer options.
                            if (_connectionInfo.jdbcDriver.equals("com.sybase.jdbc2.jdbc.SybDriver"))
                                emulateESQLConnectionOptionsForJConnect();
                            else
                                emulateESQLConnectionOptionsForBridge();
                        }
                    }
                }
            }
            catch(SQLException e) {
            }
            finally {
                if (rs != null) {
                    try{ 
                        rs.close();
                    }
                    catch(SQLException e) {
                    }
                    rs = null;
                }
            }
                       
            try
            {
                /* Return Java objects as strings */
                stmt.execute("SET TEMPORARY OPTION \"Return_java_as_string\"=\"ON\"");
            }
            catch(SQLException e)
            {
                /* Ignore error, the option may not always be supported */
            }

            /*
             * Tell the server the offset between the client's time zone
             * and GMT.
             */
            Calendar calendar = Calendar.getInstance();
            // The offset is in minutes and includes daylight saving time. For example, UTC+1
            // during summer time gives (3600000 + 3600000) / 60000 = 120.
            int offset = (calendar.get(Calendar.ZONE_OFFSET) +
                          calendar.get(Calendar.DST_OFFSET)) / 60000;
            try
            {
                String statement = "SET TEMPORARY OPTION \"Time_zone_adjustment\"=\"" + offset + "\"";
                stmt.execute(statement);
            }
            catch(SQLException e)
            {
                /* Ignore errors caused by older servers */
            }
        }
        catch(SQLException e)
        {
            // Ignore
        }
        finally
        {
            if (stmt != null)
            {
                closeStatement(stmt);
                stmt = null;
            }
        }
    }
    
    /**
     * Handling of REQ_DISCONNECT.
     */
    private void handleDisconnect()
    {
        if (_connected) {
            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                    Dbg.printlnEx("--- Disconnecting " + this);
            }
            
            /* Handle "Commit_on_exit" */
            if (!isql.options.checkSyntaxOnly && Preferences.getBooleanOption(this, "Commit_on_exit") && !_isUtilityDatabase) {
                // The commit happens before the statement and the connection are closed. It is
                // skipped in syntax-check-only mode and for utility databases.
                try
                {
                    /* Give an error message if we can't commit here */
                    if (!_connection.isClosed())
                        _connection.commit();
                }
                catch (SQLException e)
                {
                    isql.getDefaultIO().writeln(gatherSQLExceptionInfo("Could not commit changes before disconnecting.", this, e).toString(), IO.ERROR_MESSAGE);
                }
            }

            // A statement still registered for cancelling is closed before the connection.
            if (_statement != null) {
                closeStatement(_statement);
                _statement = null;
            }

            /* Remove our message handler, it may have references to this connection */
            if (_connection instanceof SybConnection) {
                ((SybConnection)_connection).setSybMessageHandler(null);
            }
            else if (_connection instanceof IConnection) {
                try {
                    ((IConnection)_connection).setASAMessageHandler(null);
                } catch(SQLException e) {
                    /* Failing to remove the handler is not fatal */
                    if (Dbg.ON) {
                        if (Dbg.enabled("Connection")) {
                            Dbg.printlnEx(e, "Could not remove async message handler");
                        }
                    }
                }
            }

            /* Close the connection */
            try {
                // A connection passed in with closeOnDisconnect false is left open. Only this
                // object's state is released.
                if (!_dontCloseConnection && !_connection.isClosed())
                    _connection.close();
            }
            catch (SQLException e)
            {
                /* JZ006 (connection was most likely already closed) is not reported */
                if (e.getMessage().indexOf("JZ006") == -1) {
                    // JZ006 is not shown to the user. Any other close error is displayed, and the
                    // rest of the disconnect still runs.
                    displaySQLException(this, "Could not disconnect from the database.", e);
                }
            }

            /* Discard preferences */
            Preferences.discard(this);
            
            /* Release database data */
            releaseData();
        }
    }

    private static String getRequestName(int request) {
        return Integer.toString(request);
    }
            
    /**
     * Enqueue a new database request and wait until it has been handled.
     * If the request is of type REQ_DISCONNECT and another request is
     * in progress, that request is interrupted and the disconnect takes
     * place when it has finished.
     */
    private synchronized void enqueueRequest(Request request) {
        // Only one request may be in flight per connection. Any second request other than a
        // disconnect is refused with an exception naming both request numbers.
        if (_request != null && request.type != REQ_DISCONNECT) {
            throw new IllegalStateException("ISQLConnectionImpl.enqueueRequest() called while request already in progress\n" +
                                            "  Current request is " + getRequestName(_request.type) + "\n" +
                                            "  New (ignored) request is " + getRequestName(request.type));
        }

        // A disconnect that arrives while another request runs, for instance from a UI event
        // pumped during the wait below, is not queued. It cancels the running request and returns
        // at once. The enqueueRequest call that owns the running request performs the disconnect
        // after that request finishes.
        if (_request != null && request.type == REQ_DISCONNECT) {
            /* Interrupt the running request and disconnect when it has finished */
            _disconnectAfterRequestFinished = true;
            interrupt();
            return;
        }

        /* Only a connect request is valid while not connected */
        if (!_connected && request.type != REQ_CONNECT) {
                isql.getIO(this).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "You are not connected to a database."), IO.ERROR_MESSAGE);
                return;
        }
        
        /* Recreate the worker thread if necessary */
        if (_worker == null) {
            createWorkerThread();
        }
            
        /* Push the data to the worker thread and wait for it. */
        _interruptRequested  = false;                
        _request = request;
        _requestDone = false;
        // This wakes the worker blocked in dequeueRequest. Both methods synchronize on this
        // object, so the worker sees _request and _requestDone as set here.
        notifyAll();
        
        if (Dbg.ON) {
            if (Dbg.enabled("Connection")) {
                Dbg.printlnEx("Waiting (req=" + getRequestName(request.type) + ")");
            } 
        }
        isql.enableUIForConnection(this, false);
        try {
            while(true) {
                // wait() releases the monitor so the worker's synchronized removeRequest can set
                // _requestDone. The 100 ms timeout puts a bound on how long the loop goes without
                // rechecking the flag if a notify goes to another waiter.
                wait(100);
                if (_requestDone)
                    break;
                
                if (!isql.useGUI())
                    continue;
                
                // With a GUI, the event queue is pumped while any request other than REQ_CALLBACK
                // runs, until the request is done. For REQ_CALLBACK the loop only sleeps.
                if (request.type != REQ_CALLBACK) {
                    EventQueuePumper.pump(new Condition() {
                        public final boolean keepGoing() {
                            return _requestDone == false;
                        }
                    });
                }
                if (_requestDone)
                    break;
            }
        } catch (InterruptedException e) {
            if (Dbg.ON) {
                if (Dbg.enabled("Connection")) {
                    Dbg.printlnEx("Interrupted");
                } 
            }
        }

        isql.enableUIForConnection(this, true);
        _interruptRequested = false;

        /* Rethrow runtime errors from the worker thread on the calling thread */
        if (request.runtimeError != null) {
            throw new Error("Database worker thread request failed because of a runtime error", request.runtimeError);
        }

        if (Dbg.ON) {
            if (Dbg.enabled("Connection")) {
                Dbg.printlnEx("Done");
            }
        }

        // This completes a disconnect that was deferred by an enqueueRequest call made while this
        // request was running.
        if (_disconnectAfterRequestFinished) {
            _disconnectAfterRequestFinished  = false;
            disconnect();
        }
    }
        
    /**
     * dequeue a new database request.
     */
    private synchronized Request dequeueRequest() {
        Request request;
        
        // If a request was published before the worker got here, it is taken without waiting.
        // Otherwise the worker waits for notifyAll in enqueueRequest. Interrupting the worker
        // thread yields null, which ends run().
        if (_request == null) {
            try {
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx("Waiting");
                    } 
                }
                wait();
                request = _request;
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx("Got request " + getRequestName(request.type));
                    }
                }
            } catch (InterruptedException e) {
                /* Stop working */
                request = null;
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx("Interrupted");
                    } 
                }
            }
        }
        else {
            request = _request;
            if (Dbg.ON) {
                if (Dbg.enabled("Connection")) {
                    Dbg.printlnEx("Got request " + getRequestName(request.type));
                }
            }
        }
            
        return request;
    }

    /**
     * Remove the current enqueued request and release waiters
     */
    private synchronized void removeRequest() {
        // The request is cleared before the caller is released, so isBusy() is already false by
        // the time enqueueRequest returns.
        _request = null;
        _requestDone = true;
        notify();
        if (Dbg.ON) {
            if (Dbg.enabled("Connection")) {
                Dbg.printlnEx("Done");
            }
        }
    }
    
    /**
     * Return true if the connection is busy with a request.
     */
    public boolean isBusy() {
        return _request != null;
    }
    
    /**
     * Interrupt the current request.
     * The running statement is cancelled if there is one; otherwise, with
     * jConnect, all statements on the connection are cancelled.
     */
    public void interrupt() {
        // A second cancel is ignored until enqueueRequest clears the flag at the start of the next
        // request.
        if (_interruptRequested) {
            Dbg.printlnEx(new Exception(), "Warning! Repeated interrupt request for connection " + Integer.toHexString(hashCode()) + " ignored.");
            return;
        }

        if (!isBusy()) {
            Dbg.printlnEx(new Exception(), "Warning! interrupt request for connection " + Integer.toHexString(hashCode()) + ", but the connection was not busy.");
            return;
        }

        /* Flag the request as being cancelled */
        _interruptRequested = true;

        // The running statement is cancelled when one is published. Without one, jConnect can
        // cancel everything on the connection. Other drivers get only the flag, which
        // prepareReadOnlyStatement checks after its next prepare.
        if ((_statement == null) && (_planStatement == null)) {
            if ( _connection != null && _connection instanceof SybConnection )
            {
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx("--- Cancelling all statements on connection via SybConnection");
                    }
                }
                try {
                    ((SybConnection)_connection).cancel();
                    if (Dbg.ON) {
                        if (Dbg.enabled("Connection")) {
                            Dbg.printlnEx("--- Cancelled");
                        }
                    }
                }
                catch (SQLException e) {
                    // Ignore any error
                }
            } else {
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx("Note! No way to directly cancel operation");
                    }
                }
            }
        } else {
            try {
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx("--- Cancelling the statement");
                    }
                    
                }
                // The execute statement takes precedence over the plan statement. Only one of them
                // is cancelled.
                if (_statement != null)
                    _statement.cancel();
                else if (_planStatement != null)
                    _planStatement.cancel();
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx("--- Statement cancelled");
                    }
                }
            }
            catch (SQLException e) {
                // Ignore any error
            }
        }
    }

    /**
     * Return the last SQL statement passed to handleExecute();
     */
    String getLastSQLStatement(){
        return _lastSQLStatement;
    }
    
    /**
     * Return the connection information for the connection or null if no 
     * information is assoicated with connection
     */
    ConnectionInfo getConnectionInfo()
    {
        return _connectionInfo;
    }
    
    /**
     * Returns true if there is enough information to connect to this database
     */
    boolean canConnect()
    {
        return _connectionInfo.canAttemptConnection();
    }
    
/**
 * Get the user friendly description of the connection
 * @return The description
 */
    public String getDescription()
    {
        // A null or empty connection name is replaced by a description built from the server,
        // database and user.
        String connectionName = _connectionInfo.connectionName;
        if (connectionName == null || connectionName.length() == 0)
            connectionName = createDescriptionWithDatabaseName();
        return connectionName;
    }
    
    /**
     * Set up the description to be database and user based
     */
    private String createDescriptionWithDatabaseName() {
        // This may queue a request. Calling it from another thread while a request is running
        // throws IllegalStateException from enqueueRequest.
        String serverName = getServerName();

        /* Build a neutral name based on server, base and user name */
        String userID = getUserID();
        String description;

        if (userID == null)
            description = serverName;
        else if (serverName == null || serverName.length() == 0)
            if (_catalog == null || _catalog.length() == 0)
                description = userID;
            else
                description = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "{0} ({1})", _catalog, userID);
        else
            description = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "{0} ({1}) on {2}", _catalog, userID, serverName);

        return description;
    }
    
    /**
     * Get the name of the server
     * @return The name of the server. An empty string if the server name cannot be determined
     */
    public String getServerName()
    {
        GetServerNameRequest request = new GetServerNameRequest();
        
        // On the worker the handler runs directly. Queueing from there would wait for a request
        // that only this thread could run.
        if ( Thread.currentThread() == _worker )
            handleGetServerName(request);
        else
            enqueueRequest( request );
        return request.name;
    }

    /**
     * Use the callers thread to display a SQLException.
     * @param connection May be null
     * @param title
     * @param exception
     */
    static void displaySQLException(ISQLConnection connection, String title, SQLException exception)
    {
        StringBuffer sb = gatherSQLExceptionInfo(title, connection, exception);
        isql.getIO(connection).writeln(sb.toString(), IO.ERROR_MESSAGE);
    }
    
    /**
     * Helper method. Glue together descriptive information about a problem
     * caused by a SQLException.
     * @param title An easy to understand text about the situation in general
     * @param exception The SQLException
     * @return A StringBuffer with the title, the formatted exception message
     * and the message of any chained exception
     */
    private static StringBuffer gatherSQLExceptionInfo(String title, ISQLConnection connection, SQLException exception)
    {
        StringBuffer text = new StringBuffer();

        /* Add our default description of the error */
        text.append(ISQLResource.getISQLString(ErrorMessagesBase.getName(), title));
        text.append("\n");

        /* Add all information from the SQLException */
        text.append(isql.formatSQLExceptionMessage(connection, exception));
        text.append("\n");
        
        // Only the first chained exception's message is added. Further links are not followed.
        java.lang.Throwable cause = exception.getNextException();
        if (cause != null)
        {
            text.append("\n");
            text.append(cause.getMessage());
        }
        
        return text;
    }

    /**
     * Execute a statement.
     *
     * @param sql The text of the statement.
     * @param containsODBCEscapeSequence <code>true</code> if the statement contains
     *        ODBC escape sequences.
     * @param warning An array into which a reference to any warnings that occurred during
     *        execution of the statement are stored. if <code>null</code>, no warnings are
     *        reported. If not <code>null</code> the length of the array must not be 0.
     * @param error An array into which a reference to the first error that occurred during
     *        execution of the statement is stored. if <code>null</code>, no error information is
     *        reported. If not <code>null</code> the length of the array must not be 0.
     * @param errorMessage The text of an error message that was posted during execution of
     *        the SQL statement or an appropriate error message generated by ISQL.
     * @return <code>true</code> if the statement executed without problems
     */
    public boolean execute(String sql, boolean containsODBCEscapeSequence, SQLWarning warning[], SQLException error[], String errorMessage[])
    {
        // validate arguments
        if (warning != null && warning.length == 0)
            throw new IllegalArgumentException("warning array length must be zero");
        if (error != null && error.length == 0)
            throw new IllegalArgumentException("error array length must be zero");
        if (errorMessage != null && errorMessage.length == 0)
            throw new IllegalArgumentException("errorMessage array length must be zero");
        
        // Output slot 0 of each non-null array receives the result. An array of length 0 was
        // already rejected above.
        ExecuteRequest request = new ExecuteRequest(sql, containsODBCEscapeSequence);

        // Same rule as for the other public calls: on the worker the handler runs inline, and any
        // other thread queues the request and blocks until it is done.
        if (Thread.currentThread() == _worker)
            handleExecute(request);
        else
            enqueueRequest( request );
        if (warning != null)
            warning[0] = request.warning;
        if (error != null)
            error[0] = request.error;
        if (errorMessage != null)
            errorMessage[0] = request.errorMessage;
        return request.ok;
    }

    /**
     * Check the syntax of the supplied SQL.
     *
     * @param sql The text of the statement.
     * @param error An array into which a reference to the first error that occurred
     *        is stored. if <code>null</code>, no error information is
     *        reported. If not <code>null</code> the length of the array must not be 0.
     * @param errorMessage The text of an error message that was posted while checking
     *        the SQL statement or an appropriate error message generated by ISQL.
     * @return <code>true</code> if the statement validated without problems
     */
    public boolean checkSyntax(String sql, SQLException error[], String errorMessage[])
    {
        // validate arguments
        if (error != null && error.length == 0)
            throw new IllegalArgumentException("error array length must be zero");
        if (errorMessage != null && errorMessage.length == 0)
            throw new IllegalArgumentException("errorMessage array length must be zero");

        CheckSyntaxRequest request = new CheckSyntaxRequest(sql);
        
        if (Thread.currentThread() == _worker)
            handleCheckSyntax(request);
        else
            enqueueRequest( request );

        if (error != null)
            error[0] = request.error;
        if (errorMessage != null)
            errorMessage[0] = request.errorMessage;

        return request.ok;
    }

    /**
     * Connect to the database.
     */
    public boolean connect(Component parent, ConnectionInfo connectionInfo, boolean silent)
    {
        // The given info is stored as is, not copied, so later changes by the caller affect this
        // connection.
        _connectionInfo = connectionInfo;
        return connect(parent, silent);
    }

    /**
     * Connect to the database using the frame of this connection as parent.
     */
    public boolean connect(boolean silent, Vector warnings)
    {
        return connect((Component) isql.getJFrame(this), silent, warnings);
    }

    /**
     * Connect to the database.
     *
     * @param parent Parent for any GUI elements.
     * @param silent When <code>false</code>, any GUI elements needed for the
     *        connection will be displayed and failures are reported.
     * @return <code>true</code> if the connection was successfull.
     */    
    public boolean connect(Component parent, boolean silent)
    {
        return connect(parent, silent, null);
    }

    /**
     * Connect to the database and return the reason for any failures.
     *
     * @param parent Parent for any GUI elements.
     * @param silent When <code>false</code>, any GUI elements needed for the
     *        connection will be displayed and failures are reported.
     * @param warnings If not <code>null</code>, warning messages from the connect operation are stored
     *        here; when silent, connection errors are stored here as well
     * @return <code>true</code> if the connection was successfull.
     */
    public boolean connect(Component parent, boolean silent, Vector warnings)
    {
        ConnectRequest request = new ConnectRequest(parent, silent, warnings);

        if (Thread.currentThread() == _worker) {
            handleConnect(request);
        }
        else {
            enqueueRequest( request );
        }

        // The result is the connection state after the attempt. Failures are reported through the
        // dialog or the warnings list, not through exceptions.
        return _connected;
    }

    /**
     * Return true if the connection is connected.
     */
    public boolean isConnected()
    {
        return _connected;
    }

    /**
     * Disconnect from the database.
     */
    public void disconnect()
    {            
        if (Dbg.ON) {
            if (Dbg.enabled("Connection")) {
                Dbg.printlnEx(toString() + ", Initial connectedness: " + _connected);
            }
        }

        // Nothing happens when not connected. The worker thread itself ends only after a
        // REQ_DISCONNECT has been handled.
        if (_connected)
        {
            if ( Thread.currentThread() == _worker )
                handleDisconnect();
            else
                enqueueRequest( new Request( REQ_DISCONNECT ) );
        }
    }

    /**
     * Check if a table exists.
     *
     * @param owner The owner of the table
     * @param name The name of the table
     * @return <code>true</code> if the table <code>name</code> exists in
     *         schema <code>owner</code>
     */
    public boolean tableExists( String owner, String name )
    {
        TableExistsRequest request = new TableExistsRequest(owner, name);
        if (Thread.currentThread() == _worker)
            handleTableExists(request);
        else
            enqueueRequest(request);
        return request.exists;
    }

    /**
     * Fetch a list of tables which match the supplied pattern.
     *
     * @param nameFilter Pattern that controls which tables should be listed.
     *        The rules for the patterns are specified in the JDBC specification.
     * @param options If this parameter is different from zero, only the types of
     *        items selected by the bits of <code>options</code> are returned.
     * @param owners [in/out] The list of owners.
     * @param names [in/out] The list of tables.
     */
    public void listTables(String nameFilter, int options, ArrayList owners, ArrayList names)
    {
        ListTablesRequest request = new ListTablesRequest(nameFilter, options, owners, names);
        
        if ( Thread.currentThread() == _worker ) 
            handleListTables(request);
        else
            enqueueRequest(request);
    }

    /**
     * Fetch a list of procedures which match the supplied pattern.
     *
     * @param nameFilter Pattern that controls which procedures should be listed.
     *        The rules for the patterns are specified in the JDBC specification.
     * @param owners [in/out] The list of owners.
     * @param names [in/out] The list of procedures.
     */
    public void listProcedures(String nameFilter, ArrayList owners, ArrayList names)
    {
        ListProceduresRequest request = new ListProceduresRequest(nameFilter, owners, names);
        if (Thread.currentThread() == _worker)
            handleListProcedures(request);
        else
            enqueueRequest(request);
    }
    
    /**
     * Create a new table.
     * @param owner The owner of the table
     * @param tableName The name of the table
     * @param genitor The column information
     * @exception SQLException Thrown on failure
     */
    public void createTable(String owner, String tableName, TableGenitor genitor)
        throws SQLException
    {
        CreateTableRequest request = new CreateTableRequest(owner, tableName, genitor);
        
        if ( Thread.currentThread() == _worker )
            handleCreateTable(request);
        else
            enqueueRequest(request);
        // A failed CREATE TABLE is thrown again on the calling thread, with the original
        // SQLException.
        if (request.sqlException != null)
            throw request.sqlException;
    }

    /**
     * Add all data from the genitor to an existing table.
     *
     * @param owner The owner of the table
     * @param name The name of the table
     * @param genitor The data to add to the table
     * @param ignoreErrors <code>true</code> if rows that can't be added should be skipped
     *        without asking the user
     * @return <code>false</code> if one or several rows may have not been added to the table.
     */
    public boolean addTableData(String owner, String name, TableGenitor genitor, boolean ignoreErrors )
    {
        // In this form errors is null. With ignoreErrors false, the user is asked at the first
        // failed row.
        AddTableDataRequest request = new AddTableDataRequest(owner, name, genitor, ignoreErrors);
        if (Thread.currentThread() == _worker)
            handleAddTableData(request);
        else
            enqueueRequest(request);
        return request.ok;
    }

    /**
     * Add all data from the genitor to an existing table, collecting
     * the errors instead of reporting them.
     *
     * @param owner The owner of the table
     * @param name The name of the table
     * @param genitor The data to add to the table
     * @param errors Any errors detected while importing the data into the database
     * @return <code>false</code> if one or more rows failed to be added to the table.
     */
    
    public boolean addTableData(String owner, String name, TableGenitor genitor, Vector errors)
    {
        // In this form the user is never prompted. Every failed row's message goes into errors,
        // and the result is false if any did.
        AddTableDataRequest request = new AddTableDataRequest(owner, name, genitor, errors);
        if (Thread.currentThread() == _worker)
            handleAddTableData(request);
        else
            enqueueRequest(request);
        return request.ok;
    }
    
    /**
     * Get the columns for a specific table.
     *
     * @param owner The table's owner or creator
     * @param name The name of the table
     * @return A list of column names, an empty list if an error occured
     */
    public String[] getColumnNames(String owner, String name)
    {
        GetColumnNamesRequest gcn = new GetColumnNamesRequest(owner, name);
        if (Thread.currentThread() == _worker)
            handleGetColumnNames(gcn);
        else
            enqueueRequest(gcn);
        return gcn.names;
    }
    
    /**
     * Get the class of objects for all columns in a table
     */
    public Class[] getColumnClasses(String owner, String table)
    {
        GetColumnClassesRequest gcc = new GetColumnClassesRequest(owner, table);
        if (Thread.currentThread() == _worker)
            handleGetColumnClasses(gcc);
        else
            enqueueRequest(gcc);
        return gcc.classes;
    }

    /**
     * Get the meta data for a specific table
     */
    public TableInfo getTableInfo(String owner, String name)
    {
        GetTableInfoRequest request = new GetTableInfoRequest(owner, name);
        if (Thread.currentThread() == _worker)
            handleGetTableInfo(request);
        else
            enqueueRequest(request);
        return request.info;
    }
    
    protected void finalize() throws Throwable
    {
        // This ends the session when the object is collected, but only if it is still connected.
        disconnect();
        super.finalize();
    }
    
    /**
     * Set the maximum number of rows that a result set may fetch.
     *
     * @param maxRows The maximum number of rows to return from a database query.
     */
    public void setMaximumRowCount(int maxRows)
    {
        _maxRows = maxRows;
    }
    
    /**
     * Get the maximum number of rows that a result set may fetch. 
     */
    public int getMaximumRowCount()
    {
        return _maxRows;
    }
    
    /**
     * Return the number of result sets cached from the last executed statement.
     */
    public int getResultSetCount()
    {
        int count;
        
        if (_resultSetList == null)
            count = 0;
        else
            count = _resultSetList.size();

        return count;
    }

    /**
     * Get result set number i.
     *
     * @param index Index of the result set to retrieve.
     * @return The result set or null if index is wrong
     */
    public ISQLResultSet getResultSet(int index)
    {
        ISQLResultSet resultSet;
        
        // Indices at or past the number of cached result sets yield null.
        if (_resultSetList == null || ! (index < _resultSetList.size()))
            resultSet = null;
        else
            resultSet = (ISQLResultSet)_resultSetList.elementAt(index);
        return resultSet;
    }

    /**
     * Discard all cached results from a select statement.
     */
    public void discardResultSets()
    {
        ISQLResultSet resultSet;
        if (_resultSetList != null) {
            // Each cached result set is closed before the list is dropped. Afterwards
            // getResultSetCount() reports 0.
            int count = _resultSetList.size();
            for (int i = 0; i < count; i++) {
                resultSet = (ISQLResultSet)(_resultSetList.elementAt(i));
                resultSet.close();
            }
            _resultSetList.removeAllElements();
        }
        _resultSetList = null;
    }

    /**
     * Get the name of the connection or null if the connection doesn't have one
     */
    public String getName()
    {
        return _connectionInfo.connectionName;
    }

    /**
     * Get the user identifier
     *
     * @return The user identifier for the current connection.
     */
    public String getUserID()
    {
        return _userName;
    }

    /**
     * Set the name of the current user
     */
    void setUserID(String user)
    {
        _userName = user;
    }
    
    /**
     * Get the name of the current database
     */
    public String getDatabaseName()
    {
        return _catalog;
    }

    /**
     * Save options.
     *
     * @param user The name of the user for which to save the options. "PUBLIC" is used
     *        when this parameter is null
     * @param option The list of options to save
     * @param value The value of the options.
     * @param defaultValue The list of default values for the options.
     * @return <code>false</code> if the options could not be stored.
     */
    public boolean saveOptions(String user, String[] option, String[] value, String[] defaultValue)
    {
        SaveOptionsRequest request = new SaveOptionsRequest(user, option, value, defaultValue);
        if (Thread.currentThread() == _worker)
            handleSaveOptions(request);
        else
            enqueueRequest(request);

        return request.ok;
    }
    
    private boolean saveOptionsToASA(String user, String[] option, String[] value, String[] defaultValue)
    {
        if (Dbg.ON) {
            if (Dbg.enabled("Connection"))
                Dbg.printlnEx("Saving options for " + user);
        }
        
        /* Make sure the public options exist before setting user options */
        ensurePublicSettingsExist(option, defaultValue);
        
        // All options go into one batch of "SET OPTION user.option=value;" lines, which runs in a
        // single execute. A null value leaves nothing after "=".
        StringBuffer sb = new StringBuffer();
        int n = option.length;
        for (int i = 0; i < n; i++) {
            /* Build the set option string */
            sb.append("SET OPTION ");
            // The user and option names are inserted as given, without quoting. Only the value is
            // quoted as a literal.
            sb.append(user);
            sb.append(".");
            sb.append(option[i]);
            sb.append("=");
            if (value[i] != null) {
                sb.append(quoteString(value[i]));
            }
            sb.append(";\n");
            
            if (Dbg.ON) {
                if (Dbg.enabled("Connection")) {
                    Dbg.printlnEx("  " + option[i] + " = " + value[i]);
                }
            }
        }

        boolean ok;
        if (sb.length() != 0) {
            Statement stmt = null;
            try {
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection"))
                        Dbg.printlnEx("Note! Saving database options using the following statement(s)" + "\n" +
                                      sb.toString());
                }
                stmt = createReadOnlyStatement();
                stmt.execute(sb.toString());
                ok = true;
                stmt.close();
                stmt = null;
            }
            catch(SQLException e) {
                // Flag saving options as failed
                ok = false;
                closeStatement(stmt);
            }
        } else
            ok = true;
        return ok;
    }

    /**
     * Make sure each option has a PUBLIC setting, creating it with the
     * default value if it is missing or empty.
     *
     * @param option An array of options which should be guaranted to exist
     * @param defaultValue The initial values of the options
     */
    private void ensurePublicSettingsExist(String[] option, String[] defaultValue)
    {
        boolean ok = true;
        ResultSet rs = null;
        Statement stmt = null;
        StringBuffer sb = new StringBuffer();
        int n = option.length;
        
        try {
            stmt = createReadOnlyStatement();
            
            // See if the public option exists
            for (int i = 0; i < n; i++) {
                
                sb.setLength(0);
                // A PUBLIC setting counts as present only when the row exists and its setting is
                // not empty. Otherwise it is created with the default value.
                sb.append("SELECT \"setting\" from SYSOPTIONS where");
                sb.append( " ( user_name='PUBLIC' AND " );
                sb.append("\"option\"=");
                sb.append(quoteString(String.valueOf(option[i])));
                sb.append(")");

                ok = stmt.execute(sb.toString());
                    
                if (ok) {
                    rs = stmt.getResultSet();
                    ok = rs != null;
                    if (ok) {
                        ok = rs.next();
                        if (ok) {
                            Object o = rs.getObject(1);
                            ok = o != null;
                            if (ok) {
                                ok = o.toString().length() != 0;
                            }
                        }
                    }
                }
                
                // If creating the PUBLIC default fails, that is ignored, and saving the user
                // option is still attempted.
                if (!ok) {
                    sb.setLength(0);
                    sb.append("SET OPTION PUBLIC.");
                    sb.append(option[i]);
                    sb.append("=");

                    sb.append(quoteString(defaultValue[i]));

                    try {
                        if (Dbg.ON) {
                            if (Dbg.enabled("Connection")) {
                                Dbg.printlnEx("Note! Creating public option \"" + option[i] + "\" with default value \"" + defaultValue[i] + "\"");
                            }
                        }
                        stmt.execute(sb.toString());
                    }
                    catch (SQLException e) {
                        // Ignore the error, the option just won't get saved
                    }
                }
            }
        }
        catch(SQLException e)
        {
            ok = false;
        }
        finally
        {
            if (rs != null)
            {
                try { 
                    rs.close();
                }
                catch(SQLException e){
                }
                rs = null;
            }
            if (stmt != null)
            {
                closeStatement(stmt);
                stmt = null;
            }
        }
    }
    
    /**
     * Load options.
     *
     * @param user The owner of the options
     * @param option The list of options to load
     * @param value A list in which the value for the options should be stored
     *        in the same order as the option names. Only the entries that are
     *        <code>null</code> are loaded.
     * @return <code>false</code> if the options cannot be loaded from this type of database.
     */
    public boolean loadOptions(String user, String[] option, String[] value)
    {
        LoadOptionsRequest request = new LoadOptionsRequest(user, option, value);
        if (Thread.currentThread() == _worker)
            handleLoadOptions(request);
        else
            enqueueRequest(request);
        return request.ok;
    }

        
    /**
     * Load options for ASA/IQ. The options of the user are loaded first
     * and any options still missing are taken from "PUBLIC".
     *
     * @param name The list of options to load
     * @param value A list in which the value for the options should be stored
     *        in the same order as the option names. Only the entries that are
     *        <code>null</code> are loaded.
     */
    private void loadOptionsASA(String user, String[] name, String[] value)
    {
        if (!_isUtilityDatabase) {
            loadASAOptionsForUserID(user, name, value);
            
            // The user's own settings are read first. PUBLIC is read only for entries still null,
            // so user settings take precedence.
            boolean isAllSet = true;
            int n = name.length;
            for (int i = 0; i < n; i++) {
                if (value[i] == null) {
                    isAllSet = false;
                    break;
                }
            }
            if (isAllSet == false) {
                loadASAOptionsForUserID("PUBLIC", name, value);
            }
        }
    }


    /**
     * Helper method that fetches the missing option values for a specific user
     */
    void loadASAOptionsForUserID(String user, String[] name, String[] value)
    {
        Statement stmt = null;
        if (Dbg.ON) {
            if (Dbg.enabled("Connection")) {
                StringBuffer buffer = new StringBuffer(1024);
                buffer.append("Loading options for " + user + "\n");
                buffer.append("Initial settings:\n");
                for (int i = 0; i < name.length; i++) {
                    buffer.append("  " + name[i] + " = ");
                    if (value[i] == null)
                        buffer.append("(null)\n");
                    else
                        buffer.append(value[i] + "\n");
                }
                Dbg.printlnEx(buffer.toString());
            }
        }

        StringBuffer sb = null;
        
        /* Build the list of options that we want to grab */
        int n = name.length;
        sb = new StringBuffer();
        sb.append("SELECT \"option\",\"setting\" from SYSOPTIONS where user_name=");
        sb.append(quoteString(String.valueOf(user)));
        sb.append(" AND \"option\" in (");
        boolean needSeparator = false;
        // Only the null entries are asked for, so values already filled in, by the caller or by an
        // earlier user, are never overwritten.
        for (int i = 0; i < n; i++) {
            if (value[i] == null) {
                if (needSeparator)
                    sb.append(",");
                sb.append(quoteString(String.valueOf(name[i])));
                needSeparator = true;
            }
        }
        sb.append(")");
        if (Dbg.ON) {
            if (Dbg.enabled("Connection")) {
                Dbg.printlnEx("Using the following SQL to get options:\n" +
                              sb.toString());
            }
        }

        StringBuffer logBuffer = null;
        if (Dbg.ON) {
            if (Dbg.enabled("Connection")) {
                logBuffer = new StringBuffer(1024);
            }
        }
        
        try {
            stmt = createReadOnlyStatement();
            
            ResultSet rs = stmt.executeQuery(sb.toString());
            while (rs.next()) {
                String option = rs.getString(1);
                String setting = rs.getString(2);
                if (option != null && setting != null) {
                    option = option.trim();
                    for (int i = 0; i < n; i++){
                        // Names match without regard to case. The first unfilled slot with that
                        // name receives the trimmed setting.
                        if (value[i] == null && option.equalsIgnoreCase(name[i])) {
                            value[i] = setting.trim();
                            if (Dbg.ON) {
                                if (Dbg.enabled("Connection"))
                                    logBuffer.append("  " + option + " = " + setting + "\n");
                            }
                            break;
                        }
                    }
                }
            }
            rs.close();
            rs = null;
        }
        catch(SQLException e) {
            /* Ignore */
        }

        if (Dbg.ON) {
            if (Dbg.enabled("Connection")) {
                if (logBuffer.length() != 0)
                    Dbg.printlnEx(logBuffer.toString());
                else
                    Dbg.printlnEx("No options returned from server");
                logBuffer = null;
            }
        }

        if (stmt != null)
        {
            closeStatement(stmt);
            stmt = null;
        }
    }

    /**
     * Return true if we're connected to an IQ database.
     */
    boolean isIQDatabase()
    {
        return getDatabaseType() == DB_IQ;
    }

    /**
     * Get the type of server to which we're currently connected. The value is
     * obtained once and cached, all consequitive calls to this method will
     * return the cached value.
     */
    private int getDatabaseType()
    {
        // Only DB_UNKNOWN triggers the lookup. A product name that is not recognised leaves
        // DB_UNKNOWN, so the lookup runs again on every call.
        if (_databaseType == DB_UNKNOWN)
        {
            try
            {
                DatabaseMetaData md = _connection.getMetaData();
                String productName = md.getDatabaseProductName();
                
                // IQ reports an ASA product name. It is told apart only by "IQ" appearing in the
                // product version.
                if (productName.indexOf("Adaptive Server Anywhere") != -1 ||
                    productName.equals("Sybase SQL Anywhere"))
                {
                    /* IQ reports itself as ASA but has "IQ" in the product version */
                    String productVersion = md.getDatabaseProductVersion();
                    if (productVersion != null && productVersion.length() > 0 &&
                        productVersion.indexOf("IQ") != -1)
                        _databaseType = DB_IQ;
                    else
                        _databaseType = DB_ASA;
                }
                else if (productName.equals("Sybase SQL Server"))
                {
                    _databaseType = DB_ASE;
                }
            }
            catch(SQLException e)
            {
                // Just act as if the type is ASA
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        Dbg.printlnEx(e, "Could not get database product name");
                    }
                }
                // If the metadata call fails, the type is taken as ASA, so option loading and
                // saving still try ASA SQL.
                _databaseType = DB_ASA;
            }
                
            if (Dbg.ON) {
                if (Dbg.enabled("Connection")) {
                    switch (_databaseType) {
                    case DB_ASA:
                        Dbg.printlnEx("Database type is: ASA");
                        break;
                    case DB_ASE:
                        Dbg.printlnEx("Database type is: ASE");
                        break;
                    case DB_IQ:
                        Dbg.printlnEx("Database type is: IQ");
                        break;
                    default:
                        Dbg.printlnEx("Database type is: " + _databaseType);
                        break;
                    }
                } 
            }
        }
        return _databaseType;
    }
    
    /**
     * Quote a string to make it safe for use in a SQL statement.
     * All embedded single quote characters are doubled up and the string is
     * then enclosed with single quotes
     */   
    private static String quoteString(String value)
    {
        // Single quotes are doubled and the whole value is wrapped in single quotes. For example,
        // O'Brien becomes 'O''Brien'. Other characters, including backslashes, pass through
        // unchanged.
        StringBuffer sb = new StringBuffer();
        
        sb.append("'");
        int n = value.length();
        for (int i = 0; i < n; i++) {
            char c = value.charAt(i);
            if (c == '\'') {
                sb.append(c);
            }   
            sb.append(c);
        }
        sb.append("'");
        return sb.toString();
    }

    /**
     * List the options of the current connection.
     */
    public boolean listOptions(String user, int type, ListOptionsClient client)
    {
        ListOptionsRequest request = new ListOptionsRequest(user, type, client);
        if (Thread.currentThread() == _worker)
            handleListOptions(request);
        else
            enqueueRequest(request);
        return request.ok;
    }

    /**
     * Execute a runnable object on the worker thread.
     */
    void callbackOnWorkerThread(Runnable runnable) throws Exception {
        callbackOnWorkerThread(runnable, false);
    }

    /**
     * Call a runnable on the worker thread. If async is true, the waiting
     * caller is released before the runnable is run.
     * @param runnable The runnable object
     * @param async Defines if the run method is run asynchronously
     */
    void callbackOnWorkerThread(Runnable runnable, boolean async) throws Exception {
        /* Check if the current thread is the worker thread */
        if (Thread.currentThread() == _worker) {
            /* Invoke the callback immediately */
            runnable.run();
        } else {
            CallbackRequest request = new CallbackRequest(runnable);
            if (async)
                request.type = REQ_ASYNC_CALLBACK;
            enqueueRequest(request);
            /* Propagate any exception thrown by the callback */
            if (request.exception != null)
                throw request.exception;
        }
    }

    /**
     * Returns the the number of rows affected by certain SQL statements.
     */
    public int getUpdateCount()
    {
        return _updateCount;
    }

    /**
     * Return a plan as a collection of Strings
     * @param sql The sql statement
     * @param type The type of plan to fetch
     * @param exception receives any exception error message
     * @return The plan or <code>null</code> if no plan was retrieved
     */
    public Vector getPlan(String sql, int type, StringBuffer exception)
    {
        PlanRequest request = new PlanRequest(sql, type);
        if (Thread.currentThread() == _worker) {
            handlePlan(request);
        }
        else {
            enqueueRequest(request);
        }
        /* Propagate the message back to the user. */
        if (request.sqlException != null && exception != null) {
            exception.append(request.sqlException.getLocalizedMessage());
        }
        return request.plan;
    }
    

    /**
     * Helper method that creates a statement for read-only access
     */
    private Statement createReadOnlyStatement() throws SQLException
    {
        Statement statement = null;
        
        try
        {
            try
            {
                // A forward-only, read-only statement is asked for first. If the driver throws
                // UnsupportedOperationException or reports HYC00, a plain createStatement is used
                // instead; any other SQLException is passed on to the caller.
                statement = _connection.createStatement(ResultSet.TYPE_FORWARD_ONLY,
                                                        ResultSet.CONCUR_READ_ONLY);
            }
            catch (UnsupportedOperationException e)
            {
                statement = _connection.createStatement();
            }
            catch (SQLException e)
            {
                if (e.getSQLState() != null && e.getSQLState().equals("HYC00"))
                    statement = _connection.createStatement();
                else
                    throw e;
            }
            
            // Set the fetch size if possible.
            if (statement instanceof SybStatement)
            {
                ((SybStatement)statement).setFetchSize(_maxRows);
            }
        }
        catch (SQLException e)
        {
            throw e;
        }
        return statement;
    }
    
    /**
     * Close the previous statement and discard the result sets
     */
    private void closePreviousStatement()
    {
        if (_previousStatement != null) {
            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                    Dbg.printlnEx("--- Closing previous statement " + Integer.toHexString(_previousStatement.hashCode()));
            }

            closeStatement(_previousStatement);
            if (Dbg.ON) {
                if (Dbg.enabled("Connection")) {
                    Dbg.printlnEx("--- Statement " + Integer.toHexString(_previousStatement.hashCode()) + " is closed");
                }
            }
            _previousStatement = null;

            /* Discard the result sets of the previous statement */
            discardResultSets();
        } 
    }

    /**
     * Helper method that creates a prepared statement for read-only access
     */
    private PreparedStatement createPreparedStatement(String sql) throws SQLException
    {
        return prepareReadOnlyStatement(_connection, sql, _maxRows);
    }
    
    /**
     * Create a prepared statement for read only results and with the fetch
     * size set to <code>maxRows</code>
     */
    private PreparedStatement prepareReadOnlyStatement(Connection connection, 
                                                       String sql, 
                                                       int maxRows)
        throws SQLException
    {
        if (Dbg.ON & Dbg.enabled("Connection")) {
            Dbg.printlnEx("Preparing: " + sql);
        }

        PreparedStatement ps;
        try
        {
            try
            {
                // This uses the same fallback as createReadOnlyStatement: a plain prepareStatement
                // when the driver does not support forward-only, read-only statements.
                ps = connection.prepareStatement(sql, 
                                                 ResultSet.TYPE_FORWARD_ONLY, 
                                                 ResultSet.CONCUR_READ_ONLY);
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection")) {
                        SQLWarning warning = connection.getWarnings();
                        while (warning != null) {
                            Dbg.printlnEx(warning, "Warning preparing statement: " + sql);
                            warning = warning.getNextWarning();
                        }
                    }
                }
            }
            catch (UnsupportedOperationException e)
            {
                ps = connection.prepareStatement(sql);
            }
            catch (SQLException e)
            {
                String state = e.getSQLState();
                if (state != null && state.equals("HYC00")) 
                    ps = connection.prepareStatement(sql);
                else
                {
                    if (Dbg.ON & Dbg.enabled("Connection")) {
                        Dbg.printlnEx(e, "Note! Got exception during call to Connection.prepareStatement");
                    }
                    /* Just throw this exception so the caller can record it */
                    throw e;
                }
            }
            catch (Exception e)
            {
                /* Report any other exception as a SQLException */
                throw new SQLException(e.getLocalizedMessage());
            }

            /* The user may have cancelled while the statement was prepared */
            if (_interruptRequested) {
                // A cancel requested while the prepare ran is turned into a SQLException, so the
                // caller reports it like a cancelled execution.
                if (Dbg.ON) {
                    if (Dbg.enabled("Connection"))
                        Dbg.println("Simulating SQLException for user interrupt");
                }
                throw new SQLException(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Operation was cancelled"));
            }
            
            /* Set the fetch size if possible. */
            if (ps instanceof SybStatement)
            {
                ((SybStatement)ps).setFetchSize(maxRows);
            }
        }
        catch (SQLException e)
        {
            // Just trace the exception and rethrow
            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                    Dbg.printlnEx(e, "Error! prepareStatement() failed.\n" +
                                  "SQL: " + sql);
            }
            throw e;
        }

        return ps;
    }

    /**
     * Check if we're on the connection thread. If we're not then print a msg and dump a stack trace.
     * @return true if we are on the connection thread
     */
    boolean validateCurrentThread() {
         return validateCurrentThread(this);
    }

    /**
     * Check if we're on the connection thread. If we're not then print a msg and dump a stack trace.
     * @return true if we are on the connection thread
     */
    static boolean validateCurrentThread(ISQLConnectionImpl connection) {
        boolean ok;

        // The check is active only when Connection debugging is on. Otherwise the method always
        // returns true.
        if (Dbg.ON) {
            if (Dbg.enabled("Connection")) {
                if (Thread.currentThread() != connection._worker) {
                    Dbg.printlnEx("Internal Error! Not on database interface thread");
                    Thread.dumpStack();
                    ok = false;
                }
                else
                    ok = true; 
            }
            else 
                ok = true;
        } else 
            ok = true;

        return ok;
    }
    
    /**
     * Quote a database identifier.
     * @param id The id to quote
     * @return The id in double quotes with embedded double quotes doubled
     */
    private static String quoteIdentifier(String id)
    {
        // Embedded double quotes are doubled. For example, a"b becomes "a""b".
        StringBuffer sb = new StringBuffer(id.length() + 16);
        sb.append('"');

        int n = id.length();
        for (int i = 0; i < n; i++) {
            char c = id.charAt(i);
            if (c == '\"') {
                sb.append(c);
            }   
            sb.append(c);
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * Create a correctly quoted table/view name using the supplied parameters.
     */
    static String quoteOwnerAndTableName(String owner, String name)
    {
        String quotedName;
        
        // With a null owner only the name is quoted. For example, ("DBA", "t") gives "DBA"."t" and
        // (null, "t") gives "t".
        if (owner == null) {
            quotedName = quoteIdentifier(name);
        }
        else {
            quotedName = quoteIdentifier(owner) + "." + quoteIdentifier(name);
        }
        
        return quotedName;
    }

    private static Class classForName(String name) {
        Class clazz;
        try {
            clazz = Class.forName(name);
        }
        catch(ClassNotFoundException e) {
            // The failure is turned into an Error. On the worker, run() stores it in runtimeError,
            // and the caller gets it wrapped by enqueueRequest.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return clazz;
    }

    /**
     * One handler is installed per connection. The flag chooses between jConnect and bridge
     * message rules. handleDisconnect removes the handler again.
     */
    class MsgHandler implements SybMessageHandler, ASAMessageHandler
    {
        /**
         * Message state IDs for jConnect messages.
         */
        private final int MSG_STATE_INFO = 128;
        private final int MSG_STATE_STATUS = 129;
        private final int MSG_STATE_WARNING = 130;
        private final int MSG_STATE_ACTION = 131;

        /**
         * Message IDs for bridge messages.
         */
        private final int BRIDGE_INFO = 128;
        private final int BRIDGE_WARNING = 129;
        private final int BRIDGE_ACTION = 130;
        private final int BRIDGE_STATUS = 131;

        /** True if the handler is used for jConnect */
        private boolean _forJConnect;
        
        MsgHandler(boolean forJConnect)
        {
            _forJConnect = forJConnect;
        }
        
        /**
         * Retrieve any messages broadcasted from the server
         * and feed them to the UI.
         */
        public SQLException messageHandler(SQLException e)
        {
            boolean removeException;
            if (_forJConnect)
                removeException = handleJConnectMessage(e);
            else
                removeException = handleBridgeMessage(e);
            // Returning null drops a message that was already shown. Returning the exception
            // passes it on to the driver as a normal error.
            if (removeException)
                e = null;
            return e;
        }
        
        /**
         * Helper method that handles asynch messages from the JDBC-ODBC
         * bridge.
         *
         * @return true if the returned SQLException should be cancelled (indicating the message has been processed)
         */
        protected boolean handleBridgeMessage(SQLException e)
        {
            String state = e.getSQLState();
            int errorCode = e.getErrorCode();
            boolean cancelException = false;
            
            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                    Dbg.printlnEx("Received async message." +
                                  " sqlState=" + state +
                                  ", errorCode=" + errorCode +
                                  ", message=" + e.getMessage());
            }
            
            // Only messages without a SQLState are taken as server messages. Codes 129 and 130 are
            // written at level 4, and every other code goes to the message viewer.
            if (state == null) {
                String msg = e.getMessage();
                switch (errorCode) {
                case BRIDGE_WARNING:
                case BRIDGE_ACTION:
                    isql.getIO(ISQLConnectionImpl.this).writeln(msg, IO.DATABASE_PROMPT);
                    break;
                default:
                    addStringToViewer(msg);
                    break;
                }
                cancelException = true;
            }
            
            return cancelException;
        }

        /**
         * Helper method that handles asynch messages from the JDBC driver.
         *
         * @return true if the returned SQLException should be cancelled (indicating the message has been processed)
         */
        protected boolean handleJConnectMessage(SQLException e)
        {
            String state = e.getSQLState();
            int errorCode = e.getErrorCode();
            boolean cancelException = false;
            
            if (Dbg.ON) {
                if (Dbg.enabled("Connection"))
                    Dbg.printlnEx("Received async message." +
                                  " sqlState=" + state +
                                  ", errorCode=" + errorCode +
                                  ", message=" + e.getMessage());
            }
            
            // Server messages come as EedInfo with error code 0 and no SQLState. States 130 and
            // 131 are written at level 4, and everything else goes to the message viewer.
            if (errorCode == 0 && state == null && e instanceof EedInfo) {
                String msg = e.getMessage();
                switch( ((EedInfo)e).getState() ) {
                case MSG_STATE_WARNING:
                case MSG_STATE_ACTION:
                    isql.getIO(ISQLConnectionImpl.this).writeln(msg, IO.DATABASE_PROMPT);
                    break;
                default:
                    addStringToViewer(msg);
                    break;
                }
                cancelException = true;

                /* Check if there are extended parameters to show */
                if (((EedInfo)e).getStatus() != 0) {
                    // A non-zero status means the message carries extra parameters, shown as a
                    // tab-separated header line followed by one line per row.
                    ResultSet rs = ((EedInfo)e).getEedParams();
                    try {
                        handleExtendedEedInfo(rs);
                    }
                    catch(SQLException ee) {
                        /* Ignore jConnect errors */
                    }
                }
            }
            
            return cancelException;
        }


        protected void handleExtendedEedInfo(ResultSet rs)
            throws SQLException
        {
            ResultSetMetaData rsmd = rs.getMetaData();
            int nColumns = rsmd.getColumnCount();
            StringBuffer sb = new StringBuffer();
            int i;
            
            for (i = 1; i <= nColumns; i++) {
                if (i > 1)
                    sb.append("\t");
                sb.append(rsmd.getColumnLabel(i));
            }
            addStringToViewer(sb.toString());

            while (rs.next()) {
                sb.setLength(0);
                for (i = 1; i <= nColumns; i++) {
                    if (i > 1)
                        sb.append("\t");
                    String v = rs.getString(i);
                    if (rs.wasNull())
                        sb.append("NULL");
                    else
                        sb.append(v);
                }
                addStringToViewer(sb.toString());
            }
        }
        
        /* Show the message if messages are enabled in the preferences */
        private void addStringToViewer(String s) {
            // Bit 1 of the "messages" preference turns viewer output on. When it is clear, the
            // message is dropped.
            int flags = Preferences.getIntOption(ISQLConnectionImpl.this, "messages");
            if ((flags & 1) == 0)
                return;
            if (s == null)
                s = "";
            isql.getIO(ISQLConnectionImpl.this).writeln(s, IO.DATABASE_MESSAGE);
        }
    }
    
    /*============================== Request ==================================*/
    /** 
     * Base class that represents all information
     * needed to perform a request to the server
     * end get back a result. If more 
     * information is needed it can be added in
     * derived classes.
     */
    static class Request
    {
        /**
         * The request identifier
         */
        int type;
        
        /**
         * This field is set if there is a java.lang.Error thrown when handling the request.
         * The error is thrown again on the calling thread after the request
         * has been processed
         */
        Error runtimeError;
        
        /**
         * Outputs of subclasses keep their constructor defaults if the worker skips the request
         * because there is no connection.
         */
        Request(int type)
        {
            this.type = type;
            this.runtimeError = null;
        }
    }
    
    /**
     * Callback request used internally in ISQL
     */
    static class CallbackRequest extends Request
    {
        Runnable runnable;
        Exception exception;
        
        CallbackRequest(Runnable runnable)
        {
            super(REQ_CALLBACK);
            this.runnable = runnable;
            this.exception = null;
        }

        public String toString(){
            return "[CallbackRequest:" +
                "runnable=" + runnable + "]";
        }
    }

    static class ConnectRequest extends Request
    {
        /* Input arguments */
        boolean silent;
        Component parent;
        Vector warnings;

        ConnectRequest(Component parent, boolean silent, Vector warnings)
        {
            // Set the request identifier
            super(REQ_CONNECT);
            
            //Set input data
            this.silent = silent;
            this.parent = parent;
            this.warnings = warnings;
        }

        public String toString(){
            return "[ConnectRequest:" +
                "silent=" + silent +
                ",parent=" + parent +
                ",warnings=" + warnings + "]";
        }
    }

    /*============================== ExecuteRequest ==================================*/
    /** Request class used when the application wants to execute a statement.
      */
    static class ExecuteRequest extends Request {
        String sql;

        /* Input argument */
        boolean containsODBCEscapeSequence;
            
        SQLWarning warning;
        SQLException error;
        String errorMessage;
        boolean ok;

        ExecuteRequest(String sql, boolean containsODBCEscapeSequence)
        {
            super (REQ_EXECUTE);
            this.sql = sql;
            
            // Set return data
            this.warning = null;
            this.error = null;
            this.errorMessage = null;
            this.containsODBCEscapeSequence = containsODBCEscapeSequence;
            this.ok = false;
        }

        public String toString(){
            return "[ExecuteRequest:" +
                "sql=" + sql +
                ",containsODBCEscapeSequence=" + containsODBCEscapeSequence +
                ",warning=" + warning +
                ",error=" + error +
                ",errorMessage=" + errorMessage + "]";
        }
    }

    /*============================== CheckSyntaxRequest ==================================*/
    /** Handling of checkSyntax - it is run as an ExecuteRequest
      */
    static class CheckSyntaxRequest extends ExecuteRequest {
        CheckSyntaxRequest(String sql) { 
            super(sql, false);
            // Syntax checks reuse the execute request's output fields and change only the request
            // kind.
            this.type = REQ_CHECK_SYNTAX; 
        }

        public String toString(){
            return "[CheckSyntaxRequest:" +
                "sql=" + sql +
                ",error=" + error +
                ",errorMessage=" + errorMessage + "]";
        }
    }

    /**
     * Request object used when handling a create table
     */
    static class CreateTableRequest extends Request
    {
        /* Input argument */
        String owner;

        /* Input argument */
        String tableName;
        
        /* Input argument */
        TableGenitor genitor;
        
        /* Return data */
        boolean ok;

        /* Return data */
        SQLException sqlException;
        
        CreateTableRequest(String owner, String tableName, TableGenitor genitor) {
            super(REQ_CREATE_TABLE);
            this.owner = owner;
            this.tableName = tableName;
            this.genitor = genitor;
            this.sqlException = null;
            ok = false;
        }

        public String toString(){
            return "[CreateTableRequest:" +
                "owner=" + owner +
                ",tableName=" + tableName +
                ",genitor=" + genitor + "]";
        }
    }

    /**
     * Request object used when handling a list tables request
     */
    static class ListTablesRequest extends Request
    {
        /* Input argument */
        int options;

        /* Input argument */
        String pattern;
        
        /* Return data */
        ArrayList owner;

        /* Return data */
        ArrayList name;

        ListTablesRequest(String pattern, int options, ArrayList owner, ArrayList name) {
            super(REQ_LIST_TABLES);
            this.pattern = pattern;
            this.options = options;
            this.owner = owner;
            this.name = name;
        }
        
        
        public String toString(){
            return "[ListTablesRequest:" +
                "pattern=" + pattern +
                ",options=" + options +
                ",owner=" + owner +
                ",name=" + name + "]";
        }
    }    
    
    /**
     * Request object used when handling a list procedures request
     */
    static class ListProceduresRequest extends Request
    {
        /* Input argument */
        String pattern;
        
        /* Return data */
        ArrayList owner;

        /* Return data */
        ArrayList name;

        ListProceduresRequest(String pattern, ArrayList owner, ArrayList name) {
            super(REQ_LIST_PROCEDURES);
            this.pattern = pattern;
            this.name = name;
            this.owner = owner;
        }
        
        public String toString(){
            return "[ListProceduresRequest:" +
                "pattern=" + pattern +
                ",owner=" + owner +
                ",name=" + name + "]";
        }
    }    

    /**
     * Request object used when handling an add table data request
     */
    static class AddTableDataRequest extends Request
    {
        /* Return data */
        boolean ok;

        /* Input argument */
        String owner;

        /* Input argument */
        String tableName;
        
            
        /* Input argument */
        TableGenitor genitor;

        /* Input argument */
        boolean ignoreErrors;

        /* Output argument */
        Vector errors;
        
        AddTableDataRequest(String owner, String tableName, TableGenitor genitor, boolean ignoreErrors) {
            super(REQ_ADD_TABLE_DATA);
            this.tableName = tableName;
            this.owner = owner;
            this.genitor = genitor;
            this.ignoreErrors = ignoreErrors;
            this.errors = null;
            ok = false;
        }

        AddTableDataRequest(String owner, String tableName, TableGenitor genitor, Vector errors) {
            super(REQ_ADD_TABLE_DATA);
            this.owner = owner;
            this.tableName = tableName;
            this.genitor = genitor;
            // Collecting errors implies ignore mode, so no prompt ever appears for this request.
            this.ignoreErrors = true;
            this.errors = errors;
            ok = false;
        }

        public String toString(){
            return "[AddTableDataRequest:" +
                "owner=" + owner +
                ",tableName=" + tableName +
                ",genitor=" + genitor +
                ",ignoreErrors=" + ignoreErrors + 
                ",errors=" + errors + "]";
        }
    }

    /**
     * Request class used to fetch the name of the server to which we're connected
     */
    static class GetServerNameRequest extends Request
    {
        /* Return data */
        String name;
        
        GetServerNameRequest()
        {
            super(REQ_GET_SERVER_NAME);
            // The name starts empty, so a request that fails or is skipped returns "" rather than
            // null.
            this.name = new String();
        }

        public String toString(){
            return "[GetServerNameRequest]"; 
        }
    }

    /**
     * Retrieve meta data for a specific table
     */
    static class GetTableInfoRequest extends Request
    {
        /* Input data */
        String owner;

        /* Input data */
        String tableName;
        
        /* Output data */
        TableInfo info;

        GetTableInfoRequest(String owner, String tableName)
        {
            super(REQ_GET_TABLE_INFO);
            this.owner = owner;
            this.tableName = tableName;
        }
        
        public String toString(){
            return "[GetTableInfoRequest:" + 
                "owner=" + owner +
                ",tableName=" + tableName + "]";
        }
    }

    /**
     * Check if a specific table exists
     */
    static class TableExistsRequest extends Request
    {
        /* Input data */
        String owner;
        /* Input data */
        String tableName;

        /* Output data */
        boolean exists;

        TableExistsRequest(String owner, String tableName)
        {
            super(REQ_TABLE_EXISTS);
            this.owner = owner;
            this.tableName = tableName;
            this.exists = false;
        }

        public String toString(){
            return "[GetTableExistsRequest:" + 
                "owner=" + owner +
                ",tableName=" + tableName + "]";
        }
    }

    /**
     * Retrieve column names for a table
     */
    static class GetColumnNamesRequest extends Request
    {
        /* Input data */
        String owner;
        /* Input data */
        String tableName;

        /* Output data */
        String[] names;

        GetColumnNamesRequest(String owner, String tableName)
        {
            super(REQ_GET_COLUMN_NAMES);
            this.owner = owner;
            this.tableName = tableName;
            this.names = null;
        }

        public String toString(){
            return "[GetColumnNamesRequest:" +
                "owner=" + owner +
                ",tableName=" + tableName + "]";
        }
    }

    /**
     * Retrieve column classes for a table
     */
    static class GetColumnClassesRequest extends Request
    {
        /* Input data */
        String owner;
        /* Input data */
        String tableName;

        /* Output data */
        Class[] classes;

        GetColumnClassesRequest(String owner, String tableName)
        {
            super(REQ_GET_COLUMN_CLASSES);
            this.owner = owner;
            this.tableName = tableName;
            this.classes = null;
        }

        public String toString(){
            return "[GetColumnClassesRequest:" +
                "owner=" + owner +
                ",tableName=" + tableName + "]";
        }
    }

    /**
     * Save options for a user
     */
    static class SaveOptionsRequest extends Request
    {
        /* Input argument */
        String user;
        /* Input argument */
        String[] name;
        /* Input argument */
        String[] value;
        /* Input argument */
        String[] defaultValue;

        /* Output argument */
        boolean ok;

        SaveOptionsRequest(String user, String[] name, String[] value, String[] defaultValue)
        {
            super(REQ_SAVE_OPTIONS);
            this.user = user;
            this.name = name;
            this.value = value;
            this.defaultValue = defaultValue;
            this.ok = false;
        }

        public String toString(){
            return "[SaveOptionsRequest:" +
                "user=" + user +
                ",name=" + name +
                ",value=" + value +
                ",defaultValue=" + defaultValue + "]";
        }
    }
    
    /**
     * Load options for a user. The values are returned in the value array.
     */
    static class LoadOptionsRequest extends Request
    {
        /* Input argument */
        String user;
        /* Input argument */
        String[] name;
        /* Both input and output argument */
        String[] value;
        /* Output argument */
        boolean ok;

        LoadOptionsRequest(String user, String[] name, String[] value)
        {
            super(REQ_LOAD_OPTIONS);
            this.user = user;
            this.name = name;
            this.value = value;
            this.ok = false;
        }

        public String toString(){
            return "[LoadOptionsRequest:" +
                "user=" + user +
                ",name=" + name +
                ",value=" + value + "]";
        }
    }

    /**
     * List the options of a connection
     */
    static class ListOptionsRequest extends Request
    {
        String user;
        /**
         * This field hides Request.type. Code that holds the object as a Request, such as run(),
         * still sees REQ_LIST_OPTIONS. handleListOptions holds a ListOptionsRequest and reads this
         * value instead, where 1 asks for the current connection's settings.
         */
        int type;
        ListOptionsClient client;
        boolean ok;

        ListOptionsRequest(String user, int type, ListOptionsClient client)
        {
            super(REQ_LIST_OPTIONS);
            this.user = user;
            this.type = type;
            this.client = client;
            this.ok = false;
        }

        public String toString(){
            return "[ListOptionsRequest:" +
                "user=" + user +
                ",type=" + type +
                ",client=" + client + "]";
        }
    }

    /**
     * Retrieve a plan
     */
    static class PlanRequest extends Request
    {
        Vector plan;
        SQLException sqlException;
        final String sql;
        /**
         * This field hides Request.type as well. run() dispatches on REQ_PLAN through the Request
         * reference, while handlePlan reads this plan kind (0 to 6) through the PlanRequest
         * reference. Renaming either field changes which value each side reads.
         */
        final int type;
        
        PlanRequest(String sql, int type)
        {
            super(REQ_PLAN);
            this.sql = sql;
            this.type = type;
            sqlException = null;
            plan = null;
        }

        public String toString(){
            return "[PlanRequest:" +
                "sql=" + sql +
                ",type=" + type + "]";
        }
    }

}
