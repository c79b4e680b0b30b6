/*
 * Builds a tabbed options dialog from helper calls that each add a control to a page and register
 * the option name and its control at the same index of two parallel vectors. After every page is
 * built, the constructor records each control's value as a string; on OK, store turns every
 * control back into a string through getValue and writes only those that differ. The fast loader
 * port and timeout live in fields that configureFastLoader edits and store writes back. The update
 * settings page is applied on every OK. open shows the dialog modally, so it returns only after
 * actionPerformed hides it, and then disposes it.
 */
package sybase.isql;

import com.sybase.customization.Customizable;
import com.sybase.util.DialogUtils;
import com.sybase.util.Loader;
import com.sybase.util.Mnemonics;
import com.sybase.util.NumericTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Modal dialog of the ISQL options (Tools > Options and the CONFIGURE statement). OK stores the
 * options that were changed: a database option on the window's connection, saved in its database,
 * when it is connected, else globally; the program's own settings globally; the fast loader
 * settings through ISQLLoader. Cancel and Escape drop every change.
 */
class OptionsDialog extends JDialog implements ActionListener
{
    /**
     * The command the Escape binding passes to actionPerformed; that event does not come from a
     * button, so the command is what identifies it.
     */
    private static final String ESCAPE_KEY_COMMAND = "escapeKey";

    /**
     * The help topic of each ISQL tab, in tab order.
     */
    private static final String[] HELP_TOPICS =
    {
        IISQLHelpConstants.HELP_ISQL_OPTIONS_COMMANDS,
        IISQLHelpConstants.HELP_ISQL_OPTIONS_APPEARANCE,
        IISQLHelpConstants.HELP_ISQL_OPTIONS_IMPORTEXPORT,
        IISQLHelpConstants.HELP_ISQL_OPTIONS_MESSAGES,
        IISQLHelpConstants.HELP_ISQL_OPTIONS_PLAN
    };

    /**
     * Parallel to IMPORT_FORMAT_LABELS: entry i here is the stored option value and entry i there
     * is the resource key shown for it, so both arrays must keep the same length and order.
     */
    private static final String[] IMPORT_FORMATS =
        { "ASCII", "DBASEII", "DBASEIII", "EXCEL", "FIXED", "FOXPRO", "LOTUS", "SQL" };
    private static final String[] IMPORT_FORMAT_LABELS =
        { "ASCII", "dBase II", "dBase III", "Excel", "Fixed", "FoxPro", "Lotus 1-2-3", "SQL_FORMAT" };
    /**
     * Parallel to EXPORT_FORMAT_LABELS in the same way; HTML and XML appear only as export
     * formats.
     */
    private static final String[] EXPORT_FORMATS =
        { "ASCII", "DBASEII", "DBASEIII", "EXCEL", "FIXED", "FOXPRO", "HTML", "LOTUS", "SQL", "XML" };
    private static final String[] EXPORT_FORMAT_LABELS =
        { "ASCII", "dBase II", "dBase III", "Excel", "Fixed", "FoxPro", "HTML", "Lotus 1-2-3", "SQL_FORMAT", "XML" };

    /**
     * May be null or disconnected; Preferences reads receive it as it is, and store writes to it
     * only when it is connected.
     */
    private ISQLConnection _connection;
    private ISQLResource _res = ISQLResource.getISQLResource(GeneralResourcesBase.getName());
    /**
     * Next GridBag row of the page being built; newPage resets it to 0 and addRow takes it and
     * advances it.
     */
    private int _row;

    // The option each control shows, the control, and its value when the dialog opened.
    Vector _names = new Vector();
    /**
     * Same index as _names; a check box, text field or combo box that getValue knows how to read.
     */
    Vector _controls = new Vector();
    /**
     * Filled only after every page is built, so an option registered later would have no initial
     * value for store to compare against.
     */
    private Vector _initial = new Vector();

