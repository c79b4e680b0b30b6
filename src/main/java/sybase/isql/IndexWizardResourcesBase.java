package sybase.isql;

/**
 * Base of the IndexWizardResources tables; getName is the bundle name that ISQLResource looks up.
 */
class IndexWizardResourcesBase extends ISQLResource
{
    static String getName()
    {
        return "sybase.isql.IndexWizardResources";
    }
}
