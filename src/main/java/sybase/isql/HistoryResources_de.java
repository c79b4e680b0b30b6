package sybase.isql;

/**
 * German texts. Non-ASCII characters are written as Unicode escapes, and each trailing comment
 * gives the English text.
 */
public class HistoryResources_de extends HistoryResourcesBase
{
    static final Object[][] _contents =
    {
        {OK, "OK"},                   //"OK"
        {CANCEL, "Abbrechen"},           //"Cancel"
        {SQL_STATEMENT_LABEL, "&SQL-Anweisungen"},     //"SQL Statements:"
        {COMMAND_HISTORY, "Befehlsverlauf"},       //"Command History"
        {CLEAR_HISTORY_BUTTON, "&Verlauf l\u00f6schen"},   //"Clear &History"
        {COPY_BUTTON_TOOLTIP, "Kopieren"},    //"Copy"
        {DELETE_BUTTON_TOOLTIP, "Markiertes Element l\u00f6schen"},  //"Delete selected item"
        {SAVE_BUTTON_TOOLTIP, "Verlauf als .SQL-Datei speichern"},  //"Save history as .SQL file"
        {SAVE_TITLE, "Befehlsverlauf speichern"}  //"Save Command History"
    };

    public Object[][] getContents()
    {
        return _contents;
    }
}
