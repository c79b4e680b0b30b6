/*
 * Holds string constants that name help topics and a help resource. Each HELP_ISQL constant's
 * value is exactly its own name, so a topic passes through as an identical string key.
 * LOGON_HELP_FILE differs: its value is a short resource name rather than a copy of the constant
 * name.
 */
package sybase.isql;

interface IISQLHelpConstants
{
    /**
    * This is a static name for the help resources for logon dialog
    */
    public static final String LOGON_HELP_FILE = "dbma";

    // iSQL help constants
    public static final String HELP_ISQL_MAIN_PAGE = "HELP_ISQL_MAIN_PAGE";
    public static final String HELP_ISQL_TABLE_BROWSER = "HELP_ISQL_TABLE_BROWSER";
    public static final String HELP_ISQL_PROCEDURE_BROWSER = "HELP_ISQL_PROCEDURE_BROWSER";
    public static final String HELP_ISQL_OPTIONS_COMMANDS = "HELP_ISQL_OPTIONS_COMMANDS";
    public static final String HELP_ISQL_OPTIONS_APPEARANCE = "HELP_ISQL_OPTIONS_APPEARANCE";
    public static final String HELP_ISQL_OPTIONS_IMPORTEXPORT = "HELP_ISQL_OPTIONS_IMPORTEXPORT";
    public static final String HELP_ISQL_OPTIONS_MESSAGES = "HELP_ISQL_OPTIONS_MESSAGES";
    public static final String HELP_ISQL_OPTIONS_PLAN = "HELP_ISQL_OPTIONS_PLAN";
    public static final String HELP_ISQL_SQL_SYNTAX = "HELP_ISQL_SQL_SYNTAX";
    public static final String HELP_ISQL_INDEX_WIZARD = "HELP_ISQL_INDEX_WIZARD";
    public static final String HELP_ISQL_EXPORT = "HELP_ISQL_EXPORT";
}
