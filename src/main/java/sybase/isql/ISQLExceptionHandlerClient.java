/*
 * Gives the shared exception handler what it needs to report an internal error. This includes
 * whether to use the GUI, the parent frame, the dialog title, a default output file name and
 * contact text. It also writes a dump of the application's state. Building that dump sets the exit
 * code to 1 as a side effect.
 */
package sybase.isql;

import com.sybase.util.ExceptionHandler;
import com.sybase.util.ExceptionHandlerClient;

import java.io.PrintStream;
import java.util.Calendar;

import javax.swing.JFrame;

class ISQLExceptionHandlerClient implements ExceptionHandlerClient
{	
    public boolean useGUI() { return isql.useGUI(); }

    /**
     * Writes a header, the options, details of the active connection, the statements currently
     * running and the parser state. Each step that can throw is guarded separately, so one failure
     * prints a stack trace and the rest of the report is still written.
     */
    public void printApplicationInformation(PrintStream ps)
    {
        ExceptionHandler.printBox(ps, "ISQL", 80);
        ps.println(Calendar.getInstance().getTime());
        ps.println(
        	"ISQL version = " +
        	Integer.toString(9)  + "." +
        	Integer.toString(0)  + "." +
        	Integer.toString(1) + ", Build " +
        	2052);
        
        // Print out non-null options list
        if (isql.options != null)
        {
        	// Converting the options to text may throw; the exception is caught so that the report
        	// continues.
        	try
        	{
            	ps.println(isql.options.toString());
            }
            catch (Exception e)
            {
            	ps.println("Exception caught while gathering information about options");
            	e.printStackTrace(ps);
            }
        }
        else
        {
        	ps.println("No information about options available");
        }
        
        // Print out information about active connection, if any
        ISQLConnection c = null;
        try
        {
        	// An exception here or in the checks below prints a trace and sets c back to null.
        	c = isql.getUIActiveConnection();
        	if (c != null)
        	{
				if (c.isConnected())
				{
					// Only ISQLConnectionImpl provides getConnectionInfo and getLastSQLStatement.
					// Other connection types print just their description.
					if (c instanceof ISQLConnectionImpl)
						ps.println("ConnectionInfo for active connection: " + 
								((ISQLConnectionImpl) c).getConnectionInfo());
            		ps.println("Connection name: " + c.getDescription());
					if (c instanceof ISQLConnectionImpl)
					{
						String sql = ((ISQLConnectionImpl) c).getLastSQLStatement();
						// A null last statement is printed as "(none)" instead of "null".
						if (sql == null)
							sql = "(none)";
            			ps.println("Last executed SQL statement: " + sql);
					}
				}
				else
				{
					ps.println("UI Active connection is disconnected");
				}
        	}
        	else
        	{
        		ps.println("No current database connection");
        	}
        }
        catch (Exception e)
        {
		    ps.println("Exception caught while getting UI active connection");
		    e.printStackTrace(ps);
		    c = null;
		}
		
		// Print out currently executing statements
		if (isql.currentlyExectuingStatments != null)
		{
			ps.println("Currently executing statements: " + isql.currentlyExectuingStatments);
		}
		else
			ps.println("Currently executing statements: (none)");
			
		// Print out other misc state information
		ps.println();
		ps.println("Current parser state:");
		try
		{
			// The parser writes its own state straight into the report stream.
			ISQLParser.getCurrentParserState(ps);
		}
		catch (Exception e)
		{
			ps.println("Exception caught while getting parser state");
			e.printStackTrace(ps);
		}
		
		// Make sure isql exits with a return code of 1
		isql.returnCode = 1;
    }

    public String getDefaultFileName() { return "isqlInternalError.txt"; }
    public JFrame getParent() { return (JFrame) isql.getJFrame(); }
    public String getDialogTitle() { return "ISQL Internal Error"; }
    public String getContactInformation()
    {
        return "Please report this information to Sybase";
    }
}
