/*
 * Shows a modal list of command history entries and lets the user pick, copy, delete, save or
 * clear them. create builds the widgets, blocks in setVisible until OK, Cancel, Escape or a
 * double-click hides the dialog, then tears the widgets down and returns whether the dialog was
 * accepted; the caller then reads the chosen indices and joined SQL through the getters. The list
 * reads History live through HistoryListModel, so edits go to History first and the model is
 * replaced afterwards. Buttons, keystrokes and the three Action classes all route into the same
 * handle methods.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to its own buttons, list clicks and list selection; one instance can be shown again and
 * again because create resets the result fields on every call.
 */
class HistoryListDialog extends JDialog implements ActionListener, MouseListener, ListSelectionListener
{
    /**
     * Command string of the Escape keyboard action; actionPerformed matches on it because that
     * event's source is the root pane, not one of the buttons.
     */
    private static final String ESCAPE_KEY_COMMAND = "escapeKey";

    // constants for layout
    private static final int FIELD_WIDTH = 10;
    private static final int VERT_SPACING = 8;     // spacing between tightly related elements
    private static final int MAJOR_VERT_SPACING = 16;   // spacing between loosely related elements
    private static final int HORIZ_SPACING = 5;
    private static final int HORIZ_INDENT = 16;    // the size of indent for groups of components when
                                                   // the first component in the group is not indented

    private static final int DEFAULT_LIST_WIDTH = 400;
    private static final int DEFAULT_LIST_HEIGHT = 160;

    /**
     * The widget fields exist only between createGUI and destroyGUI and are null outside that
     * span.
     */
    private SybButton _ok = null;
    private SybButton _cancel = null;
    private SybButton _clearHistory = null;
    private SybButton _copy = null;
    private JButton _delete = null;
    private JButton _save = null;
    private JList _list = null;
    /**
     * Set only for the duration of create and cleared once the dialog has closed.
     */
    private History _history = null;
    private ISQLConnection _connection = null;

    /**
     * Created in createGUI and put into the list's ActionMap there; destroyGUI removes them from
     * the map and clears these fields.
     */
    private DeleteHistoryItemAction _deleteHistoryItemAction = null;
    private CopyHistoryItemAction _copyHistoryItemAction = null;
    private SaveHistoryAction _saveHistoryAction = null;

    /**
     * Result of the last create: true after OK or a double-click, false after Cancel or Escape.
     */
    private boolean _retcode;
    /**
     * Filled only by handleOKClick when the history is non-empty and something is selected;
     * otherwise it stays null even though OK was pressed, so callers must handle null.
     */
    private int[] _selectedHistoryIndices = null;
    /**
     * Selected statements joined by delimiter plus newline with no trailing delimiter; null under
     * the same conditions as the indices.
     */
    private String _selectedHistoryText = null;

    HistoryListDialog(JFrame frame)
    {
        // true makes the dialog modal, which is what lets create block in setVisible until a
        // handler hides it.
        super(frame, true);
    }

    boolean create(History history, ISQLConnection connection)
    {
        _history = history;
        _connection = connection;
        // Resetting here keeps a previous call's result from leaking into this one when the dialog
        // is reused.
        _retcode = false;
        _selectedHistoryIndices = null;
        _selectedHistoryText = null;
        createGUI();
        setLocationRelativeTo(getParent());
        UIUtils.ensureWindowIsVisible(this);
        // Blocks because the dialog is modal, and returns once handleOKClick or handleCancelClick
        // calls setVisible(false).
        setVisible(true);
        // Tear-down runs after the dialog closes; the result fields are left intact for the
        // getters.
        destroyGUI();
        _history = null;
        _connection = null;

        return _retcode;
    }

    /**
     * Indices into the History as it stood when OK was pressed, in ascending order; null if
     * nothing was chosen.
     */
    int[] getSelectedHistoryIndices()
    {
        return _selectedHistoryIndices;
    }

    String getSelectedText()
    {
        return (_selectedHistoryText);
    }

    /**
     * List whose preferred width never drops below a floor, while the width it asks of its scroll
     * pane is capped at DEFAULT_LIST_WIDTH, so long statements scroll horizontally instead of
     * widening the dialog.
     */
    private static class MinimumWidthJList extends JList
    {
        private int _minimumWidth = -1;

        MinimumWidthJList(int minimumWidth)
        {
            super();
            _minimumWidth = minimumWidth;
        }

