/* Stand-in for the utility library's Windows registry access. Values are kept in the properties file
 * .isql_registry.properties in the user's home folder, under "hive\key\name" (keys compare without
 * regard to case, as in the registry). */
package com.sybase.util.win32;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Registry
{
    private static final File FILE = new File(System.getProperty("user.home"), ".isql_registry.properties");

    /**
     * Always true: the properties file serves as the registry.
     */
    public static boolean isInstalled()
    {
        return true;
    }

    /**
     * The value, or null when it was never set.
     */
    public static synchronized String getValue(int hive, String key, String name)
    {
        return load().getProperty(path(hive, key, name));
    }

    /**
     * Keys need no creating in the file, so this always succeeds.
     */
    public static boolean createKey(int hive, String key)
    {
        return true;
    }

    /**
     * Stores the value; false when the file cannot be written.
     */
    public static synchronized boolean setValue(int hive, String key, String name, String value)
    {
        Properties p = load();
        p.setProperty(path(hive, key, name), value);
        return store(p);
    }

    /**
     * Removes the value; false when the file cannot be written.
     */
    public static synchronized boolean deleteValue(int hive, String key, String name)
    {
        Properties p = load();
        p.remove(path(hive, key, name));
        return store(p);
    }

    private static boolean store(Properties p)
    {
        try
        {
            FileOutputStream out = new FileOutputStream(FILE);
            try
            {
                p.store(out, null);
            }
            finally
            {
                out.close();
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private static String path(int hive, String key, String name)
    {
        return (hive + "\\" + key + "\\" + name).toLowerCase();
    }

    private static Properties load()
    {
        Properties p = new Properties();
        if (FILE.exists())
        {
            try
            {
                FileInputStream in = new FileInputStream(FILE);
                try
                {
                    p.load(in);
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
            }
        }
        return p;
    }
}
