/*
 * Modal dialog that shows a read-only table of strings with a single OK button. The static create
 * method is the only way in: it builds the dialog, shows it, and once the dialog is hidden it
 * releases the key bindings and listeners and disposes of it. The table model reads headings and
 * data straight from the arrays passed in rather than copying them.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

class GUIDisplayTable extends JDialog implements ActionListener
{
	private static final String ESCAPE_KEY_COMMAND = "escapeKey";

	private SybButton _ok;
	private JTable _table;
	private JPanel _panel;

	/**
	 * setVisible(true) blocks until OK, Esc or Enter hides the dialog. Only then do release() and
	 * dispose() run, so each dialog is shown once.
	 */
	static void create(JFrame parent, String title, String[] headings, String[][] data)
	{
		GUIDisplayTable dt = new GUIDisplayTable(parent, title, headings, data);
		UIUtils.ensureWindowIsVisible(dt);
		dt.setVisible(true);
		dt.release();
		dt.dispose();
		dt = null;
	}

	private GUIDisplayTable(JFrame parent, String title, final String[] headings, final String[][] data)
	{
		super(parent, true);
		ISQLResource res = ISQLResource.getISQLResource(GeneralResourcesBase.getName());
		_table = new JTable();
		// Removes the table's F2 keystroke registration; cells are read-only through the model in
		// any case.
		_table.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		_table.setModel(new AbstractTableModel()
		{
			// The model reads the caller's arrays directly: the row count is data.length and the
			// column count is headings.length, so every data row needs at least headings.length
			// entries or getValueAt indexes past its end.
			public final String getColumnName(int j)
			{
				if (headings != null)
				{
					return headings[j];
				}
				return new String();
			}
			public final int getRowCount()
			{
				return data.length;
			}
			public final int getColumnCount()
			{
				return headings.length;
			}
			public final Object getValueAt(int row, int col)
			{
				return data[row][col];
			}
			public final boolean isCellEditable(int row, int col)
			{
				return false;
			}
			// Writes are ignored, matching isCellEditable returning false.
			public final void setValueAt(Object o, int row, int col)
			{
				return;
			}
		});
	
		_table.getTableHeader().setReorderingAllowed(false);
	
		JComponent c = new JScrollPane(_table);
		c.setAlignmentX(Component.LEFT_ALIGNMENT);
	
		_ok = new SybButton(res.getISQLString("OK"));
		_ok.addActionListener(this);
		getRootPane().setDefaultButton(_ok);
		
		GridBagConstraints gbc = new GridBagConstraints();
		_panel = new JPanel();
		_panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		_panel.setLayout(new GridBagLayout());
	
		// table
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		// The scroll pane spans all three columns and takes all extra space in both directions;
		// the 10-pixel bottom inset separates it from the button row.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 10, 0);
		_panel.add(c, gbc);
	
		// space
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Each glue cell beside OK has weight 0.5, so leftover width is split evenly and the
		// button stays centred.
		gbc.weightx = 0.5;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		_panel.add(Box.createHorizontalGlue(), gbc);
	
		// OK
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		_panel.add(_ok, gbc);
	
		// space
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.5;
		gbc.weighty = 0;
		_panel.add(Box.createHorizontalGlue(), gbc);
	
		getContentPane().add(_panel);
	
		setTitle(title);
		pack();
		setLocationRelativeTo(parent);
		// Esc on the root pane, and Esc or Enter inside the table, all send ESCAPE_KEY_COMMAND and
		// close the dialog. Enter is bound on the table itself because JTable handles Enter to
		// move the selection, so the key would not otherwise reach the default button.
		getRootPane().registerKeyboardAction(this, ESCAPE_KEY_COMMAND, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		_table.registerKeyboardAction(this, ESCAPE_KEY_COMMAND, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		_table.registerKeyboardAction(this, ESCAPE_KEY_COMMAND, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	// get rid of Swing objects that have references to this component
	private void release()
	{
        // Undoes each registration made in the constructor using the same keystrokes, so the root
        // pane, the table and the button no longer refer to this dialog.
        getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
		getRootPane().setDefaultButton(null);
        _table.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        _table.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false));
		_table = null;
		_ok.removeActionListener(this);
		_ok = null;
		_panel.setLayout(null);
		_panel = null;
		DialogUtils.removeComponents(this);
	}
    public void actionPerformed(ActionEvent e)
    {
        // OK is matched by source, so its command is never read. Any other event closes the dialog
        // only if its command is ESCAPE_KEY_COMMAND, which both the Esc and Enter bindings send.
        if (e.getSource() == _ok || e.getActionCommand().equals(ESCAPE_KEY_COMMAND))
        {
            setVisible(false);
        }
    }
}
