/*
 * Wraps a read-only or editable SQL editor with a fixed 2-pixel margin and tracks its undo, redo
 * and caret state. Factory methods build the editor, either bare or inside a scroll pane, and
 * register it as its own caret listener. Each caret move turns the pixel position into a one-based
 * line and column and pushes them to the nearest enclosing ParentFrame. Edits refresh any attached
 * undo and redo actions. release must be called, directly or through the scroll-pane wrapper, to
 * detach the listener and drop held references.
 */
package sybase.isql;

import com.sybase.central.editor.SCEditor;
import com.sybase.central.editor.WsqlParser;
import com.sybase.util.SybTextArea;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class SQLTextComponent extends SCEditor implements UndoableEditListener,
  DocumentListener, CaretListener
{
  /**
   * Margin returned by getInsets and added into the scroll pane's preferred size.
   */
  private Insets         _insets = new Insets(2, 2, 2, 2);
  private Action         _undoAction = null;
  private Action         _redoAction = null;
  /**
   * Holds the ParentFrame class once it is loaded on the first caret update, so later updates
   * reuse it.
   */
  private static Class   parentFrameClass;
  
  // the help-map-id for ISQLEditor
  private static final String ISQL_EDITOR_HELPID = Long.toString(9);

  /**
   * This is the help DirectoryPath passed from the ISQLHelpManager
   */
  static {
    // Runs once when the class loads, so the help folder and id are registered before any editor
    // is created.
    SCEditor.setHelpFolder(ISQLHelpManager.getHelpFolder(), "dbma",
      ISQL_EDITOR_HELPID);
  }

  static JComponent newInstanceOnScrollPane(int rows, int columns, String title)
  {
    SQLTextComponent component = SQLTextComponent.newInstance(rows, columns);
    component.setText(title);
    component.setEditable(false);
    MyJScrollPane scrollPane = new MyJScrollPane(component);
    JTextArea tmpTextArea = new SybTextArea(rows, columns);
    Insets insets = component.getInsets();
    Dimension preferredSize = tmpTextArea.getPreferredSize();
    Dimension totalSize = scrollPane.getSize();
    // Each dimension takes the larger of the current pane size and a rows-by-columns text area,
    // then adds the 2-pixel insets on both sides, so each dimension grows by 4.
    totalSize.height = Math.max(totalSize.height, preferredSize.height) + 
      insets.top + insets.bottom;
    totalSize.width = Math.max(totalSize.width, preferredSize.width) + 
      insets.left + insets.right;
    scrollPane.setPreferredSize(totalSize);
    return scrollPane;
  } /* newInstanceOnScrollPane() */

  static SQLTextComponent newInstance(int rows, int columns)
  {
    SQLTextComponent component = new SQLTextComponent();
    // The component registers itself for caret events, so caretUpdate keeps the status bar's line
    // and column current.
    component.setEditorType(new WsqlParser());
    component.addCaretListener(component);
    return component;
  } /* newInstance() */

  static void release(JComponent component)
  {
    // Accepts either the bare editor or the wrapper from newInstanceOnScrollPane; any other
    // component is ignored.
    if (component instanceof SQLTextComponent)
    {
      ((SQLTextComponent)component).release();
    }
    else if (component instanceof MyJScrollPane)
    {
      ((MyJScrollPane)component)._c.release();
    }
  } /* release() */

  void release()
  {
    // Detaches the caret listener registered in newInstance before clearing the fields and calling
    // destroy.
    this.removeCaretListener(this);
    _insets = null;
    _undoAction = null;
    _redoAction = null;
    destroy();
  }

  private SQLTextComponent()
  {
  }

  public Insets getInsets()
  {
    return _insets;
  } /* getInsets() */

  public void setUndoAction(Action undoAction)
  {
    _undoAction = undoAction;
  }

  public void setRedoAction(Action redoAction)
  {
    _redoAction = redoAction;
  }

  // Update the state of undo/redo actions.
  private void updateUndoState()
  {
    // Actions are optional; with none set, only the undo manager's own state changes.
    if (_undoAction != null)
    {
      _undoAction.setEnabled(getUndoManager().canUndo());
    }
  } /* updateUndoState() */

  private void updateRedoState()
  {
    if (_redoAction != null)
    {
      _redoAction.setEnabled(getUndoManager().canRedo());
    }
  } /* updateRedoState() */

  public boolean canUndo()
  {
    return getUndoManager().canUndo();
  }

  public boolean canRedo()
  {
    return getUndoManager().canRedo();
  }

  public void undo()
  {
    // Does nothing when no undo is available, so it can be called without checking canUndo first.
    if (getUndoManager().canUndo())
    {
      getUndoManager().undo();
    }
  }

  public void redo()
  {
    if (getUndoManager().canRedo())
    {
      getUndoManager().redo();
    }
  }
    
  public void undoableEditHappened(UndoableEditEvent evt)
  {
    // The superclass handles the edit first, so the enabled state read afterwards reflects it.
    super.undoableEditHappened(evt);
  
    //update state of undo/redo actions;
    updateUndoState();
    updateRedoState();
  }

  /**
   * When an attribute set is changed in the Document
   */
  public void changedUpdate(DocumentEvent evt)
  {
    super.changedUpdate(evt);
  }

  public void insertUpdate(DocumentEvent evt)
  {
    super.insertUpdate(evt);
  }

  public void removeUpdate(DocumentEvent evt)
  {
    super.removeUpdate(evt);
  }

  public void caretUpdate(CaretEvent e)
  {
    updateLineAndColumnLabel(e.getDot());
  }

  void updateStatusBarInformation()
  {
    updateLineAndColumnLabel(getCaret().getDot());
  }

  private void updateLineAndColumnLabel(int dot)
  {
    ParentFrame statusbarSource = null;

    int column;
    int row;
    try
    {
      Rectangle tmpRect = modelToView(dot);
      FontMetrics metrics = getFontMetrics(getFont());
      int height = metrics.getHeight();
      int charWidth = metrics.charWidth('W');
      // Converts pixel offsets to one-based positions using the width of 'W' and the line height;
      // for example x=35 with a 7-pixel 'W' gives column 6, and y=32 with 16-pixel lines gives row
      // 3.
      column = tmpRect.x/charWidth + 1;
      row = tmpRect.y/height + 1;
    }
    catch (Exception e)
    {
      row = 1;
      column = 1;
    }

    Class frameClass = parentFrameClass;

    if (frameClass == null)
    {
      frameClass = parentFrameClass = loadClass("sybase.isql.ParentFrame");
    }
    statusbarSource = (ParentFrame)SwingUtilities.getAncestorOfClass(frameClass, this);
    // Without an enclosing ParentFrame the computed position is discarded.
    if (statusbarSource != null)
    {
      statusbarSource.updateCursorLocation(row, column);
    }
  } /* updateLineAndColumnLabel() */

  private static Class loadClass(String claasName)
  {
    try
    {
      return Class.forName(claasName);
    }
    //-J- ignore in javacodeconvention check
    catch (ClassNotFoundException e)
    {
      // Turns the checked exception into an Error, so callers need no checked handling.
      throw new NoClassDefFoundError(e.getMessage());
    }
    //+J+
  }

  static class MyJScrollPane extends JScrollPane
  {
    /**
     * Keeps the wrapped editor so the static release can reach it from the scroll pane.
     */
    SQLTextComponent _c;

    MyJScrollPane(SQLTextComponent c)
    {
      super(c);

      _c = c;
    } /* ctor() */
  } /* MyJScrollPane */
} /* SQLTextComponent */
