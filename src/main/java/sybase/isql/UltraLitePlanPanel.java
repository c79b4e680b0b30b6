package sybase.isql;

import java.io.Reader;

/**
 * The "UltraLite Plan" tab: the plan the UltraLite kinds of ISQLConnection.getPlan give, short, long
 * or graphical as ISQL_plan chooses.
 */
class UltraLitePlanPanel extends PlanPanel {
  UltraLitePlanPanel(ResultsPanel resultsPanel, Reader reader) {
    super(resultsPanel, reader);
  }

  UltraLitePlanPanel(ResultsPanel resultsPanel, ISQLConnection connection, String sql) {
    super(resultsPanel, connection, sql);
  }

  int getPlanType() {
    int type = super.getPlanType();
    if (type == ISQLConnection.SHORT_PLAN)
      return ISQLConnection.SHORT_ULTRALITE_PLAN;
    return type == ISQLConnection.LONG_PLAN ? ISQLConnection.LONG_ULTRALITE_PLAN : ISQLConnection.GRAPHICAL_ULTRALITE_PLAN;
  }
}
