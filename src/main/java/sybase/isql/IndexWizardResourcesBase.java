package sybase.isql;

/**
 * Base of the IndexWizardResources tables.
 */
class IndexWizardResourcesBase extends ISQLResource
{
}
