/*
 * Drives the interactive tool's dialogs from test code. History is exercised directly, then its
 * list dialog saves through a file chooser. OptionsDialog and FastLoaderConfigurationDialog are
 * filled in and confirmed, the exception handler writes an error report, and the help manager
 * looks for a book under a temporary folder. Modal dialogs block the thread that shows them, so
 * they open on another thread or through invokeLater while the test polls for the window to show
 * and presses buttons on the event dispatch thread. The options test connects to a database file
 * in the temporary directory.
 */
package sybase.isql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.helpManager.FactoryHelp;
import com.sybase.helpManager.HelpNotFoundException;
import com.sybase.util.ExceptionHandler;
import com.sybase.util.NumericTextField;
import com.sybase.util.SybFileChooser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command history, the options and fast loader dialogs, the internal error report and help.
 * The dialogs are driven through their buttons; this needs a display (xvfb-run in CI).
 */
class DialogsTest
{
    /**
     * Holds the database file, the saved history files and the help folder for each test.
     */
    @TempDir
    File dir;

    /** The showing window of the type, waiting up to ten seconds for it. */
    static Window waitFor(Class type) throws Exception
    {
        // Polls because the window is opened by another thread; a window that is not showing is
        // passed over.
        for (int i = 0; i < 100; i++)
        {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (type.isInstance(windows[j]) && windows[j].isShowing())
                    return windows[j];
            Thread.sleep(100);
        }
        // fail throws, so the return after it is never reached; the compiler still requires it.
        fail("no " + type.getName() + " showing");
        return null;
    }

    /** The first component below c of the type, with the text when one is given. */
    static Component find(Container c, Class type, String text)
    {
        // Searches depth first and returns the first match in component order; text is compared
        // only through AbstractButton, so a text may be given only when the type is a button type.
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (type.isInstance(children[i])
                && (text == null || text.equals(((AbstractButton) children[i]).getText())))
                return children[i];
            if (children[i] instanceof Container)
            {
                Component found = find((Container) children[i], type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static void click(final AbstractButton b) throws Exception
    {
        // Runs the click on the event dispatch thread and waits until its listeners have returned.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                b.doClick();
            }
        });
    }

    static Component control(OptionsDialog d, String option)
    {
        // _names and _controls are read as parallel lists, so an option's index in one gives its
        // control in the other.
        return (Component) d._controls.elementAt(d._names.indexOf(option));
    }

    ISQLConnectionImpl connect()
    {
        // Resets the static options and sets console output before connecting, so a connection
        // made here does not depend on state set by another test.
        isql.options = new CommandLineOptions();
        isql.setDefaultIO(new ConsoleIO());
        ConnectionInfo info = new ConnectionInfo();
        info.setConnectionString("UID=DBA;PWD=sql;DBF=" + new File(dir, "db"));
        info.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
        ISQLConnectionImpl c = new ISQLConnectionImpl(info);
        assertTrue(c.connect(true, null));
        // Loads the options stored for this connection, which the dialogs and the Preferences
        // getters read.
        Preferences.load(c);
        return c;
    }

