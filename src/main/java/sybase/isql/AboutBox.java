/*
 * Shows a modal dialog with a logo, a version and build label, a read-only text block and an OK
 * button. open builds the dialog, shows it and then tears it down. Because the dialog is modal,
 * setVisible(true) blocks until actionPerformed hides the dialog. Both the OK button and the
 * Escape key reach actionPerformed. A single GridBagLayout places the logo at row 0, column 0 and
 * the text panel at row 0, column 1. The button row sits under both.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybTextArea;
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
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

class AboutBox extends JDialog implements ActionListener {
    /**
     * Action command given to the Escape registration; actionPerformed never reads it, so Escape
     * and OK both just hide the dialog.
     */
    private final String ESCAPE_KEY_COMMAND = "EscapeKey";
    private static final boolean IS_BETA = true;

    private SybButton _ok;

    /**
     * Returns only after the dialog has been hidden; its listeners, Escape binding and components
     * are then removed and the window disposed.
     */
    static void open(JFrame frame) {
	AboutBox box = new AboutBox(frame);
	UIUtils.ensureWindowIsVisible(box);
	box.setVisible(true);
	box.destroyGUI();
    }

    /**
     * The constructor. Creates a modal about box owned by the given frame.
     *
     * @param frame The owning frame
     */
    private AboutBox(JFrame frame) {
	// The true flag makes the dialog modal, so setVisible(true) in open does not return until
	// actionPerformed hides it.
	super(frame, true);
	createGUI(frame);
    }


    /**
     * Create the dialog's GUI.
     */
    private void createGUI(JFrame frame) {
	ISQLResource isqlResource = ISQLResource.getISQLResource(GeneralResourcesBase.getName());
	JPanel mainPanel = new JPanel();
	mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	// Set the layout manager
	GridBagLayout mainGBL = new GridBagLayout();
	mainPanel.setLayout(mainGBL);
	// One constraints object is reused for all three cells; GridBagLayout.setConstraints stores a
	// copy, so later edits don't move components already placed.
	GridBagConstraints buttonConstraints = new GridBagConstraints();
	buttonConstraints.anchor = GridBagConstraints.WEST;
	buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
	buttonConstraints.gridwidth = 1;

	_ok = new SybButton(isqlResource.getISQLString("OK"));
	_ok.addActionListener(this);

	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	// Glue on both sides centres the OK button across the width of the row.
	buttonPanel.add(Box.createHorizontalGlue());
	buttonPanel.add(_ok);
	buttonPanel.add(Box.createHorizontalGlue());

	buttonConstraints.gridx = 0;
	buttonConstraints.gridy = 1;
	// Spanning both columns puts the button row under the logo and the text together.
	buttonConstraints.gridwidth = 2;
	buttonConstraints.gridheight = 1;
	buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
	buttonConstraints.insets = new Insets(10, 0, 0, 0);
	mainGBL.setConstraints(buttonPanel, buttonConstraints);
	mainPanel.add(buttonPanel);

	// Register the Escape key
	KeyStroke ESC = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
	// With this condition Escape fires while focus is on any component inside the dialog, not only
	// on the root pane.
	getRootPane().registerKeyboardAction(this, ESCAPE_KEY_COMMAND, ESC, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	// The logo image
	SybLabel sybaseLogo;
	sybaseLogo = new SybLabel(ISQLImages.getImageIcon("about"));
	buttonConstraints.gridx = 0;
	buttonConstraints.gridy = 0;
	buttonConstraints.gridwidth = 1;
	buttonConstraints.gridheight = 1;
	buttonConstraints.fill = GridBagConstraints.NONE;
	// NORTH keeps the logo at the top of row 0 when the taller text column stretches that row.
	buttonConstraints.anchor = GridBagConstraints.NORTH;
	buttonConstraints.insets = new Insets(0, 0, 0, 10);
	mainGBL.setConstraints(sybaseLogo, buttonConstraints);
	mainPanel.add(sybaseLogo);

	JPanel fancyPanel = new JPanel();
	fancyPanel.setLayout(new BoxLayout(fancyPanel, BoxLayout.Y_AXIS));

	// Label with the version number and the build number
	StringBuffer vers = new StringBuffer();
	// The three numbers are joined with dots, giving "9.0.1", which fills {0} in the format below;
	// 2052 fills {1}.
	vers.append(Integer.toString(9));
	vers.append(".");
	vers.append(Integer.toString(0));
	vers.append(".");
	vers.append(Integer.toString(1));
	vers.append("");

	SybLabel sl = new SybLabel(ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
							    "Sybase Adaptive Server Anywhere ISQL Version {0}, build {1}",
							    vers.toString(), Integer.toString(2052)));
	sl.setAlignmentX(Component.LEFT_ALIGNMENT);
	fancyPanel.add(sl);
	fancyPanel.add(Box.createVerticalStrut(10));

	JTextArea legalese = new SybTextArea(isqlResource
	    .getISQLString("This software contains confidential and trade secret information\n" +
			"of Sybase, Inc. Use, duplication or disclosure of the software\n" +
			"and documentation by the U.S. Government is subject to\n" +
			"restrictions set forth in a license agreement between the\n" +
			"Government and Sybase, Inc. or other written agreement\n" +
			"specifying the Government's rights to use the software and any\n" +
			"applicable FAR provisions, for example, FAR 52.227-19.\n\n" +
			"Copyright \u00A9 2001 Sybase, Inc. All rights reserved.\n" +
			"All unpublished rights reserved.\n\n" +
			"Sybase, Inc. 6475 Christie Avenue, Emeryville, CA 94608, USA"));
	legalese.setEditable(false);

	legalese.setBackground(sl.getBackground());
	legalese.setFont(sl.getFont());
	legalese.setAlignmentX(Component.LEFT_ALIGNMENT);
	// Match the label's colors while disabled
	legalese.setEnabled(false);
	// Without this the disabled text area would draw in the look and feel's greyed-out colour
	// instead of the label's text colour.
	legalese.setDisabledTextColor(sl.getForeground());
	fancyPanel.add(legalese);

	buttonConstraints.gridx = 1;
	buttonConstraints.gridy = 0;
	buttonConstraints.gridwidth = 1;
	buttonConstraints.gridheight = 1;
	buttonConstraints.anchor = GridBagConstraints.WEST;
	buttonConstraints.fill = GridBagConstraints.NONE;
	buttonConstraints.insets = new Insets(0, 0, 0, 0);
	mainGBL.setConstraints(fancyPanel, buttonConstraints);
	mainPanel.add(fancyPanel);

	// Make OK the default button
	getRootPane().setDefaultButton(_ok);

	// Focus on OK
	_ok.requestFocus();

	// Add the main panel to the dialog
	getContentPane().add(mainPanel);

	setTitle(isqlResource.getISQLString("AboutBoxCaption"));

	// pack must run before setLocationRelativeTo, which centres the dialog on the frame using its
	// final packed size.
	pack();
	setResizable(false);
	setLocationRelativeTo( frame );
    }


    /**
     * Destroy the about box's user interface by removing actionListeners and various other data members.
     */
    private void destroyGUI() {
	KeyStroke ESC = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
	// An equal keystroke is built to remove the Escape binding that createGUI registered.
	getRootPane().unregisterKeyboardAction(ESC);
	getRootPane().setDefaultButton(null);

	_ok.removeActionListener(this);
	_ok = null;
	DialogUtils.removeComponents(this);
	dispose();
    }


    // == ActionListener interface ==

    /**
     * Respond to button clicks and the escape key.
     */
    public void actionPerformed(ActionEvent e) {
	// Only hides the dialog; this releases the blocked setVisible(true) in open, which then calls
	// destroyGUI.
	setVisible(false);
    }
}
