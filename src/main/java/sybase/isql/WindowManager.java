package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.asa.logon.DatabaseSource;
import com.sybase.asa.logon.LogonDialogClient;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.asa.logon.LogonSource;
import com.sybase.util.Dbg;
import com.sybase.util.ExceptionHandler;
import com.sybase.util.SplashScreen;
import com.sybase.util.UIUtils;
import com.sybase.util.win32.Win32Util;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Services requests from the command frames. Also takes care of creating the first
 * command frame, and keeps track of all open command frames.
 */
class WindowManager implements FrontEnd, WindowListener
{
  /**
   * Frames are added in creation order and removed when closed, so the last entry is the newest
   * open frame.
   */
  private static ArrayList         _allFrames;              // all open command frames
  private static ISQLConnection    _uiActiveConnection;     // the active connection
  private static ParentFrame       _activeFrame;            // the active frame

  // this is a static variable so to keep track of the active window manager in the system

  static WindowManager             _theWindowManager;

  /**
   * Makes sure only one shutdown is queued at a time; the queued task clears it again when it
   * finishes.
   */
  static boolean                   _shutdownRequested = false;

  /**
   * The thread that asked for the last shutdown; a window whose statements run on it, as they
   * do after EXIT, closes without asking.
   */
  static volatile Thread           _shutdownRequester;

  private static CommandLineOptions _commandLineOptions;

// the offset used to calc new child window coordinates

  private final static int X_OFFSET = 30;
  private final static int Y_OFFSET = 30;

  // static initialization

  static
  {
    // set L&F and display sybase logo splash screen

    UIUtils.installLookAndFeel();

    // The splash screen shows unless the isql.splashPage property is set to something other than
    // "1".
    if (System.getProperty("isql.splashPage",
                           "1").equals("1") == true)
    {
      new SplashScreen(
          ISQLImages.getImage("splash"),
          ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                     "SplashScreenCopyright"),
          null);
    }

    // initialize static members

    _allFrames         = new ArrayList();
    _uiActiveConnection      = null;
    _activeFrame             = null;
    _theWindowManager        = null;
    _commandLineOptions      = null;

    // print out the name of the JAVA class being loaded.

