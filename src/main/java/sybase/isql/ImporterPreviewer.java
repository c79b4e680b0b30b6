package sybase.isql;

/**
 * An importer that can show a preview of its file.
 */
interface ImporterPreviewer
{
}
