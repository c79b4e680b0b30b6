package sybase.isql;

import javax.swing.JMenu;

/**
 * A menu of the window's menu bar. Its label may mark the mnemonic with '&' (for example
 * "&File"), and its name finds it among the menus.
 */
class ISQLJMenu extends JMenu
{
  ISQLJMenu(String label, String name)
  {
    super(label);
    setName(name);
  }

  /**
   * Shows the text without its '&' and makes the character after it the mnemonic.
   */
  public void setText(String text)
  {
    int index = (text == null) ? -1 : text.indexOf('&');
    if (index < 0 || index == text.length() - 1)
    {
      super.setText(text);
      return;
    }
    text = text.substring(0, index) + text.substring(index + 1);
    super.setText(text);
    setMnemonic(Character.toUpperCase(text.charAt(index)));
    setDisplayedMnemonicIndex(index);
  }
}
