/*
 * A menu whose entries are built from DynamicMenuInfo descriptors only on its first selection.
 * Accelerators are registered on the parent's root pane in the constructor, so shortcuts work
 * before the menu has ever been opened. destroy() drops the descriptors and the parent reference.
 */
package sybase.isql;

import com.sybase.util.SybMenuItem;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

class DynamicMenu
	extends ISQLJMenu
{
	private DynamicMenuInfo[] _items;
	private ParentFrame       _parent;
	private boolean           _populated;

	DynamicMenu( ParentFrame parent, String name, String label, DynamicMenuInfo[] items )
	{
		// The specified menu name will be used in the means of menu access

		super(label, name);

		_parent = parent;
		_items  = items;

		if( items != null )
		{
			JComponent component = parent.getRootPane();

			for( int i = 0; i < items.length; i++ )
			{
				DynamicMenuInfo info = items[i];

				// An accelerator of 0 means no shortcut.
				if( info.type == DynamicMenuInfo.MENU_ITEM
				&&  info.accelerator != 0 )
				{
					KeyStroke accelerator = KeyStroke.getKeyStroke( info.accelerator, info.modifiers );

					// WHEN_IN_FOCUSED_WINDOW fires the shortcut whenever the window has focus, not
					// only when the menu is showing.
					component.registerKeyboardAction(
						new AcceleratorFirer( info.action ),
						accelerator,
						JComponent.WHEN_IN_FOCUSED_WINDOW );
				}
			}
		}
	}

	void destroy()
	{
		if( _items != null )
		{
			for( int i = 0; i < _items.length; i++ )
			{
				_items[i] = null;
			}

			_items = null;
		}

		_parent = null;
	}

	protected void fireMenuSelected()
	{
		// The flag makes population happen once, on the first selection.
		if( ! _populated )
		{
			_populated = true;
			populate();
		}

		super.fireMenuSelected();
	}

	private void populate()
	{
		DynamicMenuInfo[] items = _items;

		ISQLResource.getISQLResource( MenuResourcesBase.getName() );

		for( int i = 0; i < items.length; i++ )
		{
			DynamicMenuInfo info = items[i];

			switch( info.type )
			{
				case DynamicMenuInfo.MENU_ITEM:
				{
					Action action = info.action;

					SybMenuItem item = new SybMenuItem(
						(String) action.getValue( Action.NAME ),
						(Icon) action.getValue( Action.SMALL_ICON ) );

					item.setAction( action );

					// The item also shows the same key combination that the constructor
					// registered.
					if( info.accelerator != 0 )
					{
						KeyStroke accelerator =
							KeyStroke.getKeyStroke( info.accelerator, info.modifiers );

						item.setAccelerator( accelerator );
					}

					_parent.registerMenuItem( item, action );

					add( item );
				}
				break;

				case DynamicMenuInfo.SEPARATOR:
					add( new JSeparator() );
					break;

				case DynamicMenuInfo.GUARD_SEPARATOR:
					add( new GuardSeparator() );
					break;

				// Unknown entry types add nothing.
				default:
					break;
			}
		}
	}
}