    private JTabbedPane _tabs = new JTabbedPane();
    SybButton _ok;
    SybButton _cancel;
    private SybButton _help;
    SybButton _configure;
    /**
     * Not one of _names; store compares its state with _fastLoaderInstalled instead.
     */
    private JCheckBox _fastLoader;
    private boolean _fastLoaderInstalled;
    /**
     * Shows the inverse of its option, so getValue inverts it back.
     */
    private JCheckBox _readOnlyPlan;
    private UserDataComboBox _font;
    /**
     * Holds the font description used when the third entry of _font is chosen.
     */
    private JTextField _customFont;
    private Customizable _updates;
    /**
     * Working copies of the fast loader settings: read from ISQLLoader here, changed by
     * configureFastLoader, written back by store only when they differ.
     */
    private int _port;
    private int _inactivityTimeout;

    /**
     * Shows the dialog for the window and its connection (which may be null or not connected).
     */
    static void open(JFrame frame, ISQLConnection connection)
    {
        OptionsDialog dialog = new OptionsDialog(frame, connection);
        UIUtils.ensureWindowIsVisible(dialog);
        // Blocks until OK, Cancel or Escape hides the dialog.
        dialog.setVisible(true);
        DialogUtils.removeComponents(dialog);
        dialog.dispose();
    }

