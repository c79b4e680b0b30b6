/*
 * Lets the user pick a node shape: each item is a boxed shape code, and the renderer draws that
 * shape as an icon with BasicPlanElementView.createShape, the same method used for plan nodes, so
 * the preview matches the tree. setShape and getShape convert between int codes and items.
 */
package com.sybase.asa.planview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Chooses one of the node shapes PlanViewProperties.SHAPE_ROUND_RECTANGLE to SHAPE_OVAL, each
 * shown as a drawing.
 */
final class ShapeChoiceComboBox extends JComboBox {
    ShapeChoiceComboBox() {
	// Every code from the round-rectangle constant through the oval constant, inclusive, becomes
	// one item.
	for(int i = PlanViewProperties.SHAPE_ROUND_RECTANGLE; i <= PlanViewProperties.SHAPE_OVAL; i++) {
	    addItem(Integer.valueOf(i));
	}
	setRenderer(new DefaultListCellRenderer() {
	    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		final JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
		final int shape = ((Integer)value).intValue();
		label.setText(" ");
		label.setIcon(new Icon() {
		    public final int getIconWidth() {
			return 48;
		    }
		    public final int getIconHeight() {
			return 16;
		    }
		    public final void paintIcon(Component comp, Graphics g, int x, int y) {
			final Graphics2D g2 = (Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(Color.black);
			// The 47 by 15 outline keeps the stroke's right and bottom pixels inside the 48 by 16
			// icon.
			g2.draw(BasicPlanElementView.createShape(shape, new Rectangle(x, y, 47, 15)));
		    }
		});
		return label;
	    }
	});
    }

    final void setShape(int shape) {
	// Items match by Integer.equals, so a freshly boxed code selects its entry.
	setSelectedItem(Integer.valueOf(shape));
    }

    final int getShape() {
	return ((Integer)getSelectedItem()).intValue();
    }
}
