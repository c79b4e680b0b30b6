/*
 * Declares what the rest of the program can do with a database connection. It covers connecting,
 * running and syntax-checking SQL, reading result sets, listing, creating and filling tables,
 * saving and loading options, fetching query plans and reporting the server's version numbers.
 */
package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;

import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Vector;

interface ISQLConnection {
    /**
     * Each LIST_ value is a separate bit, so callers can OR them into the flags argument of
     * listTables or listOptions. For example, LIST_TABLES | LIST_VIEWS gives 0x05. LIST_ALL, at
     * 0xFF, sets all eight low bits and so covers every kind listed.
     */
    public static final int     LIST_TABLES = 0x01;
    public static final int     LIST_SYSTEM_TABLES = 0x02;
    public static final int     LIST_VIEWS = 0x04;
    public static final int     LIST_GLOBAL_TEMP = 0x08;
    public static final int     LIST_LOCAL_TEMP = 0x10;
    public static final int     LIST_ALIAS = 0x20;
    public static final int		LIST_SYNONYM = 0x40;
    public static final int     LIST_ALL = 0xFF;
    
    /**
     * Unlike the LIST_ flags, these are plain values 0 and 1 and are not meant to be combined.
     */
    public static final int     PERMANENT = 0;
    public static final int     TEMPORARY = 1;

    /**
     * Values for the planType argument of getPlan. They are numbered in sequence rather than as
     * bits, so a call selects exactly one plan type.
     */
    public static final int     SHORT_PLAN = 0;
    public static final int     LONG_PLAN = 1;
    public static final int     GRAPHICAL_PLAN = 2;
    public static final int		GRAPHICAL_PLAN_WITH_STATISTICS = 3;
    public static final int     SHORT_ULTRALITE_PLAN = 4;
    public static final int     LONG_ULTRALITE_PLAN = 5;
    public static final int     GRAPHICAL_ULTRALITE_PLAN = 6;

    public boolean	connect(boolean promptIfProblem, Vector connectErrors);
   	public boolean	connect(Component parent, ConnectionInfo ci, 
							 boolean quietIfSuccessful);
    public boolean	connect(Component parent, boolean quietIfSuccessful);
    public boolean  isConnected();
    /**
     * Throws no checked exception. Instead the caller passes in arrays for warnings, SQL
     * exceptions and message text, alongside the boolean result.
     */
    public boolean  execute(String sql, boolean displayResults,
    						SQLWarning[] warnings,
    						SQLException errors[], String errorMessages[]);
    public boolean	checkSyntax(String sql,SQLException errors[],String errorMessages[]);
    public void     interrupt();
    public int      getResultSetCount();
    public ISQLResultSet getResultSet(int index);
    public void     discardResultSets();
    public void		setMaximumRowCount(int max);
    public int		getMaximumRowCount();
    public void     disconnect();
    
    public boolean	tableExists(String table, String user);
    /**
     * Returns nothing, so any table names and owners it reports go into the two ArrayLists the
     * caller supplies.
     */
    public void		listTables(String user, int flags, 
    						ArrayList tables, ArrayList owners);
    public void		listProcedures (String user, ArrayList procedures, ArrayList owners);
    /**
     * This is the only table operation here that declares SQLException. The addTableData overloads
     * instead take a quiet flag or an errors Vector.
     */
    public void 	createTable(String table, String owner,
    							TableGenitor gin) throws SQLException;
    public boolean	addTableData(String tableName, String owner, 
    							 TableGenitor gin, boolean quiet);
    public boolean	addTableData(String tableName, String owner, 
    							 TableGenitor gin, Vector errors);
    public String   [] getColumnNames(String table, String owner);

	public Class	[] getColumnClasses(String table, String owner);

	public TableInfo getTableInfo(String table, String owner);
	
    public String   getDescription();
    public String   getUserID();
    public String   getServerName();
    public String   getDatabaseName();
    public String	getName();

    /**
     * Keys, values and types are passed as separate arrays, one entry for each option.
     */
    public boolean	saveOptions(String table, String keys[],
    					 	 String values[], String types[]);
    public boolean	loadOptions(String table, String keys[], String values[]);

    public boolean	listOptions(String user, int flags, 
								ListOptionsClient client);
	public int		getUpdateCount();
	
	/**
	 * The statistics argument is a mutable buffer, so the method can return extra text beside the
	 * Vector it returns.
	 */
	public Vector	getPlan(String sql, int planType, StringBuffer statistics);
	
	public Connection getJDBCConnection();

	public boolean  isBusy();

	/**
	 * The server version is exposed as four separate integers: major, minor, patch and build.
	 */
	public int	getASAMajorVersionNumber();
	public int	getASAMinorVersionNumber();
	public int	getASAPatchVersionNumber();
	public int	getASABuildNumber();
}
