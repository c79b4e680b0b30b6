package sybase.isql;

/**
 * Statement helpers shared by the front ends.
 */
class ISQLEngine
{
    /**
     * Tell from the first word of the statement which kind of row count it returns:
     * 1 insert, 2 update, 3 delete, 0 anything else.
     */
    static int guessUpdateType(String sql)
    {
        String s = sql.trim().toLowerCase();
        if (s.startsWith("insert"))
            return 1;
        if (s.startsWith("update"))
            return 2;
        if (s.startsWith("delete"))
            return 3;
        return 0;
    }
}
