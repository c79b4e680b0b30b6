/* Stand-in for the utility library's fast loader: a Java process that waits on a loopback port and
 * runs a main class in itself for each later launch, so a launch needs no new Java process. One
 * connection carries one request, written with a DataOutputStream: the request ("launch" or
 * "terminate") and the number of arguments as UTF and int, then each argument as UTF; the loader
 * answers with the byte 1 once it holds the request. The installation is recorded in the registry
 * stand-in. */
package com.sybase.util;

import com.sybase.util.win32.Registry;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLClassLoader;

public class Loader
{
    private static final String INSTALL_KEY = "Software\\Loader\\Installed";

    /** True when the ID was installed and not uninstalled since. */
    public static boolean isInstalled(String id)
    {
        return Registry.getValue(getRegistryHive(), INSTALL_KEY, id) != null;
    }

    /** Records the installation of the ID with the application's path (empty when unknown). */
    public static void install(String id, String applicationPath)
    {
        Registry.createKey(getRegistryHive(), INSTALL_KEY);
        Registry.setValue(getRegistryHive(), INSTALL_KEY, id, applicationPath == null ? "" : applicationPath);
    }

    /** Removes the record of the installation. */
    public static void uninstall(String id)
    {
        Registry.deleteValue(getRegistryHive(), INSTALL_KEY, id);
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

    /**
     * Makes this process the loader: a thread waits on the loopback port and, for each launch,
     * calls the main class's main with the launch's arguments on a thread of its own. The process
     * ends on terminate, or after inactivityTimeout minutes without a request (0: never) when the
     * main class's isRunning() (if it has one) says it is not in use. classPathFile, when not
     * empty, names a file whose first line is the class path to load the main class from. Returns
     * false when the class cannot be loaded or the port is taken.
     */
    public static boolean start(String name, int port, int inactivityTimeout, String mainClassName,
                                String classPathFile)
    {
        final Class mainClass;
        final Method main;
        final ServerSocket server;
        try
        {
            ClassLoader cl = Loader.class.getClassLoader();
            if (classPathFile != null && classPathFile.length() != 0)
            {
                BufferedReader r = new BufferedReader(new FileReader(classPathFile));
                String[] entries = r.readLine().split(File.pathSeparator);
                r.close();
                URL[] urls = new URL[entries.length];
                for (int i = 0; i < entries.length; i++)
                    urls[i] = new File(entries[i].trim()).toURI().toURL();
                cl = new URLClassLoader(urls, cl);
            }
            mainClass = Class.forName(mainClassName, true, cl);
            main = mainClass.getMethod("main", new Class[] { String[].class });
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            server.setSoTimeout(inactivityTimeout * 60000);
        }
        catch (Exception e)
        {
            return false;
        }
        System.setProperty("com.sybase.util.FastLoader", "1");
        final String threadName = name;
        new Thread(threadName)
        {
            public void run()
            {
                while (true)
                {
                    Socket s;
                    try
                    {
                        s = server.accept();
                    }
                    catch (IOException e)
                    {
                        // terminated, or no request for the inactivity timeout
                        if (e instanceof SocketTimeoutException && inUse(mainClass))
                            continue;
                        break;
                    }
                    final String[] args = receive(s, server);
                    if (args != null)
                    {
                        new Thread(threadName)
                        {
                            public void run()
                            {
                                try
                                {
                                    main.invoke(null, new Object[] { args });
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
                System.exit(0);
            }
        }.start();
        return true;
    }

    private static boolean inUse(Class c)
    {
        try
        {
            return ((Boolean) c.getMethod("isRunning", new Class[0]).invoke(null, new Object[0])).booleanValue();
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Reads one request and answers it; returns the arguments of a launch, or null after a
     * terminate (which closes the server) or a request that broke off.
     */
    private static String[] receive(Socket s, ServerSocket server)
    {
        try
        {
            try
            {
                s.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(s.getInputStream());
                boolean launch = in.readUTF().equals("launch");
                String[] args = new String[in.readInt()];
                for (int i = 0; i < args.length; i++)
                    args[i] = in.readUTF();
                if (!launch)
                    server.close();
                s.getOutputStream().write(1);
                return launch ? args : null;
            }
            finally
            {
                s.close();
            }
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /** Ends the loader process on the loopback port; nothing happens when none listens. */
    public static void terminate(int port)
    {
        send(port, "terminate", new String[0]);
    }

    /**
     * Hands the arguments to the loader listening on the loopback port. Returns false when nothing
     * listens there or it does not answer.
     */
    public static boolean launch(int port, String[] args)
    {
        return send(port, "launch", args);
    }

    /**
     * The registry hive the loader's settings are kept in: 1, the current user's.
     */
    public static int getRegistryHive()
    {
        return 1;
    }

    private static boolean send(int port, String request, String[] args)
    {
        try
        {
            Socket s = new Socket();
            try
            {
                s.connect(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 2000);
                s.setSoTimeout(10000);
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeUTF(request);
                out.writeInt(args.length);
                for (int i = 0; i < args.length; i++)
                    out.writeUTF(args[i]);
                out.flush();
                return s.getInputStream().read() == 1;
            }
            finally
            {
                s.close();
            }
        }
        catch (IOException e)
        {
            return false;
        }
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
