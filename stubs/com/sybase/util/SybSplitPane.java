/* Stand-in for the utility library's split pane: a JSplitPane. */
package com.sybase.util;

import java.awt.Component;

import javax.swing.JSplitPane;

public class SybSplitPane extends JSplitPane
{
    public SybSplitPane(int orientation, Component left, Component right)
    {
        super(orientation, left, right);
    }
}
