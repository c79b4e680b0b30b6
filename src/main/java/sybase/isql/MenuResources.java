package sybase.isql;

/**
 * English menu texts, the default locale. Each key is the menu item's English text.
 */
public class MenuResources extends MenuResourcesBase
{
    static final Object[][] _contents =
    {
    };

    public Object[][] getContents()
    {
        return _contents;
    }
}