    @Test
    void historyRecordsWalksDeletesAndSaves() throws Exception
    {
        final History h = new History();
        // An empty history has nothing to walk to in either direction and returns null.
        assertNull(h.previous());
        assertNull(h.next());
        h.add("select 1");
        h.add("select\n  2");
        h.add("select 3");
        assertEquals(3, h.size());
        // Position counts items from 1 and marks the current one; after three adds the newest,
        // item 3, is current.
        assertEquals(3, h.getPosition());
        // historyItemAt gives the batch with its line break and indentation collapsed to one
        // space, while previous and next return the raw text.
        assertEquals("select 2", h.historyItemAt(1).toString());
        assertEquals("select\n  2", h.previous());
        assertEquals("select 1", h.previous());
        assertNull(h.previous());
        assertEquals(1, h.getPosition());
        // From position 1, next walks forward to items 2 and 3, then returns null at the end.
        assertEquals("select\n  2", h.next());
        assertEquals("select 3", h.next());
        assertNull(h.next());

        // A new batch becomes the newest and current item, wherever the walk was.
        h.previous();
        h.add("select 4");
        assertEquals(4, h.getPosition());
        assertEquals("select 3", h.previous());

        // Deleting keeps the current item current; deleting the current last item steps back.
        h.removeItemAt(0);
        assertEquals(2, h.getPosition());
        assertEquals("select 3", h.historyItemAt(h.getPosition() - 1).getRawSQL());
        h.next();
        // next made "select 4" current at position 3; removing it as the last item steps back to
        // position 2, leaving two items.
        h.removeItemAt(2);
        assertEquals(2, h.size());
        assertEquals(2, h.getPosition());
        assertNull(h.next());

        // The dialog saves every item with the delimiter; OK returns the selected (current) item.
        final HistoryListDialog d = new HistoryListDialog(new JFrame());
        final boolean[] ok = new boolean[1];
        // create blocks until the dialog closes, so it runs on its own thread and its result goes
        // into ok.
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                ok[0] = d.create(h, null);
            }
        });
        t.start();
        waitFor(HistoryListDialog.class);
        // handleSave opens the chooser modally, so it is queued with invokeLater and the test
        // thread stays free to find the chooser.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                d.handleSave();
            }
        });
        final SybFileChooser chooser = (SybFileChooser) findShowing(SybFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The name is given without an extension and the file appears as history.sql.
                chooser.setSelectedFile(new File(dir, "history"));
                chooser.approveSelection();
            }
        });
        File saved = new File(dir, "history.sql");
        // The file is written on the event thread, so the test polls up to five seconds for it.
        for (int i = 0; i < 50 && !saved.exists(); i++)
            Thread.sleep(100);
        // Each remaining item is written with its raw line breaks, followed by a semicolon and the
        // platform line separator.
        assertEquals("select\n  2;" + System.lineSeparator() + "select 3;" + System.lineSeparator(),
                     new String(Files.readAllBytes(saved.toPath())));

        // A save whose writing fails part way, as on a full disk, says so.
        final File full = new File(dir, "full.sql");
        // Writes to /dev/full fail with a no-space error, so the link makes the save fail while
        // writing.
        Files.createSymbolicLink(full.toPath(), new File("/dev/full").toPath());
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Adds a 10000-character item so the save writes far more than a small write
                // buffer holds.
                h.add(new String(new char[10000]).replace('\0', 'x'));
                d.handleSave();
            }
        });
        final SybFileChooser fullChooser = (SybFileChooser) findShowing(SybFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                fullChooser.setSelectedFile(full);
                fullChooser.approveSelection();
            }
        });
        // The failure is reported in a message pane carrying the system's error text.
        JOptionPane error = (JOptionPane) findShowing(JOptionPane.class);
        assertTrue(String.valueOf(error.getMessage()).contains("No space left on device"), String.valueOf(error.getMessage()));
        click((AbstractButton) find(error, AbstractButton.class, "OK"));
        // OK on the history dialog closes it, which lets create return on the other thread.
        click((AbstractButton) find(d.getContentPane(), AbstractButton.class, "OK"));
        t.join(10000);
        assertTrue(ok[0]);
        // The selected text is the item that was current when the dialog opened.
        assertEquals("select 3", d.getSelectedText());
    }

    /** The component of the type in a showing window, waiting for it. */
    static Component findShowing(Class type) throws Exception
    {
        // Like waitFor, but looks for the component inside any showing window, as the chooser and
        // message pane sit inside dialogs.
        for (int i = 0; i < 100; i++)
        {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
            {
                if (windows[j].isShowing() && windows[j] instanceof Container)
                {
                    Component c = find((Container) windows[j], type, null);
                    if (c != null)
                        return c;
                }
            }
            Thread.sleep(100);
        }
        fail("no " + type.getName() + " showing");
        return null;
    }

    @Test
    void optionsDialogStoresOnOkAndDropsOnCancel() throws Exception
    {
        ISQLConnectionImpl c = connect();
        try
        {
            // The dialog is used without being shown; its controls are set directly and OK applies
            // them.
            OptionsDialog d = new OptionsDialog(null, c);
            ((JTextField) control(d, "NULLS")).setText("(null)");
            ((UserDataComboBox) control(d, "On_error")).setSelectedByUserData("Continue");
            ((UserDataComboBox) control(d, "ISQL_plan")).setSelectedByUserData("Graphical");
            ((JCheckBox) control(d, "ISQL_command_timing")).setSelected(false);
            // OK stores every control's value as the connection's option.
            click(d._ok);
            assertEquals("(null)", Preferences.getStringOption(c, "NULLS"));
            assertEquals("Continue", Preferences.getStringOption(c, "On_error"));
            assertEquals("Graphical", Preferences.getStringOption(c, "ISQL_plan"));
            assertFalse(Preferences.getBooleanOption(c, "ISQL_command_timing"));
            // Saved in the database: loading the options again finds them.
            Preferences.discard(c);
            Preferences.load(c);
            assertEquals("(null)", Preferences.getStringOption(c, "NULLS"));

            d = new OptionsDialog(null, c);
            assertEquals("(null)", ((JTextField) control(d, "NULLS")).getText());
            ((JTextField) control(d, "NULLS")).setText("-");
            ((JTextField) control(d, "Truncation_length")).setText("7");
            // Cancel drops both edits: NULLS keeps "(null)" and Truncation_length keeps 256.
            click(d._cancel);
            assertEquals("(null)", Preferences.getStringOption(c, "NULLS"));
            assertEquals(256, Preferences.getIntOption(c, "Truncation_length"));
        }
        finally
        {
            c.disconnect();
        }
    }

    @Test
    void fastLoaderSettingsReachTheLoader() throws Exception
    {
        // Port and timeout are static loader settings, so they are saved here and restored in
        // finally.
        int port = ISQLLoader.getPort();
        int timeout = ISQLLoader.getInactivityTimeout();
        try
        {
            // No connection is needed to reach the fast loader settings.
            final OptionsDialog d = new OptionsDialog(null, null);
            // The configure button opens a modal dialog, so the click is queued rather than waited
            // on.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    d._configure.doClick();
                }
            });
            Window w = waitFor(FastLoaderConfigurationDialog.class);
            final NumericTextField field = (NumericTextField) find(w, NumericTextField.class, null);
            final UserDataComboBox timer = (UserDataComboBox) find(w, UserDataComboBox.class, null);
            assertEquals(Integer.toString(port), field.getText());
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    field.setText("");
                    // The field refuses "x" and accepts "7001", so only digits reach it.
                    field.replaceSelection("x");
                    field.replaceSelection("7001");
                    // The test expects the third timer choice to give a 60 inactivity timeout once
                    // applied.
                    timer.setSelectedIndex(2);
                }
            });
            assertEquals("7001", field.getText());
            click((AbstractButton) find(w, AbstractButton.class, "OK"));
            // OK on the configuration dialog hides it.
            assertFalse(w.isShowing());
            // Kept by the options dialog until its own OK.
            assertEquals(port, ISQLLoader.getPort());
            // The options dialog's own OK passes the new port and timeout to the loader.
            click(d._ok);
            assertEquals(7001, ISQLLoader.getPort());
            assertEquals(60, ISQLLoader.getInactivityTimeout());
        }
        finally
        {
            // Restores the loader settings for later tests even when an assertion fails.
            ISQLLoader.setPort(port);
            ISQLLoader.setInactivityTimeout(timeout);
        }
    }

    @Test
    void internalErrorReportIsWritten() throws Exception
    {
        isql.options = new CommandLineOptions();
        // Without the window, the handler runs in console mode.
        isql.options.useGUI = false;
        ExceptionHandler.setClient(new ISQLExceptionHandlerClient());
        // The report is expected under this name in the working directory.
        File report = new File("isqlInternalError.txt");
        try
        {
            // The report is written before the call returns, so it can be read at once.
            ExceptionHandler.handleException(new IllegalStateException("unexpected"));
            String text = new String(Files.readAllBytes(report.toPath()));
            assertTrue(text.startsWith("*****"), text);
            assertTrue(text.contains("ISQL version = 9.0.1, Build 2052"), text);
            assertTrue(text.contains("No current database connection"), text);
            assertTrue(text.contains("Currently executing statements: (none)"), text);
            assertTrue(text.contains("Current parser state:"), text);
            assertTrue(text.contains("java.lang.IllegalStateException: unexpected"), text);
            // A handled internal error sets the program's return code to 1.
            assertEquals(1, isql.returnCode);
        }
        finally
        {
            // Resets the static return code, handler client and report so later tests start clean.
            isql.returnCode = 0;
            ExceptionHandler.setClient(null);
            report.delete();
        }
    }

    @Test
    void helpShownWhenThereAndNotFoundOtherwise() throws Exception
    {
        // The help folder is taken from this property; the empty temporary directory holds no book
        // yet.
        System.setProperty("isql.helpFolder", dir.getPath());
        assertThrows(HelpNotFoundException.class, new org.junit.jupiter.api.function.Executable()
        {
            public void execute() throws Throwable
            {
                // No "dbma" folder exists yet, so the viewer cannot be found.
                FactoryHelp.getViewer(ISQLHelpManager.getHelpFolder(), "dbma", "9");
            }
        });
        // Not found: the manager shows nothing and goes on.
        ISQLHelpManager.showHelpIndex(null);

        // A book folder holding the main page is enough for the viewer to open.
        File book = new File(dir, "dbma");
        book.mkdir();
        Files.write(new File(book, "HELP_ISQL_MAIN_PAGE.html").toPath(), "<html><body>Main page</body></html>".getBytes());
        // The viewer is opened on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ISQLHelpManager.showHelpIndex(null);
            }
        });
        JFrame viewer = (JFrame) waitFor(JFrame.class);
        // The viewer's title combines the book name and "9".
        assertEquals("dbma 9", viewer.getTitle());
        viewer.dispose();
        // Clears the property so later tests use the default help folder.
        System.clearProperty("isql.helpFolder");
    }
}
