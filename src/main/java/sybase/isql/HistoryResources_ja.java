package sybase.isql;

public class HistoryResources_ja extends HistoryResourcesBase
{
    /**
     * Japanese texts, written entirely as Unicode escapes. Each trailing comment gives the English
     * text. The mnemonic letter appears in parentheses after '&'.
     */
    static final Object[][] _contents =
    {
        {OK, "OK"},                   //"OK"
        {CANCEL, "\u30ad\u30e3\u30f3\u30bb\u30eb"},           //"Cancel"
        {SQL_STATEMENT_LABEL, "SQL \u6587(&S) :"},     //"SQL Statements:"
        {COMMAND_HISTORY, "\u30b3\u30de\u30f3\u30c9\u5c65\u6b74"},       //"Command History"
        {CLEAR_HISTORY_BUTTON, "\u5c65\u6b74\u3092\u30af\u30ea\u30a2(&H)"},   //"Clear &History"
        {COPY_BUTTON_TOOLTIP, "\u30b3\u30d4\u30fc"},    //"Copy"
        {DELETE_BUTTON_TOOLTIP, "\u9078\u629e\u3057\u305f\u9805\u76ee\u306e\u524a\u9664"},  //"Delete selected item"
        {SAVE_BUTTON_TOOLTIP, ".SQL \u30d5\u30a1\u30a4\u30eb\u3068\u3057\u3066\u5c65\u6b74\u3092\u4fdd\u5b58"},  //"Save history as .SQL file"
        {SAVE_TITLE, "\u30b3\u30de\u30f3\u30c9\u5c65\u6b74\u306e\u4fdd\u5b58"}  //"Save Command History"
    };

    public Object[][] getContents()
    {
        return _contents;
    }
}
