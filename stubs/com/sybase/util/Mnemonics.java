/* Part of the stand-in for the utility library: the '&' that marks the mnemonic in the texts of its
 * buttons, labels and menu items (for example "Clear &History" or "Cancel(&C)"). */
package com.sybase.util;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public class Mnemonics
{
    /**
     * The index of the mnemonic marker '&' in text, or -1 when there is none.
     */
    private static int findMarker(String text)
    {
        int index = (text == null) ? -1 : text.indexOf('&');
        return (index >= 0 && index < text.length() - 1) ? index : -1;
    }

    /**
     * The text without its mnemonic marker.
     */
    public static String removeMarker(String text)
    {
        int index = findMarker(text);
        return (index < 0) ? text : text.substring(0, index) + text.substring(index + 1);
    }

    /**
     * Makes the character after the marker in text the button's mnemonic; the button shows text
     * without its marker. A text without a marker leaves the mnemonic as it is.
     */
    public static void setMnemonic(AbstractButton button, String text)
    {
        int index = findMarker(text);
        if (index >= 0)
        {
            button.setMnemonic(Character.toUpperCase(text.charAt(index + 1)));
            button.setDisplayedMnemonicIndex(index);
        }
    }

    /**
     * The same for a label, whose mnemonic focuses the component set with setLabelFor.
     */
    public static void setMnemonic(JLabel label, String text)
    {
        int index = findMarker(text);
        if (index >= 0)
        {
            label.setDisplayedMnemonic(Character.toUpperCase(text.charAt(index + 1)));
            label.setDisplayedMnemonicIndex(index);
        }
    }
}
