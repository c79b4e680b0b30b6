/* Stand-in for the update service's client. The vendor's update server cannot be reached from this
 * program, so every check reports that the server could not be reached and no update information
 * is available. */
package ianywhere.updateService;

import java.awt.Frame;

import javax.swing.JOptionPane;

import com.sybase.customization.Customizable;

public class UpdateServiceClient
{
    private String _applicationId;
    private boolean _quiet;

    UpdateServiceClient(String applicationId, boolean quiet)
    {
        _applicationId = applicationId;
        _quiet = quiet;
    }

    private String getReport()
    {
        return "Could not reach the update server: no update information is available for "
            + _applicationId + ".";
    }

    /**
     * The check asked for by the user: the result is shown in a message.
     */
    public void showCheckForUpdatesDialog(Frame parent)
    {
        JOptionPane.showMessageDialog(parent, getReport(), "Check for Updates",
                                      JOptionPane.WARNING_MESSAGE);
    }

    /**
     * The automatic check: unless quiet, the result is printed to the error stream.
     */
    public void checkForUpdates()
    {
        if (!_quiet)
            System.err.println(getReport());
    }

    /**
     * Releases the client; it is not used afterwards.
     */
    public void destroy()
    {
        _applicationId = null;
    }

    public static void setHelpFolder(String folder)
    {
        throw new IllegalStateException("not joined yet");
    }

    public static Customizable getCustomizable(String applicationId)
    {
        throw new IllegalStateException("not joined yet");
    }
}
