package sybase.isql;

public class HistoryResources_zh_CN extends HistoryResourcesBase
{
    /**
     * Simplified Chinese texts as Unicode escapes. Each trailing comment gives the English text,
     * and '&' in parentheses marks the mnemonic letter.
     */
    static final Object[][] _contents =
    {
        {OK, "\u786e\u5b9a"},                   //"OK"
        {CANCEL, "\u53d6\u6d88"},           //"Cancel"
        {SQL_STATEMENT_LABEL, "SQL \u8bed\u53e5(&S):"},     //"SQL Statements:"
        {COMMAND_HISTORY, "\u547d\u4ee4\u5386\u53f2\u8bb0\u5f55"},       //"Command History"
        {CLEAR_HISTORY_BUTTON, "\u6e05\u9664\u5386\u53f2\u8bb0\u5f55(&H)"},   //"Clear &History"
        {COPY_BUTTON_TOOLTIP, "\u590d\u5236"},    //"Copy"
        {DELETE_BUTTON_TOOLTIP, "\u5220\u9664\u6240\u9009\u9879"},  //"Delete selected item"
        {SAVE_BUTTON_TOOLTIP, "\u5c06\u5386\u53f2\u8bb0\u5f55\u53e6\u5b58\u4e3a .SQL \u6587\u4ef6"},  //"Save history as .SQL file"
        {SAVE_TITLE, "\u4fdd\u5b58\u547d\u4ee4\u5386\u53f2\u8bb0\u5f55"}  //"Save Command History"
    };

    public Object[][] getContents()
    {
        return _contents;
    }
}
