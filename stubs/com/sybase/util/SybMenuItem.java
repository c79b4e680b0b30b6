/* Stand-in for the utility library's menu item: a JMenuItem whose text may mark its mnemonic with
 * '&' (for example "&Execute"). */
package com.sybase.util;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class SybMenuItem extends JMenuItem
{
    public SybMenuItem(String text, Icon icon)
    {
        super(text, icon);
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
