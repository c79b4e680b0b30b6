/*
 * Supplies the English texts of error and warning messages as a fixed array of key and text pairs.
 * getContents hands the array to the resource lookup, which finds this class by the name that
 * ErrorMessagesBase.getName returns. Placeholders {0} and {1} in a text take the caller's
 * arguments in order, and an embedded \n splits the message over several lines.
 */
package sybase.isql;

/**
 * English error message table, the default locale. Most keys are the English message itself,
 * so the value repeats the key; symbolic keys carry their English text here.
 */
public class ErrorMessages
    extends ErrorMessagesBase
{
    /**
     * Each row is {key, text}. Symbolic keys such as CouldNotCreateTable and ErrorFetchingRow end
     * their text with "\n{0}", so the detail the caller passes shows on its own line: with the
     * detail "table exists", CouldNotCreateTable prints "Could not create the table." and then
     * "table exists" on the next line. The memo-file message takes two arguments, {0} for the memo
     * file and {1} for the file being imported. "Yes" and "No" have the same text here as in
     * GeneralResources.
     */
    static final Object _contents[][] =
    {
        { "Connection failed. {0}", "Connection failed. {0}" },
        { "ConnectionWasClosed", "The connection to the database was closed." },
        { "Could not close log file.\n{0}", "Could not close log file.\n{0}" },
        { "Could not create/open log file.\n{0}", "Could not create/open log file.\n{0}" },
        { "Could not execute statement.", "Could not execute statement." },
        { "Could not find \"{0}\"", "Could not find \"{0}\"" },
        { "Could not import {0}.\nThe file may be in an unsupported format, or it could be corrupt.", "Could not import {0}.\nThe file may be in an unsupported format, or it could be corrupt." },
        { "Could not load database driver class {0}.", "Could not load database driver class {0}." },
        { "Could not write to log file.\n{0}\nFurther errors writing to this file will not be reported.", "Could not write to log file.\n{0}\nFurther errors writing to this file will not be reported." },
        { "ColumnNameTruncatedForExport", "The column name \"{0}\" was shortened to \"{1}\"." },
        { "CouldNotCreateTable", "Could not create the table.\n{0}" },
        { "CouldNotDeleteRow", "Could not delete the row." },
        { "CouldNotUpdateRow", "Could not update the row." },
        { "ErrorFetchingRow", "An error occurred fetching rows.\n{0}" },
        { "ErrorReadingResultSet", "An error occurred reading the result set." },
        { "Help is not supported in command line mode.", "Help is not supported in command line mode." },
        { "ImporterMissingMetaData", "The file does not say which columns it holds. Create the table first, then import the data again." },
        { "No", "No" },
        { "NoResultSetToOutput", "There is no result set to output." },
        { "Operation was cancelled", "Operation was cancelled" },
        { "Syntax error in SQL statement.\n{0}", "Syntax error in SQL statement.\n{0}" },
        { "The CONFIGURE statement is not supported in command line mode.", "The CONFIGURE statement is not supported in command line mode." },
        { "The following file I/O error occured while importing data:\n{0}\n\nDo you want to keep the data that was read?", "The following file I/O error occured while importing data:\n{0}\n\nDo you want to keep the data that was read?" },
        { "The following file I/O error occured:\n{0}", "The following file I/O error occured:\n{0}" },
        { "The memo file \"{0}\" is missing. If you import from \"{1}\" some data may be lost.\nDo you want to import it anyway?", "The memo file \"{0}\" is missing. If you import from \"{1}\" some data may be lost.\nDo you want to import it anyway?" },
        { "The table you selected ({0}) does not exist. Create it first, then try importing the data again.", "The table you selected ({0}) does not exist. Create it first, then try importing the data again." },
        { "Yes", "Yes" },
        { "There is no connection named \"{0}\".", "There is no connection named \"{0}\"." },
        { "You are not connected to a database.", "You are not connected to a database." },
        { "\"{0}\" is not a dBaseII, dBaseIII, or FoxPro 2.0 file.", "\"{0}\" is not a dBaseII, dBaseIII, or FoxPro 2.0 file." },
        { "Could not connect to the database.", "Could not connect to the database." },
        { "Could not commit changes before disconnecting.", "Could not commit changes before disconnecting." },
        { "Could not disconnect from the database.", "Could not disconnect from the database." },
        { "RefetchRequired", "The changed row may no longer match the query. Execute the statement again to see the current data." },
        { "RefetchRequiredBecauseOfShowMultipleResultSets", "The changed row may no longer match the query. Execute the statement again to see the current data; the other result sets of the statement are not shown again." }
    };

    /**
     * Returns the static array itself, not a copy, so a write into a returned row changes that
     * text for every later lookup.
     */
    public Object[][] getContents()
    {
        return _contents;
    }
}
