package sybase.isql;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Modal question with a row of option buttons and an optional accessory component.
 */
class PromptDialog
{
	/**
	 * @return the index of the chosen option
	 */
	static int create(JFrame parent, int type, String title, String message,
					  String[] options, int defaultOption, int accessoryType,
					  JComponent accessory, String accessoryText)
	{
		throw new IllegalStateException("not joined yet");
	}
}
