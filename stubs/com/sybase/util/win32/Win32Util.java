/* Stand-in for the utility library's Windows calls. This program does not run on Windows through it,
 * so it reports that the native part is not installed and that no native window handle exists. */
package com.sybase.util.win32;

import java.awt.Frame;

public class Win32Util
{
    /**
     * Always false: there is no native Windows part.
     */
    public static boolean isInstalled()
    {
        return false;
    }

    /**
     * The running executable's file name; none is known without the native part, so null.
     */
    public static String getCurrentProcessFileName()
    {
        return null;
    }

    /**
     * The frame's native window handle; 0 because there is none.
     */
    public static long getHWND(Frame frame)
    {
        return 0;
    }

    /**
     * Brings a native window to the front; without the native part nothing is done and false is
     * returned.
     */
    public static boolean setForegroundWindow(long hWnd, boolean restore)
    {
        return false;
    }
}
