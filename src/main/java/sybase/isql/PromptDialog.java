package sybase.isql;

import com.sybase.util.SybTextArea;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Modal question with a row of option buttons and an optional accessory component.
 */
class PromptDialog
{
	/**
	 * The accessory, with accessoryText as its caption when given, shows under the message
	 * unless accessoryType is 0. type is 1 for a warning, 2 for an error, else information.
	 *
	 * @return the index of the chosen option; defaultOption when the dialog is closed
	 */
	static int create(JFrame parent, int type, String title, String message,
					  String[] options, int defaultOption, int accessoryType,
					  JComponent accessory, String accessoryText)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 8));
		JTextArea text = new SybTextArea(message);
		panel.add(text, BorderLayout.NORTH);
		if (accessory != null && accessoryType != 0)
		{
			JPanel box = new JPanel(new BorderLayout());
			if (accessoryText != null)
			{
				box.setBorder(BorderFactory.createTitledBorder(accessoryText));
			}
			box.add(accessory);
			panel.add(box, BorderLayout.CENTER);
		}
		int messageType = (type == IO.WARNING_MESSAGE) ? JOptionPane.WARNING_MESSAGE
			: (type == IO.ERROR_MESSAGE) ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		int choice = JOptionPane.showOptionDialog(parent, panel, title, JOptionPane.DEFAULT_OPTION,
			messageType, null, options, options[defaultOption]);
		return (choice == JOptionPane.CLOSED_OPTION) ? defaultOption : choice;
	}
}
