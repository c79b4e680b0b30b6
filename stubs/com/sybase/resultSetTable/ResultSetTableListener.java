/* Stand-in for the result-grid library's table listener: carries out the edits the user asks for
 * in the grid (through the table's update, insert, deleteRows and cancelChanges) and is told of
 * fetch errors, fetch state notifications and selection changes. The boolean results are true
 * when the listener handled the event. */
package com.sybase.resultSetTable;

import java.util.EventListener;

import javax.swing.event.ListSelectionEvent;

public interface ResultSetTableListener extends EventListener
{
    boolean exception(ResultSetTableEvent e);

    /** The user left a row whose values were changed. */
    boolean update(ResultSetTableEvent e);

    /** The user left the new row added for insertion. */
    boolean insert(ResultSetTableEvent e);

    /** The user asked to delete the selected rows. */
    boolean delete(ResultSetTableEvent e);

    /** The user asked to drop the changes to the current row. */
    boolean cancel(ResultSetTableEvent e);

    void selectionChanged(ListSelectionEvent e);

    void notify(ResultSetTableEvent e);
}
