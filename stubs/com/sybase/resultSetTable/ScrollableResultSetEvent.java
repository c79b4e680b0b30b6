/* Stand-in for the result-grid library's row-cache event: an error met while reading rows. */
package com.sybase.resultSetTable;

import java.util.EventObject;

public class ScrollableResultSetEvent extends EventObject
{
    private Exception _exception;

    public ScrollableResultSetEvent(ScrollableResultSet source, Exception exception)
    {
        super(source);
        _exception = exception;
    }

    public Exception getException()
    {
        return _exception;
    }
}
