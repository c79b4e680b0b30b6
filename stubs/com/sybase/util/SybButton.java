/* Stand-in for the utility library's button: a JButton whose text may mark its mnemonic with '&'
 * (for example "Clear &History" or "Cancel(&C)"). */
package com.sybase.util;

import javax.swing.Icon;
import javax.swing.JButton;

public class SybButton extends JButton
{
    public SybButton()
    {
        super();
    }

    public SybButton(String text)
    {
        super(text);
    }

    public SybButton(Icon icon)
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
