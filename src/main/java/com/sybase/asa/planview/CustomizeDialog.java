package com.sybase.asa.planview;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Modal dialog that hosts a PlanViewCustomizer above OK and Cancel buttons. OK stores the plan
 * view properties. Cancel, the Escape key and closing the window all reset them. Each of these
 * paths hides the dialog, and setVisible passes the visibility change on to the customizer.
 * destroy removes the Escape binding and all components.
 */
final class CustomizeDialog extends JDialog implements WindowListener, ActionListener {
    //==================================================
    // INSTANCE MEMBERS
    //==================================================

    protected JPanel buttonPanel;
    protected SybButton okButton;
    protected SybButton cancelButton;
    protected PlanViewCustomizer customizer;

    /** Command string for Escape key binding. */
    protected static final String ESCAPE_KEY_PRESS = "ESCAPE_KEY_PRESS";

    /**
     * Unregisters the Escape key binding and removes all components.
     */
    final void destroy() {
	// Unregisters the same keystroke that the constructor registered.
	this.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));

	DialogUtils.removeComponents(this);
    }

    //==================================================
    // OVERRIDDEN WindowListener METHODS
    //==================================================

    public final void windowClosed(WindowEvent we) {
    }

    public final void windowOpened(WindowEvent we) {
    }

    /**
     * Closing from the window frame discards changes, the same as Cancel.
     */
    public final void windowClosing(WindowEvent we) {
	PlanViewProperties.reset();
	setVisible(false);
    }

    public final void windowIconified(WindowEvent we) {
    }

    public final void windowActivated(WindowEvent we) {
    }

    public final void windowDeiconified(WindowEvent we) {
    }

    public final void windowDeactivated(WindowEvent we) {
    }

    //==================================================
    // OVERRIDDEN ActionListener METHODS
    //==================================================

    public final void actionPerformed(ActionEvent ae) {
	final Object src = ae.getSource();
	if(src == okButton) {
	    okButton_actionPerformed(ae);
	} else if(src == cancelButton || ae.getActionCommand().equals(ESCAPE_KEY_PRESS)) {
	    cancelButton_actionPerformed(ae);
	}
    }

    //==================================================
    // CONSTRUCTORS
    //==================================================

    /**
     * Creates a new CustomizeDialog.
     */
    CustomizeDialog(Frame parent) {
	// True makes the dialog modal to its parent frame.
	super(parent, true);
	setTitle(AccessPlanViewer.getI18NMessage("customize.title"));
	final Container cp = getContentPane();
	final BorderLayout borderLayout1 = new BorderLayout();
	cp.setLayout(borderLayout1);
	borderLayout1.setHgap(0);
	borderLayout1.setVgap(0);

	customizer = new PlanViewCustomizer();
	cp.add(customizer, BorderLayout.CENTER);

	customizer.setObject(null);

	final GridBagLayout buttonLayout = new GridBagLayout();
	buttonPanel = new JPanel();
	buttonPanel.setLayout(buttonLayout);
	cp.add(buttonPanel, BorderLayout.SOUTH);

	okButton = new SybButton();
	buttonPanel.add(okButton);

	cancelButton = new SybButton();
	buttonPanel.add(cancelButton);


	addWindowListener(this);

	// Escape cancels the dialog.
	this.getRootPane().registerKeyboardAction(this, ESCAPE_KEY_PRESS, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

	buttonPanel.setOpaque(true);
	buttonPanel.setEnabled(true);
	buttonPanel.setVisible(true);

	okButton.addActionListener(this);
	okButton.setHorizontalAlignment(SwingConstants.CENTER);
	okButton.setText(AccessPlanViewer.getI18NMessage("ok"));
	okButton.setEnabled(true);
	okButton.setVisible(true);
	okButton.getAccessibleContext().setAccessibleDescription( AccessPlanViewer.getI18NMessage("ok_description"));

	cancelButton.addActionListener(this);
	cancelButton.setHorizontalAlignment(SwingConstants.CENTER);
	cancelButton.setText(AccessPlanViewer.getI18NMessage("cancel"));
	cancelButton.setEnabled(true);
	cancelButton.setVisible(true);
	cancelButton.getAccessibleContext().setAccessibleDescription(AccessPlanViewer.getI18NMessage("cancel_description"));

	final GridBagConstraints okBtnConstraints = new GridBagConstraints();
	okBtnConstraints.anchor = GridBagConstraints.EAST;
	okBtnConstraints.gridx = 1;
	okBtnConstraints.gridy = 0;
	okBtnConstraints.insets = new Insets(0,0,5,5);
	okBtnConstraints.ipadx = 30;
	// GridBagLayout copies the constraints here, so changing the same object for the OK button
	// afterwards leaves Cancel's settings (column 1, padding 30) as they are.
	buttonLayout.setConstraints(cancelButton,okBtnConstraints);

	okBtnConstraints.gridx = 0;
	okBtnConstraints.ipadx = 40;
	// The OK button's full horizontal weight, together with the EAST anchor, pushes both buttons
	// to the right edge.
	okBtnConstraints.weightx = 1.0;
	buttonLayout.setConstraints(okButton,okBtnConstraints);


	// Enter activates OK.
	getRootPane().setDefaultButton(okButton);

	// Sizes the dialog to its contents before resizing is turned off.
	pack();
	setResizable(false);

	setLocationRelativeTo(parent);
    }

    //==================================================
    // PRIVATE INSTANCE METHODS
    //==================================================

    private final void okButton_actionPerformed(ActionEvent ae) {
	// Saves the edited properties; Cancel resets them instead.
	PlanViewProperties.store();
	setVisible(false);
    }

    private final void cancelButton_actionPerformed(ActionEvent ae) {
	PlanViewProperties.reset();
	setVisible(false);
    }

    public final void setVisible(boolean show) {
        // The null check covers calls made before the customizer is assigned in the constructor.
        if(customizer != null) {
            customizer.setVisible(show);
        }
	super.setVisible(show);
    }


}
