/* Stand-in for the utility library's text area: a JTextArea with the constructors its callers use. */
package com.sybase.util;

import javax.swing.JTextArea;

public class SybTextArea extends JTextArea
{
    public SybTextArea(String text)
    {
        super(text);
    }

    public SybTextArea(int rows, int columns)
    {
        super(rows, columns);
    }
}