    OptionsDialog(JFrame frame, ISQLConnection connection)
    {
        // Modal, so setVisible(true) in open blocks until the dialog is hidden.
        super(frame, true);
        _connection = connection;
        _port = ISQLLoader.getPort();
        _inactivityTimeout = ISQLLoader.getInactivityTimeout();
        _fastLoaderInstalled = Loader.isInstalled(ISQLLoader.ID);

        JPanel page = newPage("Commands");
        addHeading(page, "Commit");
        addCheck(page, "After each command", "Auto_commit");
        addCheck(page, "On exit", "Commit_on_exit");
        addCheck(page, "Automatically refetch results", "Auto_refetch");
        // Labels and values are parallel; choosing "Notify and stop" stores Notify_stop, the value
        // at the same index.
        addCombo(page, "When an error occurs:", "On_error",
                 new String[] { "Stop", "Continue", "Prompt", "Exit", "Notify and continue", "Notify and stop", "Notify and exit" },
                 new String[] { "Stop", "Continue", "Prompt", "Exit", "Notify_continue", "Notify_stop", "Notify_exit" });
        addHeading(page, "ConsoleMode");
        addCombo(page, "PrintResultSetToConsole", "ISQL_print_result_set",
                 new String[] { "PrintResultSetToConsoleLast", "PrintResultSetToConsoleAll", "PrintResultSetToConsoleNone" },
                 new String[] { "Last", "All", "None" });
        addHeading(page, "FastLoader");
        // Starts ticked exactly when the loader is installed now.
        _fastLoader = new JCheckBox(text("EnableFastLoader"), _fastLoaderInstalled);
        _configure = new SybButton(_res.getISQLString("ConfigureFastLoader"));
        _configure.addActionListener(this);
        JPanel fastLoaderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        fastLoaderPanel.add(_fastLoader);
        fastLoaderPanel.add(Box.createHorizontalStrut(10));
        fastLoaderPanel.add(_configure);
        // A null label lets the panel span both columns.
        addRow(page, null, fastLoaderPanel);
        endPage(page);

        page = newPage("Appearance");
        addField(page, "Display null values as:", "NULLS", new JTextField(10));
        addField(page, "TruncationLength", "Truncation_length", new NumericTextField());
        addField(page, "Maximum number of rows to display:", "maxRowsFetchedForUI", new NumericTextField());
        addCheck(page, "Show multiple result sets", "showMultipleResultSets");
        addCheck(page, "ShowRowNumber", "showRowNumber");
        // The third value, <custom>, is a marker: getValue returns _customFont's text instead of
        // it.
        _font = addCombo(page, "FontGroupBox", "resultSetFont",
                         new String[] { "RSTFontSystemFont", "RSTFontEditorFont", "RSTFontCustomFont" },
                         new String[] { "<system>", "<editor>", "<custom>" });
        // Any other value than the two names, except none, is a font description.
        String font = Preferences.getStringOption(_connection, "resultSetFont");
        _customFont = new JTextField(16);
        // Any other non-empty value, compared without case, selects <custom> and fills the field;
        // an empty value leaves the choice addCombo made, the first entry when nothing matched.
        if (font.length() != 0 && !font.equalsIgnoreCase("<system>") && !font.equalsIgnoreCase("<editor>"))
        {
            _font.setSelectedIndex(2);
            _customFont.setText(font);
        }
        // The empty label keeps the field in the control column, under the combo.
        addRow(page, new SybLabel(""), _customFont);
        endPage(page);

        page = newPage("Import/Export");
        addCombo(page, "Default import format:", "Input_format", IMPORT_FORMAT_LABELS, IMPORT_FORMATS);
        addCombo(page, "Default export format:", "Output_format", EXPORT_FORMAT_LABELS, EXPORT_FORMATS);
        addField(page, "DefaultEncoding", "Default_isql_encoding", new JTextField(10));
        addHeading(page, "ASCII Options");
        addField(page, "Default field separator:", "ISQL_field_separator", new JTextField(4));
        addField(page, "Default escape character:", "ISQL_escape_character", new JTextField(4));
        addField(page, "Default quote string:", "ISQL_quote", new JTextField(4));
        endPage(page);

        page = newPage("Messages");
        addCheck(page, "Show separate messages pane", "showSeparateMessagesPane");
        addField(page, "Default number of lines in Messages pane:", "defaultMessagesPaneHeight", new NumericTextField());
        endPage(page);

        page = newPage("Plan");
        addCombo(page, "What kind of plan do you want?", "ISQL_plan",
                 new String[] { "Short plan", "Long plan", "Graphical plan", "Graphical plan with statistics" },
                 new String[] { "Short", "Long", "Graphical", "Graphical_with_statistics" });
        // addCheck ticks the box when writability is on; the next line flips it so a tick means
        // read-only.
        _readOnlyPlan = addCheck(page, "ReadOnlyPlan", "ISQL_plan_cursor_writability");
        // "Assume read-only cursor" is the opposite of the writability option.
        _readOnlyPlan.setSelected(!_readOnlyPlan.isSelected());
        // Here the label keys double as the stored values.
        addCombo(page, "CursorForPlan", "ISQL_plan_cursor_sensitivity",
                 new String[] { "AsensitiveCursorForPlan", "InsensitiveCursorForPlan", "SensitiveCursorForPlan", "KeysetDrivenCursorForPlan" },
                 new String[] { "AsensitiveCursorForPlan", "InsensitiveCursorForPlan", "SensitiveCursorForPlan", "KeysetDrivenCursorForPlan" });
        addCheck(page, "Measure execution time for SQL statements", "ISQL_command_timing");
        addCheck(page, "ShowUltraLitePlan", "showUltraLitePlan");
        endPage(page);

        // Not registered in _controls; store applies it on every OK, changed or not.
        _updates = ISQLUpdateService.getCustomizable();
        page = new JPanel(new BorderLayout());
        page.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        page.add(_updates.getComponent(), BorderLayout.NORTH);
        // Becomes tab 5, after the five ISQL tabs, so it has no entry in HELP_TOPICS.
        _tabs.addTab(_updates.getTitle(), page);

        // Runs after the read-only inversion and the custom font setup, so those adjustments count
        // as the starting state, not as changes.
        for (int i = 0; i < _controls.size(); i++)
        {
            _initial.addElement(getValue((JComponent) _controls.elementAt(i)));
        }

        _ok = new SybButton(_res.getISQLString("OK"));
        _cancel = new SybButton(_res.getISQLString("Cancel"));
        _help = new SybButton(_res.getISQLString("Help"));
        _ok.addActionListener(this);
        _cancel.addActionListener(this);
        _help.addActionListener(this);
        DialogUtils.makeComponentsSameWidth(new JComponent[] { _ok, _cancel, _help });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttons.add(_ok);
        buttons.add(_cancel);
        buttons.add(_help);
        // Enter presses OK.
        getRootPane().setDefaultButton(_ok);
        // Escape reaches actionPerformed from any focused component in the dialog.
        getRootPane().registerKeyboardAction(this, ESCAPE_KEY_COMMAND,
                                             KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                             JComponent.WHEN_IN_FOCUSED_WINDOW);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(_tabs, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(content);
        setTitle(_res.getISQLString("Options"));
        pack();
        // Centres the dialog over the window that opened it.
        setLocationRelativeTo(frame);
    }

    /**
     * The resource text without its mnemonic marker, for controls that do not interpret it.
     */
    private String text(String key)
    {
        return Mnemonics.removeMarker(_res.getISQLString(key));
    }

    private JPanel newPage(String titleKey)
    {
        JPanel page = new JPanel(new GridBagLayout());
        page.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The tab title has its mnemonic marker removed, since addTab shows the text as given.
        _tabs.addTab(text(titleKey), page);
        _row = 0;
        return page;
    }

    /**
     * Adds a row: the label (or nothing) and the control beside it, or the control alone across
     * the row when there is no label.
     */
    private void addRow(JPanel page, JComponent label, JComponent control)
    {
        GridBagConstraints gbc = new GridBagConstraints();
        // gridx is left at its default, so the label and control land side by side in the next
        // free cells.
        gbc.gridy = _row++;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 0, 2, 5);
        if (label != null)
        {
            page.add(label, gbc);
        }
        else
        {
            // Without a label the control spans both the label and the control column.
            gbc.gridwidth = 2;
        }
        page.add(control, gbc);
    }

