package sybase.isql;

import javax.swing.JFrame;

/**
 * Modal form asking for the values of one row, handed to the client for each submitted row.
 */
class RowDataPrompt
{
	static void create(JFrame parent, String title, String[] names, Class[] types,
					   Object[] values, int responseType, IODataClient client)
	{
		throw new IllegalStateException("not joined yet");
	}
}
