package sybase.isql;

/**
 * Base of the GeneralResources tables; getName is the bundle name that ISQLResource looks up.
 */
class GeneralResourcesBase extends ISQLResource
{
    static String getName()
    {
        return "sybase.isql.GeneralResources";
    }
}