    private void addHeading(JPanel page, String key)
    {
        SybLabel heading = new SybLabel(text(key));
        // Adds space above each heading to set its group apart.
        heading.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        addRow(page, null, heading);
    }

    /**
     * A last row that takes the spare height, so the rows stay at the top.
     */
    private void endPage(JPanel page)
    {
        GridBagConstraints gbc = new GridBagConstraints();
        // Glue in a third column with both weights at 1 takes the spare width and height, which
        // keeps the rows at the top left.
        gbc.gridy = _row;
        gbc.gridx = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        page.add(Box.createGlue(), gbc);
    }

    private void addOption(String name, JComponent control)
    {
        // The order of these calls fixes each option's index in all three vectors.
        _names.addElement(name);
        _controls.addElement(control);
    }

    private JCheckBox addCheck(JPanel page, String key, String name)
    {
        JCheckBox check = new JCheckBox(text(key), Preferences.getBooleanOption(_connection, name));
        addRow(page, null, check);
        addOption(name, check);
        return check;
    }

    private void addField(JPanel page, String key, String name, JTextField field)
    {
        SybLabel label = new SybLabel(_res.getISQLString(key));
        label.setLabelFor(field);
        // Fields get at least 6 columns: the ASCII option fields built with 4 become 6, while 10
        // or 16 stay.
        field.setColumns(Math.max(field.getColumns(), 6));
        field.setText(Preferences.getStringOption(_connection, name));
        addRow(page, label, field);
        addOption(name, field);
    }

    /**
     * A combo box of the labels; the value whose name matches the option (in any case) is
     * selected, else the first.
     */
    private UserDataComboBox addCombo(JPanel page, String key, String name, String[] labelKeys, String[] values)
    {
        String[] labels = new String[labelKeys.length];
        String value = Preferences.getStringOption(_connection, name);
        // Stays 0 when no value matches; if several match, the last one wins.
        int selected = 0;
        for (int i = 0; i < labels.length; i++)
        {
            labels[i] = text(labelKeys[i]);
            if (values[i].equalsIgnoreCase(value))
            {
                selected = i;
            }
        }
        UserDataComboBox combo = new UserDataComboBox(labels, values);
        combo.setSelectedIndex(selected);
        SybLabel label = new SybLabel(_res.getISQLString(key));
        label.setLabelFor(combo);
        addRow(page, label, combo);
        addOption(name, combo);
        return combo;
    }

