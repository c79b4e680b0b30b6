package sybase.isql;

/**
 * The file does not describe its columns, and there is no table to take them from.
 */
class ImporterMissingMetaDataException extends ImporterFailedException
{
}
