package sybase.isql;

import com.sybase.util.Mnemonics;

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
    super.setText(Mnemonics.removeMarker(text));
    Mnemonics.setMnemonic(this, text);
  }
}
