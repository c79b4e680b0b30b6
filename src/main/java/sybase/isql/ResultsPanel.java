/*
 * Builds the results area of the query window: a tabbed pane with one tab per result set plus plan
 * tabs, and a message list that sits either in its own split-pane section or in a Messages tab,
 * chosen once from a preference. refresh() clears the previous output, runs the SQL text through
 * the parser against the connection, logs update counts, may silently re-run the last query, and
 * then rebuilds the tabs from the connection's result sets. Messages reach the list through
 * LogTextOut, which is installed as the connection's IO and buffers lines on a Swing timer so they
 * are added in batches on the event thread. Each result set tab is a ResultSetPanel that also acts
 * as its table's fetch worker: requests raise a shared row target in AsyncFetchInfo, and a loop on
 * the connection's worker thread fetches rows until that target, the end of data, or an abort. The
 * panel also handles table events to report fetch errors, apply row edits, and keep the status bar
 * and toolbar in step with fetching.
 */
package sybase.isql;

import com.sybase.resultSetTable.ResultSetTable;
import com.sybase.resultSetTable.ResultSetTableEvent;
import com.sybase.resultSetTable.ResultSetTableListener;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.resultSetTable.WorkerThread;
import com.sybase.util.DialogUtils;

import ianywhere.ml.jdbcodbc.IConnection;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;

// Panel for displaying results
class ResultsPanel extends JPanel implements ResultSetTableListener, ChangeListener, FocusListener, MouseListener {

  /**
   * Status-bar icons shared by all panels and loaded lazily in notify() the first time each fetch
   * state is shown.
   */
  private static ImageIcon _fetchingImage = null;
  private static ImageIcon _partialTableImage = null;
  private static ImageIcon _tableImage = null;
    
  /**
   * Owning frame, used for the status bar, toolbar enabling and selecting the editor lines that
   * raised an error; release() sets it to null.
   */
  private ParentFrame _parent;
  /**
   * Only created when messages are shown separately and null otherwise, so any use must sit inside
   * a _showMessagesSeparately check.
   */
  private ISQLPanel.LabelBar _messagesLabelBar;
  private ISQLPanel.LabelBar _labelBar;
  /**
   * Holds the messages section above the results; only set in the separate-messages layout.
   */
  private JSplitPane _splitPane;
  
  private JTabbedPane _tabbedPane;
  /**
   * _planPanel and _ultraLitePlanPanel refer to the plan tabs currently in _tabbedPane, or are
   * null when no such tab exists; clearTabbedPane() resets both.
   */
  private PlanPanel _planPanel = null;
  private UltraLitePlanPanel _ultraLitePlanPanel = null;
  
  /**
   * Message list; its model is _listModel, and LogTextOut scrolls it to the last line after adding
   * rows.
   */
  private JList _messages;
  /**
   * Package-visible model behind _messages; LogTextOut adds lines to it, and it can hold one
   * trailing progress line.
   */
  MsgListModel _listModel;
  private String _nullDisplayString;
  private LogTextOut _logTextOut;
  /**
   * SQL text of the last statement that produced result sets; refresh() re-runs it silently after
   * an update-count statement when Auto_refetch is on. It survives update-count statements and is
   * cleared by any other statement that yields no result sets.
   */
  private String _lastResultSetGeneratingStatement = null;
  /**
   * Created on first execution and reinitialised with a new reader afterwards, so one parser
   * instance serves the whole panel.
   */
  private ISQLParser _parser = null;
  private boolean _showMessagesSeparately;
  /**
   * Title of the tab the user last picked; refresh() reselects a tab with the same title after
   * rebuilding, so a user viewing Plan stays on Plan.
   */
  private String _lastSelectedTabText = null;
  /**
   * True while tabs are rebuilt so that selection changes made by code do not overwrite
   * _lastSelectedTabText. It starts true and is only set false at the end of a refresh() in which
   * the panel is visible and has a connection.
   */
  private boolean _ignoreStateChangedEvents = true;
  /**
   * Written from the table's notification callbacks and read by isInterruptable(); volatile so
   * that read sees the latest value across threads.
   */
  private volatile boolean _fetchBlockInProgress;    // has the notify() callback said fetching has started?
  /**
   * Lets exception() return at once for a nested call arriving while an earlier error is still
   * being reported.
   */
  private boolean _errorDialogIsOpen;
  
  /**
   * Connection whose IO this panel replaces with its LogTextOut; changed only through
   * setConnection().
   */
  ISQLConnection _connection;

  /**
   * The showSeparateMessagesPane preference is read once here, so the layout built in this
   * constructor is fixed for the panel's lifetime.
   */
  ResultsPanel(ParentFrame frame, ISQLConnection connection) {
    _parent = frame;
    _showMessagesSeparately = Preferences.getBooleanOption(null, "showSeparateMessagesPane");
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    JComponent msgsScrollPane;
    
    JPanel outerResultsPanel;

    // Create list model for messages
    _listModel = new MsgListModel();

    // Create JList for displaying messages, wrapped in a JScrollPane
    _messages = new JList(_listModel);
    
    // The scroll pane, not the list, is what gets added to the messages panel in both layouts.
    msgsScrollPane = new JScrollPane(_messages);
    msgsScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
    
    // This preference becomes the list's visible row count, which decides the preferred height of
    // the messages area.
    int defaultMessagesPaneHeight = Preferences.getIntOption(null, "defaultMessagesPaneHeight");
    _messages.setVisibleRowCount(defaultMessagesPaneHeight);
    

    // Being a MessagesPanel is what lets clearTabbedPane() recognise and keep this panel when it
    // is a tab.
    JPanel messagesPanel = new MessagesPanel();
    messagesPanel.setLayout(new BoxLayout(messagesPanel, BoxLayout.Y_AXIS));

    outerResultsPanel = new JPanel();
    outerResultsPanel.setLayout(new BoxLayout(outerResultsPanel, BoxLayout.Y_AXIS));

    _labelBar = new ISQLPanel.LabelBar(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Results"));
    // mousePressed() moves the focus to the tabbed pane when this bar is clicked.
    _labelBar.addMouseListener(this);
    
    outerResultsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    outerResultsPanel.add(_labelBar);
    _tabbedPane = new JTabbedPane();
    _tabbedPane.setTabPlacement(SwingConstants.BOTTOM);
    _tabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);
    // stateChanged() then records the selected tab title whenever the selection changes outside a
    // refresh.
    _tabbedPane.addChangeListener(this);

    outerResultsPanel.add(_tabbedPane);

    // Messages are either shown in their own pane above the results (split pane),
    // or as a "Messages" tab in the results tabbed pane
    if (_showMessagesSeparately) {
      // The Messages bar is given its own mouse listener so clicking it focuses the message list.
      _messagesLabelBar = new ISQLPanel.LabelBar(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Messages"));
      _messagesLabelBar.addMouseListener(this);
      messagesPanel.add(_messagesLabelBar);
      messagesPanel.add(msgsScrollPane);

      // Messages go in the top half and results in the bottom half.
      _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, messagesPanel, outerResultsPanel);
      this.add(_splitPane);
      // Placeholder so the tabbed pane is not empty; clearTabbedPane() removes it on the next
      // refresh because it is not a MessagesPanel.
      _tabbedPane.addTab(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "(no data)"), new JPanel());
    } else {
      messagesPanel.add(msgsScrollPane);
      // In this layout the messages live in a tab that clearTabbedPane() never removes.
      _tabbedPane.addTab(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Messages"), messagesPanel);
      this.add(outerResultsPanel);
    }

    // Unregister the F8 keyboard action on this panel
    this.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
    // Installs LogTextOut around the connection's IO; it needs _messages, so it must come after
    // the list is created.
    this.setConnection(connection);

    // Runs last so that every child built above, including parts nested inside scroll panes, gets
    // the focus listener.
    addFocusListeners();    
  }

