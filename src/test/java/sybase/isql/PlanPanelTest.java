/*
 * Fetches access plans for a two-table join into PlanPanel tabs and checks what each tab shows as
 * the ISQL_plan option changes. The panels sit on a ResultsPanel with no parent frame, over a
 * connection to a database file in a temporary folder. The option is set before each fetchPlan,
 * and reset gives the panel a new statement. shown reads the tab's first component, either a
 * scroll pane around a text area or an AccessPlanViewer. Panels are destroyed before the
 * ResultsPanel is released.
 */
package sybase.isql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.asa.planview.AccessPlanViewer;

import java.io.File;
import java.sql.SQLException;
import java.sql.SQLWarning;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Plan tabs fetching each kind of plan through a connection to the server stand-in.
 */
class PlanPanelTest
{
    @TempDir
    File dir;
    ISQLConnectionImpl c;

    @AfterEach
    void tearDown()
    {
        // A failed connect leaves c null or unconnected, so teardown only disconnects a live
        // connection.
        if (c != null && c.isConnected())
            c.disconnect();
    }

    /** The text a plan tab shows, or null when it shows the graphical viewer */
    static String shown(PlanPanel panel)
    {
        // Graphical plans replace the text area with the viewer, which has no text to return.
        if (panel.getComponent(0) instanceof AccessPlanViewer)
            return null;
        return ((JTextArea) ((JScrollPane) panel.getComponent(0)).getViewport().getView()).getText();
    }

    @Test
    void eachKindOfPlan()
    {
        isql.options = new CommandLineOptions();
        isql.setDefaultIO(new ServerStandInTest.RecordingIO());
        ConnectionInfo info = new ConnectionInfo();
        info.setConnectionString("UID=DBA;PWD=sql;DBF=" + new File(dir, "db"));
        info.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
        c = new ISQLConnectionImpl(info);
        assertTrue(c.connect(true, null));
        assertTrue(c.execute("create table t(a int primary key, b varchar(10))", false, new SQLWarning[1], new SQLException[1], new String[1]));
        assertTrue(c.execute("create table u(a int, c int)", false, new SQLWarning[1], new SQLException[1], new String[1]));
        ResultsPanel results = new ResultsPanel(null, c);
        String sql = "select * from t, u where t.a = u.a";

        Preferences.setOption(c, "ISQL_plan", "Short");
        PlanPanel panel = new PlanPanel(results, c, sql);
        panel.fetchPlan();
        // A Short plan is one line that names the table scan.
        assertEquals(1, panel.getPlan().size());
        assertTrue(shown(panel).contains("tableScan"), shown(panel));

        Preferences.setOption(c, "ISQL_plan", "Long");
        // reset with the same statement clears the earlier plan before the Long fetch, which
        // returns several lines.
        panel.reset(c, sql);
        panel.fetchPlan();
        assertTrue(panel.getPlan().size() > 1);
        assertTrue(shown(panel).startsWith("SELECT\n"), shown(panel));

        Preferences.setOption(c, "ISQL_plan", "Graphical");
        panel.fetchPlan();
        assertNull(shown(panel));
        // In graphical mode the plan's first element is the XML document that the viewer shows.
        assertTrue(((String) panel.getPlan().elementAt(0)).startsWith("<?xml"));

        Preferences.setOption(c, "ISQL_plan", "Graphical_with_statistics");
        panel.fetchPlan();
        assertNull(shown(panel));

        // A query on a table that does not exist leaves no plan, and the tab shows the error text
        // instead.
        panel.reset(c, "select * from nosuch");
        panel.fetchPlan();
        assertNull(panel.getPlan());
        assertTrue(shown(panel).startsWith("There was an error retrieving the plan"), shown(panel));
        panel.destroy();

        Preferences.setOption(c, "ISQL_plan", "Long");
        // UltraLitePlanPanel is used through the same calls and shows text for Long and the viewer
        // for Graphical.
        PlanPanel ultraLite = new UltraLitePlanPanel(results, c, sql);
        ultraLite.fetchPlan();
        assertTrue(shown(ultraLite).startsWith("SELECT\n"), shown(ultraLite));
        Preferences.setOption(c, "ISQL_plan", "Graphical");
        ultraLite.fetchPlan();
        assertNull(shown(ultraLite));
        ultraLite.destroy();
        results.release();
    }
}
