package sybase.isql;

/**
 * Base of the ErrorMessages tables; getName is the bundle name that ISQLResource looks up.
 */
class ErrorMessagesBase extends ISQLResource
{
    static String getName()
    {
        return "sybase.isql.ErrorMessages";
    }
}