    if (false &&
        Dbg.enabled("ClassLoading"))
    {
      Dbg.println("Loading WindowManager class");
    }
  }

  /**
   * Create an instance of the window manager
   *
   * @return the new window manager as a FrontEnd
   */
  static FrontEnd create()
  {
    // Replaces any earlier instance; all frame and connection state is static and shared.
    _theWindowManager = new WindowManager();
    return _theWindowManager;
  }

  /**
   * This method returns the current WindowManager instance.
   *
   * @return the instance of the window manager.
   */
  static WindowManager getWindowManager()
  {
    return _theWindowManager;
  }


  /**
   * Create a new ParentFrame with a connection
   */
  ParentFrame createWindowForConnection(ISQLConnection conn)
  {
    // The location is worked out before the new frame joins _allFrames, so it is never compared
    // with itself.
    Rectangle r = getInitialChildWindowLocation();
    ParentFrame f = new ParentFrame(conn, r);
    // Listening lets activation update the active frame and lets closing remove the frame from
    // _allFrames.
    f.addWindowListener(this);
    _allFrames.add(f);
    return f;
  }

  /**
   * Create a new ParentFrame without an open connection
   */
  ParentFrame createUnconnectedWindow()
  {
    return createWindowForConnection(new ISQLConnectionImpl());
  }

  /**
   * Open a window and connect it using the command line settings, if any
   */
  ParentFrame createWindow()
  {
    ParentFrame f = createUnconnectedWindow();

    // let's try to connect with the settings from the command line
    if(_commandLineOptions!=null) {
      connectFrameUsingCommandLine(f, _commandLineOptions);
    }
    return f;
  }

  /**
   * Bind the window to the other connection
   */
  public void changeWindowConnection(ISQLConnection oldConn, ISQLConnection newConn)
  {
    // search frames list, find frame associated with this connection
    // and rebind it
    ParentFrame f = findFrameByConnection(oldConn);
    // Does nothing when no open frame holds oldConn.
    if(f!=null) {
      f.setConnection(newConn);
    }
  }

  /**
   * return IO associated with the window manager
   *
   * @return the output stream object to write to.
   */
  public IO getIO()
  {
    ParentFrame f = null;

    // With no active frame, for example between one frame's deactivation and the next activation,
    // output goes to the newest frame.
    if (_activeFrame == null
        && _allFrames != null
        && _allFrames.size() > 0)
    {
      f = (ParentFrame) _allFrames.get(_allFrames.size() - 1);
    }
    else
    {
      f = _activeFrame;
    }

    return f.getIO();
  }

  /**
   * Construct a main frame and command frame with an open view of a blank
   * document.
   *
   * If an input file is specified, read in its contents as well.
   */
  public void run(CommandLineOptions opts)
  {
    if (false &&
        Dbg.enabled("StartupTiming"))
    {
      isql.logStartupProgress("WindowManager run() started");
    }

    // Installed before any frame exists so early output has somewhere to go.
    isql.setDefaultIO(new GUIIO(null));
    // Kept so later createWindow() calls connect with the same settings.
    _commandLineOptions = opts;

    // initialize exception handler

    ExceptionHandler.install();

    if (false &&
        Dbg.enabled("StartupTiming"))
    {
      isql.logStartupProgress("WindowManager creating window");
    }

    // The frame starts unconnected; connecting waits until it is visible so the connecting and
    // logon dialogs have a shown parent.
    ParentFrame f = createUnconnectedWindow();

    if (false &&
        Dbg.enabled("StartupTiming"))
    {
      isql.logStartupProgress("WindowManager window created");
    }
    
    // if a file was specified in the command line, display its
    // content in the window

    if (isql.options.file!=null)
    {
      f.openFile(isql.options.file);
    }

    // make the window visible before connecting and running any commands

    UIUtils.ensureWindowIsVisible(f);
    f.setVisible(true); // need to do this before running script!

    // close the splash screen

    SplashScreen.close();

    if (false &&
        Dbg.enabled("StartupTiming"))
    {
      isql.logStartupProgress("WindowManager SplashScreen closed");
    }

    // set active frame

    _activeFrame=f;

    // let's try to connect with the settings from the command line

    connectFrameUsingCommandLine(f, opts);

    // default focus might have shifted to another window
    f.requestDefaultFocus();

    // FastLoader wants the command frame to be in the foreground.

    if (System.getProperty("com.sybase.util.FastLoader", "0").equals("1"))
    {
      long hWnd = Win32Util.getHWND(f);

      // A zero handle means no native window was found, so the foreground call is skipped.
      if (hWnd != 0)
      {
        Win32Util.setForegroundWindow(hWnd, true);
      }
    }

    // execute commands on the tail end of the Java command line if any

    if (opts.tail.length() != 0)
    {
      // A tail naming a file becomes a READ of that file; any other tail runs as SQL, with a ';'
      // added when it is missing. For example, select 1 runs as select 1;
      String tail = isql.stripQuotes(opts.tail.toString());
      StringBuffer command = new StringBuffer();
      File pathname = ISQLParser.searchForFile(tail);

      if (pathname != null)
      {
        command.append("READ \"");
        command.append(ISQLParser.escapeFileName(pathname.toString()));
        command.append("\";");
      }
      else
      {
        command.append(tail);

        if (command.charAt(command.length()-1) != ';')
        {
          command.append(';');
        }
      }

      f.executeSQL(command.toString());
    }

    // execute initial SQL
    if(opts.initialSQL!=null) {
      // The initial SQL always fills the editor but runs only when executeInitialSQL is set.
      f.setSQLStatement(opts.initialSQL);
      if(opts.executeInitialSQL)
        f.executeSQL(opts.initialSQL);
    }

    // check for ISQL updates
    if(isql.shouldUseUpdateService()) {
      ISQLUpdateService.checkForUpdates();
    }

    // are we testing the startup/shutdown sequence?

    if (false &&
        Dbg.enabled("Shutdown!"))
    {
      requestShutdown();
    }

    if (false &&
        Dbg.enabled("StartupTiming"))
    {
      isql.logStartupProgress("WindowManager run() completed");
    }
  }

  /**
   * Runs a single silent connect attempt (no logon dialog, errors allowed); getConnection() is
   * null if that attempt failed.
   */
  class ConnectingDialogClient implements Runnable
  {
    ConnectionInfo _info = null;
    ISQLConnection _connection = null;

    ConnectingDialogClient(ConnectionInfo info)
    {
      _info = info;
    }

    public void run()
    {
      _connection = connect(_info, false, true, null);
    }

    ISQLConnection getConnection()
    {
      return _connection;
    }
  }

  /**
   * Try to connect using the commandline options.
   * If that fails or no options are provided, the logon dialog is shown.
   */

  private void connectFrameUsingCommandLine(ParentFrame frame, CommandLineOptions opts)
  {
    ISQLConnection conn=null;
    // Both attempts work on a new ConnectionInfo built from the options rather than on
    // opts.connectionInfo itself.
    ConnectionInfo  ci     = new ConnectionInfo(opts.connectionInfo);

    // Tries silently only when the options hold enough to connect; otherwise, or if that fails,
    // the logon dialog is shown.
    if(opts.connectionInfo.canAttemptConnection())
    {

      ConnectingDialogClient client = new ConnectingDialogClient(ci);

      new ConnectingDialog(frame, client);

      conn = client.getConnection();
    }
    if(conn==null) conn=connect(ci, true, true, null);

    if (conn == null)
    {
      // Return code 9 marks that no connection was made; the frame stays open without one.
      isql.returnCode = 9;
    }
    if (conn != null)
    {
      frame.setConnection(conn);
    }
  }

  /**
  * Shutdown. Closes all windows later on the event thread.
  */
  public void requestShutdown()
  {
    if (!_shutdownRequested)
    {
      _shutdownRequested = true;
      _shutdownRequester = Thread.currentThread();
      SwingUtilities.invokeLater(new Runnable()
			{
				public final void run()
				{
					// Stops the application only if every frame closed; the flag is cleared either
					// way so a later request can try again.
					if(destroy()) {
						isql.AppStopped();
					}
					_shutdownRequested = false;
				}
			});
		}
  }

  public boolean isShutdownRequested()
  {
    return _shutdownRequested;
  }

  /**
   * Close all windows and, if all of them closed, release the static state.
   */
  public boolean destroy()
  {
    // Static state is reset only when all frames closed, so frames that stayed open keep working.
    boolean ok=closeAllWindows();
    if(ok)
    {
      isql.uiIndependentFini();

      // release memory

      _activeFrame          = null;
      // An empty list rather than null, so later size() and lookup calls still work.
      _allFrames            = new ArrayList();
      _uiActiveConnection   = null;
      _commandLineOptions   = null;
      _theWindowManager     = null;
    }
    return ok;
  }

  /**
   * loop through the frame list and close all of the windows
   */
  static boolean closeAllWindows()
  {
    boolean closedAll=true;
    if (_allFrames != null)
    {
      // Loops over a copy because closed frames are removed from _allFrames inside the loop.
      Object array[] = _allFrames.toArray();

      for (int i = 0, end = array.length; i < end; i++)
      {
        ParentFrame f = (ParentFrame)array[i];
        if(f.isCloseable())
        {
          // The listener goes first so windowClosed does not also remove the frame and, on an
          // empty list, request a second shutdown.
          f.removeWindowListener(_theWindowManager);
          f.close();
          if (f == _activeFrame)
          {
            _activeFrame = null;
          }

          int index = _allFrames.indexOf(f);

          if (index != -1)
          {
            _allFrames.remove(index);
          }
        } else
        {
          // A frame that cannot close stays in the list and keeps its listener; the result becomes
          // false.
          closedAll=false;
        }
      }
    }
    return closedAll;
  }

  // implementation of FrontEnd Interface

  /**
   * A new connection was created and authenticated. The connection
   * has been set in the connection object.
   */
  public void notifyConnectionOpened(ISQLConnection conn)
  {
    ParentFrame f = findFrameByConnection(conn);

    if (f != null)
    {
      f.setWindowTitle();
    }
  }

  /**
   * A connection was closed. Tell the frame using it.
   */
  public void notifyConnectionClosed(ISQLConnection conn)
  {
    ParentFrame f = findFrameByConnection(conn);

    if (f != null)
    {
      f.notifyConnectionClosed();
    }
  }

  /**
   * Find an ISQL Connection by its name
   */
  public ISQLConnection findConnectionByName(String name)
  {
    ISQLConnection conn=null;
    int n=_allFrames.size();
    for(int i=0;i<n;i++)
    {
      // Returns the first frame whose connection name matches ignoring case; a null name matches
      // only a connection with a null name.
      conn=(((ParentFrame)_allFrames.get(i))).getConnection();
      if (conn != null)
      {
        String connName=conn.getName();
        if ((connName == null && name == null) ||
            (name != null && name.equalsIgnoreCase(connName)))
        {
          break;
        }
        conn=null;
      }
    }
    return conn;
  }

  public ISQLConnection getUIActiveConnection()
  {
    return _uiActiveConnection;
  }

  /**
   * Bring the connections window to the front.
   */
  public boolean activateNamedConnection(String name)
  {
    boolean connectionFound=false;
    ParentFrame f = findFrameByConnectionName(name);

    if ((f != null) && (_allFrames.indexOf(f) != -1))
    {
      // A minimized window is restored before being shown.
      if (f.getState() == Frame.ICONIFIED)
      {
        f.setState(Frame.NORMAL);
      }

      UIUtils.ensureWindowIsVisible(f);
      f.setVisible(true);
      connectionFound=true;
    }
    return connectionFound;
  }

  /**
   * Notify every frame that its connection is closed.
   */
  public void closeAllConnections()
  {
    // Visits frames from newest to oldest.
    for (int i =  _allFrames.size() - 1; i >= 0; i--)
    {
      ParentFrame f = ((ParentFrame) _allFrames.get(i));

      f.notifyConnectionClosed();
    }

  }

  /**
   * Find the window by connection and do the requested operation
   */
  public boolean startLogging(ISQLConnection conn, String filename)
  {
    boolean success=false;
    ParentFrame f = findFrameByConnection(conn);
    if(f!=null)
      success=f.startLogging(filename);
    return success;
  }

  public void log(ISQLConnection conn, String msg)
  {
    ParentFrame f = findFrameByConnection(conn);
    if(f!=null)
      f.log(msg);
  }

  public void stopLogging(ISQLConnection conn)
  {
    ParentFrame f = findFrameByConnection(conn);
    if(f!=null)
      f.stopLogging();
  }

  public void enableUIForConnection(ISQLConnection conn, boolean sensitive)
  {
    ParentFrame f = findFrameByConnection(conn);
    // Hidden frames are left as they are.
    if(f!=null && f.isVisible())
      f.setEnabled(sensitive);
  }

  public void clear(ISQLConnection conn)
  {
    ParentFrame f = findFrameByConnection(conn);
    if(f!=null)
      f.clear();
  }

  public void notifyResultSetsAvailable(String dsn,ISQLConnection connection)
  {
  }

  /**
   * Create connection, go through connect, test and try to correct in case of an error
   */
  public ISQLConnection connect(ConnectionInfo info, boolean showDialog, boolean errorsAllowed, Vector warnings)
  {
    ISQLConnection conn=null;
    // A null user id becomes an empty string before the connection is built.
    if(info.userid==null) info.userid = new String();
    conn=new ISQLConnectionImpl(info);
    // Connects only when the info allows an attempt; otherwise the dialog, if allowed, is the only
    // way in.
    if(info.canAttemptConnection())
    {
      conn.connect(errorsAllowed, null);
    }
    // An unconnected object is dropped, so callers get either a connected connection or null.
    if(!conn.isConnected()) {
      conn=null;
      if(showDialog)
      {
        final class MyClient implements LogonDialogClient
        {
            ISQLConnection connection      = null;
            private ConnectionInfo _connectionInfo = null;

            MyClient(WindowManager window, ConnectionInfo info)
            {
              _connectionInfo = info;
            }

            public boolean handleOK(JDialog dialog, LogonSource source)
            {
              DatabaseSource logonSource = (DatabaseSource) source;

              ArrayList errorsAndWarnings = new ArrayList();

              // we can not work with the the returned instance because it is
              // reset when connection fails

              ConnectionInfo ci  = new ConnectionInfo(logonSource.getConnectionInfo());

              // Errors and warnings from the logon go into errorsAndWarnings.
              Connection c = logonSource.connect(errorsAndWarnings);

              if (c != null)
              {
                if(false && Dbg.enabled("Connection"))
                {
                  int warnings=errorsAndWarnings.size();
                  if(warnings>0)
                    Dbg.println("Connection warnings:");
                    for(int i=0;i<warnings;i++)
                    {
                      SQLWarning sqlw=(SQLWarning) errorsAndWarnings.get(i);
                      Dbg.println("  " + sqlw.getLocalizedMessage());
                    }
                }

                // A connection is made only when the logon succeeded; the return value reports
                // that to the dialog.
                connection = new ISQLConnectionImpl(c,true,ci);
              }
              else
              {
                ci.copy(logonSource.getConnectionInfo());
              }
              return (connection != null);
            }
        }
        MyClient client = new MyClient(this, info);

        // The dialog's parent is the active frame, which may be null.
        LogonDialogFactory.create(
						_activeFrame,
                        LogonDialogFactory.getStockLogonSource(1),
                        client,
                        null,
                        ISQLImages.getImage("isql16"),
                        ISQLHelpManager.getHelpFolder(),
						info);

      // Stays null unless handleOK produced a connection.
      conn=client.connection;
      }
    }

    if(conn!=null && conn.isConnected()) {
      // Preferences must be loaded before the ISQL_log option is read.
      Preferences.load(conn); // if needed

      //Enable logging immediately
      String logFile = Preferences.getStringOption(conn, "ISQL_log");
      // A missing or empty log file name means no logging.
      if(logFile!=null && logFile.length()!=0)
      {
        startLogging(conn, logFile);
      }

      _uiActiveConnection=conn;
    }
    return conn;
  }

  public boolean connectWithPrompt(ISQLConnection conn)
  {
    boolean success=false;
    // Only ISQLConnectionImpl can be prompted for; any other type returns false.
    if(conn instanceof ISQLConnectionImpl) {
      ParentFrame f=findFrameByConnection(conn);;
      ParentFrame frame;

      if (f != null)
      {
        frame = f;
      }
      else
      {
        // Dialog parent, in order: the frame owning conn, the active frame, the newest showing
        // frame, or null.
        frame = _activeFrame;

        // if there is no active frame, find the visible frame that was created
        // most recently and use that as the parent for the dialog.

        if (frame == null)
        {
          for (int i = _allFrames.size() - 1; i >= 0; i--)
          {
            f = ((ParentFrame) _allFrames.get(i));

            if (f.isShowing())
            {
              frame = f;
              break;
            }
          }
        }
      }

      success=openConnection(frame, (ISQLConnectionImpl)conn, false);
      // Only the frame that owns the connection gets a new title.
      if(success && f!=null) {
        f.setWindowTitle();
      }
    }
    return success;
  }

  /**
  * Open Connection using connection info from the frame
  */
  private boolean openConnection(JFrame dialogParent, ISQLConnectionImpl conn, boolean readahead)
  {
    // The dialog edits its own ConnectionInfo built from the connection's info.
    ConnectionInfo  ci=new ConnectionInfo(conn.getConnectionInfo());
    final class MyClient implements LogonDialogClient
    {
        private ConnectionInfo _connectionInfo = null;

        MyClient(WindowManager window, ISQLConnectionImpl connection, ConnectionInfo info)
        {
          _connectionInfo = info;
        }

        public boolean handleOK(JDialog dialog, LogonSource source)
        {
          DatabaseSource logonSource = (DatabaseSource) source;

          ArrayList errorsAndWarnings = new ArrayList();

          // we can not work with the the returned instance because it is
          // reset when connection fails

          ConnectionInfo ci = new ConnectionInfo(logonSource.getConnectionInfo());

          Connection c = logonSource.connect(errorsAndWarnings);

          if (c != null)
          {
            if(false && Dbg.enabled("Connection"))
            {
              int warnings=errorsAndWarnings.size();
              if(warnings>0)
              {
                Dbg.println("Connection warnings:");
                for(int i=0;i<warnings;i++)
                {
                  SQLWarning sqlw=(SQLWarning) errorsAndWarnings.get(i);
                  Dbg.println("  " + sqlw.getLocalizedMessage());
                }
              }
            }
            // The JDBC connection goes into the existing object, so frames that hold conn still
            // find it, since lookups compare by identity.
            conn.adoptJDBCConnection(c,ci);
            _connectionInfo = ci;
            Preferences.load(conn);
          }
          else
          {
            ci.copy(logonSource.getConnectionInfo());
          }
          return conn.isConnected();
        }
    }
    MyClient client = new MyClient(this, conn, ci);
    LogonDialogFactory.create(
                        dialogParent,
                        LogonDialogFactory.getStockLogonSource(1),
                        client,
                        null,
                        ISQLImages.getImage("isql16"),
                        ISQLHelpManager.getHelpFolder(),
                        ci);


    // Reports success from the connection itself after the dialog.
    return conn.isConnected();
  }

  public void openHelp(ISQLConnection conn, String url)
  {
    ParentFrame f = findFrameByConnection(conn);
    if(f!=null)
    {
      ISQLHelpManager.showHelpIndex(f, url);
    }
  }

  public void openPreferencesDialog(ISQLConnection conn)
  {
    ParentFrame f = findFrameByConnection(conn);
    if(f!=null)
    {
      f.openCustomizationDialog();
    }
}

  /**
   * Return a list of all active parent frames.
   */
  static Object[] getParentFrames()
  {
    return _allFrames.toArray();
  }

  /**
   * Returns the bounds for a new frame: the remembered position, or one
   * derived from the active frame or the work area, shifted down and to the
   * right if it would exactly cover an existing frame.
   */
  private Rectangle getInitialChildWindowLocation()
  {
    Rectangle r = null;
    Rectangle workArea = UIUtils.getWorkArea();

    // check to see if a place to put the window was remembered.
    if ((r = loadWindowSize()) == null)
    {
      // without an active frame, inset the window from the edges of the work area

      if (_activeFrame == null)
      {
        // Example: a work area at 0,0 of 1280x1024 gives 50,50 with size 1180x924.
        int offset = 50;
        r = new Rectangle();

        r.x = workArea.x + offset;
        r.y = workArea.y + offset;
        r.width = workArea.width - (offset * 2);
        r.height = workArea.height - (offset * 2);
      }
      else
      {
        r = _activeFrame.getBounds(null);
      }
    }

    if (_activeFrame == null)
    {
      // Without an active frame the rectangle is checked against each frame that is not minimized,
      // in creation order, shifting 30,30 on every exact match.
      for (int i = 0; i < _allFrames.size(); i++)
      {
        ParentFrame f = (ParentFrame)_allFrames.get(i);

        if (f.getState() == Frame.ICONIFIED)
          continue;

        if (r.equals(f.getBounds(null)))
        {
          r.x += X_OFFSET;
          r.y += Y_OFFSET;
        }

        // If the location is too far away, put the new frame back at the top-left
        // corner of the desktop.

        if ((r.x + r.width > workArea.x + workArea.width) ||
            (r.y + r.height > workArea.y + workArea.height))
        {
          r.x = 0;
          r.y = 0;
        }
      }
    }
    else
    {
      // With an active frame, only that frame's bounds are checked.
      if (r.equals(_activeFrame.getBounds(null)))
      {
        r.x += X_OFFSET;
        r.y += Y_OFFSET;
      }

      // If the new frame is "too far away" from the active frame, put the
      // the new frame back at the top-left corner of the desktop.

      if ((r.x + r.width > workArea.x + workArea.width) ||
          (r.y + r.height > workArea.y + workArea.height))
      {
        r.x = 0;
        r.y = 0;
      }
    }

    return r;
  }

  /**
   * Try to get the window size and location from the preferences.
   */
  private Rectangle loadWindowSize()
  {
    Rectangle r = null;
    Rectangle workArea = UIUtils.getWorkArea();

    // The expected form is four whitespace-separated integers: x y width height. Any other count
    // of tokens is ignored; a token that is not an integer makes parseInt throw.
    String windowPosition = Preferences.getStringOption(null, "windowPosition");

    if (windowPosition != null)
    {
      StringTokenizer st = new StringTokenizer(windowPosition);

      if (st.countTokens() == 4)
      {
        int x = Integer.parseInt(st.nextToken());
        int y = Integer.parseInt(st.nextToken());
        int width = Integer.parseInt(st.nextToken());
        int height = Integer.parseInt(st.nextToken());

        // X and Y are Rectangle definitions at the NORTH-WEST of the window.
        // When running across monitors (or changing monitor resolution) they could be
        // off the screen so let's try and be friendly.

        // If X or Y are way off the screen, revert back to the closest edges.
        // This will put them back on the screen which is better than being invisible.

        x = Math.max(x, workArea.x);
        // Example: work area 0,0,1280x1024 and saved "-200 50 1600 900" give 0,50 with size
        // 1280x900.
        y = Math.max(y, workArea.y);

        // A corner beyond the right or bottom edge goes back to the left or top edge.
        if (x > workArea.x + workArea.width)
        {
          x = workArea.x;
        }

        if (y > workArea.y + workArea.height)
        {
          y = workArea.y;
        }

        // If the window is larger than the screen, size the window to the workable
        // area of the screen.

        width = Math.min(width, workArea.width);
        height = Math.min(height, workArea.height);

        r = new Rectangle(x, y, width, height);
      }
    }

    return r;
  }

  /**
   * Look through existing frames for one with the specified file name and
   * return that frame.
   */
  static ParentFrame findFrameByFileName(String filename)
  {
    ParentFrame frame = null;
    int count = _allFrames.size();

    for (int i = 0; i < count; i++)
    {
      frame = (ParentFrame) _allFrames.get(i);

      File f = frame.getFile();
      // File names match ignoring case; the first match wins.
      if (f!=null && f.toString().equalsIgnoreCase(filename))
        break;

      frame = null;
    }
    return frame;
  }


  /**
   * Look through existing frames for one with the specified connection and
   * return that frame.
   */
  static ParentFrame findFrameByConnection(ISQLConnection conn)
  {
    ParentFrame frame = null;
    int count = _allFrames.size();

    for (int i = 0; i < count; i++)
    {
      frame = (ParentFrame) _allFrames.get(i);

      ISQLConnection c = frame.getConnection();

      if (c != null)
      {
        // Matches by identity, not equals.
        if (c == conn)
        {
          break;
        }
      }

      frame = null;
    }
    return frame;
  }

  /**
   * Look through existing frames for one with a specified connection name and
   * return that frame.
   */
  static ParentFrame findFrameByConnectionName(String name)
  {
    ParentFrame frame = null;
    int count = _allFrames.size();

    for (int i = 0; i < count; i++)
    {
      frame = (ParentFrame) _allFrames.get(i);

      ISQLConnection conn = frame.getConnection();

      String connName=null;
      if (conn != null)
      {
        connName=conn.getName();
        // Names match ignoring case; a null name matches only a connection whose name is null.
        if ((connName == null && name == null) ||
            (connName != null && name !=null &&
             connName.equalsIgnoreCase(name)))
        {
          break;
        }
      }

      frame = null;
    }
    return frame;
  }


  // implementation of the interface WindowListener for tracking when windows are activated/
  // deactivated and closed.

  public void windowActivated(WindowEvent event)
  {
    ParentFrame f = (ParentFrame) event.getSource();

    // Invisible frames never become the active frame.
    if (f.isVisible())
    {
      _uiActiveConnection = f.getConnection();
      _activeFrame = f;
    }
  }

  /**
   * Frames already gone from the list, such as those closed by closeAllWindows, do not trigger a
   * shutdown.
   */
  static void notifyFrameClosed(ParentFrame frame)
  {
    frame.removeWindowListener(_theWindowManager);

    int index = _allFrames.indexOf(frame);

    if (index >= 0)
    {
      _allFrames.remove(index);

      // Closing the last frame shuts the application down.
      if (_allFrames.size() == 0)
      {
        // the active connection and frame are going away.

        _theWindowManager.requestShutdown();
      }
    }
  }

  public void windowClosed(WindowEvent event)
  {
    ParentFrame f = (ParentFrame) event.getSource();

    notifyFrameClosed(f);
  }

  public void windowDeactivated(WindowEvent event)
  {
    ParentFrame f = (ParentFrame) event.getSource();

    if (f == _activeFrame)
    {
      // Both are cleared here; the next activated frame sets them again.
      _uiActiveConnection = null;

      //
      // Usually it takes another window to tell us who _is_ the active window.
      //

      _activeFrame = null;
    }
  }

  public void windowDeiconified(WindowEvent event)
  {
  }

  public void windowIconified(WindowEvent event)
  {
  }

  public void windowOpened(WindowEvent event)
  {
  }

  public void windowClosing(WindowEvent event)
  {
  }

  public Object getActiveJFrame()
  {
    return _activeFrame;
  }

  public Object getJFrameForConnection(ISQLConnection conn)
  {
    return findFrameByConnection(conn);
  }

}
