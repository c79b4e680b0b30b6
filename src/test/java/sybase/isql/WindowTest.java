/*
 * Drives the Swing main window against a real database in a per-test temporary directory.
 * connectedWindow installs a WindowManager front end, opens a window, connects it and creates
 * table t with rows (1,'one') and (2,'two'); each test then runs SQL through
 * ParentFrame.executeSQL and checks components found by walking the container tree. Reads and
 * changes of Swing state go through invokeAndWait so they run on the event thread, while
 * waitForDialog and waitUntil poll from the test thread. closeWindows closes every window after
 * each test, so no test sees another's frames.
 */
package sybase.isql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.resultSetTable.ResultSetTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window through WindowManager and ParentFrame: a query's rows in the grid, an edit in
 * the grid reaching the table, CLEAR, a failing statement selected in the editor, messages under a
 * progress line, EXIT, and the logon dialog refusing a wrong password. This needs a display (xvfb-run in CI).
 */
@Timeout(60)
class WindowTest
{
    @TempDir
    File dir;

    @BeforeAll
    static void display()
    {
        // On a headless machine every test is skipped instead of failing when a window is created.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("isql.splashPage", "0");
        isql.AppStarted(); // closing the last window must not end the test run
    }

    @AfterEach
    void closeWindows() throws Exception
    {
        // Windows are closed on the event thread, and invokeAndWait holds the next test back until
        // that is done.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                WindowManager.closeAllWindows();
            }
        });
    }

    private ConnectionInfo info(String password)
    {
        ConnectionInfo ci = new ConnectionInfo();
        // Only the password varies, so the logon test can offer a wrong one for the same database
        // file.
        ci.setConnectionString("UID=DBA;PWD=" + password + ";DBF=" + dir + "/db");
        ci.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
        return ci;
    }

    private ParentFrame connectedWindow() throws Exception
    {
        // The front end must be installed before getWindowManager is asked for it and before any
        // window is made.
        isql._frontEnd = WindowManager.create();
        WindowManager wm = WindowManager.getWindowManager();
        isql.setDefaultIO(new GUIIO(null));
        ParentFrame f = wm.createUnconnectedWindow();
        ISQLConnection conn = wm.connect(info("sql"), false, true, null);
        assertNotNull(conn);
        f.setConnection(conn);
        f.setVisible(true);
        // With On_error stop, a failing statement ends its batch.
        Preferences.setOption(conn, "On_error", "stop");
        f.executeSQL("create table t (a int primary key, b varchar(10));\n"
                     + "insert into t values (1, 'one');\ninsert into t values (2, 'two');");
        return f;
    }

    /** The first component below c of the type. */
    static Component find(Container c, Class type)
    {
        // Depth-first and preorder: a child is tested before its own children, so the match
        // nearest the top along the first branch wins; null when nothing matches.
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (type.isInstance(children[i]))
                return children[i];
            if (children[i] instanceof Container)
            {
                Component found = find((Container) children[i], type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Whether a label below c shows text holding the given text. */
    static boolean showsLabel(Container c, String text)
    {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            // String.valueOf turns a null label text into "null" instead of throwing.
            if ((children[i] instanceof JLabel && String.valueOf(((JLabel) children[i]).getText()).indexOf(text) >= 0)
                || (children[i] instanceof Container && showsLabel((Container) children[i], text)))
                return true;
        }
        return false;
    }

    /** The showing dialog with the title, other than except, waiting for it. */
    static JDialog waitForDialog(String title, Window except) throws Exception
    {
        // Tries 100 times at 100 ms, about ten seconds, before failing. except lets the refusal
        // message be told from the logon dialog, which has the same title Connect.
        for (int i = 0; i < 100; i++)
        {
            Window[] windows = Window.getWindows();
            for (int j = windows.length - 1; j >= 0; j--)
                if (windows[j] instanceof JDialog && windows[j].isShowing() && windows[j] != except
                    && title.equals(((JDialog) windows[j]).getTitle()))
                    return (JDialog) windows[j];
            Thread.sleep(100);
        }
        // fail throws, so the null return below is never reached.
        fail("no dialog " + title);
        return null;
    }

    /** Press the button with the text in the window, later on the event thread. */
    static void press(final Container c, final String text)
    {
        // invokeLater returns at once, so the test thread is not held while the click is handled,
        // for example while a modal dialog it opens is showing.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                pressIn(c, text);
            }
        });
    }

    private static boolean pressIn(Container c, String text)
    {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            // Only the first button with exactly this text is clicked; when none is found nothing
            // happens and no error is raised.
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText()))
            {
                ((AbstractButton) children[i]).doClick();
                return true;
            }
            if (children[i] instanceof Container && pressIn((Container) children[i], text))
                return true;
        }
        return false;
    }

    private static void waitUntil(final ResultSetTable rst, int rows) throws Exception
    {
        final boolean[] done = new boolean[1];
        // isBusy is read on the event thread every 100 ms for up to ten seconds; the row count is
        // asserted whether or not loading finished in that time.
        for (int i = 0; i < 100 && !done[0]; i++)
        {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    done[0] = !rst.isBusy();
                }
            });
        }
        assertEquals(rows, rst.getRowCount());
    }

    @Test
    void queryRowsInTheGridAndAnUpdateThroughIt() throws Exception
    {
        final ParentFrame f = connectedWindow();
        f.executeSQL("select * from t order by a");
        // The grid appears only after a query has produced a result set; the JTable is the view
        // inside its viewport.
        final ResultSetTable rst = (ResultSetTable) find(f.getContentPane(), ResultSetTable.class);
        assertNotNull(rst);
        waitUntil(rst, 2);
        final JTable grid = (JTable) rst.getViewport().getView();
        assertEquals("B", grid.getColumnName(1));
        assertEquals("one", grid.getValueAt(0, 1));
        assertEquals("two", grid.getValueAt(1, 1));
        // The "2 rows" label confirms the count the grid reports as well as the rows themselves.
        assertTrue(showsLabel(f.getContentPane(), "2 rows"));

        // Edit a cell as the user would, then move to the next row
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The edit is committed by stopCellEditing, and moving the selection to the next
                // row is what the test relies on to write it to the table, which the JDBC query
                // below then checks.
                grid.changeSelection(0, 1, false, false);
                grid.editCellAt(0, 1);
                ((JTextField) grid.getEditorComponent()).setText("uno");
                grid.getCellEditor().stopCellEditing();
                grid.changeSelection(1, 1, false, false);
            }
        });
        ResultSet rs = f.getConnection().getJDBCConnection().createStatement()
            .executeQuery("select b from t where a = 1");
        assertTrue(rs.next());
        assertEquals("uno", rs.getString(1));
        rs.close();

        // CLEAR drops the result sets, so the grid does not come back
        f.executeSQL("clear");
        // CLEAR removes the grid and the connection's result sets, so neither can be found
        // afterwards.
        assertNull(find(f.getContentPane(), ResultSetTable.class));
        assertEquals(0, f.getConnection().getResultSetCount());
    }

    @Test
    void aFailingStatementIsReportedAndSelected() throws Exception
    {
        ParentFrame f = connectedWindow();
        final SQLTextComponent editor = (SQLTextComponent) find(f.getContentPane(), SQLTextComponent.class);
        f.setSQLStatement("select a from t;\nselect * from nosuch;\n");
        // The first statement succeeds and the second fails; with On_error stop the failing one is
        // left selected in the editor.
        f.executeSQL(editor.getText());
        // The list model is read without waiting further on the event thread, so this pause must
        // cover its 100 ms update interval.
        Thread.sleep(300); // the messages list takes buffered lines every 100 ms
        final String[] selected = new String[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                selected[0] = editor.getSelectedText();
            }
        });
        assertEquals("select * from nosuch;", selected[0]);
        ResultsPanel.MsgListModel messages = ((ResultsPanel) find(f.getContentPane(), ResultsPanel.class))._listModel;
        boolean reported = false;
        for (int i = 0; i < messages.getSize(); i++)
            reported = reported || messages.getElementAt(i).equals("Could not execute statement.");
        assertTrue(reported);

        // Messages written while a progress line shows go above it, and it stays the last line
        final IO io = isql.getIO(f.getConnection());
        final int size = messages.getSize();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The progress line is updated in place rather than added again, and the message
                // goes above it, so three calls add two entries.
                io.showProgress("Reading row 1", -1);
                io.writeln("a message", IO.INFORMATION_MESSAGE);
                io.showProgress("Reading row 2", -1);
            }
        });
        assertEquals(size + 2, messages.getSize());
        assertEquals("a message", messages.getElementAt(size));
        assertEquals("Reading row 2", messages.getElementAt(size + 1));
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // A null text removes the progress line, leaving the message as the last entry.
                io.showProgress(null, -1);
            }
        });
        assertEquals(size + 1, messages.getSize());
        assertEquals("a message", messages.getElementAt(size));

        // Closing the window disposes it and lets its connection go
        final ParentFrame frame = f;
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
        });
        // The empty task returns only after the events the close queued have run, so the checks
        // below see the finished close.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
            }
        });
        // The window is disposed, its connection closed, and no parent frame remains registered.
        assertTrue(!f.isDisplayable());
        assertTrue(!f.getConnection().isConnected());
        assertEquals(0, WindowManager.getParentFrames().length);
    }

    @Test
    void exitInTheWindowEndsWithoutAsking() throws Exception
    {
        final ParentFrame f = connectedWindow();
        // EXIT's shutdown request waits for the window to close, so the window is closed while its
        // statements still run.
        isql._frontEnd = new WindowManager()
        {
            public void requestShutdown()
            {
                super.requestShutdown();
                try
                {
                    for (int i = 0; i < 50 && f.isDisplayable(); i++)
                        Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                }
            }
        };
        f.executeSQL("exit 3");
        assertTrue(!f.isDisplayable());
        assertEquals(3, isql.returnCode);
        // The return code is shared by all tests, so it is put back to 0.
        isql.returnCode = 0;
    }

    @Test
    void theLogonDialogRefusesAWrongPassword() throws Exception
    {
        connectedWindow();
        final WindowManager wm = WindowManager.getWindowManager();
        final ISQLConnection[] result = new ISQLConnection[] { null };
        // Connecting with the dialog shown blocks, so it runs on its own thread while the test
        // thread finds the dialogs and presses their buttons.
        Thread connect = new Thread(new Runnable()
        {
            public void run()
            {
                result[0] = wm.connect(info("wrong"), true, true, null);
            }
        });
        connect.start();
        JDialog logon = waitForDialog("Connect", null);
        // The logon dialog is filled in from the connection info, wrong password included.
        assertEquals("wrong", new String(((JPasswordField) find(logon.getContentPane(), JPasswordField.class)).getPassword()));
        press(logon.getContentPane(), "OK");
        // The refusal shows in a message over the logon dialog
        JDialog refusal = waitForDialog("Connect", logon);
        assertTrue(showsLabel(refusal.getContentPane(), "password"));
        press(refusal.getContentPane(), "OK");
        // Gives the refusal time to close before Cancel is pressed in the logon dialog.
        Thread.sleep(300);
        press(logon.getContentPane(), "Cancel");
        connect.join(10000);
        // Cancelling after the refusal gives up, so connect returns null.
        assertNull(result[0]);
    }
}
