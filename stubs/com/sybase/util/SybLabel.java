/* Stand-in for the utility library's label: a JLabel whose text may mark its mnemonic with '&'
 * (for example "&SQL Statements:"); the mnemonic focuses the component set with setLabelFor. */
package com.sybase.util;

import javax.swing.Icon;
import javax.swing.JLabel;

public class SybLabel extends JLabel
{
    public SybLabel()
    {
        super();
    }

    public SybLabel(String text)
    {
        super(text);
    }

    public SybLabel(Icon icon)
    {
        super(icon);
    }

    /**
     * Shows the text without its '&' and makes the character after it the mnemonic.
     */
    public void setText(String text)
    {
        super.setText(Mnemonics.removeMarker(text));
        Mnemonics.setMnemonic(this, text);
    }
}
