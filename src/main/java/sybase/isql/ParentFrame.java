package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.util.Mnemonics;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybMenuItem;
import com.sybase.util.SybSplitPane;
import com.sybase.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;

/**
 * The command window of one connection: the SQL Statements editor over the results and
 * messages, a status bar, a menu bar and a toolbar. Statements run off the event thread. The
 * window closes itself: closing disconnects its connection and disposes it, and the window
 * manager ends the program when the last one is gone.
 */
class ParentFrame extends JFrame
{
  // The commands of the menu and toolbar Actions, indexes into _actions
  private static final int NEW_WINDOW   = 0;
  private static final int OPEN         = 1;
  private static final int SAVE         = 2;
  private static final int EXIT         = 3;
  private static final int UNDO         = 4;
  private static final int REDO         = 5;
  private static final int CLEAR        = 6;
  private static final int EXECUTE      = 7;
  private static final int STOP         = 8;
  private static final int PREVIOUS_SQL = 9;
  private static final int NEXT_SQL     = 10;
  private static final int HISTORY      = 11;
  private static final int CONNECT      = 12;
  private static final int DISCONNECT   = 13;
  private static final int OPTIONS      = 14;
  private static final int HELP         = 15;
  private static final int UPDATES      = 16;
  private static final int ABOUT        = 17;

  /** The file chooser kind of SQL files, shared with the history dialog's */
  static final int SQL_FILES = 18;

  private ISQLConnection   _connection;
  private GUIIO            _io;
  private FrameAction[]    _actions = new FrameAction[ABOUT + 1];
  private History          _history = new History();
  private SQLTextComponent _editor;
  private ResultsPanel     _resultsPanel;
  private StatusBar        _statusBar;
  private JProgressBar     _progressBar = null;
  private LogFile          _logFile = null;
  private File             _file = null;
  private volatile boolean _executing = false;
  /** The thread the statements run on */
  private volatile Thread  _executeThread;
  private volatile boolean _inputStatementInProgress = false;
  /** False while the connection works on a request */
  private volatile boolean _connectionIdle = true;
  private boolean          _closed = false;
  /** One bit per kind of interrupt the user asked for */
  private volatile int     _interrupts = 0;

