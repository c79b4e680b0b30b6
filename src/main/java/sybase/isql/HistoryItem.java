package sybase.isql;

/**
 * One executed batch of the command history.
 */
class HistoryItem
{
    private String _sql;

    HistoryItem(String sql)
    {
        _sql = sql;
    }

    /**
     * The batch exactly as it was executed, without a delimiter.
     */
    String getRawSQL()
    {
        return _sql;
    }

    /**
     * The batch on one line, for a list row: each run of white space becomes one space.
     */
    public String toString()
    {
        return _sql.trim().replaceAll("\\s+", " ");
    }
}
