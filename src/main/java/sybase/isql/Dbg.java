/*
 * Extends the shared debug utility with this package's diagnostic category names, which
 * initISQLDebugMessageKinds() registers with the base class, and a record type for
 * exception-injection entries. Every injection method has an empty body and shouldThrowException
 * returns false, so calls to them have no effect in this build.
 */
package sybase.isql;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

	/**
	* Dbg contains members used for control flow and
	* assertions in a debugging version.
	*/

class Dbg extends com.sybase.util.Dbg
{

	/*
	** Diagnostic message categories
	*/
	static final String RESULT_SET		="ResultSet";
	static final String RESULT_SET_TABLE="ResultSetTable";
	static final String CONNECTION 		="Connection";
	static final String EXPORTER 		="Exporter";
	static final String IMPORTER 		="Importer";
	static final String PARSER			="Parser";
	static final String GRAMMAR			="Grammar";
	static final String COMMAND_LINE	="CommandLine";
	static final String CLASS_LOADING	="ClassLoading";
	static final String JLOGON			="JLogon";
	static final String NO_DEBUG_MESSAGES	="NoDebugMessages";
	static final String MENU			="Menu";
	static final String STARTUP_TIMING	="StartupTiming";

	static final String SHUTDOWN_IMMEDIATELY	="Shutdown!";

	/*
	** Exception report modes
	*/
	protected static final int THROW_ONCE		= 1;
	protected static final int THROW_REPEAT		= 2;
	protected static final int THROW_EVERMORE	= 3;

    static void initISQLDebugMessageKinds()
    {
        String[] categories = new String[]
        {
            CONNECTION, EXPORTER, IMPORTER, PARSER, GRAMMAR, RESULT_SET, RESULT_SET_TABLE, COMMAND_LINE, CLASS_LOADING, JLOGON, NO_DEBUG_MESSAGES, SHUTDOWN_IMMEDIATELY, MENU, STARTUP_TIMING
        };
        // Only the categories in this array are registered; RESULT_SET and the others must be
        // listed here to be known to the base class.
        com.sybase.util.Dbg.setKinds( categories );
    }




	static class exceptionInfo
	{
		Class exceptionClass;
		Object userData;
		int mode;
		int count;
		int initialCount;
		/**
		 * initialCount keeps the starting count alongside the working count.
		 */
		exceptionInfo( Class exceptionClass, Object userData, int mode, int count )
		{
			this.exceptionClass = exceptionClass;
			this.userData = userData;
			this.mode = mode;
			this.count = count;
			initialCount = count;
		}

		boolean equals( Class exceptionClass, Object userData )
		{
			// The exception class must match by identity.
			boolean result = (exceptionClass == this.exceptionClass);
			// User data is compared only when both sides are non-null: strings by content,
			// anything else by identity. If either side is null, a class match alone makes the
			// entries equal.
			if( result && (userData != null) && (this.userData != null) )
			{
				if( (userData instanceof String) && (this.userData instanceof String) )
					result = ((String)userData).equals(this.userData);
				else
					result = (userData == this.userData );
			}
			return result;
		}
	}

	private static Vector _exceptionList = new Vector();



	// Fake exception injection is disabled in this build

	static void addException( Class exceptionClass, Object userData, int mode, int count )
	{
	}

	static boolean shouldThrowException( Class exceptionClass, Object userData )
	{
		return false;
	}

	static void throwIOException( Object userData ) throws IOException
	{
	}

	static void throwFileNotFoundException( Object userData ) throws FileNotFoundException
	{
	}

	static void throwSQLException( Object userData ) throws SQLException
	{
	}

	static void clearAllExceptions()
	{
	}

	static void loadExceptions( String commandLineArg )
	{
	}
}
