/*
 * Supplies the English menu labels as a ListResourceBundle table: a menu asks for the English text
 * and gets the label with '&' before its mnemonic character, which ISQLJMenu.setText then strips
 * and turns into the mnemonic. A key this table lacks comes back from ISQLResource.getISQLString
 * as the key itself.
 */
package sybase.isql;

/**
 * English menu texts, the default locale. Each key is the menu item's English text; '&' marks
 * the mnemonic.
 */
public class MenuResources extends MenuResourcesBase
{
    /**
     * Each row is key then label; a null key or label makes ListResourceBundle throw
     * NullPointerException when the table is first read, and with a repeated key the later row
     * wins.
     */
    static final Object[][] _contents =
    {
        { "File", "&File" },
        { "New Window", "&New Window" },
        { "Open...", "&Open..." },
        { "Save", "&Save" },
        { "Exit", "E&xit" },
        { "Edit", "&Edit" },
        { "Undo", "&Undo" },
        { "Redo", "&Redo" },
        { "Clear", "C&lear" },
        { "SQL", "&SQL" },
        { "Execute", "&Execute" },
        { "Stop", "S&top" },
        { "Previous SQL", "&Previous SQL" },
        { "Next SQL", "&Next SQL" },
        { "History", "&History" },
        { "Connect...", "&Connect..." },
        { "Disconnect", "&Disconnect" },
        { "Tools", "&Tools" },
        { "Options...", "&Options..." },
        { "Help", "&Help" },
        { "Contents", "&Contents" },
        { "Check for Updates...", "Check for &Updates..." },
        { "About Interactive SQL...", "&About Interactive SQL..." },
    };

    /**
     * Overrides ISQLResource's empty table, so these rows are what getString finds.
     */
    public Object[][] getContents()
    {
        return _contents;
    }
}
