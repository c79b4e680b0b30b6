/* Stand-in for the utility library's error dialog: a modal message with the details below it. */
package com.sybase.util;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DetailsErrorDialog
{
    /**
     * Shows message, and details (when not null) in a scrolling text area, as a modal error dialog.
     * The last argument is not used by this stand-in; callers pass null.
     */
    public static void showDetailsErrorDialog(Frame parent, String title, String message,
                                              String details, Object unused)
    {
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        JTextArea text = new SybTextArea(message);
        panel.add(text, BorderLayout.NORTH);
        if (details != null)
        {
            JTextArea area = new JTextArea(details, Math.min(15, details.split("\n").length + 1), 60);
            area.setEditable(false);
            area.setCaretPosition(0);
            panel.add(new JScrollPane(area), BorderLayout.CENTER);
        }
        JOptionPane.showMessageDialog(parent, panel, title, JOptionPane.ERROR_MESSAGE);
    }
}
