/* Stand-in for the utility library's fast loader, which keeps a Java process waiting on a loopback
 * port and hands later launches to it. Here only the switch tests, the registry hive and the check
 * for a running loader work; the loader itself is not joined yet. */
package com.sybase.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Loader
{
    public static boolean isInstalled(String id)
    {
        throw new IllegalStateException("not joined yet");
    }

    public static void install(String id, String applicationPath)
    {
        throw new IllegalStateException("not joined yet");
    }

    public static void uninstall(String id)
    {
        throw new IllegalStateException("not joined yet");
    }

    /** True when the arguments hold -install (or /install). */
    public static boolean isForInstall(String[] args)
    {
        return hasSwitch(args, "install");
    }

    /** True when the arguments hold -uninstall (or /uninstall). */
    public static boolean isForUninstall(String[] args)
    {
        return hasSwitch(args, "uninstall");
    }

    /** True when the arguments hold -preload (or /preload). */
    public static boolean isForPreload(String[] args)
    {
        return hasSwitch(args, "preload");
    }

    /** True when the arguments hold -terminate (or /terminate). */
    public static boolean isForTerminate(String[] args)
    {
        return hasSwitch(args, "terminate");
    }

    public static boolean start(String name, int port, int inactivityTimeout, String mainClassName,
                                String classPathFile)
    {
        throw new IllegalStateException("not joined yet");
    }

    public static void terminate(int port)
    {
        throw new IllegalStateException("not joined yet");
    }

    /**
     * Hands the arguments to the loader listening on the loopback port. Returns false when nothing
     * listens there.
     */
    public static boolean launch(int port, String[] args)
    {
        Socket s = new Socket();
        try
        {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 2000);
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            try
            {
                s.close();
            }
            catch (IOException e)
            {
            }
        }
        throw new IllegalStateException("not joined yet");
    }

    /**
     * The registry hive the loader's settings are kept in: 1, the current user's.
     */
    public static int getRegistryHive()
    {
        return 1;
    }

    private static boolean hasSwitch(String[] args, String name)
    {
        for (int i = 0; i < args.length; i++)
        {
            String a = args[i];
            if (a.length() > 1 && (a.charAt(0) == '-' || a.charAt(0) == '/')
                && a.substring(1).equalsIgnoreCase(name))
                return true;
        }
        return false;
    }
}
