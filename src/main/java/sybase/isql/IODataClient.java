package sybase.isql;

/**
 * Receives each row of values that IO.promptForData collects.
 */
interface IODataClient
{
    public int submitData(Object userData, Object[] values);
}