        public Dimension getPreferredSize()
        {
            Dimension d = super.getPreferredSize();

            // -1 disables the floor; e.g. a computed width of 150 with a floor of 400 becomes 400,
            // while 600 stays 600.
            if (_minimumWidth != -1 && d.width < _minimumWidth)
            {
                d.width = _minimumWidth;
            }

            return (d);
        }

        public Dimension getPreferredScrollableViewportSize()
        {
            Dimension d = super.getPreferredScrollableViewportSize();

            // e.g. a list 900 pixels wide asks for a 400-pixel viewport, and the rest is reached
            // through the always-shown horizontal scroll bar.
            if (d.width > DEFAULT_LIST_WIDTH)
            {
                d.width = DEFAULT_LIST_WIDTH;
            }

            return (d);
        }

    }

    /**
     * Lets the Delete key reach handleDelete through the list's ActionMap.
     */
    static class DeleteHistoryItemAction extends AbstractAction
    {
        private final HistoryListDialog dialog;

        public void actionPerformed(ActionEvent e)
        {
            dialog.handleDelete();
        }

        DeleteHistoryItemAction(HistoryListDialog dialog)
        {
            super();
            this.dialog = dialog;
        }

    }

    /**
     * Lets the list's copy keystroke reach handleCopy.
     */
    static class CopyHistoryItemAction extends AbstractAction
    {
        private final HistoryListDialog dialog;

        public void actionPerformed(ActionEvent e)
        {
            dialog.handleCopy();
        }

        CopyHistoryItemAction(HistoryListDialog dialog)
        {
            super();
            this.dialog = dialog;
        }

    }

    /**
     * Lets the menu-shortcut+S keystroke reach handleSave.
     */
    static class SaveHistoryAction extends AbstractAction
    {
        private final HistoryListDialog dialog;

        public void actionPerformed(ActionEvent e)
        {
            dialog.handleSave();
        }

        SaveHistoryAction(HistoryListDialog dialog)
        {
            super();
            this.dialog = dialog;
        }

    }

    private void createGUI()
    {
        // Labels and tooltips come from the HistoryResources bundle, looked up by the
        // HistoryResourcesBase keys.
        ISQLResource isqlResource = ISQLResource.getISQLResource("HistoryResources");

        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        contentPanel.setLayout(new GridBagLayout());

        int gridY = 0;

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;

        _list = new MinimumWidthJList(DEFAULT_LIST_WIDTH);
        _list.setVisibleRowCount(8);
        // Listeners are added before the model is set, so the initial selection made below already
        // reaches valueChanged and sets the Copy and Delete button state.
        _list.addMouseListener(this);
        _list.addListSelectionListener(this);

        InputMap inputMap = _list.getInputMap();
        // These go into the list's focused input map, so Delete and menu-shortcut+S act only while
        // the list has focus; getMenuShortcutKeyMask picks the platform's menu modifier.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "deleteHistoryItem");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                     "saveHistory");

        ActionMap actionMap = _list.getActionMap();
        _deleteHistoryItemAction = new DeleteHistoryItemAction(this);
        _copyHistoryItemAction = new CopyHistoryItemAction(this);
        _saveHistoryAction = new SaveHistoryAction(this);
        actionMap.put("deleteHistoryItem", _deleteHistoryItemAction);
        // Overwrites the list's own copy action, so the standard copy keystroke copies raw SQL
        // through handleCopy rather than the truncated display strings.
        actionMap.put("copy", _copyHistoryItemAction);
        actionMap.put("saveHistory", _saveHistoryAction);

        SybLabel sqlStatements = new SybLabel(isqlResource.getISQLString(HistoryResourcesBase.SQL_STATEMENT_LABEL));
        sqlStatements.setLabelFor(_list);
        sqlStatements.setAlignmentY(Component.TOP_ALIGNMENT);

        _copy = new SybButton(ISQLImages.getButtonIcon("copy"));
        // Not focusable, so clicking the icon buttons leaves focus on the list, where the key
        // bindings live.
        _copy.setFocusable(false);
        _copy.setMargin(new Insets(2, 2, 2, 2));
        _copy.addActionListener(this);
        _copy.setToolTipText(isqlResource.getISQLString(HistoryResourcesBase.COPY_BUTTON_TOOLTIP));

        _delete = new SybButton(ISQLImages.getButtonIcon("delete"));
        _delete.setFocusable(false);
        _delete.setMargin(new Insets(2, 2, 2, 2));
        _delete.addActionListener(this);
        _delete.setToolTipText(isqlResource.getISQLString(HistoryResourcesBase.DELETE_BUTTON_TOOLTIP));

        _save = new SybButton(ISQLImages.getButtonIcon("save"));
        _save.setFocusable(false);
        _save.setMargin(new Insets(2, 2, 2, 2));
        _save.addActionListener(this);
        _save.setToolTipText(isqlResource.getISQLString(HistoryResourcesBase.SAVE_BUTTON_TOOLTIP));

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
        labelPanel.add(sqlStatements);
        labelPanel.add(Box.createHorizontalGlue());
        labelPanel.add(_copy);
        labelPanel.add(_delete);
        labelPanel.add(_save);

        gbc.gridx = 0;
        gbc.gridy = gridY++;
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, VERT_SPACING, 0);
        contentPanel.add(labelPanel, gbc);

