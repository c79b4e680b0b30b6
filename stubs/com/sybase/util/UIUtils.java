/* Stand-in for the utility library's UI helpers: the look and feel (Metal), the screen's work area,
 * and keeping a window on the screen. */
package com.sybase.util;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class UIUtils
{
    /**
     * Installs the Metal look and feel; a failure leaves the current one.
     */
    public static void installLookAndFeel()
    {
        try
        {
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The part of the screen windows may use (the screen less task bars).
     */
    public static Rectangle getWorkArea()
    {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }

    /**
     * Moves the window, shrinking it if it is too big, so that all of it lies in the work area.
     */
    public static void ensureWindowIsVisible(Window w)
    {
        Rectangle area = getWorkArea();
        Rectangle r = w.getBounds();
        r.width = Math.min(r.width, area.width);
        r.height = Math.min(r.height, area.height);
        r.x = Math.max(area.x, Math.min(r.x, area.x + area.width - r.width));
        r.y = Math.max(area.y, Math.min(r.y, area.y + area.height - r.height));
        w.setBounds(r);
    }
}
