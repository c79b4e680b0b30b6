/* Stand-in for the database server's graphical plan: the XML plan the plan viewer reads, built from H2's EXPLAIN. */
package ianywhere.ml.jdbcodbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * graphical_plan(statement, level, ...): one <code>query</code> per FROM clause of H2's plan (the first is the
 * main query), each with one operator tree: the statement on top, below it a nested loop join per joined table
 * and the table accesses as leaves. Attributes: query <code>name</code>; operator <code>name</code>,
 * <code>longName</code>, <code>kind</code> (scan, indexscan, materialized or other), <code>rows</code> (level 1: the
 * tables' estimated row counts, level 2: rows H2 scanned running the query), <code>cost</code> (percent of the
 * query's rows) and, on the main query's top operator, <code>subqueries</code> (the other queries' names,
 * comma separated).
 */
class GraphicalPlan
{
    /** A FROM or JOIN line of the plan, and the table it names */
    private static final Pattern TABLE_LINE = Pattern.compile("(FROM|(?:[A-Z]+ )*JOIN) (.*)");
    private static final Pattern TABLE_NAME = Pattern.compile("\"([^\"]+)\"\\.\"([^\"]+)\"");

    /** One operator of the tree */
    private static class Operator
    {
        String name, longName, kind = "other", access;
        long rows;
        double cost;
        String subqueries;
        Vector children = new Vector();

        Operator(String name, String longName)
        {
            this.name = name;
            this.longName = longName;
        }
    }

    static String build(Connection c, String sql, boolean statistics) throws SQLException
    {
        // EXPLAIN ANALYZE runs the statement, so statistics are gathered for queries only
        statistics = statistics && sql.trim().matches("(?is)(SELECT|WITH|\\().*");
        String plan = Session.query(c, (statistics ? "EXPLAIN ANALYZE " : "EXPLAIN ") + sql);
        String[] lines = plan.split("\n");
        Vector queries = new Vector();      // Vector of table operators per query
        Hashtable byIndent = new Hashtable();
        int depth = 0;      // comments open before the line; H2 nests them
        int mainIndent = Integer.MAX_VALUE;     // the main query's FROM is the least indented
        for (int i = 0; i < lines.length; i++) {
            String t = lines[i].trim();
            int indent = lines[i].indexOf(t);
            int before = depth;
            depth += count(t, "/*") - count(t, "*/");
            if (before > 0)
                continue;
            Matcher m = TABLE_LINE.matcher(t);
            if (m.matches()) {
                Vector tables = m.group(1).equals("FROM") ? new Vector() : (Vector) byIndent.get(Integer.valueOf(indent));
                if (tables == null)
                    continue;
                if (tables.isEmpty()) {
                    queries.insertElementAt(tables, indent < mainIndent ? 0 : queries.size());
                    mainIndent = Math.min(mainIndent, indent);
                    byIndent.put(Integer.valueOf(indent), tables);
                }
                Matcher n = TABLE_NAME.matcher(m.group(2));
                Operator table = n.lookingAt() ? new Operator(m.group(2).replace("\"", ""), t.replace("\"", ""))
                    : new Operator("Derived table", "Derived table");
                if (!n.lookingAt())
                    table.kind = "materialized";
                else if (!statistics)
                    table.rows = Long.parseLong(Session.query(c, "SELECT ROW_COUNT_ESTIMATE FROM INFORMATION_SCHEMA.TABLES"
                                                              + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?",
                                                              n.group(1), n.group(2)));
                tables.addElement(table);
            }
            else if (t.startsWith("/*")) {
                Vector tables = (Vector) byIndent.get(Integer.valueOf(indent - 4));
                int end = t.indexOf("*/");
                String comment = t.substring(2, depth > 0 || end < 0 ? t.length() : end).trim();
                if (tables == null || tables.isEmpty())
                    continue;
                Operator table = (Operator) tables.lastElement();
                if (comment.startsWith("scanCount:"))
                    table.rows = Long.parseLong(comment.substring(10).trim());
                else if (table.access == null) {
                    table.access = comment;
                    if (table.kind.equals("other"))
                        table.kind = comment.endsWith(".tableScan") ? "scan" : "indexscan";
                }
            }
        }
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\"?>\n<asaPlan validQuery=\"true\">\n");
        String statement = plan.trim().replaceFirst("^\\(+", "").split("\\s")[0];
        StringBuffer others = new StringBuffer();
        for (int q = 1; q < queries.size(); q++)
            others.append(q == 1 ? "" : ",").append("Subquery ").append(q);
        for (int q = 0; q < Math.max(1, queries.size()); q++) {
            Operator top = new Operator(q == 0 ? statement : "SELECT", q == 0 ? statement : "SELECT");
            if (q == 0)
                top.access = plan.trim();
            Vector tables = queries.isEmpty() ? new Vector() : (Vector) queries.elementAt(q);
            long total = 0;
            for (int i = 0; i < tables.size(); i++)
                total += ((Operator) tables.elementAt(i)).rows;
            Operator input = null;
            for (int i = 0; i < tables.size(); i++) {
                Operator table = (Operator) tables.elementAt(i);
                table.cost = total == 0 ? 0 : 100.0 * table.rows / total;
                if (input == null) {
                    input = table;
                    continue;
                }
                Operator join = new Operator("Nested loop join", "Nested loop join");
                join.children.addElement(input);
                join.children.addElement(table);
                join.rows = input.rows + table.rows;
                join.cost = input.cost + table.cost;
                input = join;
            }
            if (input != null) {
                top.children.addElement(input);
                top.rows = input.rows;
            }
            top.cost = 100;
            if (q == 0 && others.length() != 0)
                top.subqueries = others.toString();
            xml.append("<query name=\"").append(q == 0 ? "Main query" : "Subquery " + q).append("\">\n");
            write(top, xml);
            xml.append("</query>\n");
        }
        return xml.append("</asaPlan>").toString();
    }

    private static int count(String s, String part)
    {
        int n = 0;
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 2))
            n++;
        return n;
    }

    private static void write(Operator op, StringBuffer xml)
    {
        xml.append("<operator name=\"").append(escape(op.name)).append("\" longName=\"").append(escape(op.longName))
           .append("\" kind=\"").append(op.kind).append("\" rows=\"").append(op.rows)
           .append("\" cost=\"").append(Math.round(op.cost * 100) / 100.0).append('"');
        if (op.subqueries != null)
            xml.append(" subqueries=\"").append(escape(op.subqueries)).append('"');
        String access = op.access == null ? "<br>" : "<pre>" + escape(op.access) + "</pre>";
        xml.append(">\n<details>").append(escape("<b>" + escape(op.longName) + "</b>" + access + "Rows: " + op.rows))
           .append("</details>\n<tooltip>").append(escape(op.name)).append("</tooltip>\n");
        for (int i = 0; i < op.children.size(); i++)
            write((Operator) op.children.elementAt(i), xml);
        xml.append("</operator>\n");
    }

    private static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\n", "&#10;");
    }
}
