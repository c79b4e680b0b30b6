/* Stand-in for the utility library's text area: a JTextArea with the constructors its callers use. */
package com.sybase.util;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class SybTextArea extends JTextArea
{
    /**
     * A text shown in a dialog: read-only, in the labels' font, over the dialog's background.
     */
    public SybTextArea(String text)
    {
        super(text);
        setEditable(false);
        setOpaque(false);
        setFont(UIManager.getFont("Label.font"));
    }

    public SybTextArea(int rows, int columns)
    {
        super(rows, columns);
    }
}
