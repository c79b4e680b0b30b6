/* Stand-in for the utility library's runtime checks: whether an assistive technology is loaded. */
package com.sybase.util;

public class JREUtils
{
    /**
     * True when the JVM was told to load an assistive technology
     * (the system property javax.accessibility.assistive_technologies).
     */
    public static boolean isAccessibilityExtensionLoaded()
    {
        String s = System.getProperty("javax.accessibility.assistive_technologies");
        return s != null && s.trim().length() > 0;
    }
}