  /**
   * Create a frame for a connection, which may be unconnected, at the given bounds.
   */
  ParentFrame(ISQLConnection conn, Rectangle bounds)
  {
    _connection = conn;
    _io = new GUIIO(this);
    // The results panel wraps the connection's IO, so this window's dialogs belong to it.
    isql.setIO(conn, _io);
    setIconImage(ISQLImages.getImage(ISQLImages.ISQL_16));
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    _actions[NEW_WINDOW] = new FrameAction(NEW_WINDOW, "New Window", null);
    _actions[OPEN] = new FrameAction(OPEN, "Open...", null);
    _actions[SAVE] = new FrameAction(SAVE, "Save", null);
    _actions[EXIT] = new FrameAction(EXIT, "Exit", null);
    _actions[UNDO] = new FrameAction(UNDO, "Undo", null);
    _actions[REDO] = new FrameAction(REDO, "Redo", null);
    _actions[CLEAR] = new FrameAction(CLEAR, "Clear", null);
    _actions[EXECUTE] = new FrameAction(EXECUTE, "Execute", ISQLImages.EXECUTE);
    _actions[STOP] = new FrameAction(STOP, "Stop", ISQLImages.STOP);
    _actions[PREVIOUS_SQL] = new FrameAction(PREVIOUS_SQL, "Previous SQL", ISQLImages.BACK);
    _actions[NEXT_SQL] = new FrameAction(NEXT_SQL, "Next SQL", ISQLImages.FORWARD);
    _actions[HISTORY] = new FrameAction(HISTORY, "History", ISQLImages.HISTORY);
    _actions[CONNECT] = new FrameAction(CONNECT, "Connect...", null);
    _actions[DISCONNECT] = new FrameAction(DISCONNECT, "Disconnect", null);
    _actions[OPTIONS] = new FrameAction(OPTIONS, "Options...", null);
    _actions[HELP] = new FrameAction(HELP, "Contents", null);
    _actions[UPDATES] = new FrameAction(UPDATES, "Check for Updates...", null);
    _actions[ABOUT] = new FrameAction(ABOUT, "About Interactive SQL...", null);

    _editor = SQLTextComponent.newInstance(0, 0);
    _editor.setUndoAction(_actions[UNDO]);
    _editor.setRedoAction(_actions[REDO]);
    ISQLPanel sqlPanel = new ISQLPanel(
      ISQLResource.getISQLString(GeneralResourcesBase.getName(), "SQL Statements"),
      new JScrollPane(_editor), _editor);
    _resultsPanel = new ResultsPanel(this, conn);
    JSplitPane split = new SybSplitPane(JSplitPane.VERTICAL_SPLIT, sqlPanel, _resultsPanel);
    split.setResizeWeight(0.4);
    split.setDividerLocation(bounds.height / 3);
    _statusBar = new StatusBar();
    _statusBar.setCursorLocation(1, 1);

    getContentPane().add(createToolBar(), BorderLayout.NORTH);
    getContentPane().add(split, BorderLayout.CENTER);
    getContentPane().add(_statusBar, BorderLayout.SOUTH);
    setJMenuBar(createMenuBar());

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        if (isCloseable())
        {
          close();
        }
      }
    });
    setBounds(bounds);
    setWindowTitle();
    enableToolbarButtons();
  }

  /**
   * The menus. Each item is an Action of _actions.
   */
  private JMenuBar createMenuBar()
  {
    int ctrl = InputEvent.CTRL_DOWN_MASK;
    DynamicMenuInfo separator = new DynamicMenuInfo(DynamicMenuInfo.SEPARATOR);
    JMenuBar bar = new JMenuBar();
    bar.add(new DynamicMenu(this, "File", menuText("File"), new DynamicMenuInfo[] {
      item(NEW_WINDOW, KeyEvent.VK_N, ctrl),
      item(OPEN, KeyEvent.VK_O, ctrl),
      item(SAVE, KeyEvent.VK_S, ctrl),
      separator,
      item(EXIT, 0, 0) }));
    bar.add(new DynamicMenu(this, "Edit", menuText("Edit"), new DynamicMenuInfo[] {
      item(UNDO, KeyEvent.VK_Z, ctrl),
      item(REDO, KeyEvent.VK_Y, ctrl),
      separator,
      item(CLEAR, 0, 0) }));
    bar.add(new DynamicMenu(this, "SQL", menuText("SQL"), new DynamicMenuInfo[] {
      item(EXECUTE, KeyEvent.VK_F5, 0),
      item(STOP, 0, 0),
      separator,
      item(PREVIOUS_SQL, KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK),
      item(NEXT_SQL, KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK),
      item(HISTORY, 0, 0),
      separator,
      item(CONNECT, 0, 0),
      item(DISCONNECT, 0, 0) }));
    bar.add(new DynamicMenu(this, "Tools", menuText("Tools"), new DynamicMenuInfo[] {
      item(OPTIONS, 0, 0) }));
    bar.add(new DynamicMenu(this, "Help", menuText("Help"), new DynamicMenuInfo[] {
      item(HELP, KeyEvent.VK_F1, 0),
      item(UPDATES, 0, 0),
      separator,
      item(ABOUT, 0, 0) }));
    return bar;
  }

  private DynamicMenuInfo item(int command, int key, int modifiers)
  {
    return new DynamicMenuInfo(DynamicMenuInfo.MENU_ITEM, _actions[command], command, key, modifiers);
  }

  private JToolBar createToolBar()
  {
    JToolBar bar = new JToolBar();
    bar.setFloatable(false);
    bar.add(_actions[PREVIOUS_SQL]).setFocusable(false);
    bar.add(_actions[NEXT_SQL]).setFocusable(false);
    bar.add(_actions[HISTORY]).setFocusable(false);
    bar.addSeparator();
    bar.add(_actions[EXECUTE]).setFocusable(false);
    bar.add(_actions[STOP]).setFocusable(false);
    return bar;
  }

  private static String menuText(String key)
  {
    return ISQLResource.getISQLString(MenuResourcesBase.getName(), key);
  }

  ISQLConnection getConnection()
  {
    return _connection;
  }

  /**
   * Use conn from now on; the ISQL_log option starts logging for it.
   */
  void setConnection(ISQLConnection conn)
  {
    if (conn != _connection)
    {
      isql.setIO(_connection, null);
      _connection = conn;
      isql.setIO(conn, _io);
      _resultsPanel.setConnection(conn);
    }
    setWindowTitle();
    startLoggingFromOption();
    enableToolbarButtons();
  }

  private void startLoggingFromOption()
  {
    String logFile = Preferences.getStringOption(_connection, "ISQL_log");
    if (logFile != null && logFile.length() != 0)
    {
      startLogging(logFile);
    }
  }

  /**
   * @return the IO that shows this frame's messages and prompts
   */
  IO getIO()
  {
    return _io;
  }

  /**
   * Show "description - Interactive SQL", with "(Not Connected)" as the description when the
   * connection is closed.
   */
  void setWindowTitle()
  {
    String description;
    if (_connection != null && _connection.isConnected())
    {
      description = _connection.getDescription();
    }
    else
    {
      description = ISQLResource.getISQLString(GeneralResourcesBase.getName(), "(Not Connected)");
    }
    setTitle(ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                                             "{0} - Interactive SQL", description));
  }

  /**
   * Give the keyboard focus to the SQL Statements editor.
   */
  void requestDefaultFocus()
  {
    _editor.requestFocusInWindow();
  }

  /**
   * Put the file's text in the editor; this window then saves to it.
   */
  void openFile(File file)
  {
    try
    {
      _editor.setText(new String(Files.readAllBytes(file.toPath())));
      _editor.setCaretPosition(0);
      _editor.getUndoManager().discardAllEdits();
      _file = file;
      enableToolbarButtons();
    }
    catch (IOException e)
    {
      _io.writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
        "The following file I/O error occured:\n{0}", e.getLocalizedMessage()), IO.ERROR_MESSAGE);
    }
  }

  File getFile()
  {
    return _file;
  }

  /**
   * A chooser of SQL files, in the folder of this window's file if it has one, else where the
   * last chooser of SQL files ended.
   */
  private SybFileChooser createFileChooser()
  {
    SybFileChooser chooser = new SybFileChooser(SQL_FILES);
    if (_file != null)
    {
      chooser.setCurrentDirectory(_file.getParentFile());
    }
    chooser.setFilters(new SybFileFilter[] { new SybFileFilter("sql",
      ISQLResource.getISQLString(GeneralResourcesBase.getName(), "SQL Statements (*.{0})"), null) }, 0);
    return chooser;
  }

  private void open()
  {
    SybFileChooser chooser = createFileChooser();
    chooser.setDialogTitle(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Open"));
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
    {
      openFile(chooser.getSelectedFile());
    }
  }

  /**
   * Write the editor's text to the file it came from, or to one the user names.
   */
  private void save()
  {
    File file = _file;
    if (file == null)
    {
      SybFileChooser chooser = createFileChooser();
      chooser.setDefaultExtension(".sql");
      if (!chooser.showDialog(this, ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Save Query"), null))
      {
        return;
      }
      file = chooser.getSelectedFile();
      if (file.exists() && JOptionPane.showConfirmDialog(this,
            ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
              "Are you sure you want to overwrite {0}?", file.getPath()),
            ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Interactive SQL"),
            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
      {
        return;
      }
    }
    try
    {
      Writer writer = new FileWriter(file);
      _editor.write(writer);
      writer.close();
      _file = file;
    }
    catch (IOException e)
    {
      _io.writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
        "The following file I/O error occured:\n{0}", e.getLocalizedMessage()), IO.ERROR_MESSAGE);
    }
  }

  /**
   * Run the statements through the results panel: on a thread of their own when called on the
   * event thread, otherwise on the caller's thread.
   */
  void executeSQL(final String sql)
  {
    _history.add(sql);
    Runnable run = new Runnable()
    {
      public void run()
      {
        _executing = true;
        _executeThread = Thread.currentThread();
        _interrupts = 0;
        try
        {
          _resultsPanel.refresh(_connection, sql);
        }
        finally
        {
          _executing = false;
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              enableToolbarButtons();
            }
          });
        }
      }
    };
    if (SwingUtilities.isEventDispatchThread())
    {
      _executing = true;
      enableToolbarButtons();
      new Thread(run, "Execute").start();
    }
    else
    {
      run.run();
    }
  }

  /**
   * Put the statements in the editor.
   */
  void setSQLStatement(String sql)
  {
    _editor.setText(sql);
  }

  /**
   * Select the lines, counted from 0, of the statements editor, for example those of a statement
   * that failed.
   */
  void setSQLStatementsTextSelection(final int startLine, final int endLine)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        Element root = _editor.getDocument().getDefaultRootElement();
        _editor.setCaretPosition(root.getElement(startLine).getStartOffset());
        _editor.moveCaretPosition(root.getElement(endLine).getEndOffset() - 1);
        _editor.requestFocusInWindow();
      }
    });
  }

  /**
   * A window whose statements still run closes only if the user agrees, or if they asked for the
   * shutdown themselves.
   */
  boolean isCloseable()
  {
    return !_executing || _executeThread == WindowManager._shutdownRequester
      || JOptionPane.showConfirmDialog(this,
      ISQLResource.getISQLString(GeneralResourcesBase.getName(), "StatementStillRunning"),
      ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Interactive SQL"),
      JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
  }

  /**
   * Keep the window position, disconnect, release the parts and dispose the window.
   */
  void close()
  {
    if (getExtendedState() == NORMAL)
    {
      Rectangle r = getBounds();
      Preferences.setOption(null, "windowPosition", r.x + " " + r.y + " " + r.width + " " + r.height);
    }
    stopLogging();
    _connection.disconnect();
    _resultsPanel.release();
    isql.setIO(_connection, null);
    _closed = true;
    dispose();
  }

  /**
   * The connection was closed.
   */
  void notifyConnectionClosed()
  {
    setWindowTitle();
    enableToolbarButtons();
  }

  /**
   * Append the statements this window runs to the file.
   */
  boolean startLogging(String filename)
  {
    if (_logFile == null)
    {
      _logFile = new LogFile();
    }
    return _logFile.open(filename, true, isql.getIO(_connection));
  }

  void log(String msg)
  {
    if (_logFile != null)
    {
      _logFile.write(msg, isql.getIO(_connection));
    }
  }

  void stopLogging()
  {
    if (_logFile != null)
    {
      _logFile.close(isql.getIO(_connection));
      _logFile = null;
    }
  }

  /**
   * Clear the results and messages.
   */
  void clear()
  {
    _resultsPanel.clear();
  }

  void openCustomizationDialog()
  {
    OptionsDialog.open(this, _connection);
  }

  void clearStatusMessage()
  {
    _statusBar.setStatusMessage(null, " ");
  }

  void updateStatusMessage(Icon icon, String msg)
  {
    _statusBar.setStatusMessage(icon, msg);
  }

  void updateCursorLocation(int row, int column)
  {
    _statusBar.setCursorLocation(row, column);
  }

  /**
   * Show msg with a progress bar at value percent in the status bar; a null msg removes the bar.
   */
  void showProgress(final String msg, final int value)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        if (msg == null)
        {
          if (_progressBar != null)
          {
            _statusBar.removeProgressBar(_progressBar, null, null);
            _progressBar = null;
          }
        }
        else
        {
          if (_progressBar == null)
          {
            _progressBar = new JProgressBar(0, 100);
            _statusBar.addProgressBar(_progressBar, msg, null);
          }
          _statusBar.setStatusMessage(null, msg);
          _progressBar.setValue(value);
        }
      }
    });
  }

  /**
   * Nothing is kept: the item follows its Action, and both go with the window.
   */
  void registerMenuItem(SybMenuItem item, Action action)
  {
  }

  /**
   * The connection disables its window while it works on a request. The window goes on taking
   * input, so that Stop can interrupt the request; the Actions that would start another one are
   * disabled instead.
   */
  public void setEnabled(boolean enabled)
  {
    _connectionIdle = enabled;
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        enableToolbarButtons();
      }
    });
  }

  /**
   * Enable each Action for what can be done now.
   */
  void enableToolbarButtons()
  {
    if (_closed)
    {
      return;
    }
    boolean connected = _connection != null && _connection.isConnected();
    boolean busy = _executing || !_connectionIdle;
    _actions[EXECUTE].setEnabled(!busy);
    _actions[STOP].setEnabled(busy || _resultsPanel.isInterruptable());
    _actions[CONNECT].setEnabled(!busy);
    _actions[DISCONNECT].setEnabled(connected && !busy);
    _actions[UNDO].setEnabled(_editor.canUndo());
    _actions[REDO].setEnabled(_editor.canRedo());
    _actions[PREVIOUS_SQL].setEnabled(_history.getPosition() > 1);
    _actions[NEXT_SQL].setEnabled(_history.getPosition() < _history.size());
  }

  /**
   * Stop: an INPUT statement is asked to stop at its next row; otherwise the running
   * statement or the fetching of rows is interrupted.
   */
  private void stop()
  {
    if (_inputStatementInProgress)
    {
      _interrupts |= 1;
    }
    _resultsPanel.interrupt();
  }

  boolean isInterruptRequested(int kind)
  {
    return (_interrupts & (1 << kind)) != 0;
  }

  void clearInterrupt(int kind)
  {
    _interrupts &= ~(1 << kind);
  }

  void setInputStatementInProgress(boolean inProgress)
  {
    _inputStatementInProgress = inProgress;
  }

  /**
   * Ask for the connection parameters and connect this window's connection; an unconnected
   * window starts from the command line's parameters.
   */
  private void connect()
  {
    if (_connection instanceof ISQLConnectionImpl)
    {
      ConnectionInfo ci = ((ISQLConnectionImpl) _connection).getConnectionInfo();
      if (ci.jdbcDriver == null)
      {
        ci.copy(isql.options.connectionInfo);
      }
    }
    if (WindowManager.getWindowManager().connectWithPrompt(_connection))
    {
      startLoggingFromOption();
    }
    enableToolbarButtons();
  }

  private void doCommand(int command)
  {
    switch (command)
    {
      case NEW_WINDOW:
        ParentFrame f = WindowManager.getWindowManager().createWindow();
        UIUtils.ensureWindowIsVisible(f);
        f.setVisible(true);
        break;
      case OPEN:
        open();
        break;
      case SAVE:
        save();
        break;
      case EXIT:
        WindowManager.getWindowManager().requestShutdown();
        break;
      case UNDO:
        _editor.undo();
        break;
      case REDO:
        _editor.redo();
        break;
      case CLEAR:
        _editor.setText("");
        break;
      case EXECUTE:
        if (_editor.getText().trim().length() != 0)
        {
          executeSQL(_editor.getText());
        }
        break;
      case STOP:
        stop();
        break;
      case CONNECT:
        connect();
        break;
      case DISCONNECT:
        _connection.disconnect();
        notifyConnectionClosed();
        break;
      case PREVIOUS_SQL:
        setSQLStatement(_history.previous());
        break;
      case NEXT_SQL:
        setSQLStatement(_history.next());
        break;
      case HISTORY:
        HistoryListDialog dialog = new HistoryListDialog(this);
        if (dialog.create(_history, _connection) && dialog.getSelectedText() != null)
        {
          setSQLStatement(dialog.getSelectedText());
        }
        dialog.dispose();
        break;
      case OPTIONS:
        openCustomizationDialog();
        break;
      case HELP:
        ISQLHelpManager.showHelpIndex(this);
        break;
      case UPDATES:
        ISQLUpdateService.showCheckForUpdatesDialog(this);
        break;
      case ABOUT:
        AboutBox.open(this);
        break;
    }
    enableToolbarButtons();
  }

  /**
   * A menu and toolbar command. Its text comes from the MenuResources bundle; its image, if
   * any, shows on the toolbar.
   */
  private class FrameAction extends AbstractAction
  {
    private int _command;

    FrameAction(int command, String key, String image)
    {
      super(menuText(key));
      _command = command;
      putValue(SHORT_DESCRIPTION, Mnemonics.removeMarker(menuText(key)));
      if (image != null)
      {
        putValue(LARGE_ICON_KEY, ISQLImages.getToolbarIcon(image));
      }
    }

    public void actionPerformed(ActionEvent e)
    {
      doCommand(_command);
    }
  }
}