  // focus listeners must be added to the current set of children
  void addFocusListeners() {
    // Flattened list of all current descendants; refresh() calls this method again because tabs it
    // adds have no listener yet.
    ArrayList components = new ArrayList();
    getComponentList(components, this);
    int len = components.size();
    for (int i=0; i<len; i++) {
      Component comp = (Component)components.get(i);
      // to be sure, we first remove an existing listener, and then add ours
      // the End result is we have a listener installed on this component
      comp.removeFocusListener(this);
      comp.addFocusListener(this);
    }
  }
  
  /**
   * Mirrors addFocusListeners() over the current descendants; called from release().
   */
  private void removeFocusListeners(){
    ArrayList components = new ArrayList();
    getComponentList(components, this);
    int len = components.size();
    for (int i=0; i<len; i++) {
      Component comp = (Component)components.get(i);
      comp.removeFocusListener(this);
    }
  }
  
  
  /**
   * Depth-first walk in which a container's descendants are added before the container itself; the
   * root passed in is not added.
   */
  private void getComponentList(ArrayList components, Container parent) {
    int ncomps = parent.getComponentCount();
    for (int i=0;i<ncomps; i++) {
      Component comp = parent.getComponent(i);
      if (comp instanceof Container)
        getComponentList(components, (Container)comp);
      components.add(comp);
    }
  }
  
  /**
   * Tears the panel down. clear() has to run before _tabbedPane is nulled because it walks the
   * tabs, and the connection's earlier IO is put back before LogTextOut is finished so later
   * output stops going to this list.
   */
  void release() {
    removeFocusListeners();
    clear();
    if (_logTextOut != null)
    {
      // Restores the IO that setConnection() wrapped.
      isql.setIO(_connection, _logTextOut._io);
      _logTextOut.fini();
      _logTextOut = null;
    }
    if (_tabbedPane != null) {
      _tabbedPane.removeChangeListener(this);
      _tabbedPane = null;
    }
    if (_planPanel != null) {
      _planPanel.destroy();
      _planPanel = null;
    }
    if (_ultraLitePlanPanel != null) {
      _ultraLitePlanPanel.destroy();
      _ultraLitePlanPanel = null;
    }
    
    if (_messagesLabelBar != null) {
      _messagesLabelBar.removeMouseListener(this);
      _messagesLabelBar = null;
    }
    _labelBar.removeMouseListener(this);
    _labelBar = null;
    _parser = null;
    _messages = null;
    _listModel = null;
    _nullDisplayString = null;
    _connection = null;
    _splitPane = null;
    _parent = null;
    DialogUtils.removeComponents(this);
  }
  
  /**
   * Temporary focus changes, such as a menu opening, are ignored. In the separate layout exactly
   * one bar shows the active caption colours: the Messages bar when the list itself gains focus,
   * the Results bar for any other child.
   */
  public void focusGained(FocusEvent e) {
    if (e.isTemporary()) return;
    if (_showMessagesSeparately) {
      // Highlight the label bar of the pane that has the focus
      if (e.getSource() == _messages) {
        _messagesLabelBar.setForeground(SystemColor.activeCaptionText);
        _messagesLabelBar.setBackground(SystemColor.activeCaption);
        _labelBar.setForeground(SystemColor.inactiveCaptionText);
        _labelBar.setBackground(SystemColor.inactiveCaption);
      } else {
        _messagesLabelBar.setForeground(SystemColor.inactiveCaptionText);
        _messagesLabelBar.setBackground(SystemColor.inactiveCaption);
        _labelBar.setForeground(SystemColor.activeCaptionText);
        _labelBar.setBackground(SystemColor.activeCaption);        
      }
    } else {
      _labelBar.setForeground(SystemColor.activeCaptionText);
      _labelBar.setBackground(SystemColor.activeCaption);
    }
  }

  /**
   * Both bars are dimmed only when focus leaves the panel entirely; moving between children keeps
   * the highlight, which focusGained() then reassigns. A null opposite component means focus went
   * to another window or to nothing.
   */
  public void focusLost(FocusEvent e) {
    if (e.isTemporary()) return;
    Component other = e.getOppositeComponent();
    // focus moved outside this panel
    if (other == null || !SwingUtilities.isDescendingFrom(other, this)) {
      if (_showMessagesSeparately) {
        _messagesLabelBar.setForeground(SystemColor.inactiveCaptionText);
        _messagesLabelBar.setBackground(SystemColor.inactiveCaption);
      }
      _labelBar.setForeground(SystemColor.inactiveCaptionText);
      _labelBar.setBackground(SystemColor.inactiveCaption);
    }
  }

  /**
   * Index 1 feeds the plan panel and index 2 the second plan panel; other indexes are ignored. The
   * first call for an index creates the panel, adds its tab and selects it, later calls pass the
   * reader to the existing panel. The second panel is only created when the showUltraLitePlan
   * option is on, otherwise the reader is not used.
   */
  void setGraphicalPlan(Reader reader, int index) {
    if (index == 1) {
      if (_planPanel == null) {
        _planPanel = new PlanPanel(this, reader);
        _tabbedPane.addTab(ISQLResource.getISQLString(GeneralResourcesBase.getName(),"Plan"), _planPanel);
        _tabbedPane.setSelectedComponent(_planPanel);
      } else
        _planPanel.setGraphicalPlan(reader);
    } else if (index == 2) {
      if (_ultraLitePlanPanel == null && Preferences.getBooleanOption(null, "showUltraLitePlan")) {
        _ultraLitePlanPanel = new UltraLitePlanPanel(this, reader);
        _tabbedPane.addTab(ISQLResource.getISQLString(GeneralResourcesBase.getName(),"UltraLite Plan"), _ultraLitePlanPanel);
        _tabbedPane.setSelectedComponent(_ultraLitePlanPanel);
      } else if (_ultraLitePlanPanel != null)
        _ultraLitePlanPanel.setGraphicalPlan(reader);
    }
  }
  
  /**
   * Wraps the connection's current IO in a LogTextOut and installs it, so that connection's
   * messages land in this panel's list. Passing the connection already set does nothing, so the
   * panel's own LogTextOut is not wrapped a second time.
   */
  void setConnection(ISQLConnection connection) {
    if (_connection != connection) {
      _connection = connection;
      IO io = isql.getIO(_connection);
      _logTextOut = new LogTextOut(_messages, io);
      isql.setIO(_connection, _logTextOut);
    }
  }

  /**
   * Stores the selected tab's title only outside refresh(); index -1 means nothing is selected and
   * keeps the previous title.
   */
  public void stateChanged(ChangeEvent evt) {
    if(_ignoreStateChangedEvents)
      return;

    int index = _tabbedPane.getSelectedIndex();
    if (index != -1)
      _lastSelectedTabText = _tabbedPane.getTitleAt(index);
  }

  /**
   * Removes result and plan tabs and every message, including any status line.
   */
  void clear() {
    clearTabbedPane();
    _listModel.clear();
  }

  /**
   * Uses a line offset of zero, so parser error lines map straight to editor lines.
   */
  void refresh(ISQLConnection connection, String sql) {
    refresh(connection, sql, 0);
  }

