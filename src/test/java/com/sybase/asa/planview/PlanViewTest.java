/*
 * Checks the plan viewer end to end. Session.graphicalPlan turns an SQL statement on an in-memory
 * H2 database into plan XML, and AccessPlan parses that XML into queries, each holding an array of
 * PlanElement. The tests check parent-before-child order, levels, kinds, row counts, costs and
 * subquery links. The hand-written TREE text then feeds a TreeGraph of BasicPlanElementView
 * wrappers, which is driven with synthetic key and mouse events while a listener records each
 * selection. The last test points PlanViewProperties at a temporary file through reflection, picks
 * a colour in CustomizeDialog, and checks both the saved file and the pixels the tree paints.
 */
package com.sybase.asa.planview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sybase.util.DialogUtils;

import ianywhere.ml.jdbcodbc.Session;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The graphical plan: the server stand-in's plan XML read by AccessPlan, selection in a TreeGraph,
 * and the Customize dialog.
 */
class PlanViewTest
{
    /**
     * JUnit gives each test a fresh empty directory; the Customize test writes its preferences
     * file here.
     */
    @TempDir
    File dir;

    /** The plan of sql from the server stand-in's graphical_plan at level 1 or 2, read by AccessPlan */
    static AccessPlan plan(Connection c, String sql, int level) throws Exception
    {
        // The level goes to the server call as text, and AccessPlan parses the whole returned XML
        // from a reader in its constructor.
        return new AccessPlan(new StringReader(Session.graphicalPlan(c, sql, String.valueOf(level))));
    }

    /**
     * Matches by containment, so "PUBLIC.U" finds any long name that includes it; the first match
     * in array order wins, and null comes back when nothing matches.
     */
    static PlanElement find(PlanElement[] elements, String longName)
    {
        for (int i = 0; i < elements.length; i++)
            if (elements[i].getLongName().contains(longName))
                return elements[i];
        return null;
    }

