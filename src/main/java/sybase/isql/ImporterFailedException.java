package sybase.isql;

/**
 * An import that cannot go on; the subclasses say why.
 */
class ImporterFailedException extends Exception
{
}
