/*
 * Supplies the user-interface strings of Interactive SQL as a fixed array of key and text pairs,
 * which getContents hands to the resource lookup named by GeneralResourcesBase. Callers pass a key
 * and arguments, and the placeholders {0}, {1} in the text take those arguments in order. For
 * example, ConsoleIO.promptForOption formats "{0}. {1}" with "1" and an option such as "Yes" to
 * print "1. Yes". The keys fall into groups by use: row counts and progress lines, command-line
 * help and prompts, file format names for import and export, wizard and dialog labels, option
 * pages, the fast launcher and printing.
 */
package sybase.isql;

/**
 * English string table for Interactive SQL, the default locale. Most keys are the English
 * message itself, so the value repeats the key; symbolic keys carry their English text here.
 * Every key of GeneralResources_ja has its row here, but for the about box's version line and
 * legal text, whose English is their key.
 */
public class GeneralResources
    extends GeneralResourcesBase
{
    /**
     * Each row is {key, English text}. Some texts differ from their key only by an &, as
     * "&Execute" does for "Execute". Some texts add a placeholder the key lacks: the text for
     * "Disconnected." expects the connection name as {0}. In CommandLineHelp the braces around
     * continue|exit sit in single quotes, which is the MessageFormat way of writing literal braces
     * beside the real {0} that takes the version. INTERACTIVE_EXPLANATION_NOGUI describes what
     * ConsoleIO.promptForData does: it asks for one value per column, and a row left empty ends
     * the input.
     */
    static final Object _contents[][] =
    {
        {
            "Interactive SQL", "Interactive SQL"
        },
        {
            "{0} - Interactive SQL", "{0} - Interactive SQL"
        },
        {
            "{0} {1}", "{0} {1}"
        },
        {
            "{0} - {1}", "{0} - {1}"
        },
        {
            "{0} record(s) inserted", "{0} record(s) inserted"
        },
        {
            "{0} record(s) updated", "{0} record(s) updated"
        },
        {
            "{0} record(s) deleted", "{0} record(s) deleted"
        },
        {
            "{0} record(s) affected", "{0} record(s) affected"
        },
        {
            "ContinuingAfterError", "(Continuing after error)"
        },
        {
            "AboutBoxCaption", "About Interactive SQL"
        },
        {
            "SplashScreenCopyright", "Interactive SQL"
        },
        {
            "(Not Connected)", "(Not Connected)"
        },
        {
            "{0} ({1}) on {2}", "{0} ({1}) on {2}"
        },
        {
            "{0} ({1})", "{0} ({1})"
        },
        {
            "{0}. {1}", "{0}. {1}"
        },
        {
            "Select an option: ", "Select an option: "
        },
        {
            "Reading row {0}", "Reading row {0}"
        },
        {
            "{0} rows read", "{0} rows read"
        },
        {
            "Importing into table {0}", "Importing into table {0}"
        },
        {
            "Exporting data to \"{0}\"", "Exporting data to \"{0}\""
        },
        {
            "Writing row {0}", "Writing row {0}"
        },
        {
            "{0} rows written", "{0} rows written"
        },
        {
            "Import", "Import"
        },
        {
            "The data on line {0} could not be imported.\n{1}\n\nDo you want to continue importing or stop?", "The data on line {0} could not be imported.\n{1}\n\nDo you want to continue importing or stop?"
        },
        {
            "Continue", "Continue"
        },
        {
            "Stop", "Stop"
        },
        {
            "\n--\n-- Start of {0}\n--", "\n--\n-- Start of {0}\n--"
        },
        {
            "\n--\n-- End of {0}\n--", "\n--\n-- End of {0}\n--"
        },
        {
            "CommandLineHelp", "Interactive SQL Version {0}\n" +
              "Usage: isql [options] [sqlCommand|commandFileName]\n\n" +
              "   Options:\n" +
              "    -c \"keyword=value;...\"        supply database connection parameters\n" +
              "    -codepage <codepage>          use this codepage when reading or writing files\n" +
              "    -d \"delimiter\"                use the given string as the command delimiter\n" +
              "    -d1                           echo statements as they are executed\n" +
              "                                    (command line mode only)\n" +
              "    -dataSource <DSN>             ODBC data source name\n" +
              "    -f <filename>                 open the given file for editing\n" +
              "    -host <address>               network address of the database server\n" +
              "    -jConnect                     connect using jConnect\n" +
              "    -nogui                        run in command line mode\n" +
              "    -ODBC                         connect using ODBC (the default)\n" +
              "    -onerror '{'continue|exit'}'      override ON_ERROR option for all users\n" +
              "    -port <portNumber>            TCP/IP port number of the database server\n" +
              "    -q                            do not print informational messages\n" +
              "    -x                            check SQL syntax, but do not execute it\n"
        },
        {
            "Error! Unknown command line switch \"{0}\"", "Error! Unknown command line switch \"{0}\""
        },
        {
            "Error! Incomplete command line switch \"{0}\"", "Error! Incomplete command line switch \"{0}\""
        },
        {
            "Result set {0} of {1} ", "Result set {0} of {1} "
        },
        {
            "(First {0} rows)", "(First {0} rows)"
        },
        {
            "({0} rows)", "({0} rows)"
        },
        {
            "Executing command:", "Executing command:"
        },
        {
            "Do you want to revert to the saved \"{0}\"?", "Do you want to revert to the saved \"{0}\"?"
        },
        {
            "Notify and continue", "Notify and continue"
        },
        {
            "Notify and exit", "Notify and exit"
        },
        {
            "Notify and stop", "Notify and stop"
        },
        {
            "{0}> ", "{0}> "
        },
        {
            "({0})> ", "({0})> "
        },
        {
            "(Not Connected)> ", "(Not Connected)> "
        },
        {
            "Result Set {0}", "Result Set {0}"
        },
        {
            "Result Set {0} (Partial)", "Result Set {0} (Partial)"
        },
        {
            "SQL Statements", "SQL Statements"
        },
        {
            "Execute", "&Execute"
        },
        {
            "Execute the SQL statement", "Execute the SQL statement"
        },
        {
            "Previous SQL", "Previous SQL"
        },
        {
            "History", "History"
        },
        {
            "Next SQL", "Next SQL"
        },
        {
            "Document #{0}", "Document #{0}"
        },
        {
            "Save Query", "Save Query"
        },
        {
            "Are you sure you want to overwrite {0}?", "Are you sure you want to overwrite {0}?"
        },
        {
            "(NULL)", "(NULL)"
        },
        {
            "Lookup Table Name", "Lookup Table Name"
        },
        {
            "", ""
        },
        {
            "Results", "Results"
        },
        {
            "Messages", "Messages"
        },
        {
            "Enter values for the following command file parameters", "Enter values for the following command file parameters"
        },
        {
            "(no data)", "(no data)"
        },
        {
            "Execution time: {0} seconds", "Execution time: {0} seconds"
        },
        {
            "Plan: {0}", "Plan: {0}"
        },
        {
            "Disconnected.", "Disconnected from \"{0}\"."
        },
        {
            "Reconnected to database.", "Reconnected to database."
        },
        {
            "CONNECTED_TO_DATABASE", "Connected to \"{0}\" on \"{1}\"."
        },
        {
            "Open", "Open"
        },
        {
            "Do you want to save your changes?", "Do you want to save your changes?"
        },
        {
            "Do you want to save the changes you made to {0}?", "Do you want to save the changes you made to {0}?"
        },
        {
            "Close", "Close"
        },
        {
            "Procedure completed", "Procedure completed"
        },
        {
            "First {0} rows", "First {0} rows"
        },
        {
            "{0} rows", "{0} rows"
        },
        {
            "Interrupted by user", "Interrupted by user"
        },
        {
            "Fetching rows...", "Fetching rows..."
        },
        {
            "Loading {0}", "Loading {0}"
        },
        {
            "All Files (*.{0})", "All Files (*.{0})"
        },
        {
            "ASCII (*.{0})", "ASCII (*.{0})"
        },
        {
            "dBase II/III (*.{0})", "dBase II/III (*.{0})"
        },
        {
            "dBase II (*.{0})", "dBase II (*.{0})"
        },
        {
            "dBase III (*.{0})", "dBase III (*.{0})"
        },
        {
            "Excel 2.1 Worksheet (*.{0})", "Excel 2.1 Worksheet (*.{0})"
        },
        {
            "Fixed (*.{0})", "Fixed (*.{0})"
        },
        {
            "FoxPro (*.{0})", "FoxPro (*.{0})"
        },
        {
            "HTML (*.{0})", "HTML (*.{0})"
        },
        {
            "XML (*.{0})", "XML (*.{0})"
        },
        {
            "Lotus 1-2-3 (*.{0})", "Lotus 1-2-3 (*.{0})"
        },
        {
            "SQL Statements (*.{0})", "SQL Statements (*.{0})"
        },
        {
            "ASCII/Fixed (*.{0})", "ASCII/Fixed (*.{0})"
        },
        {
            "ASCII", "ASCII"
        },
        {
            "dBase II", "dBase II"
        },
        {
            "dBase III", "dBase III"
        },
        {
            "Excel", "Excel"
        },
        {
            "Fixed", "Fixed"
        },
        {
            "FoxPro", "FoxPro"
        },
        {
            "HTML", "HTML"
        },
        {
            "Lotus 1-2-3", "Lotus 1-2-3"
        },
        {
            "SQL_FORMAT", "SQL statements"
        },
        {
            "XML", "XML"
        },
        {
            "Import Wizard", "Import Wizard"
        },
        {
            "In which database table do you want to store the data?", "In which database table do you want to store the data?"
        },
        {
            "Create a new table with the following name", "Create a new table with the following name"
        },
        {
            "Browse...", "B&rowse..."
        },
        {
            "Use an existing table", "Use an existing table"
        },
        {
            "< Back", "< Back"
        },
        {
            "Next >", "Next >"
        },
        {
            "Finish", "Finish"
        },
        {
            "Cancel", "Cancel"
        },
        {
            "The following options control the way the ASCII file is read.", "The following options control the way the ASCII file is read."
        },
        {
            "Change the options to suit your file.", "Change the options to suit your file."
        },
        {
            "Field delimiter", "Field delimiter"
        },
        {
            "Comma ( , )", "Comma ( , )"
        },
        {
            "Semicolon ( ; )", "Semicolon ( ; )"
        },
        {
            "Tab", "&Tab"
        },
        {
            "Other", "&Other"
        },
        {
            "Strip trailing blanks", "Strip trailing blanks"
        },
        {
            "Escape character:", "Escape character:"
        },
        {
            "Preview", "Preview"
        },
        {
            "Click between columns in the preview below to add/remove column breaks.", "Click between columns in the preview below to add/remove column breaks."
        },
        {
            "To move a column break, drag it with the mouse.", "To move a column break, drag it with the mouse."
        },
        {
            "In the text file you've chosen, how are database values stored?", "In the text file you've chosen, how are database values stored?"
        },
        {
            "Separated by commas or some other delimiter", "Separated by commas or some other delimiter"
        },
        {
            "In fixed width columns without delimiters", "In fixed width columns without delimiters"
        },
        {
            "Use this panel to assign the name and data type to each imported column.", "Use this panel to assign the name and data type to each imported column."
        },
        {
            "Use this panel to associate a database column with each imported column.", "Use this panel to associate a database column with each imported column."
        },
        {
            "Column name:", "Column name:"
        },
        {
            "Data type:", "Data type:"
        },
        {
            "Column properties", "Column properties"
        },
        {
            "Column{0}", "Column{0}"
        },
        {
            "The table \"{0}\" already exists.\nPick a different name.", "The table \"{0}\" already exists.\nPick a different name."
        },
        {
            "Could not create table \"{0}\"\n{1}", "Could not create table \"{0}\"\n{1}"
        },
        {
            "Other options", "Other options"
        },
        {
            "ColumnBreaks", "Column breaks: "
        },
        {
            "IWTooManyColumns", "Table \"{0}\" has {1} columns, but you defined {2} on this page. If you continue, the extra column values are appended to the last column of the table.\n\nDo you want to go back and change the column definitions?"
        },
        {
            "IWEncoding", "Enco&ding:"
        },
        {
            "IWDefaultEncoding", "(Default)"
        },
        {
            "EDFileNameLabel", "File &name:"
        },
        {
            "EDBrowseButton", "&Browse..."
        },
        {
            "EDFormatLabel", "&Format:"
        },
        {
            "EDEncodingLabel", "&Encoding"
        },
        {
            "EDOKButton", "OK"
        },
        {
            "EDCancelButton", "Cancel"
        },
        {
            "EDHelpButton", "Help"
        },
        {
            "EDExportTitle", "Export"
        },
        {
            "EDDefaultEncoding", "(Default)"
        },
        {
            "EDErrSelectFormat", "Please select a file format."
        },
        {
            "EDOverwriteFile", "{0} already exists.\nDo you want to replace it?"
        },
        {
            "Clear Fields", "Clear Fields"
        },
        {
            "Add", "&Add"
        },
        {
            "Done", "&Done"
        },
        {
            "Yes", "Yes"
        },
        {
            "No", "No"
        },
        {
            "The dialog contains unadded data. Do you want to add it before closing the dialog?", "The dialog contains unadded data. Do you want to add it before closing the dialog?"
        },
        {
            "Interactive Input", "Interactive Input"
        },
        {
            "You are adding data to table \"{0}\".\nEnter column values in the fields below, then click Add or Done.", "You are adding data to table \"{0}\".\nEnter column values in the fields below, then click Add or Done."
        },
        {
            "INTERACTIVE_EXPLANATION_NOGUI", "You are adding data to table \"{0}\".\nEnter a value for each column when asked. Enter an empty row to finish."
        },
        {
            "Options for {0}", "Options for {0}"
        },
        {
            "Options", "Options"
        },
        {
            "OK", "OK"
        },
        {
            "Make Permanent", "Make Permanent"
        },
        {
            "Appearance", "Results"
        },
        {
            "Commands", "General"
        },
        {
            "Display null values as:", "Display null values as:"
        },
        {
            "Maximum number of rows to display:", "Maximum number of rows to display:"
        },
        {
            "Commit", "Commit"
        },
        {
            "After each command", "After each command"
        },
        {
            "On exit", "On exit"
        },
        {
            "Import/Export", "Import/Export"
        },
        {
            "Default export format:", "Default export format:"
        },
        {
            "Default import format:", "Default import format:"
        },
        {
            "Default field separator:", "Default field separator:"
        },
        {
            "Default escape character:", "Default escape character:"
        },
        {
            "Default quote string:", "Default quote string:"
        },
        {
            "ASCII Options", "ASCII Options"
        },
        {
            "Command Files", "Command Files"
        },
        {
            "Echo command files to log", "Echo command files to log"
        },
        {
            "Exit", "Exit"
        },
        {
            "Prompt", "Prompt"
        },
        {
            "When an error occurs:", "When an error occurs:"
        },
        {
            "Option", "Option"
        },
        {
            "Value", "Value"
        },
        {
            "Default number of lines in Messages pane:", "Default number of lines in Messages pane:"
        },
        {
            "Show separate messages pane", "Show separate messages pane"
        },
        {
            "Show multiple result sets", "Show multiple result sets"
        },
        {
            "ShowRowNumber", "S&how row number"
        },
        {
            "Plan", "Plan"
        },
        {
            "ISQL can describe the way the database engine will execute each SQL statement.", "ISQL can describe the way the database engine will execute each SQL statement."
        },
        {
            "What kind of plan do you want?", "What kind of plan do you want?"
        },
        {
            "Short plan", "Short plan"
        },
        {
            "Long plan", "Long plan"
        },
        {
            "Graphical plan", "Graphical plan"
        },
        {
            "Graphical plan with statistics", "Graphical plan with statistics"
        },
        {
            "ReadOnlyPlan", "&Assume read-only cursor"
        },
        {
            "CursorForPlan", "Assume &cursor is:"
        },
        {
            "AsensitiveCursorForPlan", "Asensitive"
        },
        {
            "InsensitiveCursorForPlan", "Insensitive"
        },
        {
            "SensitiveCursorForPlan", "Sensitive"
        },
        {
            "KeysetDrivenCursorForPlan", "Keyset-driven"
        },
        {
            "Measure execution time for SQL statements", "Measure execution time for SQL statements"
        },
        {
            "Automatically refetch results", "Automatically refetch results"
        },
        {
            "Help", "Help"
        },
        {
            "The database does not have jConnect support installed.\nSome functionality in ISQL will not be available.", "The database does not have jConnect support installed.\nSome functionality in ISQL will not be available."
        },
        {
            "Aborted by user", "Aborted by user"
        },
        {
            "ShowUltraLitePlan", "Show &UltraLite plan"
        },
        {
            "TruncationLength", "&Truncation length:"
        },
        {
            "ConsoleMode", "Console mode"
        },
        {
            "PrintResultSetToConsole", "Result sets to print when run in console mode"
        },
        {
            "PrintResultSetToConsoleLast", "&Last"
        },
        {
            "PrintResultSetToConsoleAll", "&All"
        },
        {
            "PrintResultSetToConsoleNone", "&None"
        },
        {
            "FastLoader", "Fast launcher"
        },
        {
            "EnableFastLoader", "Enable &fast launcher"
        },
        {
            "ConfigureFastLoader", "&Configure..."
        },
        {
            "FastLoaderConfigurationTitle", "Configure the Fast Launcher"
        },
        {
            "FastLoaderPortNumberTitle", "Port Number"
        },
        {
            "FastLoaderOK", "OK"
        },
        {
            "FastLoaderCancel", "Cancel"
        },
        {
            "FastLoaderAboutPortNumber", "The fast launcher uses a TCP/IP port. If it conflicts with a port used by another program, you can change the port number."
        },
        {
            "FastLoaderPortNumber", "&Port number:"
        },
        {
            "FastLoaderInactivityTimerTitle", "Inactivity Timer"
        },
        {
            "FastLoaderAboutInactivityTimer", "The fast launcher can stop when it has not been used for a while. Stopping it frees its memory for other programs."
        },
        {
            "FastLoaderInactivityTimer", "&Shut down the fast launcher"
        },
        {
            "FastLoaderNever", "Never"
        },
        {
            "FastLoader30Min", "After 30 minutes"
        },
        {
            "FastLoader1Hour", "After 1 hour"
        },
        {
            "FastLoader2Hours", "After 2 hours"
        },
        {
            "FastLoader3Hours", "After 3 hours"
        },
        {
            "FastLoader4Hours", "After 4 hours"
        },
        {
            "FastLoader5Hours", "After 5 hours"
        },
        {
            "FastLoaderUseDefaults", "&Use Defaults"
        },
        {
            "DisplayAllRows", "All rows"
        },
        {
            "FileAssociation", "File Associations"
        },
        {
            "AssociateISQLWithSQLFiles", "&Make Interactive SQL the default editor for .SQL files"
        },
        {
            "FontGroupBox", "Font"
        },
        {
            "WhichFontToUseForRST", "Which font do you want to use for displaying results?"
        },
        {
            "RSTFontSystemFont", "S&ystem font"
        },
        {
            "RSTFontEditorFont", "&Editor font"
        },
        {
            "RSTFontCustomFont", "&Custom font"
        },
        {
            "BrowseFont", "&Browse..."
        },
        {
            "FolderForBrowsers", "Folders"
        },
        {
            "FoldersForBrowsersAbout", "Choose the folder that file browsers start in."
        },
        {
            "UseCurrentFolderForBrowsers", "&Use the current folder"
        },
        {
            "UseLastFolderForBrowsers", "Use the &last folder used"
        },
        {
            "DefaultEncoding", "Default en&coding:"
        },
        {
            "Line", "Line"
        },
        {
            "Column", "Column"
        },
        {
            "Export", "Export"
        },
        {
            "Press any key to continue", "Press any key to continue"
        },
        {
            "Working...", "Working..."
        },
        {
            "Query Editor", "Query Editor"
        },
        {
            "No Plan", "No Plan"
        },
        {
            "There was an error retrieving the plan, check your query and try again.", "There was an error retrieving the plan, check your query and try again."
        },
        {
            "UltraLite Plan", "UltraLite Plan"
        },
        {
            "ConnectingToDatabase", "Connecting to the database..."
        },
        {
            "StatementStillRunning", "A SQL statement is still running in this window. Closing the window interrupts it.\nDo you want to close the window?"
        },
        {
            "PrintingCancel", "Cancel"
        },
        {
            "PrintingStarting", "Starting the print job"
        },
        {
            "PrintingStatus", "Printing page {0}"
        }
    };

    /**
     * Returns the static array itself rather than a copy, so any write into a returned row changes
     * the string that every later lookup of that key sees.
     */
    public Object[][] getContents()
    {
        return _contents;
    }
}
