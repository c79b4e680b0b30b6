/*
 * Checks how ISQLLoader picks its mode by running it in separate JVMs whose user.home and working
 * directory are a temporary folder. Each launch goes through child, which builds a java command
 * line on the test's own class path, and run waits for it and reduces the outcome to "exit-code
 * output". For the hand-over cases, a real loader whose main class is Recorder is started with
 * Loader.start on a free port. waitForListener must return before the launcher runs against that
 * port. consoleChoice calls shouldRunInConsole directly through reflection.
 */
package sybase.isql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.util.Loader;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launcher's choice of mode: text mode in-process, install, uninstall, preload, terminate, a
 * launch handed to a running loader, and a launch in its own process when none runs.
 */
class ISQLLoaderTest
{
    @TempDir
    File home;

    /** The main class of the test's own loader: prints the arguments of each launch. */
    public static class Recorder
    {
        public static void main(String[] args)
        {
            // The printed list is what launchGoesToRunningLoader reads from the loader's output to
            // see what a handed-over launch carried, e.g. "[-c, UID=a;PWD=b]".
            System.out.println(Arrays.asList(args));
        }

        /** Run in a child JVM: a loader for this class. */
        public static class Start
        {
            public static void main(String[] args)
            {
                // args[0] is the port that the test chose with freePort and passed through child.
                Loader.start("test", Integer.parseInt(args[0]), 0, Recorder.class.getName(), "");
            }
        }
    }

    /** Run in a child JVM: sets the loader port, runs the launcher, tells whether it is installed. */
    public static class Child
    {
        public static void main(String[] args)
        {
            // The port is set before main runs, so the launcher's loader checks use the test's
            // port.
            ISQLLoader.setPort(Integer.parseInt(args[0]));
            ISQLLoader.main(Arrays.copyOfRange(args, 1, args.length));
            // This last line lets each test read the install state after the launcher returns, as
            // "installed true" or "installed false".
            System.out.println("installed " + Loader.isInstalled(ISQLLoader.ID));
        }
    }

    Process child(String... args) throws Exception
    {
        return child(Child.class, args);
    }

    Process child(Class main, String... args) throws Exception
    {
        List command = new ArrayList();
        command.add(System.getProperty("java.home") + "/bin/java");
        // Pointing user.home and, below, the working directory at the temporary folder keeps
        // anything the child writes there out of the real home.
        command.add("-Duser.home=" + home);
        command.add("-Djava.awt.headless=true");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(main.getName());
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).directory(home).start();
    }

    String run(String... args) throws Exception
    {
        Process p = child(args);
        // Both streams are read to their end before waitFor, so the string holds all output,
        // stdout first and then stderr.
        String out = new String(p.getInputStream().readAllBytes()) + new String(p.getErrorStream().readAllBytes());
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        // For example, an exit code of 0 with the output "installed true" gives "0 installed
        // true".
        return p.exitValue() + " " + out.trim();
    }

    static int freePort() throws Exception
    {
        // Port 0 lets the system pick a free port; the socket is closed so a child can bind that
        // number.
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    static void waitForListener(int port) throws Exception
    {
        // Up to 100 tries, 100 ms apart, gives the loader about ten seconds to start listening.
        for (int i = 0; i < 100; i++)
        {
            try
            {
                new Socket(InetAddress.getByName("127.0.0.1"), port).close();
                return;
            }
            catch (Exception e)
            {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("no loader on " + port);
    }

    static boolean console(String... args) throws Exception
    {
        // setAccessible lets the test call the method whatever its declared access.
        Method m = ISQLLoader.class.getDeclaredMethod("shouldRunInConsole", new Class[] { String[].class });
        m.setAccessible(true);
        return ((Boolean) m.invoke(null, new Object[] { args })).booleanValue();
    }

    @Test
    void consoleChoice() throws Exception
    {
        // Console mode is chosen for -nogui in any letter case, for -? and /?, and for -c followed
        // by a statement.
        assertTrue(console("-nogui"));
        assertTrue(console("-q", "-NOGUI"));
        assertTrue(console("-?"));
        assertTrue(console("/?"));
        assertTrue(console("-c", "UID=a", "select 1"));
        // No arguments, a connection string alone, plain options, -preload and /terminate all
        // leave console mode off.
        assertFalse(console());
        assertFalse(console("-c", "UID=a"));
        assertFalse(console("-onerror", "exit", "-host", "h", "-port", "1", "-locale", "en", "-dataSource", "d"));
        assertFalse(console("-preload"));
        assertFalse(console("/terminate"));
    }

    @Test
    void installAndUninstall() throws Exception
    {
        int port = freePort();
        // A second -install still exits 0 and stays installed; -uninstall then clears the state.
        assertEquals("0 installed true", run("" + port, "-install"));
        assertEquals("0 installed true", run("" + port, "-install"));
        assertEquals("0 installed false", run("" + port, "-uninstall"));
    }

    @Test
    void launchGoesToRunningLoader() throws Exception
    {
        int port = freePort();
        Process loader = child(Recorder.Start.class, "" + port);
        waitForListener(port);
        // The launch is handed to the running loader, so the launcher exits 0 without installing
        // and Recorder prints the arguments.
        assertEquals("0 installed false", run("" + port, "-c", "UID=a;PWD=b"));
        assertEquals("0 installed false", run("" + port, "-terminate"));
        // -terminate ends the loader, so its process exits and its output can be read in full.
        assertTrue(loader.waitFor(10, TimeUnit.SECONDS));
        assertEquals("[-c, UID=a;PWD=b]", new String(loader.getInputStream().readAllBytes()).trim());
    }

    @Test
    void withoutLoaderRunsInItsOwnProcess() throws Exception
    {
        // No loader listens on a fresh free port, so the launcher runs the program itself, which
        // exits with 1 and names the unknown switch.
        String out = run("" + freePort(), "-nosuchswitch");
        assertTrue(out.startsWith("1 "), out);
        assertTrue(out.contains("-nosuchswitch"), out);
    }

    @Test
    void preloadWaitsUntilTerminated() throws Exception
    {
        int port = freePort();
        Process loader = child("" + port, "-preload");
        waitForListener(port);
        // Still running after a second shows that -preload keeps the process waiting instead of
        // returning.
        assertFalse(loader.waitFor(1, TimeUnit.SECONDS));
        assertEquals("0 installed false", run("" + port, "-terminate"));
        assertTrue(loader.waitFor(10, TimeUnit.SECONDS));
    }
}
