/* Stand-in for the utility library's debug output: a switch, named message kinds, println and assertions.
 * Debugging is off unless the system property com.sybase.util.Dbg names what to show, as a comma
 * separated list of kinds or message types; "all" shows every kind registered with setKinds. */
package com.sybase.util;

import java.util.Vector;

public class Dbg
{
    private static final Vector _selected = new Vector();
    private static final Vector _kinds = new Vector();

    static
    {
        String s = System.getProperty("com.sybase.util.Dbg", "");
        String[] names = s.split(",");
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].trim().length() > 0)
                _selected.addElement(names[i].trim());
        }
    }

    /**
     * True when the property com.sybase.util.Dbg names anything.
     */
    public static final boolean ON = _selected.size() > 0;

    /**
     * Registers the debug message kinds that "all" turns on.
     */
    public static void setKinds(String[] kinds)
    {
        synchronized (_kinds)
        {
            _kinds.clear();
            for (int i = 0; i < kinds.length; i++)
                _kinds.addElement(kinds[i]);
        }
    }

    /**
     * True when debugging is on and the kind was named, or "all" was named and the kind registered.
     */
    public static boolean enabled(String kind)
    {
        return ON && (_selected.contains(kind) || (_selected.contains("all") && _kinds.contains(kind)));
    }

    /**
     * True when debugging is on and the message type (for example a class name) was named.
     */
    public static boolean isMessageTypeEnabled(String type)
    {
        return ON && _selected.contains(type);
    }

    public static void println(String msg)
    {
        if (ON)
            System.err.println(msg);
    }

    /**
     * Like println, with the current thread's name in front.
     */
    public static void printlnEx(String msg)
    {
        if (ON)
            System.err.println("[" + Thread.currentThread().getName() + "] " + msg);
    }

    public static void printlnEx(Throwable t, String msg)
    {
        if (ON)
        {
            printlnEx(msg);
            t.printStackTrace();
        }
    }

    public static void wassert(boolean condition)
    {
        wassert(condition, "");
    }

    /**
     * With debugging on, a false condition prints the message and where the assertion failed.
     */
    public static void wassert(boolean condition, String msg)
    {
        if (ON && !condition)
            printlnEx(new Throwable(), "Assertion failed: " + msg);
    }
}
