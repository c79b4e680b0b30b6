/*
 * Runs a loader in a second JVM and talks to it over a localhost port. Child calls Loader.start
 * twice on the same port and prints each result, so the first call must succeed and the second
 * must fail. Each later Loader.launch from the test makes the loader run Recorder.main with the
 * given arguments, and the line it prints is read from the child's output. Loader.terminate then
 * ends the child, after which launches fail.
 */
package com.sybase.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A loader in a child JVM: launches reach its main class with their arguments, terminate ends it.
 */
class LoaderTest
{
    /** The main class the loader runs: prints the arguments of each launch. */
    public static class Recorder
    {
        public static void main(String[] args)
        {
            // The test expects "1" from the FastLoader system property inside each launch.
            System.out.println(System.getProperty("com.sybase.util.FastLoader") + " " + Arrays.asList(args));
        }
    }

    /** The loader process. */
    public static class Child
    {
        public static void main(String[] args)
        {
            System.out.println(Loader.start("test", Integer.parseInt(args[0]), 0, Recorder.class.getName(), ""));
            System.out.println(Loader.start("test", Integer.parseInt(args[0]), 0, Recorder.class.getName(), ""));
        }
    }

    /**
     * Binding to port 0 lets the system pick a free port, which is released again for the loader
     * to take.
     */
    static int freePort() throws Exception
    {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    @Test
    void startLaunchTerminate() throws Exception
    {
        int port = freePort();
        // Nothing listens on the port yet, so a launch reports false.
        assertFalse(Loader.launch(port, new String[] { "-q" }));
        // A main class that cannot be loaded makes start return false.
        assertFalse(Loader.start("test", port, 0, "no.such.Main", ""));
        Process p = new ProcessBuilder(new String[] { System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), Child.class.getName(), "" + port }).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        assertEquals("true", out.readLine());
        assertEquals("false", out.readLine());
        // An argument with a semicolon and a space, and an empty argument, must arrive unchanged.
        assertTrue(Loader.launch(port, new String[] { "-c", "UID=a;PWD=b c", "" }));
        assertTrue(Loader.launch(port, new String[0]));
        Set lines = new HashSet();
        lines.add(out.readLine());
        lines.add(out.readLine());
        // The two launches may print in either order, so the lines are compared as a set.
        assertEquals(new HashSet(Arrays.asList(new String[] { "1 [-c, UID=a;PWD=b c, ]", "1 []" })), lines);
        // A connection that sends nothing must not end the loader; the child is still running a
        // second later.
        new Socket(InetAddress.getByName("127.0.0.1"), port).close();
        assertFalse(p.waitFor(1, TimeUnit.SECONDS));
        Loader.terminate(port);
        assertTrue(p.waitFor(10, TimeUnit.SECONDS));
        // A terminated loader exits with code 0.
        assertEquals(0, p.exitValue());
        assertFalse(Loader.launch(port, new String[] { "-q" }));
    }
}
