/* Stand-in for the result-grid library's table event: an edit to carry out, an error met while
 * fetching rows, or a notification of the fetch state, from a ResultSetTable. */
package com.sybase.resultSetTable;

import java.util.EventObject;

public class ResultSetTableEvent extends EventObject
{
    private int _notificationId;
    private int _row;
    private Throwable _exception;

    public ResultSetTableEvent(ResultSetTable source, int notificationId, int row, Throwable exception)
    {
        super(source);
        _notificationId = notificationId;
        _row = row;
        _exception = exception;
    }

    /**
     * One of the ResultSetTable notification ids, for ResultSetTableListener.notify.
     */
    public int getNotificationId()
    {
        return _notificationId;
    }

    /**
     * The row the edit is for, counted from 0; -1 when the event is not about one row.
     */
    public int getRow()
    {
        return _row;
    }

    public Throwable getException()
    {
        return _exception;
    }
}
