/* Stand-in for the result-grid library's row-cache listener: told of errors while rows are read. */
package com.sybase.resultSetTable;

import java.util.EventListener;

public interface ScrollableResultSetListener extends EventListener
{
    void exception(ScrollableResultSetEvent ev);
}
