/*
 * Implements IO with Swing dialogs: messages, exception details, option prompts, data prompts and
 * table display each open a window over a parent frame, and progress goes to the parent frame. The
 * parent is the ParentFrame given at construction; once destroy clears it, the frame the window
 * manager reports as active is used instead. writeln hands its work to the event dispatch thread
 * and waits, so a caller on any thread blocks until openDialog returns.
 */
package sybase.isql;

import com.sybase.util.DetailsErrorDialog;
import com.sybase.util.ExceptionHandler;
import com.sybase.util.SybOptionPane;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class GUIIO implements IO
{
	private ParentFrame _parent = null;

	GUIIO(ParentFrame parent)
	{
		_parent = parent;
	}

	void destroy()
	{
		_parent = null;
	}

	private JFrame getParentFrame()
	{
		JFrame parent;
		if (_parent == null)
		{
			// Fallback when no ParentFrame is held; the cast requires the active frame to be a
			// JFrame.
			parent = (JFrame) WindowManager.getWindowManager().getActiveJFrame();
		}
		else
		{
			parent = _parent;
		}
		return parent;
	}
	public void writeln(final String fMsg,final int fType)
	{
		EventQueue eq;
		Toolkit tk = Toolkit.getDefaultToolkit();
		eq = tk.getSystemEventQueue();
		// On the event thread openDialog runs directly, because invokeAndWait cannot be called
		// from that thread.
		if (eq.isDispatchThread())
		{
			openDialog(fMsg, fType);
		}
		else
		{
			try
			{
				// Blocks this thread until openDialog has finished on the event thread.
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public final void run()
					{
						openDialog(fMsg, fType);
					}
				}
				);
			}
			catch(InvocationTargetException e)
			{
				// The dialog could not be opened: reported as on the event thread.
				ExceptionHandler.handleException(e);
			}
			catch(InterruptedException e)
			{
				// The message is still shown; the caller keeps its interrupt.
				Thread.currentThread().interrupt();
			}
		}
	}
	public void writeln(Exception e, String title, int type)
	{
		String isqlString = ISQLResource.getISQLString(
			GeneralResourcesBase.getName(), "Interactive SQL");
		DetailsErrorDialog.showDetailsErrorDialog(getParentFrame(),
			isqlString,
			title,
			e.getLocalizedMessage(),
			null);
	}
	private int convertMessageType(int type)
	{
		int jOptionPaneType;
		switch(type)
		{
		case IO.WARNING_MESSAGE:
			jOptionPaneType = JOptionPane.WARNING_MESSAGE;
			break;
		case IO.ERROR_MESSAGE:
			jOptionPaneType = JOptionPane.ERROR_MESSAGE;
			break;
		// Unrecognised types get an information icon.
		default:
			jOptionPaneType = JOptionPane.INFORMATION_MESSAGE;
			break;
		}
		return jOptionPaneType;
	}
	final void openDialog(final String fMsg, final int fType)
	{
		int icon = convertMessageType(fType);
		String isqlString = ISQLResource.getISQLString(
			GeneralResourcesBase.getName(), "Interactive SQL");
		if (fType == IO.ERROR_MESSAGE)
		{
			// Beeps only for errors, and only when a connection is found for this IO and its Bell
			// preference is on.
			ISQLConnection conn = isql.getConnectionFromIO(this);
			if (conn != null && Preferences.getBooleanOption(conn,
			                                                 "Bell"))
			{
				Toolkit.getDefaultToolkit().beep();
			}
		}
		SybOptionPane.showMessageDialog(getParentFrame(), fMsg, isqlString, icon);
	}

	public int promptForOption(int type,
							   String title,
							   String message,
							   String[] items,
							   int defaultItem)
	{
		int choice = defaultItem;
		// In quiet mode no dialog appears and defaultItem is returned. defaultItem must be a valid
		// index into items, because it selects the initially chosen button.
		if (isql.options.quiet == false)
		{
			int icon = convertMessageType(type);
			if (title == null)
			{
				title = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
												   "Interactive SQL");
			}
			int retval = SybOptionPane.showOptionDialog(getParentFrame(),
				message,
				title,
				JOptionPane.YES_NO_OPTION,
				icon,
				null,
				items,
				items[defaultItem]);
			// Closing the window yields CLOSED_OPTION, which is treated as choosing defaultItem;
			// any other result is the index of the pressed item.
			if (retval != JOptionPane.CLOSED_OPTION)
			{
				choice = retval;
			}
		}
		return choice;
	}

	public int promptForOptionWithAccessory(int type,
							   String title,
							   String message,
							   String[] items,
							   int defaultItem,
							   int accessoryType,
							   JComponent accessory,
							   String accessoryText)
	{
		int choice = defaultItem;
		if (isql.options.quiet == false)
		{
			choice =  PromptDialog.create(getParentFrame(),
				type, title,message, 
				items, defaultItem, accessoryType, 
				accessory, accessoryText);
		}
		return choice;
	}

	public void promptForData(String title,
							  String[] colNames,
							  Class[] colTypes,
							  Object[] deflts,
							  int responseType,
							  IODataClient client)
	{
		RowDataPrompt.create(getParentFrame(),
							 title,
							 colNames,
							 colTypes,
							 deflts,
							 responseType,
							 client);
	}
	public void showProgress(String msg, int value)
	{
		// Progress is shown only through a held ParentFrame; with none held, the call does
		// nothing.
		if (_parent != null)
		{
			_parent.showProgress(msg, value);
		}
	}
	public void displayTable(String title,
							 String[] headings,
							 String[][] data)
	{
		// Returns only after the table dialog is closed, because GUIDisplayTable.create shows it
		// modally.
		GUIDisplayTable.create(getParentFrame(), title, headings, data);
	}
}
