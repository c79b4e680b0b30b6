/* Stand-in for the update service's client. The vendor's update server cannot be reached from this
 * program, so every check reports that the server could not be reached and no update information
 * is available. Whether the automatic check runs is a setting of each application, kept in the
 * user's Java preferences and offered as an options page. */
package ianywhere.updateService;

import java.awt.Frame;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import com.sybase.customization.Customizable;

public class UpdateServiceClient
{
    private static String _helpFolder = null;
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
     * The automatic check, unless the application's setting turns it off: unless quiet, the result
     * is printed to the error stream.
     */
    public void checkForUpdates()
    {
        if (isAutomatic(_applicationId) && !_quiet)
            System.err.println(getReport());
    }

    /**
     * Releases the client; it is not used afterwards.
     */
    public void destroy()
    {
        _applicationId = null;
    }

    private static boolean isAutomatic(String applicationId)
    {
        return Preferences.userNodeForPackage(UpdateServiceClient.class).getBoolean(applicationId, true);
    }

    /**
     * The folder of the client's help pages (this stand-in has no pages of its own).
     */
    public static void setHelpFolder(String folder)
    {
        _helpFolder = folder;
    }

    /**
     * The options page of the application's update settings: whether to check at start-up.
     */
    public static Customizable getCustomizable(final String applicationId)
    {
        final JCheckBox automatic = new JCheckBox("Check for updates when the program starts",
                                                  isAutomatic(applicationId));
        return new Customizable()
        {
            public String getTitle()
            {
                return "Updates";
            }

            public JComponent getComponent()
            {
                return automatic;
            }

            public void apply()
            {
                Preferences.userNodeForPackage(UpdateServiceClient.class).putBoolean(applicationId,
                                                                                     automatic.isSelected());
            }
        };
    }
}
