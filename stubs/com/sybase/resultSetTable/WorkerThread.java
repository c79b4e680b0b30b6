/* Stand-in for the result-grid library's row fetcher: the table asks it for more rows, which it
 * reads off the event thread, handing each one to the table (ResultSetTable.readRowData) and then
 * telling the table it is idle or that the rows ended. */
package com.sybase.resultSetTable;

public interface WorkerThread
{
    /** Fetch this many more rows. */
    void fetchRows(int rowCount);

    /** Stop the fetch under way. */
    void abortFetch();

    /** Stop fetching for good; the table is going away. */
    void terminate();
}
