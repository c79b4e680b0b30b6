package com.sybase.asa.planview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * The default node look. The shape follows the operator's kind, the outline colour goes from the
 * fast colour to the slow one with the percent cost, and the text is the name (truncated unless long
 * names are shown), then the row count and percent cost when key performance is shown. Everything
 * is read from PlanViewProperties when the node is measured or drawn.
 */
final class BasicPlanElementView implements PlanElementView {
    private static final int PAD = 4;

    private final PlanElement _element;

    BasicPlanElementView(PlanElement element) {
	_element = element;
    }

    public final PlanElement getElement() {
	return _element;
    }

    public final Dimension getPreferredSize(FontMetrics fm) {
	final String[] lines = getLines();
	int width = 0;
	for(int i = 0; i < lines.length; i++) {
	    width = Math.max(width, fm.stringWidth(lines[i]));
	}
	final int height = lines.length * fm.getHeight() + 2 * PAD;
	// Room for the slanted sides of the quadrilateral, trapezoid and hexagon shapes.
	return new Dimension(width + 2 * PAD + 2 * (height / 3), height);
    }

    public final void paint(Graphics2D g, Rectangle r, boolean selected) {
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	final Shape shape = createShape(getShape(), r);
	g.setColor(selected ? PlanViewProperties.getSelectedBgColor() : PlanViewProperties.getBgColor());
	g.fill(shape);
	g.setColor(getCostColor());
	g.setStroke(new BasicStroke(selected ? 2 : 1));
	g.draw(shape);

	final FontMetrics fm = g.getFontMetrics();
	final String[] lines = getLines();
	int y = r.y + (r.height - lines.length * fm.getHeight()) / 2 + fm.getAscent();
	g.setColor(selected ? PlanViewProperties.getSelectedTextColor() : PlanViewProperties.getTextColor());
	for(int i = 0; i < lines.length; i++) {
	    g.drawString(lines[i], r.x + (r.width - fm.stringWidth(lines[i])) / 2, y);
	    y += fm.getHeight();
	}
    }

    /**
     * The shape of the given PlanViewProperties.SHAPE_* kind filling r.
     */
    static final Shape createShape(int shape, Rectangle r) {
	final int d = r.height / 3;
	final int x = r.x, y = r.y, w = r.width, h = r.height;
	switch(shape) {
	    case PlanViewProperties.SHAPE_RECTANGLE:
		return new Rectangle(r);
	    case PlanViewProperties.SHAPE_RIGHT_QUADRILATERAL:
		return new Polygon(new int[] {x + d, x + w, x + w - d, x}, new int[] {y, y, y + h, y + h}, 4);
	    case PlanViewProperties.SHAPE_LEFT_QUADRILATERAL:
		return new Polygon(new int[] {x, x + w - d, x + w, x + d}, new int[] {y, y, y + h, y + h}, 4);
	    case PlanViewProperties.SHAPE_BOTTOM_TRAPEZOID:
		return new Polygon(new int[] {x + d, x + w - d, x + w, x}, new int[] {y, y, y + h, y + h}, 4);
	    case PlanViewProperties.SHAPE_TOP_TRAPEZOID:
		return new Polygon(new int[] {x, x + w, x + w - d, x + d}, new int[] {y, y, y + h, y + h}, 4);
	    case PlanViewProperties.SHAPE_HEXAGON:
		return new Polygon(new int[] {x + d, x + w - d, x + w, x + w - d, x + d, x}, new int[] {y, y, y + h / 2, y + h, y + h, y + h / 2}, 6);
	    case PlanViewProperties.SHAPE_OVAL:
		return new Ellipse2D.Float(x, y, w, h);
	    default:
		return new RoundRectangle2D.Float(x, y, w, h, 2 * d, 2 * d);
	}
    }

    /**
     * The shape chosen for the operator's kind.
     */
    private final int getShape() {
	final String kind = _element.getKind();
	if("scan".equals(kind)) {
	    return PlanViewProperties.getScanShape();
	} else if("indexscan".equals(kind)) {
	    return PlanViewProperties.getIndScanShape();
	} else if("materialized".equals(kind)) {
	    return PlanViewProperties.getMaterializedShape();
	}
	return PlanViewProperties.getDefaultShape();
    }

    /**
     * The fast colour at 0% cost, the slow colour at 100%, mixed in between.
     */
    final Color getCostColor() {
	final double f = Math.max(0, Math.min(100, _element.getCost())) / 100;
	final Color fast = PlanViewProperties.getFastColor();
	final Color slow = PlanViewProperties.getSlowColor();
	return new Color((int)Math.round(fast.getRed() + f * (slow.getRed() - fast.getRed())),
			 (int)Math.round(fast.getGreen() + f * (slow.getGreen() - fast.getGreen())),
			 (int)Math.round(fast.getBlue() + f * (slow.getBlue() - fast.getBlue())));
    }

    /**
     * The text lines of the node.
     */
    final String[] getLines() {
	String name = PlanViewProperties.getShowLongNames() ? _element.getLongName() : _element.getName();
	if(name == null) {
	    name = "";
	}
	if(!PlanViewProperties.getShowLongNames() && name.length() > PlanViewProperties.getTruncatedLength()) {
	    name = name.substring(0, PlanViewProperties.getTruncatedLength());
	}
	final Vector lines = new Vector();
	lines.addElement(name);
	if(PlanViewProperties.getShowKeyPerformance() && _element.getRowCount() >= 0) {
	    lines.addElement(MessageFormat.format(AccessPlanViewer.getI18NMessage("view.row_count"), new Object[] {Long.valueOf(_element.getRowCount())}));
	}
	if(PlanViewProperties.getShowKeyPerformance() && _element.getCost() >= 0) {
	    lines.addElement(MessageFormat.format(AccessPlanViewer.getI18NMessage("view.runtime"), new Object[] {Double.valueOf(_element.getCost())}));
	}
	final String[] result = new String[lines.size()];
	lines.copyInto(result);
	return result;
    }
}
