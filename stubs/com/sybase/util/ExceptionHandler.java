/* Stand-in for the utility library's internal-error handler: an unexpected exception becomes a report
 * (the client's application information and the stack trace) written to the client's file and shown
 * in a window or printed, as the client asks. */
package com.sybase.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

public class ExceptionHandler
{
    private static ExceptionHandlerClient _client = null;

    /**
     * Registers the client whose report is made for every unexpected exception.
     */
    public static void setClient(ExceptionHandlerClient client)
    {
        _client = client;
    }

    /**
     * Sends exceptions that no thread catches (the event thread's too) to handleException.
     */
    public static void install()
    {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            public void uncaughtException(Thread t, Throwable e)
            {
                handleException(e instanceof Exception ? (Exception) e : new Exception(e));
            }
        });
    }

    /**
     * Writes the report to the client's file and shows or prints it. Without a client the stack
     * trace is printed.
     */
    public static void handleException(Exception e)
    {
        final ExceptionHandlerClient client = _client;
        if (client == null)
        {
            e.printStackTrace();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(bytes, true);
        try
        {
            client.printApplicationInformation(ps);
        }
        catch (Exception x)
        {
            x.printStackTrace(ps);
        }
        ps.println();
        printBox(ps, "Exception", 80);
        e.printStackTrace(ps);
        ps.flush();
        final String report = bytes.toString();

        File file = new File(client.getDefaultFileName());
        String where = "\nThe report was written to " + file.getAbsolutePath();
        try
        {
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes.toByteArray());
            out.close();
        }
        catch (IOException x)
        {
            where = "\nThe report could not be written to " + file.getAbsolutePath() + ": " + x.getMessage();
        }
        final String message = client.getContactInformation() + where;

        if (client.useGUI())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    DetailsErrorDialog.showDetailsErrorDialog(client.getParent(), client.getDialogTitle(),
                                                              message, report, null);
                }
            });
        }
        else
        {
            System.err.println(client.getDialogTitle());
            System.err.print(report);
            System.err.println(message);
        }
    }

    /**
     * Prints the title centred in a box of asterisks the given number of characters wide.
     */
    public static void printBox(PrintStream ps, String title, int width)
    {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < width; i++)
            line.append('*');
        StringBuffer middle = new StringBuffer("*");
        int pad = Math.max(0, width - 2 - title.length());
        for (int i = 0; i < pad / 2; i++)
            middle.append(' ');
        middle.append(title);
        while (middle.length() < width - 1)
            middle.append(' ');
        middle.append('*');
        ps.println(line);
        ps.println(middle);
        ps.println(line);
    }
}
