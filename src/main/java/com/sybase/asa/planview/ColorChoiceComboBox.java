package com.sybase.asa.planview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Chooses a colour from a list, or any colour through the "Custom" entry, which opens a colour
 * chooser. A colour set or chosen that is not in the list is added to it.
 */
final class ColorChoiceComboBox extends JComboBox {
    private static final Color[] COLORS = {
	Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white, Color.red, Color.orange,
	Color.yellow, Color.green, Color.cyan, Color.blue, Color.magenta, Color.pink
    };

    private static final String CUSTOM = AccessPlanViewer.getI18NMessage("customize.color_choice_combobox.custom");

    ColorChoiceComboBox() {
	for(int i = 0; i < COLORS.length; i++) {
	    addItem(COLORS[i]);
	}
	addItem(CUSTOM);
	setRenderer(new DefaultListCellRenderer() {
	    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		final JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
		if(value instanceof Color) {
		    final Color c = (Color)value;
		    label.setText("#" + Integer.toHexString(c.getRGB() | 0xFF000000).substring(2).toUpperCase());
		    label.setIcon(new Icon() {
			public final int getIconWidth() {
			    return 24;
			}
			public final int getIconHeight() {
			    return 12;
			}
			public final void paintIcon(Component comp, Graphics g, int x, int y) {
			    g.setColor(c);
			    g.fillRect(x, y, 24, 12);
			    g.setColor(Color.black);
			    g.drawRect(x, y, 23, 11);
			}
		    });
		}
		return label;
	    }
	});
    }

    /**
     * Selects c, adding it before "Custom" when it is not in the list.
     */
    final void setColor(Color c) {
	final Color color = new Color(c.getRGB());
	if(((DefaultComboBoxModel)getModel()).getIndexOf(color) == -1) {
	    insertItemAt(color, getItemCount() - 1);
	}
	super.setSelectedItem(color);
    }

    final Color getColor() {
	return (Color)getSelectedItem();
    }

    /**
     * "Custom" asks for a colour and selects it; cancelling the chooser keeps the selection.
     */
    public final void setSelectedItem(Object item) {
	if(item == CUSTOM) {
	    final Color c = JColorChooser.showDialog(this, CUSTOM, getColor());
	    if(c != null) {
		setColor(c);
	    }
	} else {
	    super.setSelectedItem(item);
	}
    }
}
