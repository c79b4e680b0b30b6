package sybase.isql;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base class of every ISQL resource bundle. The bundles are keyed mostly by the English text
 * itself, so a key that a table does not hold is shown as it is.
 */
abstract class ISQLResource extends ListResourceBundle
{
    /**
     * Load a bundle by name. A bare name such as "HistoryResources" is looked up in this
     * package.
     */
    static ISQLResource getISQLResource(String bundleName)
    {
        if (bundleName.indexOf('.') == -1)
            bundleName = "sybase.isql." + bundleName;
        return (ISQLResource) ResourceBundle.getBundle(bundleName);
    }

    /**
     * A bundle without a table of its own holds no keys.
     */
    public Object[][] getContents()
    {
        return new Object[0][];
    }

    /**
     * Return the text for the key, or the key itself when the table does not hold it.
     */
    String getISQLString(String key)
    {
        try {
            return getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    static String getISQLString(String bundleName, String key)
    {
        return getISQLResource(bundleName).getISQLString(key);
    }

    static String getFormattedString(String bundleName, String key, Object arg0)
    {
        return MessageFormat.format(getISQLString(bundleName, key), new Object[] { arg0 });
    }

    static String getFormattedString(String bundleName, String key, Object arg0, Object arg1)
    {
        return MessageFormat.format(getISQLString(bundleName, key), new Object[] { arg0, arg1 });
    }

    static String getFormattedString(String bundleName, String key, Object arg0, Object arg1, Object arg2)
    {
        return MessageFormat.format(getISQLString(bundleName, key), new Object[] { arg0, arg1, arg2 });
    }
}