    @Test
    void graphicalPlanReadIntoQueriesAndOperatorTrees() throws Exception
    {
        // A named in-memory H2 database lives only while a connection to it is open, so every run
        // starts with no tables.
        Connection c = DriverManager.getConnection("jdbc:h2:mem:plan");
        Statement s = c.createStatement();
        s.execute("create table t(a int primary key, b varchar(10))");
        s.execute("create table u(a int, c int)");
        // t gets 20 rows keyed 1 to 20, so t.a has the primary key index the join can use.
        s.execute("insert into t select x, 'v' || x from system_range(1, 20)");
        // u.a holds x mod 7 (for example x = 50 gives 1), so its values 0 to 6 repeat and u has no
        // index; the plan is expected to scan u and to reach t by index.
        s.execute("insert into u select mod(x, 7), x from system_range(1, 50)");

        // The same shape checks must hold at both detail levels; only the row count of u differs.
        for (int level = 1; level <= 2; level++) {
            AccessPlan plan = plan(c, "select * from t, u where t.a = u.a", level);
            // A plain join has no subquery, so the plan holds a single query.
            assertEquals(1, plan.getQueryCount());
            assertEquals("Main query", plan.getQueryAt(0).getName());
            PlanElement[] elements = plan.getQueryAt(0).getElements();
            assertNull(elements[0].getParent());
            // The root's cost is 100, and the leaf checked below must cost strictly between 0 and
            // 100.
            assertEquals(100.0, elements[0].getCost(), 0.001);
            // Breadth-first: every parent comes before its children
            List seen = new ArrayList();
            for (int i = 0; i < elements.length; i++) {
                // List.contains uses equals, so the parent must already have been met earlier in
                // the array.
                assertTrue(i == 0 || seen.contains(elements[i].getParent()));
                // Levels count from 1 at the root and grow by one per step down, so level 2 is a
                // child of the root.
                assertEquals(i == 0 ? 1 : elements[i].getParent().getLevel() + 1, elements[i].getLevel());
                assertNotNull(elements[i].getValue());
                seen.add(elements[i]);
            }
            PlanElement u = find(elements, "PUBLIC.U");
            PlanElement t = find(elements, "PUBLIC.T");
            assertEquals("scan", u.getKind());
            assertEquals("indexscan", t.getKind());
            // u is a leaf of the operator tree.
            assertEquals(0, u.getChildCount());
            // Level 1 has the tables' estimated rows, level 2 the rows H2 scanned (one more than it read)
            assertEquals(level == 1 ? 50 : 51, u.getRowCount());
            assertTrue(u.getCost() > 0 && u.getCost() < 100);
        }

        // The EXISTS subquery is planned as a second query beside the main one.
        AccessPlan plan = plan(c, "select * from t where exists (select 1 from u where u.a = t.a)", 1);
        assertEquals(2, plan.getQueryCount());
        List names = new ArrayList();
        for (int i = 0; i < plan.getQueryCount(); i++)
            names.add(plan.getQueryAt(i).getName());
        // Counts every subquery reference across all elements of all queries; each one must name a
        // query in the plan, and exactly one reference is expected, the main query's use of the
        // EXISTS part.
        int invoked = 0;
        for (int i = 0; i < plan.getQueryCount(); i++) {
            PlanElement[] elements = plan.getQueryAt(i).getElements();
            for (int j = 0; j < elements.length; j++) {
                for (int k = 0; k < elements[j].getSubQueries().length; k++, invoked++)
                    assertTrue(names.contains(elements[j].getSubQueries()[k]));
            }
        }
        assertEquals(1, invoked);
        // The second query is the one that scans u.
        assertNotNull(find(plan.getQueryAt(1).getElements(), "PUBLIC.U"));

        // No plan at all, a plan cut short, a plan not valid: no queries
        assertEquals(0, new AccessPlan(new StringReader("")).getQueryCount());
        // Cutting TREE just before operator C leaves unclosed tags; the parse yields zero queries
        // instead of throwing.
        assertEquals(0, new AccessPlan(new StringReader(TREE.substring(0, TREE.indexOf("<operator name=\"C\"")))).getQueryCount());
        // The validQuery="false" attribute on the root makes the plan report no queries.
        AccessPlan invalid = new AccessPlan(new StringReader(TREE.replace("<asaPlan>", "<asaPlan validQuery=\"false\">")));
        assertEquals(0, invalid.getQueryCount());
        try {
            // With no queries, getQueryAt must throw IndexOutOfBoundsException; fail runs only if
            // it returns.
            invalid.getQueryAt(0);
            fail();
        } catch (IndexOutOfBoundsException e) {
        }
        // Empty details and tooltip
        PlanElement[] elements = new AccessPlan(new StringReader(TREE.replace("<details>D</details><tooltip>tip D</tooltip>", "<details></details><tooltip></tooltip>"))).getQueryAt(0).getElements();
        assertEquals(4, elements.length);
        assertEquals("", elements[3].getTooltip());
        c.close();
    }

    /**
     * Operator A (cost 100) has children B (40) and C (60), and B has child D (20), which gives
     * three levels and a sibling pair for the key navigation test.
     */
    static final String TREE = "<asaPlan><query name=\"Main\">"
        + "<operator name=\"A\" kind=\"join\" rows=\"30\" cost=\"100\"><details>A</details><tooltip>tip A</tooltip>"
        + "<operator name=\"B\" kind=\"scan\" rows=\"10\" cost=\"40\"><details>B</details><tooltip>tip B</tooltip>"
        + "<operator name=\"D\" kind=\"index\" rows=\"5\" cost=\"20\"><details>D</details><tooltip>tip D</tooltip></operator>"
        + "</operator>"
        + "<operator name=\"C\" kind=\"materialized\" rows=\"20\" cost=\"60\"><details>C</details><tooltip>tip C</tooltip></operator>"
        + "</operator></query></asaPlan>";

    /**
     * Wraps each element of the first query in a view and builds the graph the selection and paint
     * tests use.
     */
    static TreeGraph tree(String xml)
    {
        PlanElement[] elements = new AccessPlan(new StringReader(xml)).getQueryAt(0).getElements();
        PlanElementView[] views = new PlanElementView[elements.length];
        for (int i = 0; i < elements.length; i++)
            views[i] = new BasicPlanElementView(elements[i]);
        TreeGraph tree = new TreeGraph(views, 4, 1, 20, "Main", null);
        // A new component has zero size, which would leave the tooltip scan with no pixels and
        // make the BufferedImage constructor throw, so the graph takes its preferred size.
        tree.setSize(tree.getPreferredSize());
        return tree;
    }

