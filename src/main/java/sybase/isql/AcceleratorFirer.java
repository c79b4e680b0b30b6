package sybase.isql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * Runs a menu Action from its keyboard shortcut, but only while the Action is enabled: a
 * shortcut registered with a plain listener would otherwise always fire.
 */
class AcceleratorFirer implements ActionListener
{
  private Action _action;

  AcceleratorFirer(Action action)
  {
    _action = action;
  }

  public void actionPerformed(ActionEvent e)
  {
    if (_action.isEnabled())
    {
      _action.actionPerformed(e);
    }
  }
}
