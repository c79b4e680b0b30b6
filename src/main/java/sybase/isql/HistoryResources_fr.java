package sybase.isql;

public class HistoryResources_fr extends HistoryResourcesBase
{
    /**
     * French texts. Accented letters are written as Unicode escapes. The trailing comments give
     * the English text each entry stands for.
     */
    static final Object[][] _contents =
    {
        {OK, "OK"},                   //"OK"
        {CANCEL, "Annuler"},           //"Cancel"
        {SQL_STATEMENT_LABEL, "Instructions &SQL :"},     //"SQL Statements:"
        {COMMAND_HISTORY, "Historique des commandes"},       //"Command History"
        {CLEAR_HISTORY_BUTTON, "Effacer l'&historique"},   //"Clear &History"
        {COPY_BUTTON_TOOLTIP, "Copie"},    //"Copy"
        {DELETE_BUTTON_TOOLTIP, "Supprime l'\u00e9l\u00e9ment s\u00e9lectionn\u00e9"},  //"Delete selected item"
        {SAVE_BUTTON_TOOLTIP, "Enregistre l'historique en tant que fichier .SQL"},  //"Save history as .SQL file"
        {SAVE_TITLE, "Enregistrement de l'historique de commandes"}  //"Save Command History"
    };

    public Object[][] getContents()
    {
        return _contents;
    }
}
