/* Stand-in for the utility library's check box: a JCheckBox. */
package com.sybase.util;

import javax.swing.JCheckBox;

public class SybCheckBox extends JCheckBox
{
    public SybCheckBox(String text)
    {
        super(text);
    }
}