        JScrollPane scrollPane = new JScrollPane(_list);
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The viewport width is capped, so long statements are reached only through this
        // horizontal scroll bar.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        gbc.gridx = 0;
        gbc.gridy = gridY++;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(0, 0, VERT_SPACING, 0);
        contentPanel.add(scrollPane, gbc);

        _clearHistory = new SybButton(isqlResource.getISQLString(HistoryResourcesBase.CLEAR_HISTORY_BUTTON));
        _clearHistory.addActionListener(this);

        // SybButtons
        _ok = new SybButton();
        _ok.addActionListener(this);
        _ok.setText(isqlResource.getISQLString(HistoryResourcesBase.OK));
        // Enter anywhere in the dialog presses OK.
        getRootPane().setDefaultButton(_ok);

        _cancel = new SybButton();
        _cancel.addActionListener(this);
        _cancel.setText(isqlResource.getISQLString(HistoryResourcesBase.CANCEL));

        // register close method when user presses escape
        getRootPane().registerKeyboardAction(this, ESCAPE_KEY_COMMAND,
                                             KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                             JComponent.WHEN_IN_FOCUSED_WINDOW);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        // Only OK and Cancel are given equal widths; Clear History keeps its own.
        DialogUtils.makeComponentsSameWidth(new JButton[] { _ok, _cancel });
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(_clearHistory);
        buttonPanel.add(Box.createRigidArea(new Dimension(HORIZ_SPACING, 0)));
        buttonPanel.add(_ok);
        buttonPanel.add(Box.createRigidArea(new Dimension(HORIZ_SPACING, 0)));
        buttonPanel.add(_cancel);

        gbc.gridx = 0;
        gbc.gridy = gridY++;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(VERT_SPACING, 0, 0, 0);
        contentPanel.add(buttonPanel, gbc);

        getContentPane().add(contentPanel, BorderLayout.CENTER);

        _list.setModel(new HistoryListModel(_history));

        // Selects the entry just before the history's position, e.g. position 3 selects index 2; a
        // position of 0 or less leaves nothing selected.
        int pos = _history.getPosition();

        if (pos > 0)
        {
            _list.setSelectedIndex(pos - 1);
            _list.ensureIndexIsVisible(pos - 1);
        }

