/*
 * Modal dialog that edits a port number and an inactivity timeout, starting from values the caller
 * passes and offering a reset to caller-supplied defaults. The caller constructs it and shows it;
 * because the dialog is modal, setVisible blocks until OK, Cancel or Esc hides it. The caller then
 * reads isOK, getPort and getInactivityTimeout, and calls destroy to detach the listeners.
 * handleOK is the only place the returned values change, so after Cancel or Esc the getters still
 * return the constructor's values, and Use Defaults only refills the controls until OK is pressed.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.NumericTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybTextArea;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

class FastLoaderConfigurationDialog extends JDialog implements ActionListener
{
	/**
	 * True only after OK; Cancel or Esc sets it back to false, so a dialog shown twice reports the
	 * last outcome.
	 */
	private boolean _retcode;
	/**
	 * Action command carried by the Esc key binding; actionPerformed checks for it only when the
	 * event source is none of the three buttons.
	 */
	private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
	private SybButton _ok = null;
	private SybButton _cancel = null;
	private SybButton _useDefaults = null;
	private JTextField _portNumber = null;
	private UserDataComboBox _inactivityTimer = null;

	/**
	 * Committed values returned by the getters; they start as the constructor arguments and change
	 * only in handleOK.
	 */
	private int _inactivityTimeout = 0;
	private int _port = 0;
	/**
	 * Values that Use Defaults copies into the controls; they are never returned directly.
	 */
	private int _defaultInactivityTimeout = 0;
	private int _defaultPort = 0;

	FastLoaderConfigurationDialog (
		Dialog Parent,
		int port, 
		int inactivityTimeout, 
		int defaultPort, 
		int defaultInactivityTimeout) 
	{ 
		// Modal, so showing the dialog blocks the caller until handleOK or handleCancel hides it.
		super (Parent, true);

		this.setTitle(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
		                                         "FastLoaderConfigurationTitle"));
		// These fields must be set before createUI, because createUI ends by copying _port and
		// _inactivityTimeout into the controls.
		_port = port;
		_inactivityTimeout = inactivityTimeout;
		_defaultPort = defaultPort;
		_defaultInactivityTimeout = defaultInactivityTimeout;
		_retcode = false;
		createUI();
		this.pack ();
		setResizable(false);
		this.setLocationRelativeTo (Parent);		
	}

	//////////////////////////////////////////////////////////////////////////////////////////////

	boolean isOK ()
	{
		return _retcode;
	}

    //////////////////////////////////////////////////////////////////////////////////////////////

	int getPort()
	{
		return _port;
	}

    //////////////////////////////////////////////////////////////////////////////////////////////

	int getInactivityTimeout()
	{
		return _inactivityTimeout;
	}

    //////////////////////////////////////////////////////////////////////////////////////////////

	void destroy()
	{
		// Detaches this listener from each button and drops the references; the null checks let
		// destroy run more than once.
		_portNumber = null;
		_inactivityTimer = null;
        
		if ( _useDefaults != null )
		{
			_useDefaults.removeActionListener(this);
			_useDefaults = null;
		}
		if ( _ok != null )
		{
			_ok.removeActionListener(this);
			_ok = null;
		}
		if ( _cancel != null )
		{
			_cancel.removeActionListener(this);
			_cancel = null;
		}
		DialogUtils.removeComponents(this);
	}

    //////////////////////////////////////////////////////////////////////////////////////////////

	private void createUI ()
	{
		// The outer panel stacks the port section, the timer section and the button row, with
		// 5-pixel struts between them.
		ISQLResource res = ISQLResource.getISQLResource(GeneralResourcesBase.getName());
		// outer-most panel with a single vertical layout
        JPanel panel = new JPanel();
        int margin = 5;
        panel.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// port number panel
        JPanel portPanel = new JPanel();
        Border portTitle = BorderFactory.createTitledBorder(res.getISQLString("FastLoaderPortNumberTitle"));
        Border portMargin = BorderFactory.createEmptyBorder(5, 5, 10, 5);
        portPanel.setBorder(BorderFactory.createCompoundBorder(portTitle, portMargin));
        // Grid: icon at column 0 row 0, text across columns 1–2 of row 0, then label at column 1
        // and input at column 2 of row 1. The constraints object is reused, so each add resets the
        // gridwidth and weightx that the previous add changed.
        portPanel.setLayout(new GridBagLayout());
        GridBagConstraints portpc = new GridBagConstraints();

        SybLabel icon = new SybLabel(ISQLImages.getImageIcon("port_number"));
        icon.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        portpc.gridx = 0;
        portpc.gridy = 0;
        portPanel.add(icon, portpc);

        // The text area is styled to look like a label: read-only, unfocusable, word-wrapped, with
        // the icon's font and colours. Its selection colours equal its normal ones, so dragging
        // across it shows no highlight.
        SybTextArea portTxt = new SybTextArea(
		    res.getISQLString("FastLoaderAboutPortNumber"));
        portTxt.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		portTxt.setFont(icon.getFont());
		portTxt.setLineWrap(true);
		portTxt.setWrapStyleWord(true);
		portTxt.setColumns(48);
		portTxt.setEditable(false);
		portTxt.setForeground(icon.getForeground());
		portTxt.setBackground(icon.getBackground());
        portTxt.setSelectionColor(icon.getBackground());
        portTxt.setSelectedTextColor(icon.getForeground());
		portTxt.setFocusable(false);

        portpc.gridx = 1;
        portpc.gridy = 0;
        portpc.gridwidth = 2;
		portpc.weightx = 1.0;
        portPanel.add(portTxt, portpc);
	    
        SybLabel portLabel = new SybLabel(res.getISQLString("FastLoaderPortNumber"));
		portLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        portpc.gridx = 1;
        portpc.gridy = 1;
        portpc.gridwidth = 1;
		portpc.weightx = 0.0;
        portPanel.add(portLabel, portpc);
	    
		// The port is held here as text and parsed only in handleOK.
		_portNumber = new NumericTextField();
        portpc.gridx = 2;
        portpc.gridy = 1;
        portpc.gridwidth = 1;
		portpc.weightx = 1.0;
		portpc.fill = GridBagConstraints.HORIZONTAL;
        portPanel.add(_portNumber, portpc);
		
		portLabel.setLabelFor(_portNumber);
		
		// add port panel to outer-most panel
		panel.add(portPanel);

		// add vertical gap between panels
		panel.add(Box.createVerticalStrut(5));

		// inactivity timer panel
        JPanel timerPanel = new JPanel();
        Border timerTitle = BorderFactory.createTitledBorder(res.getISQLString("FastLoaderInactivityTimerTitle"));
        Border timerMargin = BorderFactory.createEmptyBorder(5, 5, 10, 5);
        timerPanel.setBorder(BorderFactory.createCompoundBorder(timerTitle, timerMargin));
        timerPanel.setLayout(new GridBagLayout());
        GridBagConstraints timerpc = new GridBagConstraints();

        SybLabel timerIcon = new SybLabel(ISQLImages.getImageIcon("inactivity_timer"));
        timerIcon.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        timerpc.gridx = 0;
        timerpc.gridy = 0;
        timerPanel.add(timerIcon, timerpc);

        SybTextArea timerTxt = new SybTextArea(
            res.getISQLString("FastLoaderAboutInactivityTimer"));
        timerTxt.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		timerTxt.setFont(timerIcon.getFont());
		timerTxt.setLineWrap(true);
		timerTxt.setWrapStyleWord(true);
		timerTxt.setColumns(48);
		timerTxt.setEditable(false);
		timerTxt.setForeground(timerIcon.getForeground());
		timerTxt.setBackground(timerIcon.getBackground());
        timerTxt.setSelectionColor(timerIcon.getBackground());
        timerTxt.setSelectedTextColor(timerIcon.getForeground());
		timerTxt.setFocusable(false);

        timerpc.gridx = 1;
        timerpc.gridy = 0;
        timerpc.gridwidth = 2;
		timerpc.weightx = 1.0;
        timerPanel.add(timerTxt, timerpc);
	    
        SybLabel timerLabel = new SybLabel(res.getISQLString("FastLoaderInactivityTimer"));
		timerLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        timerpc.gridx = 1;
        timerpc.gridy = 1;
        timerpc.gridwidth = 1;
		timerpc.weightx = 0.0;
        timerPanel.add(timerLabel, timerpc);
	    
		// Paired by position with timerValues: entry i shows timerStrings[i] and carries
		// timerValues[i] as user data, so both arrays must keep the same length and order.
		String [] timerStrings = new String[] { 
			res.getISQLString("FastLoaderNever"),
			res.getISQLString("FastLoader30Min"),
			res.getISQLString("FastLoader1Hour"),
			res.getISQLString("FastLoader2Hours"),
			res.getISQLString("FastLoader3Hours"),
			res.getISQLString("FastLoader4Hours"),
			res.getISQLString("FastLoader5Hours")
		};
		Object [] timerValues = new Object[] {
			new Integer(0),
			new Integer(30),
			new Integer(60),
			new Integer(120),
			new Integer(180),
			new Integer(240),
			new Integer(300)
		};
		_inactivityTimer = new UserDataComboBox(timerStrings, timerValues);

        timerpc.gridx = 2;
        timerpc.gridy = 1;
        timerpc.gridwidth = 1;
		timerpc.weightx = 1.0;
		timerpc.fill = GridBagConstraints.HORIZONTAL;
        timerPanel.add(_inactivityTimer, timerpc);
		
		timerLabel.setLabelFor(_inactivityTimer);
		
		// add timer panel to outer-most panel
		panel.add(timerPanel);

		// add vertical gap between panels
		panel.add(Box.createVerticalStrut(5));

		//OK, Cancel and Use Defaults buttons
		JPanel opane = new JPanel();
		opane.setLayout(new BoxLayout(opane, BoxLayout.X_AXIS));
		_ok = new SybButton(res.getISQLString("FastLoaderOK"));
		_ok.addActionListener(this);
		_cancel = new SybButton(res.getISQLString("FastLoaderCancel"));
		_cancel.addActionListener(this);
		_useDefaults = new SybButton(res.getISQLString("FastLoaderUseDefaults"));
		_useDefaults.addActionListener(this);
		opane.add(Box.createHorizontalGlue());
		opane.add(_useDefaults);
		opane.add(Box.createHorizontalStrut(5));
		opane.add(_ok);
		opane.add(Box.createHorizontalStrut(5));
		opane.add(_cancel);

		// Only OK and Cancel get a common width; Use Defaults keeps its own.
		DialogUtils.makeComponentsSameWidth (new JComponent [] {_ok, _cancel});

		// add glue to outer-most panel and then at the end of vertical glue to push buttons
		// to the bottom of the dialog
		panel.add(Box.createVerticalGlue());
		
		panel.add(opane);

		// support Esc key as an alternative to the Cancel button
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// Esc pressed inside any focused descendant calls actionPerformed with ESCAPE_KEY_COMMAND,
		// which is handled like Cancel.
		this.getRootPane().registerKeyboardAction (this, ESCAPE_KEY_COMMAND, escapeKey,
		    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Enter presses OK through the default-button mechanism.
		this.getRootPane().setDefaultButton (_ok);
		
		// Loads the starting values into the controls; this is why the constructor assigns the
		// fields first.
		setControlValues(_port, _inactivityTimeout);
		this.getContentPane().add(panel);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private void setControlValues(int port, int inactivityTimeout)
	{
		// Selects the timer entry whose user data equals the given value and writes the port as
		// decimal text; used at startup and by Use Defaults.
		_inactivityTimer.setSelectedByUserData(new Integer(inactivityTimeout));
		_portNumber.setText(Integer.toString(port));
	}
    //////////////////////////////////////////////////////////////////////////////////////////////

	public void actionPerformed (ActionEvent e)
	{
		Object obj = e.getSource ();
		// Events are dispatched by source first, so only events from none of the buttons, such as
		// the Esc binding, reach the command check.
		if ( obj == _ok )
		{
			handleOK();
		}
        else if (obj == _cancel)
		{
            handleCancel();
		}
        else if (obj == _useDefaults)
		{
            // Refills the controls only; _port and _inactivityTimeout keep their values until OK.
            setControlValues(_defaultPort, _defaultInactivityTimeout);
		}
		else
		{
			String cmdString;
			if(((cmdString = e.getActionCommand ()) != null) &&
			   (cmdString.equals (ESCAPE_KEY_COMMAND)))
			{
				handleCancel();
			}
		}
	}

    //////////////////////////////////////////////////////////////////////////////////////////////

	private void handleOK()
	{
		String portStr = _portNumber.getText();
		// Starting from the committed port means that an empty field, or text parseInt rejects
		// such as 3000000000 (beyond the int range), keeps the previous port.
		int port = _port;

		if ((portStr != null) &&
			(portStr.length() != 0))
		{
			try
			{
				port = Integer.parseInt(portStr);
			}
			catch (NumberFormatException nfe)
			{
				// this shouldn't occur since we limit the text field to digits only
			}
		}
		_port = port;

		// An index of -1 means nothing is selected, and the committed timeout is kept. Otherwise
		// that entry's Integer user data becomes the timeout; for example, the third entry (index
		// 2) gives 60.
		int selection = _inactivityTimer.getSelectedIndex();
		if (selection >= 0)
		{
			_inactivityTimeout = ((Integer) _inactivityTimer.getUserData(selection)).intValue();
		}

		// Set before hiding, because hiding returns control to the code that showed the dialog,
		// and that code then reads isOK.
		_retcode = true;
		this.setVisible(false);
	}

	private void handleCancel ()
	{
		// Committed values are left alone, so the getters return the constructor's values or those
		// saved by the last OK.
		_retcode = false;
		this.setVisible (false);
	}
}
