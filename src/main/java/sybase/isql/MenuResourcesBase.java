package sybase.isql;

/**
 * Base of the MenuResources tables; getName is the bundle name that ISQLResource looks up.
 */
class MenuResourcesBase extends ISQLResource
{
    static String getName()
    {
        return "sybase.isql.MenuResources";
    }
}