    /**
     * The option value the control shows.
     */
    private String getValue(JComponent control)
    {
        if (control instanceof JCheckBox)
        {
            // Inverted for _readOnlyPlan: an ordinary ticked box gives On, but a ticked read-only
            // box gives true != true, so Off.
            return (((JCheckBox) control).isSelected() != (control == _readOnlyPlan)) ? "On" : "Off";
        }
        // Must come before the combo branch, because _font is itself a UserDataComboBox.
        if (control == _font && _font.getSelectedIndex() == 2)
        {
            return _customFont.getText();
        }
        if (control instanceof UserDataComboBox)
        {
            UserDataComboBox combo = (UserDataComboBox) control;
            // The user data is the values entry at the selected index, not the label shown.
            return (String) combo.getUserData(combo.getSelectedIndex());
        }
        // Only addField registers other controls, and it takes a JTextField.
        return ((JTextField) control).getText();
    }

    private static boolean isDatabaseOption(String name)
    {
        // Case-insensitive linear search of the first column of DATABASE_OPTIONS.
        for (int i = 0; i < Preferences.DATABASE_OPTIONS.length; i++)
        {
            if (Preferences.DATABASE_OPTIONS[i][0].equalsIgnoreCase(name))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Store every option whose control changed since the dialog opened.
     */
    private void store()
    {
        // Checked once, so every option in this pass goes the same way.
        boolean connected = _connection != null && _connection.isConnected();
        boolean save = false;

        for (int i = 0; i < _names.size(); i++)
        {
            String name = (String) _names.elementAt(i);
            String value = getValue((JComponent) _controls.elementAt(i));
            if (!value.equals(_initial.elementAt(i)))
            {
                // A database option goes to the connection only while it is connected; otherwise
                // it is set globally with a null connection.
                if (connected && isDatabaseOption(name))
                {
                    Preferences.setOption(_connection, name, value);
                    save = true;
                }
                else
                {
                    Preferences.setOption(null, name, value);
                }
            }
        }
        if (save)
        {
            // Saved once after the loop, and only when at least one database option was set on the
            // connection.
            Preferences.saveOptions(_connection);
        }
        if (_port != ISQLLoader.getPort())
        {
            ISQLLoader.setPort(_port);
        }
        if (_inactivityTimeout != ISQLLoader.getInactivityTimeout())
        {
            ISQLLoader.setInactivityTimeout(_inactivityTimeout);
        }
        // Installs or uninstalls only when the box differs from the state recorded when the dialog
        // opened.
        if (_fastLoader.isSelected() != _fastLoaderInstalled)
        {
            if (_fastLoader.isSelected())
            {
                ISQLLoader.install();
            }
            else
            {
                Loader.uninstall(ISQLLoader.ID);
            }
        }
        _updates.apply();
    }

    /**
     * Opens the fast loader's settings; its OK keeps them until this dialog's OK or Cancel.
     */
    private void configureFastLoader()
    {
        // Passes the working copies, not ISQLLoader's stored values, so a second Configure shows
        // what the first one chose.
        FastLoaderConfigurationDialog dialog = new FastLoaderConfigurationDialog(this, _port, _inactivityTimeout,
                                                                                 ISQLLoader.DEFAULT_PORT,
                                                                                 ISQLLoader.DEFAULT_INACTIVITY_TIMEOUT);
        dialog.setVisible(true);
        // On cancel of this sub-dialog the working copies keep their values.
        if (dialog.isOK())
        {
            _port = dialog.getPort();
            _inactivityTimeout = dialog.getInactivityTimeout();
        }
        dialog.destroy();
        dialog.dispose();
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if (source == _ok)
        {
            // store runs before hiding, so open's blocked setVisible returns only after the
            // options are written.
            store();
            setVisible(false);
        }
        else if (source == _configure)
        {
            configureFastLoader();
        }
        else if (source == _help)
        {
            int tab = _tabs.getSelectedIndex();
            // Tabs 0 to 4 have topics; tab 5, the update settings page, falls back to the main
            // help page.
            ISQLHelpManager.showHelpIndex(this, tab < HELP_TOPICS.length ? HELP_TOPICS[tab]
                                                                       : IISQLHelpConstants.HELP_ISQL_MAIN_PAGE);
        }
        else if (source == _cancel || ESCAPE_KEY_COMMAND.equals(event.getActionCommand()))
        {
            // Only hides: store is never called, so changed controls and the fast loader working
            // copies are dropped with the dialog.
            setVisible(false);
        }
    }
}
