package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;

import java.util.Vector;

/**
 * This interface should be implemented by the UI layer.  The DatabaseEngine layer
 * will call the various methods to manage the connections and perform IO.
 */
interface FrontEnd
{
	/**
	 * Start ( the UI thread) event processing using the parameters in options
	 */
	public abstract void run(CommandLineOptions options);
	/**
	 * In a multithreaded situation one thread can call this method
	 * to tell the UI thread to shutdown
	 */
	public abstract void requestShutdown();
	/**
	 * Lets the UI thread check whether requestShutdown has been called.
	 */
	public abstract boolean isShutdownRequested();
	/**
	 * Shutdown the UI
	 */
	public abstract boolean destroy();
	/**
	 * This method is used to notify the UI that the database
	 * has initiated a connection on its own(to a remote site for example)
	 * In this case, the UI should give feedback to the users of the connection being openned.
	 */
	public abstract void notifyConnectionOpened(ISQLConnection conn);
	/**
	 * Counterpart of notifyConnectionOpened for connections that were closed.
	 */
	public abstract void notifyConnectionClosed(ISQLConnection conn);
	public abstract ISQLConnection findConnectionByName(String dbn);
	public abstract ISQLConnection getUIActiveConnection();
	public abstract boolean activateNamedConnection(String dbn);
	/**
	 * Closes all connections for this session
	 */
	public void closeAllConnections();

	/**
	 * If conn is not null, then notify the UI that a result set is available.
	 * Otherwise, then notify the UI that the database has started running a statement.
	 */
	public abstract void notifyResultSetsAvailable(String batch, ISQLConnection conn);
	/**
	 * warnings is a Vector supplied by the caller alongside the connection details.
	 */
	public abstract ISQLConnection connect(ConnectionInfo ci,
										   boolean showDialog,
										   boolean silent,
										   Vector warnings);
	/**
	 * Connection setup through a prompt; the boolean reports the outcome to the caller.
	 */
	public abstract boolean connectWithPrompt(ISQLConnection conn);
	public abstract void enableUIForConnection(ISQLConnection conn, boolean enable);
	public abstract void clear(ISQLConnection conn);
	/**
	 * Logging is kept per connection: startLogging, log and stopLogging all take the connection
	 * they apply to.
	 */
	public abstract boolean startLogging(ISQLConnection conn, String sqlFileName);
	public abstract void log(ISQLConnection conn, String text);
	public abstract void stopLogging(ISQLConnection conn);
	public abstract Object getActiveJFrame();
	public abstract Object getJFrameForConnection(ISQLConnection conn);
	public abstract void openPreferencesDialog(ISQLConnection conn);
	public abstract void openHelp(ISQLConnection conn, String topic);
	/**
	 * Change the window currently associated with oldConn to be associated with newConn.
	 * This method is used if we reconnect a dead connection.  The window currently
         * associated with this dead connection will be updated to reference the new
         * connection.  The old connection's pointer in the window will be updated, and
         * so will the new connection's pointer to this window.
	 */
	public abstract void changeWindowConnection(ISQLConnection oldConn, ISQLConnection newConn);
	/**
	 * Get the IO object used by the UI. Null is no good
	 */
	public abstract IO getIO();
}
