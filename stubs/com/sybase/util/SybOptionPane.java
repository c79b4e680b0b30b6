/* Stand-in for the utility library's option pane: message and option dialogs over JOptionPane. */
package com.sybase.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class SybOptionPane
{
    /**
     * Without a display the message goes to standard error.
     */
    public static void showMessageDialog(Component parent, Object message, String title, int messageType)
    {
        if (GraphicsEnvironment.isHeadless())
            System.err.println(message);
        else
            JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    /**
     * Returns the index of the chosen option, or JOptionPane.CLOSED_OPTION.
     */
    public static int showOptionDialog(Component parent, Object message, String title, int optionType,
                                       int messageType, Icon icon, Object[] options, Object initialValue)
    {
        return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, icon,
                                            options, initialValue);
    }
}
