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
        int index = findMnemonic(text);
        if (index < 0)
        {
            super.setText(text);
            return;
        }
        String shown = text.substring(0, index) + text.substring(index + 1);
        super.setText(shown);
        setMnemonic(Character.toUpperCase(shown.charAt(index)));
        setDisplayedMnemonicIndex(index);
    }

    /**
     * The index of the mnemonic marker '&' in text, or -1 when there is none.
     */
    static int findMnemonic(String text)
    {
        int index = (text == null) ? -1 : text.indexOf('&');
        return (index >= 0 && index < text.length() - 1) ? index : -1;
    }
}
