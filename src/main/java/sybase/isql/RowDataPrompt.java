package sybase.isql;

import com.sybase.util.SybButton;
import com.sybase.util.SybTextArea;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal form asking for the values of one row, handed to the client for each submitted row.
 * Add submits the row and clears the fields for the next; Done submits a row that has values,
 * then closes. An empty field is NULL.
 */
class RowDataPrompt extends JDialog
{
	private JTextField[] _fields;
	private IODataClient _client;

	/**
	 * Shows the form and returns once it is closed.
	 */
	static void create(JFrame parent, String title, String[] names, Class[] types,
					   Object[] values, int responseType, IODataClient client)
	{
		new RowDataPrompt(parent, title, names, client).setVisible(true);
	}

	private RowDataPrompt(JFrame parent, String title, String[] names, IODataClient client)
	{
		super(parent, ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Interactive Input"), true);
		_client = client;
		JTextArea heading = new SybTextArea(title);
		JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
		_fields = new JTextField[names.length];
		for (int i = 0; i < names.length; i++) {
			_fields[i] = new JTextField(20);
			form.add(new JLabel(names[i]));
			form.add(_fields[i]);
		}
		SybButton add = new SybButton(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Add"));
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				submit();
			}
		});
		SybButton done = new SybButton(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Done"));
		done.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (submit())
					dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(add);
		buttons.add(done);
		JPanel content = new JPanel(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		content.add(heading, BorderLayout.NORTH);
		content.add(new JScrollPane(form), BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(add);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Hands the row to the client unless every field is empty; false when the client refused it.
	 */
	private boolean submit()
	{
		Object[] row = new Object[_fields.length];
		boolean empty = true;
		for (int i = 0; i < _fields.length; i++) {
			if (_fields[i].getText().length() != 0) {
				row[i] = _fields[i].getText();
				empty = false;
			}
		}
		if (empty)
			return true;
		if (_client.submitData(this, row) == 0)
			return false;
		for (int i = 0; i < _fields.length; i++)
			_fields[i].setText("");
		_fields[0].requestFocusInWindow();
		return true;
	}
}
