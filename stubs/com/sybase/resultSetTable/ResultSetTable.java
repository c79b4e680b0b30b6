/* Stand-in for the result-grid library's table: a scrolling grid over a ScrollableResultSet. Rows are
 * fetched in blocks through a WorkerThread, again whenever the grid is scrolled to its last row; values
 * show with a NULL text, cut to a truncation length, in the font asked for, with row numbers when
 * asked. The rows of a result from one table can be edited: leaving a changed row asks the listeners
 * to update it, Insert adds a new row whose leaving asks them to insert it, Delete asks them to delete
 * the selected rows and Escape to drop the changes. They do it through update, insert, deleteRows and
 * cancelChanges, which run the SQL on the connection the table was given. */
package com.sybase.resultSetTable;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ResultSetTable extends JScrollPane
{
    /** Notification ids of ResultSetTableListener.notify */
    public static final int RESULT_SET_CACHED = 7;
    public static final int FETCH_BLOCK_STARTED = 8;
    public static final int FETCH_BLOCK_ENDED = 9;
    public static final int FETCHING_INTERRUPTED = 10;
    /** An inserted row may not show as the query would show it until the query runs again */
    public static final int REFETCH_REQUIRED = 11;

    private static final int FETCH_BLOCK = 100;
    private static final int EXCEPTION = -1;
    private static final int UPDATE = -2;
    private static final int INSERT = -3;
    private static final int DELETE = -4;
    private static final int CANCEL = -5;

    private JTable _grid;
    private RowModel _model = new RowModel();
    private JList _rowHeader = null;
    private Vector _listeners = new Vector();
    private Connection _connection;
    private ScrollableResultSet _srs;
    private WorkerThread _worker;
    private String _nullText = "";
    private int _truncation = 0;
    /** Rows read on the fetcher's thread and not yet in the model */
    private Vector _pending = new Vector();
    private int _rowsRead = 0;
    private volatile boolean _fetching = false;
    private boolean _ended = false;
    /** The quoted table every column comes from; null when the rows cannot be edited */
    private String _tableName = null;
    /** The row with unsaved changes, or -1 */
    private int _editRow = -1;
    /** That row's values before the changes; null for a new row */
    private Object[] _original = null;

    public ResultSetTable()
    {
        _grid = new JTable(_model);
        _grid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _grid.setFillsViewportHeight(true);
        _grid.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        _grid.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
        {
            protected void setValue(Object value)
            {
                setText(text(value));
            }
        });
        setViewportView(_grid);
        getViewport().setBackground(_grid.getBackground());
        getViewport().addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                Rectangle r = getViewport().getViewRect();
                int last = _grid.rowAtPoint(new Point(0, r.y + r.height - 1));
                if (!_ended && !_fetching && _worker != null
                    && (last == -1 || last >= _model.getRowCount() - 1))
                    fetch();
            }
        });
        _grid.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting() && _editRow >= 0
                    && _grid.getSelectionModel().getLeadSelectionIndex() != _editRow)
                {
                    // A new row left empty is dropped rather than inserted.
                    if (_original == null && isEmpty((Object[]) _model.rows.elementAt(_editRow)))
                        cancelChanges();
                    else
                        fire(_original == null ? INSERT : UPDATE, _editRow, null);
                }
                Object[] listeners = _listeners.toArray();
                for (int i = 0; i < listeners.length; i++)
                    ((ResultSetTableListener) listeners[i]).selectionChanged(e);
            }
        });
        bindKey(KeyEvent.VK_INSERT, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                addNewRow();
            }
        });
        bindKey(KeyEvent.VK_DELETE, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (_tableName != null && _editRow < 0 && _grid.getSelectedRowCount() > 0)
                    fire(DELETE, _grid.getSelectedRow(), null);
            }
        });
        bindKey(KeyEvent.VK_ESCAPE, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (_grid.isEditing())
                    _grid.getCellEditor().cancelCellEditing();
                else if (_editRow >= 0)
                    fire(CANCEL, _editRow, null);
            }
        });
    }

    private void bindKey(int key, AbstractAction action)
    {
        _grid.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), action);
        _grid.getActionMap().put(action, action);
    }

    public void addResultSetTableListener(ResultSetTableListener l)
    {
        _listeners.addElement(l);
    }

    /**
     * Shows the rows of srs, read through worker, and edits them through connection.
     */
    public void setResultSet(Connection connection, ScrollableResultSet srs, WorkerThread worker)
    {
        _connection = connection;
        _srs = srs;
        _worker = worker;
        _tableName = null;
        int n = srs.getColumnCount();
        String table = (n == 0) ? "" : srs.getTableName(0);
        String schema = (n == 0) ? "" : srs.getSchemaName(0);
        for (int c = 0; c < n; c++)
        {
            if (table == null || table.length() == 0 || !table.equals(srs.getTableName(c)))
                table = null;
        }
        if (table != null)
            _tableName = ((schema == null || schema.length() == 0) ? "" : quote(schema) + ".") + quote(table);
        _model.fireTableStructureChanged();
        sizeColumns();
        readRowData();
        flush();
        fetch();
    }

    private void fetch()
    {
        _fetching = true;
        fireNotification(FETCH_BLOCK_STARTED);
        _worker.fetchRows(FETCH_BLOCK);
    }

    /**
     * Takes the rows the ScrollableResultSet has read since the last call. Called on the fetcher's
     * thread; the rows reach the grid on the event thread.
     */
    public void readRowData()
    {
        ScrollableResultSet srs = _srs;
        if (srs == null)
            return;
        synchronized (_pending)
        {
            while (_rowsRead < srs.getRowCount())
            {
                Object[] row = new Object[srs.getColumnCount()];
                for (int c = 0; c < row.length; c++)
                    row[c] = srs.getValueAt(_rowsRead, c);
                _pending.addElement(row);
                _rowsRead++;
                if (_pending.size() == 1)
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            flush();
                        }
                    });
                }
            }
        }
    }

    private void flush()
    {
        synchronized (_pending)
        {
            if (_pending.size() == 0)
                return;
            int first = _model.rows.size();
            _model.rows.addAll(_pending);
            _pending.clear();
            _model.fireTableRowsInserted(first, _model.rows.size() - 1);
        }
    }

    /**
     * The fetcher read the rows asked for and more may follow.
     */
    public void notifyFetcherIdle()
    {
        post(new Runnable()
        {
            public void run()
            {
                if (_srs == null)
                    return;
                flush();
                _fetching = false;
                fireNotification(FETCH_BLOCK_ENDED);
            }
        });
    }

    /**
     * The fetcher reached the end of the rows.
     */
    public void notifyEndOfResultSet()
    {
        post(new Runnable()
        {
            public void run()
            {
                if (_srs == null)
                    return;
                flush();
                _fetching = false;
                _ended = true;
                fireNotification(RESULT_SET_CACHED);
            }
        });
    }

    /**
     * An error or warning met while fetching, for the listeners' exception method.
     */
    public void notifyFetcherException(final SQLException e)
    {
        post(new Runnable()
        {
            public void run()
            {
                fire(EXCEPTION, -1, e);
            }
        });
    }

    /**
     * Stops the fetch under way.
     */
    public void interrupt()
    {
        if (_fetching)
        {
            _worker.abortFetch();
            _fetching = false;
            fireNotification(FETCHING_INTERRUPTED);
        }
    }

    public boolean isBusy()
    {
        return _fetching;
    }

    /**
     * True while more rows may follow those shown.
     */
    public boolean isRowCountAnEstimate()
    {
        return !_ended;
    }

    public int getRowCount()
    {
        return _model.getRowCount();
    }

    public ScrollableResultSet getScrollableResultSet()
    {
        return _srs;
    }

    public ResultSet getResultSet()
    {
        return (_srs == null) ? null : _srs.getResultSet();
    }

    /**
     * Stops the fetcher and drops the rows and listeners.
     */
    public void destroy()
    {
        if (_worker != null)
            _worker.terminate();
        _worker = null;
        _srs = null;
        _connection = null;
        _listeners.clear();
        _model.rows.clear();
    }

    public void setNullDisplayString(String text)
    {
        _nullText = (text == null) ? "" : text;
    }

    /**
     * Values longer than this many characters are cut when shown; 0 shows them whole.
     */
    public void setTruncationLength(int length)
    {
        _truncation = length;
    }

    public void setSelectionMode(int mode)
    {
        _grid.setSelectionMode(mode);
    }

    /**
     * The keys apply to the grid, which is what takes the focus.
     */
    public void setFocusTraversalKeys(int id, Set keys)
    {
        super.setFocusTraversalKeys(id, keys);
        if (_grid != null)
            _grid.setFocusTraversalKeys(id, keys);
    }

    /**
     * @param mode 0 the system font, 1 the editor font, 2 the given font
     */
    public void setFont(int mode, Font font)
    {
        if (mode == 0)
            font = UIManager.getFont("Table.font");
        else if (mode == 1)
            font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
        _grid.setFont(font);
        _grid.setRowHeight(_grid.getFontMetrics(font).getHeight() + 2);
        if (_rowHeader != null)
        {
            _rowHeader.setFont(font);
            _rowHeader.setFixedCellHeight(_grid.getRowHeight());
        }
        sizeColumns();
    }

    /**
     * Shows or hides the row numbers at the left of the grid.
     */
    public void showRowHeader(boolean show)
    {
        _rowHeader = null;
        if (show)
        {
            RowNumbers numbers = new RowNumbers();
            _model.addTableModelListener(numbers);
            _rowHeader = new JList(numbers);
            _rowHeader.setFont(_grid.getFont());
            _rowHeader.setFixedCellHeight(_grid.getRowHeight());
            _rowHeader.setFixedCellWidth(_grid.getFontMetrics(_grid.getFont()).charWidth('0') * 6);
            _rowHeader.setFocusable(false);
            _rowHeader.setBackground(UIManager.getColor("TableHeader.background"));
            _rowHeader.setCellRenderer(new DefaultListCellRenderer()
            {
                public Component getListCellRendererComponent(JList list, Object value, int index,
                                                              boolean selected, boolean focused)
                {
                    super.getListCellRendererComponent(list, value, index, false, false);
                    setHorizontalAlignment(SwingConstants.RIGHT);
                    setBorder(BorderFactory.createCompoundBorder(UIManager.getBorder("TableHeader.cellBorder"),
                                                                 BorderFactory.createEmptyBorder(0, 0, 0, 4)));
                    return this;
                }
            });
        }
        setRowHeaderView(_rowHeader);
    }

    /**
     * Updates the table row being changed from its original values.
     *
     * @return the number of rows updated; 0 drops the changes
     */
    public int update(int row) throws SQLException
    {
        Object[] values = (Object[]) _model.rows.elementAt(row);
        StringBuffer sql = new StringBuffer("UPDATE " + _tableName + " SET ");
        Vector params = new Vector();
        for (int c = 0; c < values.length; c++)
        {
            if (values[c] != _original[c])
            {
                sql.append(params.size() == 0 ? "" : ", ").append(quote(_srs.getColumnName(c))).append(" = ?");
                params.addElement(values[c]);
            }
        }
        int count = (params.size() == 0) ? 1 : execute(sql, params, _original);
        if (count == 0)
            cancelChanges();
        _editRow = -1;
        _original = null;
        return count;
    }

    /**
     * Inserts the new row into the table.
     */
    public void insert() throws SQLException
    {
        Object[] values = (Object[]) _model.rows.elementAt(_editRow);
        StringBuffer names = new StringBuffer();
        StringBuffer marks = new StringBuffer();
        Vector params = new Vector();
        for (int c = 0; c < values.length; c++)
        {
            if (values[c] != null)
            {
                names.append(params.size() == 0 ? "" : ", ").append(quote(_srs.getColumnName(c)));
                marks.append(params.size() == 0 ? "?" : ", ?");
                params.addElement(values[c]);
            }
        }
        execute(new StringBuffer("INSERT INTO " + _tableName + " (" + names + ") VALUES (" + marks + ")"), params, null);
        _editRow = -1;
        fireNotification(REFETCH_REQUIRED);
    }

    /**
     * Deletes the selected rows from the table.
     *
     * @return the number of rows deleted
     */
    public int deleteRows() throws SQLException
    {
        int[] rows = _grid.getSelectedRows();
        int count = 0;
        for (int i = rows.length - 1; i >= 0; i--)
        {
            Object[] values = (Object[]) _model.rows.elementAt(rows[i]);
            if (execute(new StringBuffer("DELETE FROM " + _tableName), new Vector(), values) > 0)
            {
                _model.rows.removeElementAt(rows[i]);
                _model.fireTableRowsDeleted(rows[i], rows[i]);
                count++;
            }
        }
        return count;
    }

    /**
     * Selects the row being changed again, after its update failed.
     */
    public void resumeUpdate()
    {
        _grid.setRowSelectionInterval(_editRow, _editRow);
        _grid.scrollRectToVisible(_grid.getCellRect(_editRow, 0, true));
    }

    /**
     * Selects the new row again, after its insert failed.
     */
    public void resumeInsertion()
    {
        resumeUpdate();
    }

    /**
     * Drops the changes to the row being changed, or the new row.
     */
    public void cancelChanges()
    {
        if (_grid.isEditing())
            _grid.getCellEditor().cancelCellEditing();
        if (_editRow < 0)
            return;
        if (_original == null)
        {
            _model.rows.removeElementAt(_editRow);
            _model.fireTableRowsDeleted(_editRow, _editRow);
        }
        else
        {
            _model.rows.setElementAt(_original, _editRow);
            _model.fireTableRowsUpdated(_editRow, _editRow);
        }
        _editRow = -1;
        _original = null;
    }

    private void addNewRow()
    {
        if (_tableName == null || _editRow >= 0)
            return;
        if (_grid.isEditing())
            _grid.getCellEditor().stopCellEditing();
        _model.rows.addElement(new Object[_model.getColumnCount()]);
        _editRow = _model.rows.size() - 1;
        _original = null;
        _model.fireTableRowsInserted(_editRow, _editRow);
        resumeUpdate();
        _grid.editCellAt(_editRow, 0);
    }

    /**
     * Runs sql with params, followed by a WHERE clause finding the row with the given values by its
     * primary key, or by all its columns when the table has none.
     */
    private int execute(StringBuffer sql, Vector params, Object[] where) throws SQLException
    {
        if (where != null)
        {
            boolean hasKey = false;
            for (int c = 0; c < where.length; c++)
                hasKey = hasKey || _srs.isPrimaryKey(c);
            String and = " WHERE ";
            for (int c = 0; c < where.length; c++)
            {
                if ((hasKey && !_srs.isPrimaryKey(c)) || _srs.isColumnBinary(c))
                    continue;
                sql.append(and).append(quote(_srs.getColumnName(c))).append(where[c] == null ? " IS NULL" : " = ?");
                if (where[c] != null)
                    params.addElement(where[c]);
                and = " AND ";
            }
        }
        PreparedStatement ps = _connection.prepareStatement(sql.toString());
        try
        {
            for (int i = 0; i < params.size(); i++)
                ps.setObject(i + 1, params.elementAt(i));
            return ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    private static boolean isEmpty(Object[] row)
    {
        for (int c = 0; c < row.length; c++)
        {
            if (row[c] != null)
                return false;
        }
        return true;
    }

    private static String quote(String name)
    {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private String text(Object value)
    {
        String s;
        if (value == null)
            s = _nullText;
        else if (value instanceof byte[])
        {
            StringBuffer hex = new StringBuffer("0x");
            byte[] bytes = (byte[]) value;
            for (int i = 0; i < bytes.length; i++)
                hex.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
            s = hex.toString();
        }
        else
            s = value.toString();
        return (_truncation > 0 && s.length() > _truncation) ? s.substring(0, _truncation) : s;
    }

    private void sizeColumns()
    {
        FontMetrics fm = _grid.getFontMetrics(_grid.getFont());
        for (int c = 0; c < _grid.getColumnCount(); c++)
        {
            int chars = Math.min(Math.max(_srs.getColumnLabel(c).length(), _srs.getColumnWidth(c)), 30);
            _grid.getColumnModel().getColumn(c).setPreferredWidth(fm.charWidth('0') * chars + 10);
        }
    }

    private void fireNotification(int id)
    {
        fire(id, -1, null);
    }

    /**
     * Tells the listeners on the event thread.
     */
    private void fire(final int kind, final int row, final Throwable e)
    {
        post(new Runnable()
        {
            public void run()
            {
                ResultSetTableEvent ev = new ResultSetTableEvent(ResultSetTable.this, kind > 0 ? kind : 0, row, e);
                Object[] listeners = _listeners.toArray();
                for (int i = 0; i < listeners.length; i++)
                {
                    ResultSetTableListener l = (ResultSetTableListener) listeners[i];
                    switch (kind)
                    {
                        case EXCEPTION: l.exception(ev); break;
                        case UPDATE: l.update(ev); break;
                        case INSERT: l.insert(ev); break;
                        case DELETE: l.delete(ev); break;
                        case CANCEL: l.cancel(ev); break;
                        default: l.notify(ev); break;
                    }
                }
            }
        });
    }

    private static void post(Runnable r)
    {
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }

    /**
     * The rows as shown: those read, changed and added.
     */
    private class RowModel extends AbstractTableModel
    {
        Vector rows = new Vector();

        public int getRowCount()
        {
            return rows.size();
        }

        public int getColumnCount()
        {
            return (_srs == null) ? 0 : _srs.getColumnCount();
        }

        public String getColumnName(int c)
        {
            return _srs.getColumnLabel(c);
        }

        public Object getValueAt(int r, int c)
        {
            return ((Object[]) rows.elementAt(r))[c];
        }

        public boolean isCellEditable(int r, int c)
        {
            return _tableName != null && !_srs.isColumnReadOnly(c);
        }

        /**
         * A value typed as the NULL text is NULL; leaving a value as it was is no change.
         */
        public void setValueAt(Object value, int r, int c)
        {
            Object[] row = (Object[]) rows.elementAt(r);
            if (text(value).equals(text(row[c])) || (row[c] == null && "".equals(value)))
                return;
            if (_editRow != r)
            {
                _editRow = r;
                _original = row.clone();
            }
            row[c] = _nullText.equals(value) ? null : value;
            fireTableCellUpdated(r, c);
        }
    }

    /**
     * The row numbers, following the grid's rows.
     */
    private class RowNumbers extends AbstractListModel implements TableModelListener
    {
        public int getSize()
        {
            return _model.getRowCount();
        }

        public Object getElementAt(int i)
        {
            return Integer.toString(i + 1);
        }

        public void tableChanged(TableModelEvent e)
        {
            fireContentsChanged(this, 0, getSize());
        }
    }
}
