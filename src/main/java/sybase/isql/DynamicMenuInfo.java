/*
 * Describes one DynamicMenu entry: its kind, plus, for items, the action, accelerator key code and
 * modifiers, where a key of 0 means none.
 */
package sybase.isql;

import javax.swing.Action;

class DynamicMenuInfo
{
	static final int MENU_ITEM       = 0x01;
	static final int SEPARATOR       = 0x02;
	static final int GUARD_SEPARATOR = 0x03;

	int type      = -1;
	int command   = -1;
	String text   = null;
	int accelerator;
	int modifiers;
	Action action;

	DynamicMenuInfo( int t, Action a, int c, int k, int m )
	{
		type    = t;
		action  = a;
		command = c;
		accelerator  = k;
		modifiers = m;
	}

	DynamicMenuInfo( int t )
	{
		type = t;
	}
}
