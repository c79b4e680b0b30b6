package sybase.isql;

/**
 * Entries pair a HistoryResourcesBase key with its display text. A '&' marks the letter that
 * follows it.
 */
public class HistoryResources extends HistoryResourcesBase
{
    /**
     * Each key in HistoryResourcesBase needs exactly one entry here.
     */
    static final Object[][] _contents =
    {
        {OK, "OK"},                   //"OK"
        {CANCEL, "Cancel"},           //"Cancel"
        {SQL_STATEMENT_LABEL, "&SQL Statements:"},     //"SQL Statements:"
        {COMMAND_HISTORY, "Command History"},       //"Command History"
        {CLEAR_HISTORY_BUTTON, "Clear &History"},   //"Clear &History"
        {COPY_BUTTON_TOOLTIP, "Copy"},    //"Copy"
        {DELETE_BUTTON_TOOLTIP, "Delete selected item"},  //"Delete selected item"
        {SAVE_BUTTON_TOOLTIP, "Save history as .SQL file"},  //"Save history as .SQL file"
        {SAVE_TITLE, "Save Command History"}  //"Save Command History"
    };

    public Object[][] getContents()
    {
        return _contents;
    }
}