  /**
   * Runs sql and rebuilds the display. Output is cleared before execution so the new messages
   * survive, and tabs are built only after execution because they read the connection's result
   * sets. lineOffset is added to the parser's error lines before they are selected in the editor.
   */
  void refresh(ISQLConnection connection, String sql, int lineOffset) {
    
    if (com.sybase.util.Dbg.ON && com.sybase.util.Dbg.enabled("Parser")) {
      com.sybase.util.Dbg.printlnEx("Sending SQL to the parser:\n" + sql);
    }
    
    // Clearing and inserting tabs fires selection changes that must not replace the remembered tab
    // title.
    _ignoreStateChangedEvents = true;
    
    // Clear items left from last time
    _listModel.clear();
    clearTabbedPane();
    _parent.clearStatusMessage();

    _nullDisplayString = Preferences.getStringOption(connection, "NULLS");

    // only when the connection is connected to a server we can look into Command_delimiter.
    // else use the default delimiter
    String commandSep = (connection.isConnected()) ?
      Preferences.getStringOption(connection, "Command_delimiter") : ";";
    // see if the sql string ends with a delimiter, if not, add one to the end of the string
    if (!sql.endsWith(commandSep)) 
      sql = sql.concat(commandSep);

    // With the delimiter ";", the text "select 1" is run as "select 1;" while "select 1;" is left
    // as it is. When a connection is not connected, ";" is used whatever the Command_delimiter
    // option says.
    executeSQL(sql, connection, false, lineOffset);
    
    // Only show results stuff if the panel is actually visible
    
    if (isVisible()
        && _connection != null) {
      // Statements are classified from their text. The count message below is skipped for
      // procedure calls and for negative counts, which mean no update count was returned.
      if (_connection.isConnected()) {
          
        // Remember the last statement that produced a result set
        if (_connection.getResultSetCount() != 0 && ISQLConnectionImpl.statementReturnsResultSet(sql))
          _lastResultSetGeneratingStatement = sql;
        else if (!ISQLConnectionImpl.statementReturnsUpdateCount(sql))
          _lastResultSetGeneratingStatement = null;
      
        if (ISQLConnectionImpl.statementIsProcedureCall(sql)) {
          _logTextOut.writeln(
            ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Procedure completed"), IO.INFORMATION_MESSAGE);             
        } else { // it's not a procedure
          // For example, when guessUpdateType returns 1 and the count is 3, the log reads "3
          // record(s) inserted"; any type other than 1, 2 or 3 uses the generic "affected"
          // wording.
          int rows = _connection.getUpdateCount();
          if (rows >= 0) {
            String msg = null;
            switch (ISQLEngine.guessUpdateType(sql)) {
              case 1:
                msg = "{0} record(s) inserted";
                break;
              case 2:
                msg = "{0} record(s) updated";
                break;
              case 3:
                msg = "{0} record(s) deleted";
                break;
              default:
                msg = "{0} record(s) affected";
            }
            _logTextOut.writeln(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), msg, Integer.toString(rows)), IO.INFORMATION_MESSAGE);
          }
        }
        
        // After a statement that returns an update count, silently re-execute the
        // last result set generating statement if Auto_refetch is on
        if (_lastResultSetGeneratingStatement != null && 
          Preferences.getBooleanOption(_connection, "Auto_refetch")
          && ISQLConnectionImpl.statementReturnsUpdateCount(sql)) {
          // The connection's IO is swapped for a SilentIO during the re-run so the repeated query
          // adds no messages, and the earlier IO is restored afterwards; silent=true also keeps
          // parser errors from being reported.
          IO oldIO = isql.getIO(_connection);
          isql.setIO(_connection, new SilentIO(oldIO));
          executeSQL(_lastResultSetGeneratingStatement, _connection, true);
          isql.setIO(_connection, oldIO);
        }
      }
      
      // Read after any auto-refetch, so in that case the tabs show the re-run query's result sets.
      int resultSetCount = _connection.getResultSetCount();
      if (resultSetCount > 0) {
        for (int i = 0; i < resultSetCount; i++) {
          ISQLResultSet isqlResultSet = _connection.getResultSet(i);
          String caption;
          if (resultSetCount > 1)
            caption = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Result Set {0}", Integer.toString(i + 1));
          else
            caption = ISQLResource.getISQLString(GeneralResourcesBase.getName(),"Results");
          // Inserting at index i puts the result sets first, ahead of the Messages tab and the
          // plan tabs. With one result set the caption is "Results", with several they read
          // "Result Set 1", "Result Set 2" and so on.
          _tabbedPane.insertTab(caption, null, createResultSetPanel(isqlResultSet), null, i);
        }
        // Plan tabs are added whenever the statement produced result sets or an update count.
        createPlanPanelsForSQL(_connection, sql);
        
      }
      // No result set, but an update count: still show the plan
      else if(_connection.getUpdateCount() >= 0) {
        createPlanPanelsForSQL(_connection, sql);
      }
      else
      {
        // In the separate layout the tabbed pane would otherwise be empty; in the other layout the
        // Messages tab remains.
        if (_showMessagesSeparately) {
          _tabbedPane.addTab(ISQLResource.getISQLString(GeneralResourcesBase.getName(),"(no data)"), new JPanel());
        }
      }
  
      // Reselect the tab the user last selected
      if (_lastSelectedTabText != null) {
        // The first matching title wins; if no tab has the remembered title, the pane's current
        // selection stays.
        for (int i = 0, len = _tabbedPane.getTabCount(); i < len; i++) {
          String title = _tabbedPane.getTitleAt(i);
          if (_lastSelectedTabText.equals(title)) {
            _tabbedPane.setSelectedIndex(i);
            break;
          }
        }
      }
      
      // new components were added, so install the focus listeners on them too
      addFocusListeners();
      // Only reached when visible with a connection; otherwise stateChanged keeps ignoring events
      // until a later refresh gets this far.
      _ignoreStateChangedEvents = false;
    }
  }
  
  /**
   * Adds a Plan tab for sql, and a second plan tab only when the showUltraLitePlan option is on
   * and the connection reports a major version of 8 or more. Neither tab is selected here.
   */
  private void createPlanPanelsForSQL(ISQLConnection connection, String sql) {
    _planPanel = new PlanPanel(this, connection, sql);
    _tabbedPane.addTab(ISQLResource.getISQLString(GeneralResourcesBase.getName(),"Plan"), _planPanel);
    if (Preferences.getBooleanOption(null, "showUltraLitePlan")
			&& _connection.getASAMajorVersionNumber() >= 8) {
      _ultraLitePlanPanel = new UltraLitePlanPanel(this, connection, sql);
      _tabbedPane.addTab(ISQLResource.getISQLString(GeneralResourcesBase.getName(),"UltraLite Plan"), _ultraLitePlanPanel);      
    }
  }
  
  /**
   * Without a plan tab, creates the plan tabs and selects Plan. Otherwise both existing panels are
   * reset to the new SQL; if one of them is showing it fetches its plan now, and if neither is
   * showing the Plan tab is selected instead.
   */
  void refreshPlan(ISQLConnection connection, String sql) {
    if (_planPanel == null) {
      createPlanPanelsForSQL(connection, sql);
      _tabbedPane.setSelectedComponent(_planPanel);
    }
    else {
      _planPanel.reset(connection, sql);
      if (_ultraLitePlanPanel != null)
        _ultraLitePlanPanel.reset(connection, sql);
      // Fetch the plan if a plan tab is showing, otherwise select the plan tab
      Component panel = _tabbedPane.getSelectedComponent();
      if (panel == _planPanel) {
        _planPanel.fetchPlan();
      
      } else if (panel == _ultraLitePlanPanel) {
        _ultraLitePlanPanel.fetchPlan();
      
      } else {
        _tabbedPane.setSelectedComponent(_planPanel);
      }

    }
      
  }
  
  /**
   * Returns null when there is no plan tab.
   */
  Vector getPlan(){
    if (_planPanel!=null)
      return _planPanel.getPlan();
    return null;
  }
  
  /**
   * Walks from the last index down so removing a tab does not shift indexes still to be visited.
   * Result set and plan panels are destroyed once removed, and both plan references are cleared
   * since their tabs are gone.
   */
  private void clearTabbedPane() {
    // Remove and destroy every tab except the messages panel
    for (int i = _tabbedPane.getComponentCount() - 1; i >= 0; i--) {
      Component component = _tabbedPane.getComponentAt(i);
      if (!(component instanceof MessagesPanel)) {
        _tabbedPane.remove(component);
        if (component instanceof ResultSetPanel)
          ((ResultSetPanel)component).destroy();
        else if (component instanceof PlanPanel)
          ((PlanPanel)component).destroy();
      }
    }
    _planPanel = null;
    _ultraLitePlanPanel = null;
  }

  /**
   * Zero line offset; used for the silent auto-refetch.
   */
  private void executeSQL(String sql, ISQLConnection connection, boolean silent) {
    executeSQL(sql, connection, silent, 0);
  }

  /**
   * Parses and runs every statement in sql. Tokenizer errors, syntax errors and user aborts are
   * each logged as errors unless silent, and each also discards the connection's result sets so
   * refresh() builds no tabs from them. After a normal run the parser's error line range is
   * selected in the editor when both ends are known.
   */
  private void executeSQL(String sql, ISQLConnection connection, boolean silent, int lineOffset) {
    // Published globally for the duration of the run and reset to null when it finishes.
    isql.currentlyExectuingStatments = sql;
    StringReader reader = new StringReader(sql);
    
    if (_parser == null) {
      _parser = new ISQLParser(reader);
      _parser.enableDebuggingOutput();
    } else
      _parser.ReInit(reader);

    try {
      _parser.isqlStatementList(connection, silent);

      // Now highlight the lines that raised the exception (if any)
      if (_parent != null) {
        int offendingLineStart = _parser.getErrorStartLine();
        int offendingLineEnd = _parser.getErrorEndLine();

        // If both values are not -1, then setSQLStatementsTextSelection()
        // should highlight all lines included
        if (!(offendingLineStart == -1 || offendingLineEnd == -1))
          _parent.setSQLStatementsTextSelection(offendingLineStart + lineOffset, offendingLineEnd + lineOffset);
      }
    } catch (TokenMgrError tme) {
      if (!silent) {
        StringBuffer sb = new StringBuffer();
        sb.append(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Could not execute statement."));
        sb.append("\n");
        sb.append(tme.getMessage());
        isql.getIO(connection).writeln(sb.toString(), IO.ERROR_MESSAGE);
      }
      connection.discardResultSets();
      
    } catch (ParseException pe) {
      if (!silent) {
        isql.getIO(connection).writeln(
          ISQLResource.getFormattedString(
                                     ErrorMessagesBase.getName(), 
                                     "Syntax error in SQL statement.\n{0}", 
                                     pe.getMessage()), 
          IO.ERROR_MESSAGE);
      }
      connection.discardResultSets();
      
    } catch (ISQLParser.UserAbortedError uae) {
      // An abort raised while the application is shutting down is not reported.
      if (!silent && !isql.isShutdownRequested())
        isql.getIO(connection).writeln(uae.getMessage(), IO.ERROR_MESSAGE);
      connection.discardResultSets();
      
    } 
    isql.currentlyExectuingStatments = null;
  }

  /**
   * Re-applies the font preference to every ResultSetTable among the descendants, so a changed
   * preference reaches tables already on screen.
   */
  void updateResultSetTableFont() {
    ArrayList componentList = new ArrayList();
    DialogUtils.enumerateComponents(componentList, this);
    int len = componentList.size();
    for (int i = 0; i < len; i++) {
      Object comp = componentList.get(i);
      if (comp instanceof ResultSetTable) {
        setResultSetTableFont((ResultSetTable)comp);
      }
    }
  }
  
  /**
   * A missing, empty or "<system>" description selects mode 0 and "<editor>" mode 1; any other
   * text is parsed, and when parsing yields null the table's font is left as it was.
   */
  void setResultSetTableFont(ResultSetTable rst) {
    String fontDescription = Preferences.getStringOption(null, "resultSetFont");
    // 0 = system font, 1 = editor font, 2 = the given font
    if (fontDescription == null || fontDescription.length() == 0 || fontDescription.equals("<system>")) {
      rst.setFont(0, null);
    } else if (fontDescription.equals("<editor>")) {
      rst.setFont(1, null);
    } else {
      Font font = Preferences.parseFontDescription(fontDescription);
      if (font != null)
        rst.setFont(2, font);
    }
  }

  /**
   * Builds a configured table and its panel for one result set. The panel is handed to the table
   * as its worker, so the table's row fetches run through ResultSetPanel on the connection's
   * worker thread. The cast requires _connection to be an ISQLConnectionImpl.
   */
  private JPanel createResultSetPanel(ISQLResultSet isqlResultSet) {
    Connection jdbcConnection = _connection.getJDBCConnection();
    ScrollableResultSet resultSet = isqlResultSet.getScrollableResultSet();

    ResultSetTable rst = new ResultSetTable();
    setResultSetTableFont(rst);
    if (Preferences.getBooleanOption(null, "showRowNumber"))
      rst.showRowHeader(true);
    // NULL text and truncation length come from the result set's own connection settings, while
    // font and row numbering use global preferences.
    rst.setNullDisplayString(Preferences.getStringOption(isqlResultSet.getConnection(), "NULLS"));
    rst.setTruncationLength(Preferences.getIntOption(isqlResultSet.getConnection(), "Truncation_length"));
    rst.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    rst.addResultSetTableListener(this);

    // Tab and Shift-Tab move the focus out of the table
    HashSet ks = new HashSet();
    // Replacing the table's traversal key sets makes Tab and Shift-Tab leave the table instead of
    // moving between cells.
    ks.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
    rst.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, ks);
    ks = new HashSet();
    ks.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK));
    rst.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, ks);

    ResultSetPanel panel = new ResultSetPanel(rst, (ISQLConnectionImpl)_connection);

    if (com.sybase.util.Dbg.ON && com.sybase.util.Dbg.enabled("ResultSet"))
      com.sybase.util.Dbg.printlnEx("Associating scrollable result set 0x" + Integer.toHexString(resultSet.hashCode()) +
        " to result set table");
    rst.setResultSet(jdbcConnection, resultSet, panel);
    // A one-cell grid lets the table fill the whole panel.
    panel.setLayout(new GridLayout(0, 1));
    panel.setOpaque(true);
    panel.setBackground(SystemColor.window);
    panel.setAlignmentX(Component.LEFT_ALIGNMENT);

    return panel;
  }

  /**
   * Reports a fetch error raised by a table. SQLException text is formatted through isql; warnings
   * are logged as warnings, other errors inside the ErrorFetchingRow message. Output goes to the
   * wrapped IO, not the buffered list. The method returns true on every path, including a nested
   * call it skips.
   */
  public boolean exception(ResultSetTableEvent e) {
    if (_errorDialogIsOpen)
      return true;
    
    try {
      _errorDialogIsOpen = true;
      Throwable ex = e.getException();
      String msg = (ex instanceof SQLException) ?
        isql.formatSQLExceptionMessage(_connection, (SQLException)ex) :
        ex.getLocalizedMessage();
      
      if (ex instanceof SQLWarning)
        _logTextOut._io.writeln(msg, IO.WARNING_MESSAGE);
      else
        _logTextOut._io.writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), 
                                                            "ErrorFetchingRow",
                                                            msg),
                            IO.ERROR_MESSAGE);
    } finally {
      _errorDialogIsOpen = false;
    }
    return true;
  }

  /**
   * Writes the edited row through the table. A result of zero is logged as CouldNotUpdateRow; on
   * SQLException the message is logged and the table's resumeUpdate() is called.
   */
  public boolean update(ResultSetTableEvent e) {
    ResultSetTable rst = (ResultSetTable)e.getSource();
    
    try {
      if (rst.update(e.getRow()) == 0) {
        _logTextOut._io.writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "CouldNotUpdateRow"), IO.ERROR_MESSAGE);
      }
    } catch (SQLException ex) {
      _logTextOut._io.writeln(ex.getLocalizedMessage(), IO.ERROR_MESSAGE);
      rst.resumeUpdate();
    }
    
    return true;
  }

  /**
   * Inserts through the table; on SQLException the message is logged and the table's
   * resumeInsertion() is called.
   */
  public boolean insert(ResultSetTableEvent e) {
    ResultSetTable rst = (ResultSetTable)e.getSource();
    try {
      rst.insert();
    } catch (SQLException ex) {
      _logTextOut._io.writeln(ex.getLocalizedMessage(), IO.ERROR_MESSAGE);
      rst.resumeInsertion();
    }
    
    return true;
  }

  /**
   * A result of zero is logged as CouldNotDeleteRow; unlike update and insert, a failure here only
   * logs the message and resumes nothing.
   */
  public boolean delete(ResultSetTableEvent e) {
    try {
      ResultSetTable rst = (ResultSetTable)e.getSource();
      if (rst.deleteRows() == 0) {
        _logTextOut._io.writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "CouldNotDeleteRow"), IO.ERROR_MESSAGE);
      }
    } catch (SQLException ex) {
      _logTextOut._io.writeln(ex.getLocalizedMessage(), IO.ERROR_MESSAGE);
    }
    return true;
  }

  /**
   * Discards the table's pending changes and reports the event handled.
   */
  public boolean cancel(ResultSetTableEvent e) {
    ResultSetTable rst = (ResultSetTable)e.getSource();
    rst.cancelChanges();
    return true;
  }
  
  public void selectionChanged(ListSelectionEvent e) {
  }

  /**
   * Maps table notifications to status bar text and icon and keeps _fetchBlockInProgress in step:
   * set when a fetch block starts, cleared when it ends, when the whole result set is cached, or
   * when fetching is interrupted. Each of those also refreshes the toolbar buttons. A
   * refetch-required notice is logged as a warning, and other ids only produce debug output.
   */
  public void notify(ResultSetTableEvent e) { 
    int notificationId = e.getNotificationId();
    ResultSetTable rst = (ResultSetTable)e.getSource();
      
    // Waiting for data - update status bar
    if (notificationId == ResultSetTable.FETCH_BLOCK_STARTED) {
      if (com.sybase.util.Dbg.ON && com.sybase.util.Dbg.enabled("ResultSet"))
        com.sybase.util.Dbg.printlnEx("RST event FETCH_BLOCK_STARTED");
      
      if (_fetchingImage == null) {
        // The icon is first looked up as a resource beside this class, falling back to the shared
        // image set.
        URL url = getClass().getResource("fetching.gif");
        if (url != null)
          _fetchingImage = new ImageIcon(url);
        else
          _fetchingImage = ISQLImages.getImageIcon("fetching");
      }
      _parent.updateStatusMessage(_fetchingImage, ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Fetching rows..."));
      _fetchBlockInProgress = true;
      _parent.enableToolbarButtons();
    }
    
    // Fetching complete - update status bar
    else if (notificationId == ResultSetTable.FETCH_BLOCK_ENDED) {
      if (com.sybase.util.Dbg.ON && com.sybase.util.Dbg.enabled("ResultSet"))
        com.sybase.util.Dbg.printlnEx("RST event FETCH_BLOCK_ENDED");

      // An estimated count means not all rows have been fetched, so the status reads, for example,
      // "First 100 rows" with the partial icon when 100 rows are loaded.
      if (rst.isRowCountAnEstimate()) {
        if (_partialTableImage == null)
          _partialTableImage = ISQLImages.getImageIcon("partial_table");
        _parent.updateStatusMessage(_partialTableImage, ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "First {0} rows", Integer.toString(rst.getRowCount())));
      }
      else    {
        if (_tableImage == null)
          _tableImage = ISQLImages.getImageIcon("table");
        _parent.updateStatusMessage(_tableImage, ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "{0} rows", Integer.toString(rst.getRowCount())));
      }
      // The block is over, so isInterruptable() stops counting it.
      _fetchBlockInProgress = false;
      _parent.enableToolbarButtons();
    }
    
    // ResultSetTable done fetching
    else if (notificationId == ResultSetTable.RESULT_SET_CACHED) {
      if (com.sybase.util.Dbg.ON && com.sybase.util.Dbg.enabled("ResultSet"))
        com.sybase.util.Dbg.printlnEx("RST event RESULT_SET_CACHED (" + rst.getRowCount() + " rows)");
      
      if (_tableImage == null)
        _tableImage = ISQLImages.getImageIcon("table");
      _parent.updateStatusMessage(_tableImage, ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "{0} rows", Integer.toString(rst.getRowCount())));
      // The whole result set is in the table, so no fetch block remains in progress.
      _fetchBlockInProgress = false;
      _parent.enableToolbarButtons();
    }

    // Fetching interrupted by user - update status bar
    else if (notificationId == ResultSetTable.FETCHING_INTERRUPTED) {
      if (com.sybase.util.Dbg.ON && com.sybase.util.Dbg.enabled("ResultSet"))
        com.sybase.util.Dbg.printlnEx("RST event FETCHING_INTERRUPTED");

      _fetchBlockInProgress = false;
      _parent.updateStatusMessage(null, ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Interrupted by user", Integer.toString(rst.getRowCount())));
      _parent.enableToolbarButtons();
    }
    
    // Caller must refetch this result set to use this edit capability
    else if (notificationId == ResultSetTable.REFETCH_REQUIRED) {
      String msgCode;
      // A separate message key is used when the showMultipleResultSets option is on.
      if (Preferences.getBooleanOption("showMultipleResultSets"))
        msgCode = "RefetchRequiredBecauseOfShowMultipleResultSets";
      else
        msgCode = "RefetchRequired";
      
      _logTextOut._io.writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), msgCode), IO.WARNING_MESSAGE);
    }

    // These notifications not requiring a status bar update
    else {
      if (com.sybase.util.Dbg.ON && com.sybase.util.Dbg.enabled("ResultSet"))
        com.sybase.util.Dbg.printlnEx("Ignoring ResultSetTable notification " + notificationId);
    }
  }

  boolean getShowMessagesSeparately() {
    return _showMessagesSeparately;    
  }
  
  ParentFrame getParentFrame() {
    return _parent;    
  }
  
  /**
   * Interrupts every result set tab's table. Only when no tab holds a ResultSetPanel is the
   * connection itself interrupted; if such tabs exist the connection is left alone whether or not
   * their tables are busy.
   */
  void interrupt() {
    boolean interruptedSomeResultSetTables = false;

    // Interrupt any active result set tables
    for (int i = _tabbedPane.getComponentCount() - 1; i >= 0; i--) {
      Component component = _tabbedPane.getComponentAt(i);
      if (component instanceof ResultSetPanel) {
        ((ResultSetPanel)component).interrupt();
        interruptedSomeResultSetTables = true;
      }
    }
    
    // If we didn't interrupt any result set tables, then interrupt the connection
    if (!interruptedSomeResultSetTables) {
      if (com.sybase.util.Dbg.ON && com.sybase.util.Dbg.enabled("Connection"))
        com.sybase.util.Dbg.printlnEx("Interrupting connection " + Integer.toHexString(_connection.hashCode()) + "...");
      _connection.interrupt();
      if (com.sybase.util.Dbg.ON && com.sybase.util.Dbg.enabled("Connection"))
        com.sybase.util.Dbg.printlnEx("... Connection " + Integer.toHexString(_connection.hashCode()) + " interrupted");
    }    
  }

  /**
   * True when the connection is busy, a fetch block is in progress, or any result set tab's table
   * is busy; checking stops at the first true.
   */
  boolean isInterruptable() {
    boolean interruptable = false;
    
    // The connection is busy executing
    interruptable = _connection.isBusy();

    // A fetch block has started but not yet ended
    if (!interruptable)
      interruptable = _fetchBlockInProgress;
    
    if (!interruptable) {
      for (int i = _tabbedPane.getComponentCount() - 1; i >= 0; i--) {
        Component component = _tabbedPane.getComponentAt(i);
        if (component instanceof ResultSetPanel) {
          interruptable = ((ResultSetPanel)component).isInterruptable(); 
          if (interruptable)
            break;
        }
      }
    }
    return interruptable;    
  }
  
  // Clicking a label bar moves the focus to the pane below it
  public void mousePressed(MouseEvent e) {
    if (e.getSource() == _labelBar) {
      _tabbedPane.requestFocus();
    } else if (e.getSource() == _messagesLabelBar) {
      _messages.requestFocus();
    }
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }
  
  // IO filter that discards written lines
  static class SilentIO extends IOFilter
  {
    SilentIO(IO io)
    {
      super(io);
    }

    /**
     * Swallows every line; other IO calls are handled by IOFilter with the wrapped IO.
     */
    public void writeln(String line, int msgtype) {
    }
  }

  // to get full control over the listmodel of the JList - specially when setting the status
  // to the last line, without removing previous status
  static class MsgListModel extends AbstractListModel {
    /**
     * Message lines in display order; when _statusLine is not -1, the element at that index is a
     * progress line kept below all other lines.
     */
    private Vector _elements = new Vector();
    /**
     * -1 means there is no status line.
     */
    private int _statusLine = -1;
    
    public Object getElementAt(int index) {
      return _elements.elementAt(index);
    }

    public int getSize() {
      return _elements.size();
    }

    void add(String msg) {
      // With a status line present, new lines are inserted at its index rather than appended,
      // and the status line moves down below them.
      int index = (_statusLine == -1) ? _elements.size() : _statusLine;
      // For example, with [a, b, status] and _statusLine 2, adding c gives [a, b, c, status] and
      // _statusLine becomes 3.
      _elements.insertElementAt(msg, index);
      if (_statusLine != -1)
        _statusLine++;
      fireIntervalAdded(this, index, index);
    }

    /**
     * Batch form of add(): the lines go in before the status line, in their given order, and one
     * interval event covers them all.
     */
    synchronized void addLines(Vector lines) {
      int index = (_statusLine == -1) ? _elements.size() : _statusLine;
      int len = lines.size();
      for (int i = 0; i < len; i++) {
        _elements.insertElementAt(lines.elementAt(i), index + i);
      }
      if (_statusLine != -1)
        _statusLine += len;
      // For example, inserting 3 lines at index 5 reports rows 5 through 7 as added.
      fireIntervalAdded(this, index, index + len - 1);
    }

    /**
     * Resets the status marker first; a removal event is fired only when there was something to
     * remove.
     */
    void clear() {
      _statusLine = -1;
      int sz = _elements.size();
      if (sz != 0) {
        _elements.removeAllElements();
        fireIntervalRemoved(this, 0, sz - 1);
      }
    }

    /**
     * The first call appends a status line at the end; later calls overwrite it in place, so
     * repeated progress updates reuse one row.
     */
    void setStatus(String msg) {
      if (_statusLine == -1) {
        _statusLine = _elements.size();
        _elements.addElement(msg);
        fireIntervalAdded(this, _statusLine, _statusLine);
      } else {
        _elements.setElementAt(msg, _statusLine);
        fireContentsChanged(this, _statusLine, _statusLine);
      }
    }

    /**
     * Does nothing when there is no status line.
     */
    void removeStatus() {
      if (_statusLine != -1) {
        _elements.remove(_statusLine);
        fireIntervalRemoved(this, _statusLine, _statusLine);
        _statusLine = -1;
      }
    }

    boolean hasStatusLine() {
      return _statusLine != -1;
    }
  }

  // Marks the messages panel so that clearTabbedPane() keeps it
  static class MessagesPanel extends JPanel {
  }
  
  // The following class is a wrapper IO object for writing
  // messages to the messages pane
  class LogTextOut implements IO, ActionListener {
    /**
     * Milliseconds from the first buffered line of a batch until the timer moves the batch into
     * the list.
     */
    private final int BUFFERING_INTERVAL = 100;

    /**
     * The IO this object wraps; warnings, prompts and tables are passed to it, while other
     * messages go to the list.
     */
    IO _io;
    JList _listBox;
    /**
     * 0 means no flush is pending; otherwise the time the pending batch began, which limits timer
     * arming to once per batch.
     */
    long _lastWriteTime;
    /**
     * Lines waiting for the timer; fini() sets it to null, after which writes and timer events do
     * nothing.
     */
    Vector _buffer = new Vector(100);
    javax.swing.Timer _timer = null;

    LogTextOut(JList listBox, IO io) {
      _io = io;
      _listBox = listBox;
    }

    public void writeln(String msg, int msgtype) {
      writeln(null, msg, msgtype);
    }

    /**
     * Lines are only buffered on the event dispatch thread. Calls from other threads are queued
     * with invokeLater, except DATABASE_PROMPT messages, which wait until written and are shown as
     * warnings; if waiting fails they are queued with their original type instead.
     */
    public void writeln(final Exception e, final String msg, final int msgtype) {
      Toolkit.getDefaultToolkit().getSystemEventQueue();
      if (EventQueue.isDispatchThread()) {
        writeln2(e, msg, msgtype);

      } else {
        if (msgtype != IO.DATABASE_PROMPT) {
          // write the message later on the event dispatch thread
          SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
              writeln2(e, msg, msgtype);
            }});          

        } else {
          // wait for the event dispatch thread and write the message as type 1
          try {
            SwingUtilities.invokeAndWait(new Runnable() {
              public final void run() {
                writeln2(e, msg, IO.WARNING_MESSAGE);
              }});          
          } catch (Exception x) {
            SwingUtilities.invokeLater(new Runnable() {
              public final void run() {
                writeln2(e, msg, msgtype);
              }});          
          }
        }
      }
    }

    /**
     * Runs on the event thread. Ignores null messages and calls after fini(); in quiet mode only
     * error and database messages pass. Warnings go straight to the wrapped IO, and all other
     * messages are split into lines and buffered. Errors beep when the Bell option is on.
     */
    final void writeln2(Exception e, String msg, int msgtype) {
      if (_buffer == null)
        return;

      if (msg == null)
        return;
      
      if (isql.options.quiet && !(msgtype == IO.ERROR_MESSAGE || msgtype == IO.DATABASE_MESSAGE))
        return;

      if (msgtype == IO.WARNING_MESSAGE) {
        if (e == null)
          _io.writeln(msg, msgtype);
        else
          _io.writeln(e, msg, msgtype);
        
      } else {
        int index = 0;

        // Buffer the message line by line; the timer adds the lines to the list
        while (true) {
          // For example, "a\r\nb\n" buffers "a" then "b", and the empty remainder after the final
          // newline adds nothing; "x" with no newline buffers "x".
          int nlPos = msg.indexOf('\n', index);
          if (nlPos == -1) {
            if (index < msg.length())
              _buffer.add(msg.substring(index));
            long currentTime = System.currentTimeMillis();
            // Only the first message of a batch arms the timer, and later ones within the interval
            // join the same batch. The timer does not repeat, so it is restarted for each new
            // batch.
            if (_lastWriteTime == 0) {
              _lastWriteTime = currentTime;
              if (_timer == null) {
                _timer = new javax.swing.Timer(BUFFERING_INTERVAL, this);
                _timer.setRepeats(false);
                _timer.start();
              } else
                _timer.restart();
            }
            break;
          }
          if (nlPos > 0 && msg.charAt(nlPos - 1) == '\r')
            _buffer.add(msg.substring(index, nlPos - 1));
          else
            _buffer.add(msg.substring(index, nlPos));
          index = nlPos + 1;
        }
      }

      // Beep if necessary
      if (msgtype == IO.ERROR_MESSAGE && Preferences.getBooleanOption(_connection, "Bell"))
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Timer callback on the event thread; flushes the batch unless fini() has run.
     */
    public void actionPerformed(ActionEvent e) {
      if (_buffer == null)
        return;
      
      if (_buffer.size() != 0)
        addBufferedLinesToModel();
    }

    /**
     * Adds the whole batch in one model insert, empties the buffer and clears _lastWriteTime so
     * the next message arms the timer again, then scrolls to the last line.
     */
    private void addBufferedLinesToModel() {
      _listModel.addLines(_buffer);
      _buffer.removeAllElements();
      _lastWriteTime = 0;
      ensureLastLineIsVisible();
    }

    /**
     * On the event thread the wrapped IO prompts directly. From another thread this method runs
     * itself on the event thread and waits; if waiting fails, defaultIndex is returned.
     */
    public int promptForOption(final int iconCode, final String title,
                               final String msg, final String[] options,final int defaultIndex) {
      int rc;
      Toolkit.getDefaultToolkit().getSystemEventQueue();
      if (EventQueue.isDispatchThread()) {
        rc = _io.promptForOption(iconCode, title, msg, options, defaultIndex);
      } else {
        final int[]  fRC = new int[1];
        rc = defaultIndex;
        try {
          SwingUtilities.invokeAndWait(new Runnable() {
            public final void run() {
              // This nested call now takes the event-thread branch.
              fRC[0] = promptForOption(iconCode, title, msg, options, defaultIndex);
            }});          
          rc = fRC[0];
        } catch (Exception x) {}
      }
      return rc;
    }
    
    public int promptForOptionWithAccessory(
      final int iconCode, final String title, final String msg, 
      final String[] options,final int defaultIndex,
      final int accessoryVisibility, 
      final JComponent accessory, final String accessoryName) {
      return _io.promptForOptionWithAccessory(
        iconCode, title, msg, options,defaultIndex, accessoryVisibility, 
        accessory, accessoryName);

    }
    
    public void promptForData(final String title,
                              final String[] promptStrings,
                              final Class[] dataTypes, 
                              final Object[] data,
                              final int mode,
                              final IODataClient client) {
      _io.promptForData(title, promptStrings, dataTypes, data, mode, client);
    }
    
    /**
     * Calls from other threads are queued and skipped if the panel was released before they run,
     * _listModel then being null.
     */
    public void showProgress(final String message, final int percentDone) {
      Toolkit.getDefaultToolkit().getSystemEventQueue();
      if (EventQueue.isDispatchThread())
        showProgress2(message, percentDone);
      else    {
        SwingUtilities.invokeLater(new Runnable() {
          public final void run() {
            if (_listModel != null) {
              showProgress2(message, percentDone);
            }
          }});          
      }
    }

    /**
     * Buffered lines are flushed first so they appear above the status line. A null message
     * removes the status line; otherwise it is set, and the list scrolls only when the status line
     * is new.
     */
    final void showProgress2(String message, int percentDone) {
      if (isql.options.quiet)
        return;
      
      if (_buffer.size() != 0)
        addBufferedLinesToModel();
      
      if (message == null)
        _listModel.removeStatus();
      else    {
        boolean hasStatusLine = _listModel.hasStatusLine();
        _listModel.setStatus(message);
        if (!hasStatusLine)
          ensureLastLineIsVisible();
      }
    }

    /**
     * Scrolling is queued so it runs after the list has handled the new rows; the null checks
     * cover a release in between.
     */
    private void ensureLastLineIsVisible() {
      if (_listModel.getSize() - 1 >= 0) {
        SwingUtilities.invokeLater(new Runnable() {
          public final void run() {
            if (_listModel != null && _listBox != null) {
              int lastIndex = _listModel.getSize() - 1;
              _listBox.ensureIndexIsVisible(lastIndex);
            }
          }});
      }
    }

    public void displayTable(String title, String[] headings, String[][] cells) {
      _io.displayTable(title, headings, cells);
    }   
    
    /**
     * Stops the timer and drops the buffer and references; lines still in the buffer are
     * discarded, not written.
     */
    public void fini() {
      if (_timer != null) {
        _timer.stop();
        _timer = null;
      }
      if (_buffer != null) {
        _buffer.clear();
        _buffer = null;
      }
      _io = null;
      _listBox = null;
    }
  }

  // Panel holding a ResultSetTable.  It also serves as the table's worker thread:
  // rows requested through fetchRows() are fetched in run() on the connection's
  // worker thread.
  static class ResultSetPanel extends JPanel implements WorkerThread, Runnable {
    private ResultSetTable _rst;
    private ISQLConnectionImpl _connection;
    /**
     * Shared by callers of fetchRows() and abortFetch() and the loop in run(); its fields are
     * changed under its lock, while fetchInProgress is also read and set outside it.
     */
    private volatile AsyncFetchInfo _asyncFetchInfo = new AsyncFetchInfo();    

    /**
     * rowCount holds rows still requested, abort asks run() to stop, fetchInProgress marks a
     * next() call under way, and fetcherIsRunning marks run() as active.
     */
    static class AsyncFetchInfo {
      int rowCount;
      boolean abort;
      boolean fetchInProgress;
      boolean fetcherIsRunning;
    }
    
    ResultSetPanel(ResultSetTable resultSetTable, ISQLConnectionImpl connection) {
      _rst = resultSetTable;
      _connection = connection;
      this.add(resultSetTable);
    }

    /**
     * Delegates to the table's busy state.
     */
    boolean isInterruptable() {
      return _rst.isBusy();      
    }

    void interrupt() {
      if (com.sybase.util.Dbg.ON && dbgEnabled())
        com.sybase.util.Dbg.printlnEx("Interrupting ResultSetTable...");      
      _rst.interrupt();
    }

    /**
     * A second call finds _rst null and only clears the connection.
     */
    void destroy() {
      if (_rst != null) {
        _rst.destroy();
        _rst = null;        
      }
      _connection = null;
    }

    /**
     * Raises the row target to rowCount; a request no larger than the outstanding one is dropped
     * because the running fetcher already covers it. For example, with 20 outstanding, a request
     * for 50 raises the target to 50 without starting another fetcher, and a request for 10 is
     * dropped. The worker starts only when none is running and nothing was outstanding.
     */
    public void fetchRows(int rowCount) {
      int oldRowCount;
      boolean fetcherIsRunning;

      if (com.sybase.util.Dbg.ON && dbgEnabled()) {
        synchronized(_asyncFetchInfo) {
          com.sybase.util.Dbg.printlnEx("Got request for " + rowCount + " rows, " + 
            _asyncFetchInfo.rowCount + " rows still outstanding.\n" +
            "The fetcher " + (_asyncFetchInfo.fetcherIsRunning ? "is" : "is not") + " running.");
        }
      }
      
      synchronized(_asyncFetchInfo) {
        oldRowCount = _asyncFetchInfo.rowCount;
        if (rowCount > oldRowCount) {
          _asyncFetchInfo.rowCount = rowCount;
        } else {
          if (com.sybase.util.Dbg.ON && dbgEnabled())
            com.sybase.util.Dbg.printlnEx("Ignoring request for " + rowCount + " rows because of outstanding request for " + oldRowCount + " rows");
          return;          
        }
        fetcherIsRunning = _asyncFetchInfo.fetcherIsRunning;
      }

      if (!fetcherIsRunning && oldRowCount == 0) {
        try {
          // Schedules run() on the connection's worker thread; if that fails, the target is reset
          // and the table is told the result set ended.
          _connection.callbackOnWorkerThread(this, true);
        } catch (Exception ignore) {
          // The fetcher could not be started; report the end of the result set
          synchronized (_asyncFetchInfo) {
            _asyncFetchInfo.rowCount = 0;
          }
          _rst.notifyEndOfResultSet();
        }
      } 
    }

    /**
     * Worker loop: each pass checks abort and the remaining target under the lock, then calls
     * next() outside it, reads the row into the table and lowers the target. It ends on abort,
     * when the target reaches zero, after telling the table the fetcher is idle, or at the end of
     * data, after telling the table the result set ended.
     */
    public void run() {
      ScrollableResultSet srs = null;
      boolean done;
      boolean retcode;

      if (com.sybase.util.Dbg.ON && dbgEnabled())
        com.sybase.util.Dbg.printlnEx("(Worker thread starts)");      
     
      // Note: this hashtable is local to this thread, so no sync happening
      Hashtable sqlErrors = new Hashtable(); 
      
      synchronized(_asyncFetchInfo) {
        _asyncFetchInfo.fetcherIsRunning = true;
      }

      while (true) {
        
        // Check for flags -- abort
        synchronized(_asyncFetchInfo) {
          if (_asyncFetchInfo.abort) {
            _asyncFetchInfo.abort = false;
            _asyncFetchInfo.fetcherIsRunning = false;
            if (com.sybase.util.Dbg.ON && dbgEnabled())
              com.sybase.util.Dbg.printlnEx("ABORT");      
            break;
          }

          // Test for more fetching to do
          if (_asyncFetchInfo.rowCount == 0) {
            _asyncFetchInfo.fetcherIsRunning = false;
            done = true;
          } else
            done = false;

          if (com.sybase.util.Dbg.ON && dbgEnabled()) {
            if (_asyncFetchInfo.rowCount == 0)
              com.sybase.util.Dbg.printlnEx("DONE");      
            else
              com.sybase.util.Dbg.printlnEx("There are " + _asyncFetchInfo.rowCount + 
                                            " rows to fetch");      
          }
        }

        if (done) {
          _rst.notifyFetcherIdle();
          break;
        }

        if (srs == null) {
          srs = _rst.getScrollableResultSet();
        }

        // Try to fetch the next row
        try {
          // Set without the lock so abortFetch() can see a fetch is under way and cancel its
          // statement.
          _asyncFetchInfo.fetchInProgress = true;
          if (com.sybase.util.Dbg.ON && dbgEnabled())
            com.sybase.util.Dbg.printlnEx("Fetching next row");     
            
          retcode = srs.next();

          if (com.sybase.util.Dbg.ON && dbgEnabled())
            com.sybase.util.Dbg.printlnEx("Next row fetched, retcode=" + retcode);     
        } catch (SQLException oops) {
          // A failed fetch counts as no row unless the loop continues below.
          retcode = false;
          
          // Report each distinct error code only once
          if (!_asyncFetchInfo.abort) {
            // Errors are keyed by vendor code in a map local to this run, so the same code raised
            // by many rows is reported once; errors arriving during an abort are not reported.
            int errorCode = oops.getErrorCode();
            Integer intErrorCode = new Integer(errorCode);
            if (!sqlErrors.containsKey(intErrorCode)) {
              sqlErrors.put(intErrorCode, Boolean.TRUE);
              _rst.notifyFetcherException(oops);
            }
          }

          // On an IConnection, keep fetching unless the error code is -308 or -85
          if (_connection.getJDBCConnection() instanceof IConnection) {
            // A skipped row does not lower the target, and any error on a connection of another
            // type ends fetching the same way as end of data.
            int errorCode = oops.getErrorCode();
            if (errorCode != -308 && errorCode != -85)
              continue;
          }
        } finally {
          // Cleared in finally so it is false again after an error or a continue.
          _asyncFetchInfo.fetchInProgress = false;
        }
        
        // We were able to fetch a new row - update the visual display if we're still alive
        if (retcode) {
          // SQL Warning - display to user
          SQLWarning warning = srs.getWarnings();
          
          // Simulate a warning - give us an easy way to test callback for exceptions
          if (com.sybase.util.Dbg.ON && com.sybase.util.Dbg.isMessageTypeEnabled("isql.simulateSQLWarning") && warning == null)
            warning = new SQLWarning("*** Simulated SQLWarning ***");
          
          if (warning != null)
            _rst.notifyFetcherException(warning);
          
          // Only rows that next() returned are read into the table.
          _rst.readRowData();
          
          synchronized(_asyncFetchInfo) {
            // Clamped at zero because abortFetch() may have reset the target while this row was
            // being read.
            if (--_asyncFetchInfo.rowCount < 0)
              _asyncFetchInfo.rowCount = 0;
          }
        } 
        
        // Reached end of result set
        else {
          // Clearing the target and the running flag lets a later fetchRows() call start a new
          // worker.
          synchronized(_asyncFetchInfo) {
            _asyncFetchInfo.rowCount = 0;
            _asyncFetchInfo.fetcherIsRunning = false;
            if (com.sybase.util.Dbg.ON && dbgEnabled())
              com.sybase.util.Dbg.printlnEx("Notifying end of result set");                 
          }
          // terminate() may have cleared _rst from another thread.
          if (_rst != null)
            _rst.notifyEndOfResultSet();
          break;
        }
      }
      
      synchronized(_asyncFetchInfo) {
        _asyncFetchInfo.fetcherIsRunning = false;
      }          

      sqlErrors.clear();
      
      if (com.sybase.util.Dbg.ON && dbgEnabled())
        com.sybase.util.Dbg.printlnEx("(Worker thread ends)");      
      
    }

    /**
     * Rows still outstanding, read under the lock.
     */
    public int getFetchCount() {
      int retcode;
      synchronized(_asyncFetchInfo) {
        retcode = _asyncFetchInfo.rowCount;
      }
      return retcode;
    }
  
    /**
     * Clears the target and raises abort so run() stops at its next check. If a next() call is
     * under way and this runs on the event dispatch thread, the table's statement is cancelled so
     * the blocked fetch returns, with failures only logged; from other threads only the flags
     * change.
     */
    public void abortFetch() {
      synchronized(_asyncFetchInfo) {
        _asyncFetchInfo.rowCount = 0;
        _asyncFetchInfo.abort = true;
      }

      if (_asyncFetchInfo.fetchInProgress) {
        synchronized(_asyncFetchInfo) {
          _asyncFetchInfo.fetchInProgress = false;
        }

        // On the event dispatch thread, cancel the statement that is fetching
        Toolkit.getDefaultToolkit().getSystemEventQueue();
        if (EventQueue.isDispatchThread()) {
          try {
            Statement stmt = _rst.getResultSet().getStatement();
            if (stmt != null) {
              try {
                if (com.sybase.util.Dbg.ON && dbgEnabled())
                  com.sybase.util.Dbg.printlnEx("Calling Statement.cancel() for " + Integer.toHexString(stmt.hashCode()));
                stmt.cancel();
                if (com.sybase.util.Dbg.ON && dbgEnabled())
                  com.sybase.util.Dbg.printlnEx("Call to Statement.cancel() completed");
              } catch (Exception ex) {
                com.sybase.util.Dbg.printlnEx(ex, "Note! Exception caught while canceling statement " +
                  Integer.toHexString(stmt.hashCode()));
              }
            }
          } catch (Exception ignore) {}
        }
      } else if (com.sybase.util.Dbg.ON && dbgEnabled()) { 
        com.sybase.util.Dbg.printlnEx("Note! No fetch to interrupt -- abort ignored");            
      }
    }
  
    /**
     * Aborts, then drops the references; run() checks _rst for null before its end-of-data notice.
     */
    public void terminate() {
      abortFetch();
      _rst = null;
      _connection = null;
    }

    /**
     * Debug output is on for the ResultSet category or for this class's own name.
     */
    private boolean dbgEnabled() {
      return com.sybase.util.Dbg.ON && (com.sybase.util.Dbg.enabled("ResultSet") ||
        com.sybase.util.Dbg.isMessageTypeEnabled(getClass().getName()));
    }
  }
}
