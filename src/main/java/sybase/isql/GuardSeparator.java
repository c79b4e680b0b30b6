package sybase.isql;

import javax.swing.JSeparator;

/**
 * The separator that marks where a group of menu items that may change begins; it draws as a
 * plain separator.
 */
class GuardSeparator extends JSeparator
{
  GuardSeparator()
  {
  }
}
