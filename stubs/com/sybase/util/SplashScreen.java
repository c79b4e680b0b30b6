/* Stand-in for the utility library's splash screen: a borderless window in the middle of the screen
 * showing an image with text (one or more lines) under it, until close(). */
package com.sybase.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;

public class SplashScreen
{
    private static JWindow _window = null;

    /**
     * Shows the splash at once; a second one replaces the first.
     *
     * @param owner the window's owner frame, or null
     */
    public SplashScreen(Image image, String text, Frame owner)
    {
        close();
        JWindow w = new JWindow(owner);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createLineBorder(Color.gray));
        if (image != null)
            panel.add(new JLabel(new ImageIcon(image)), BorderLayout.CENTER);
        JTextArea label = new SybTextArea(text);
        label.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        panel.add(label, BorderLayout.SOUTH);
        w.getContentPane().add(panel);
        w.pack();
        w.setLocationRelativeTo(null);
        w.setVisible(true);
        _window = w;
    }

    /**
     * Closes the splash screen, if one is showing.
     */
    public static void close()
    {
        if (_window != null)
        {
            _window.dispose();
            _window = null;
        }
    }
}
