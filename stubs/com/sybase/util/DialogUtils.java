/* Stand-in for the utility library's dialog helpers: tearing down a window's component tree, listing
 * it, and giving buttons one width. */
package com.sybase.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;

public class DialogUtils
{
    /**
     * Removes every component below the container, depth first, so that the tree can be collected.
     */
    public static void removeComponents(Container container)
    {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof Container)
                removeComponents((Container) children[i]);
        }
        container.removeAll();
    }

    /**
     * Adds every component below the container, depth first, to the list.
     */
    public static void enumerateComponents(List list, Container container)
    {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            list.add(children[i]);
            if (children[i] instanceof Container)
                enumerateComponents(list, (Container) children[i]);
        }
    }

    /**
     * Gives all the components the preferred width of the widest one.
     */
    public static void makeComponentsSameWidth(JComponent[] components)
    {
        int width = 0;
        for (int i = 0; i < components.length; i++)
            width = Math.max(width, components[i].getPreferredSize().width);
        for (int i = 0; i < components.length; i++)
        {
            Dimension d = components[i].getPreferredSize();
            d.width = width;
            components[i].setPreferredSize(d);
        }
    }
}
