package sybase.isql;

/**
 * Verbosity switches for the result set classes' debugging output.
 */
class _debug
{
    static boolean ISQLResultSetVerbosity = false;
    static boolean ScrollableResultSetVerbosity = false;
}
