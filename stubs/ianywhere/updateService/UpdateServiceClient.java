/* Stand-in for the update service's client. The vendor's update server cannot be reached from this
 * program, so every check reports that the server cannot be reached and no update information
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
    private String _applicationId;

    UpdateServiceClient(String applicationId)
    {
        _applicationId = applicationId;
    }

    private String getReport()
    {
        return "The update server cannot be reached from this program: no update information is"
            + " available for " + _applicationId + ".";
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
     * The automatic check, unless the application's setting turns it off: the result is printed to
     * the error stream.
     */
    public void checkForUpdates()
    {
        if (isAutomatic(_applicationId))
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
     * The folder of the client's help pages. This stand-in has no pages of its own, so it is not
     * kept.
     */
    public static void setHelpFolder(String folder)
    {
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