        setTitle(isqlResource.getISQLString(HistoryResourcesBase.COMMAND_HISTORY));
        pack();
        // Focus starts on the list so its keyboard bindings work at once.
        _list.requestFocus();
    }

    /**
     * Reads the History directly instead of copying it, so it fires no change events when History
     * is edited; handlers replace the model after each change to refresh the view.
     */
    static class HistoryListModel extends AbstractListModel
    {
        History _history;

        HistoryListModel(History history)
        {
            _history = history;
        }

        public int getSize()
        {
            return (_history.size());
        }

        public Object getElementAt(int index)
        {
            // Display text only: a statement over 256 characters shows its first 256 followed by
            // an ellipsis, so a 300-character statement shows 259 characters. Copy, save and OK
            // use getRawSQL instead.
            String s = _history.historyItemAt(index).toString();

            if (s.length() > 256)
            {
                s = s.substring(0, 256) + "...";
            }

            return (s);
        }
    }

    /**
     * Removes each listener and binding createGUI added and drops the widget references, so the
     * next create builds fresh widgets.
     */
    private void destroyGUI()
    {
        // remove Esc key registration
        getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));

        // remove button listeners
        _ok.removeActionListener(this);
        _ok = null;

        _cancel.removeActionListener(this);
        _cancel = null;

        _clearHistory.removeActionListener(this);
        _clearHistory = null;

        _copy.removeActionListener(this);
        _copy = null;

        _delete.removeActionListener(this);
        _delete = null;

        _save.removeActionListener(this);
        _save = null;

        _list.getActionMap().remove("deleteHistoryItem");
        _deleteHistoryItemAction = null;

        _list.getActionMap().remove("copy");
        _copyHistoryItemAction = null;

        _list.getActionMap().remove("saveHistory");
        _saveHistoryAction = null;

        // remove list listeners
        _list.removeListSelectionListener(this);
        _list.removeMouseListener(this);
        _list = null;

        DialogUtils.removeComponents(this);
    }

    /**
     * actionPerformed - method called by swing infrastructure to fire button selection see java.awt.event.ActionListener
     */
    public void actionPerformed(ActionEvent event)
    {
        // Buttons are matched by identity; Escape is recognized by its command string instead.
        Object source = event.getSource();

        if (source == _ok)
        {
            handleOKClick();
        }
        else if (source == _cancel || event.getActionCommand().equals(ESCAPE_KEY_COMMAND))
        {
            handleCancelClick();
        }
        else if (source == _clearHistory)
        {
            handleClearHistory();
        }
        else if (source == _copy)
        {
            handleCopy();
        }
        else if (source == _delete)
        {
            handleDelete();
        }
        else if (source == _save)
        {
            handleSave();
        }
    }

    /**
     * Saves every history item, not just the selection, in list order. Each item is followed by
     * the delimiter and a newline: items "a" and "b" with ";" give "a;", newline, "b;", newline.
     * A failed save is reported in a message.
     */
    final void handleSave()
    {
        // Offers a single filter for .sql files, with .sql as the default extension.
        SybFileChooser fileChooser = new SybFileChooser(ParentFrame.SQL_FILES);
        SybFileFilter filter = new SybFileFilter("sql",
                                                 ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                                            "SQL Statements (*.{0})"), null);
        fileChooser.setFilters(new SybFileFilter[] { filter }, 0);
        fileChooser.setDefaultExtension(".sql");

        // Nothing is written unless showDialog returns true.
        if (fileChooser.showDialog(this, null, null))
        {
            File file = fileChooser.getSelectedFile();
            BufferedWriter writer = null;
            boolean ok = false;
            IOException error = null;

            try
            {
                // FileWriter truncates an existing file, so saving over a file replaces its old
                // contents completely.
                writer = new BufferedWriter(new FileWriter(file));
                // The delimiter is read once, so every item in the file ends with the same one.
                String delimiter = getCommandDelimiter();

                int size = _history.size();

                for (int idx = 0; idx < size; ++idx)
                {
                    HistoryItem item = _history.historyItemAt(idx);
                    // The raw SQL is written, not the truncated display text.
                    writer.write(item.getRawSQL());
                    writer.write(delimiter);
                    writer.newLine();
                }

                ok = true;
            }
            catch (IOException ioe)
            {
                error = ioe;
            }
            finally
            {
                if (writer != null)
                {
                    try
                    {
                        // The nested try makes close run even when flush throws; either failure
                        // lands in the catch below.
                        try
                        {
                            writer.flush();
                        }
                        finally
                        {
                            writer.close();
                        }
                    }
                    catch (IOException ioe)
                    {
                        // The end of the file is lost, so the save failed too.
                        ok = false;
                        // An earlier write error is kept, so the message reports the first
                        // failure.
                        if (error == null)
                        {
                            error = ioe;
                        }
                    }
                }

                if (error != null)
                {
                    // Shown from the finally block, so write and close failures produce the same
                    // message.
                    SybOptionPane.showMessageDialog(this,
                        ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                                                        "The following file I/O error occured:\n{0}", error.getLocalizedMessage()),
                        ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Interactive SQL"),
                        JOptionPane.ERROR_MESSAGE);
                }

                // Only a file this save opened is removed; one it could not open is left as it was.
                if (!ok && writer != null)
                {
                    file.delete();
                }
            }
        }
    }

    /**
     * Copies the selected statements to the system clipboard in ascending list order, joined by
     * delimiter plus newline with no trailing delimiter: selected "a" and "b" with ";" give "a;",
     * a newline, then "b". Nothing happens when nothing is selected.
     */
    final void handleCopy()
    {
        int[] selectedIndices = _list.getSelectedIndices();

        if (selectedIndices != null && selectedIndices.length != 0)
        {
            String delimiter = getCommandDelimiter();
            StringBuffer buf = new StringBuffer(512);

            for (int idx = 0; idx < selectedIndices.length; ++idx)
            {
                if (idx > 0)
                {
                    buf.append(delimiter);
                    buf.append("\n");
                }

                HistoryItem item = _history.historyItemAt(selectedIndices[idx]);
                buf.append(item.getRawSQL());
            }

            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection contents = new StringSelection(buf.toString());
            // StringSelection is also a ClipboardOwner, so it serves as its own owner.
            clipboard.setContents(contents, contents);
        }
    }

    /**
     * Uses the connection's Command_delimiter option, or ";" when create was given no connection.
     */
    private String getCommandDelimiter()
    {
        String commandDelimiter;

        if (_connection != null)
        {
            commandDelimiter = Preferences.getStringOption(_connection, "Command_delimiter");
        }
        else
        {
            commandDelimiter = ";";
        }

        return (commandDelimiter);
    }

    /**
     * Removes every selected entry, then selects the entry that moved into the first removed slot,
     * or the new last entry if that slot now lies past the end.
     */
    final void handleDelete()
    {
        int pos = -1;
        int[] selectedIndices = _list.getSelectedIndices();

        if (selectedIndices != null && selectedIndices.length > 0)
        {
            // Removes from the highest index down, because removing a lower one first would shift
            // the later indices: selection {1,3} in five items removes 3, then 1.
            for (int idx = selectedIndices.length - 1; idx >= 0; --idx)
            {
                _history.removeItemAt(selectedIndices[idx]);
            }

            // Replaced because HistoryListModel fires no removal events; setModel also clears the
            // selection.
            _list.setModel(new HistoryListModel(_history));

            pos = selectedIndices[0];

            // e.g. deleting {3,4} from five items leaves three, so pos 3 is clamped to 2; deleting
            // everything leaves size 0 and pos -1, so nothing is selected.
            if (pos > _history.size() - 1)
            {
                pos = _history.size() - 1;
            }

            if (pos >= 0)
            {
                _list.setSelectedIndex(pos);
                _list.ensureIndexIsVisible(pos);
            }
        }
    }

    /**
     * Empties History and shows an empty DefaultListModel in place of the HistoryListModel.
     */
    private void handleClearHistory()
    {
        _history.clear();
        _list.setModel(new DefaultListModel());
    }

    /**
     * Records the selection, then closes the dialog with true even when the history is empty or
     * nothing is selected, in which case the getters return null.
     */
    private void handleOKClick()
    {
        if (_history.size() > 0)
        {
            int[] selectedIndices = _list.getSelectedIndices();

            if (selectedIndices != null && selectedIndices.length > 0)
            {
                String delimiter = getCommandDelimiter();
                StringBuffer buf = new StringBuffer(512);
                _selectedHistoryIndices = new int[selectedIndices.length];

                for (int idx = 0; idx < selectedIndices.length; ++idx)
                {
                    _selectedHistoryIndices[idx] = selectedIndices[idx];

                    if (idx > 0)
                    {
                        buf.append(delimiter);
                        buf.append("\n");
                    }

                    HistoryItem item = _history.historyItemAt(_selectedHistoryIndices[idx]);
                    buf.append(item.getRawSQL());
                }

                // Joined the same way as in handleCopy, with no delimiter after the last
                // statement.
                _selectedHistoryText = buf.toString();
            }
        }

        _retcode = true;
        setVisible(false);
    }

    private void handleCancelClick()
    {
        _retcode = false;
        setVisible(false);
    }

    /**
     * Copy and Delete are enabled only when the list has items and a selection; Save and Clear
     * History are not changed here.
     */
    private void enableButtons()
    {
        boolean enable = false;

        if (_list != null)
        {
            if (_list.getModel().getSize() > 0)
            {
                if (_list.getSelectedValue() != null)
                {
                    enable = true;
                }
            }
        }

        _copy.setEnabled(enable);
        _delete.setEnabled(enable);
    }

    /**
     * A double-click accepts like OK, using the selection that the first click made.
     */
    public void mouseClicked(MouseEvent event)
    {
        if (event.getClickCount() == 2)
        {
            handleOKClick();
        }
    }

    public void mousePressed(MouseEvent event)
    {
    }

    public void mouseReleased(MouseEvent event)
    {
    }

    public void mouseEntered(MouseEvent event)
    {
    }

    public void mouseExited(MouseEvent event)
    {
    }

    /**
     * Skips the intermediate events of a selection that is still changing and updates the buttons
     * once it settles.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        if (!event.getValueIsAdjusting())
        {
            enableButtons();
        }
    }
}