    @Test
    void treeGraphSelectionFiresTheSelectedElement()
    {
        TreeGraph tree = tree(TREE);
        final List selected = new ArrayList();
        tree.addPlanSelectionListener(new PlanSelectionListener() {
            public void elementSelected(PlanSelectionEvent pse)
            {
                selected.add(pse.getSelectedElement().getName());
            }
        });
        String[] keys = { "DOWN", "DOWN", "UP", "RIGHT", "UP", "HOME" };
        int[] codes = { KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_HOME };
        // Calls the first key listener directly, so each key is handled at once on this thread
        // without an event queue or display.
        for (int i = 0; i < codes.length; i++)
            tree.getKeyListeners()[0].keyPressed(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, codes[i], KeyEvent.CHAR_UNDEFINED));
        // Trace from root A: DOWN goes to first child B, DOWN to D, UP back to B, RIGHT to sibling
        // C, UP to A, and HOME fires A again, so a selection event comes even when the selection
        // does not change.
        assertEquals("[B, D, B, C, A, A]", selected.toString());

        // A click on D, found by its tooltip
        Dimension size = tree.getSize();
        // Scans every second pixel for the point whose tooltip is D's; setting y to the height
        // together with the break ends both loops at the first hit.
        for (int y = 0; y < size.height; y += 2) {
            for (int x = 0; x < size.width; x += 2) {
                if ("tip D".equals(tree.getToolTipText(new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false)))) {
                    // dispatchEvent runs the press through the component's own listeners
                    // synchronously.
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                    y = size.height;
                    break;
                }
            }
        }
        assertEquals("D", selected.get(selected.size() - 1));
        assertEquals("D", tree.getSelectedElement().getName());
        // reset returns the selection to the root A and fires it.
        tree.reset();
        assertEquals("A", selected.get(selected.size() - 1));
        tree.destroy();
    }

    @Test
    void customizeDialogStoresAColourTheTreeThenUses() throws Exception
    {
        // The dialog needs a real window, so the test is skipped when no display exists.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        File prefs = new File(dir, "prefs");
        // The private static file name is set by reflection so the saved properties go to the
        // temporary directory.
        Field f = PlanViewProperties.class.getDeclaredField("_propertyFileName");
        f.setAccessible(true);
        f.set(null, prefs.getPath());

        CustomizeDialog dialog = new CustomizeDialog((Frame) null);
        List components = new ArrayList();
        DialogUtils.enumerateComponents(components, dialog.getContentPane());
        List colours = new ArrayList();
        for (int i = 0; i < components.size(); i++)
            if (components.get(i) instanceof ColorChoiceComboBox)
                colours.add(components.get(i));
        // Seven colour choosers are expected in the dialog's component tree, taken in enumeration
        // order.
        assertEquals(7, colours.size());
        // The fourth is the background
        ((ColorChoiceComboBox) colours.get(3)).setColor(new Color(0x123456));
        // Pressing OK stores the chosen colours and writes the properties file.
        dialog.okButton.doClick();
        dialog.destroy();
        dialog.dispose();

        // getRGB includes the alpha byte, so only the low 24 bits are compared.
        assertEquals(0x123456, PlanViewProperties.getBgColor().getRGB() & 0xFFFFFF);
        // The file stores the colour as Color.getRGB, whose opaque alpha byte makes the int
        // negative, so the expected text is built the same way.
        assertTrue(new String(Files.readAllBytes(prefs.toPath())).contains("ASAPlanView.Color.Background=" + new Color(0x123456).getRGB()));

        TreeGraph tree = tree(TREE);
        BufferedImage image = new BufferedImage(tree.getWidth(), tree.getHeight(), BufferedImage.TYPE_INT_RGB);
        // After painting into an off-screen image, pixel (1, 1) in the corner is expected to show
        // the stored background colour.
        tree.paint(image.getGraphics());
        assertEquals(0x123456, image.getRGB(1, 1) & 0xFFFFFF);
    }
}
