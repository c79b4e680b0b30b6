package sybase.isql;

/**
 * The file is not in the format being imported, or it is damaged.
 */
class ImporterFileFormatException extends ImporterFailedException
{
}
