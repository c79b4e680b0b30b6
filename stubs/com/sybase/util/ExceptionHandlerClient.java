/* Stand-in for the utility library's exception-report client: what an application adds to an
 * internal-error report and where the report goes. */
package com.sybase.util;

import java.io.PrintStream;

import javax.swing.JFrame;

public interface ExceptionHandlerClient
{
    /** True to show the report in a window, false to print it. */
    boolean useGUI();

    /** Writes the application's part of the report. */
    void printApplicationInformation(PrintStream ps);

    /** The file the report is written to. */
    String getDefaultFileName();

    /** The parent of the report window; may be null. */
    JFrame getParent();

    String getDialogTitle();

    String getContactInformation();
}
