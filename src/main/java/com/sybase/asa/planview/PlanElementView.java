package com.sybase.asa.planview;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A drawable node of a plan tree, showing one PlanElement.
 */
interface PlanElementView {
    PlanElement getElement();

    /**
     * The size the node needs with the given font.
     */
    Dimension getPreferredSize(FontMetrics fm);

    /**
     * Draws the node into bounds.
     */
    void paint(Graphics2D g, Rectangle bounds, boolean selected);
}
