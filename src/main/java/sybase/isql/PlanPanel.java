package sybase.isql;

import com.sybase.asa.planview.AccessPlanViewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The "Plan" tab: the plan of the statements the tab was made for, fetched when the tab is first
 * shown. The option ISQL_plan chooses its kind: Short and Long plans are shown as text, Graphical and
 * Graphical_with_statistics in the graphical plan viewer.
 */
class PlanPanel extends JPanel implements HierarchyListener {
  private static final String HELP_ID = "HELP_ISQL_PLAN";

  private ResultsPanel _resultsPanel;
  private ISQLConnection _connection;
  private String _sql;
  private boolean _fetched = false;
  private Vector _plan = null;
  private AccessPlanViewer _viewer = null;

  /**
   * A tab showing the given graphical plan.
   */
  PlanPanel(ResultsPanel resultsPanel, Reader reader) {
    this(resultsPanel, null, null);
    setGraphicalPlan(reader);
  }

  /**
   * A tab showing the plan of sql, fetched through connection when the tab is first shown.
   */
  PlanPanel(ResultsPanel resultsPanel, ISQLConnection connection, String sql) {
    super(new BorderLayout());
    _resultsPanel = resultsPanel;
    _connection = connection;
    _sql = sql;
    addHierarchyListener(this);
  }

  public void hierarchyChanged(HierarchyEvent e) {
    if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing() && !_fetched && _sql != null)
      fetchPlan();
  }

  /**
   * Makes the tab show the plan of sql the next time it is shown or fetched.
   */
  void reset(ISQLConnection connection, String sql) {
    _connection = connection;
    _sql = sql;
    _fetched = false;
  }

  /**
   * Fetches the plan and shows it, or "No Plan", or the error the server gave.
   */
  void fetchPlan() {
    _fetched = true;
    int type = getPlanType();
    StringBuffer error = new StringBuffer();
    _plan = _connection.getPlan(_sql, type, error);
    String text = null;
    if (_plan != null) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < _plan.size(); i++)
        sb.append(i > 0 ? "\n" : "").append(_plan.elementAt(i));
      text = sb.toString();
    }
    if (_plan == null && error.length() == 0)
      showText(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "No Plan"));
    else if (_plan == null)
      showText(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "There was an error retrieving the plan, check your query and try again.") + "\n" + error);
    else if (type == ISQLConnection.GRAPHICAL_PLAN || type == ISQLConnection.GRAPHICAL_PLAN_WITH_STATISTICS || type == ISQLConnection.GRAPHICAL_ULTRALITE_PLAN)
      setGraphicalPlan(new StringReader(text));
    else
      showText(text);
  }

  /**
   * The kind of plan ISQL_plan chooses, one of ISQLConnection's SHORT_PLAN to GRAPHICAL_PLAN_WITH_STATISTICS.
   */
  int getPlanType() {
    String kind = Preferences.getStringOption(_connection, "ISQL_plan");
    if (kind.equalsIgnoreCase("Long"))
      return ISQLConnection.LONG_PLAN;
    if (kind.equalsIgnoreCase("Graphical"))
      return ISQLConnection.GRAPHICAL_PLAN;
    if (kind.equalsIgnoreCase("Graphical_with_statistics"))
      return ISQLConnection.GRAPHICAL_PLAN_WITH_STATISTICS;
    return ISQLConnection.SHORT_PLAN;
  }

  /**
   * Shows the plan XML read from reader in the graphical plan viewer.
   */
  void setGraphicalPlan(Reader reader) {
    AccessPlanViewer viewer = new AccessPlanViewer(_resultsPanel.getParentFrame(), HELP_ID);
    setView(viewer);
    _viewer = viewer;
    viewer.setPlan(reader);
  }

  /**
   * The lines of the plan last fetched, or null.
   */
  Vector getPlan() {
    return _plan;
  }

  void destroy() {
    removeHierarchyListener(this);
    setView(null);
    _resultsPanel = null;
    _connection = null;
  }

  private void showText(String text) {
    JTextArea area = new JTextArea(text);
    area.setEditable(false);
    setView(new JScrollPane(area));
  }

  /**
   * Replaces what the tab shows with view (nothing when null), destroying the viewer shown before.
   */
  private void setView(Component view) {
    if (_viewer != null) {
      _viewer.destroy();
      _viewer = null;
    }
    removeAll();
    if (view != null) {
      add(view, BorderLayout.CENTER);
      _resultsPanel.addFocusListeners();
    }
    revalidate();
    repaint();
  }
}
