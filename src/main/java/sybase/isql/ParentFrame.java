package sybase.isql;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JFrame;

/**
 * The command window of one connection. Its contents (editor, results, status bar, menus and
 * toolbar) come with the window issue; until then only the frame itself, its title, connection
 * and IO exist.
 */
class ParentFrame extends JFrame
{
  private ISQLConnection _connection;
  private GUIIO          _io;

  /**
   * Create a frame for a connection, which may be unconnected, at the given bounds.
   */
  ParentFrame(ISQLConnection conn, Rectangle bounds)
  {
    _connection = conn;
    _io = new GUIIO(this);
    setBounds(bounds);
    setWindowTitle();
  }

  ISQLConnection getConnection()
  {
    return _connection;
  }

  void setConnection(ISQLConnection conn)
  {
    throw new IllegalStateException("not joined yet");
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
   * Give the keyboard focus to the frame's default component.
   */
  void requestDefaultFocus()
  {
    requestFocus();
  }

  void openFile(File file)
  {
    throw new IllegalStateException("not joined yet");
  }

  File getFile()
  {
    throw new IllegalStateException("not joined yet");
  }

  void executeSQL(String sql)
  {
    throw new IllegalStateException("not joined yet");
  }

  void setSQLStatement(String sql)
  {
    throw new IllegalStateException("not joined yet");
  }

  boolean isCloseable()
  {
    throw new IllegalStateException("not joined yet");
  }

  void close()
  {
    throw new IllegalStateException("not joined yet");
  }

  void notifyConnectionClosed()
  {
    throw new IllegalStateException("not joined yet");
  }

  boolean startLogging(String filename)
  {
    throw new IllegalStateException("not joined yet");
  }

  void log(String msg)
  {
    throw new IllegalStateException("not joined yet");
  }

  void stopLogging()
  {
    throw new IllegalStateException("not joined yet");
  }

  void clear()
  {
    throw new IllegalStateException("not joined yet");
  }

  void openCustomizationDialog()
  {
    throw new IllegalStateException("not joined yet");
  }

  void showProgress(String msg, int value)
  {
    throw new IllegalStateException("not joined yet");
  }

  boolean isInterruptRequested(int kind)
  {
    throw new IllegalStateException("not joined yet");
  }

  void clearInterrupt(int kind)
  {
    throw new IllegalStateException("not joined yet");
  }

  void setInputStatementInProgress(boolean inProgress)
  {
    throw new IllegalStateException("not joined yet");
  }
}
