package com.sybase.asa.planview;

import com.sybase.util.SybOptionPane;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;

/**
 * Draws the operator tree of one query, root at the top, each node centred over its children.
 * A node is selected with the mouse or the arrow keys (up: parent, down: first child, left and
 * right: siblings, Home: root), which fires a PlanSelectionEvent. The right mouse button opens a
 * menu with Customize..., Print..., More... (the sub-queries the selected operator invokes) and
 * Help.
 */
final class TreeGraph extends JPanel implements ActionListener {
    private PlanElementView[] _views;
    private final int _hgap;
    private final int _minLineThickness;
    private final int _vgap;
    private final String _queryName;
    private AccessPlanViewer _viewer;

    /**
     * The index of each element in _views.
     */
    private final Hashtable _indexes = new Hashtable();
    private Rectangle[] _bounds;
    private Dimension _size;
    private int _selected = -1;
    private final Vector _listeners = new Vector();

    private JPopupMenu _popup;
    private JMenuItem _customizeItem;
    private JMenuItem _printItem;
    private JMenuItem _moreItem;
    private JMenuItem _helpItem;

    private final MouseAdapter _mouseListener = new MouseAdapter() {
	public final void mousePressed(MouseEvent me) {
	    requestFocusInWindow();
	    final int index = indexAt(me.getX(), me.getY());
	    if(index != -1) {
		select(index);
	    }
	    maybeShowPopup(me);
	}

	public final void mouseReleased(MouseEvent me) {
	    maybeShowPopup(me);
	}
    };

    private final KeyAdapter _keyListener = new KeyAdapter() {
	public final void keyPressed(KeyEvent ke) {
	    if(_selected == -1) {
		return;
	    }
	    final PlanElement el = _views[_selected].getElement();
	    final PlanElement parent = el.getParent();
	    PlanElement next = null;
	    switch(ke.getKeyCode()) {
		case KeyEvent.VK_UP:
		    next = parent;
		    break;
		case KeyEvent.VK_DOWN:
		    next = el.getChildCount() > 0 ? el.getChildAt(0) : null;
		    break;
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
		    if(parent != null) {
			int i = 0;
			while(parent.getChildAt(i) != el) {
			    i++;
			}
			i += ke.getKeyCode() == KeyEvent.VK_LEFT ? -1 : 1;
			next = i >= 0 && i < parent.getChildCount() ? parent.getChildAt(i) : null;
		    }
		    break;
		case KeyEvent.VK_HOME:
		    next = _views[0].getElement();
		    break;
		default:
		    return;
	    }
	    ke.consume();
	    if(next != null) {
		select(((Integer)_indexes.get(next)).intValue());
	    }
	}
    };

    /**
     * Creates a new TreeGraph.
     * @param views	the nodes, root first, breadth-first
     * @param hgap	the space between neighbouring subtrees
     * @param minLineThickness	the thickness of a line to an operator of no cost
     * @param vgap	the space between levels, and around the tree
     * @param queryName	the name of the query, printed in the header
     * @param viewer	the viewer showing the tree, which selects sub-queries
     */
    TreeGraph(PlanElementView[] views, int hgap, int minLineThickness, int vgap, String queryName, AccessPlanViewer viewer) {
	_views = views;
	_hgap = hgap;
	_minLineThickness = minLineThickness;
	_vgap = vgap;
	_queryName = queryName;
	_viewer = viewer;
	for(int i = 0; i < views.length; i++) {
	    _indexes.put(views[i].getElement(), Integer.valueOf(i));
	}
	_selected = views.length > 0 ? 0 : -1;
	setFocusable(true);
	addMouseListener(_mouseListener);
	addKeyListener(_keyListener);
	ToolTipManager.sharedInstance().registerComponent(this);

	_popup = new JPopupMenu();
	_customizeItem = addMenuItem("popup.customize", "popup.customize_mnemonic");
	_printItem = addMenuItem("popup.print", "popup.print_mnemonic");
	_moreItem = addMenuItem("popup.more_subqueries", null);
	_helpItem = addMenuItem("popup.help", "popup.help_mnemonic");
    }

    private final JMenuItem addMenuItem(String key, String mnemonicKey) {
	final JMenuItem item = new JMenuItem(AccessPlanViewer.getI18NMessage(key));
	if(mnemonicKey != null) {
	    item.setMnemonic(AccessPlanViewer.getI18NMessage(mnemonicKey).charAt(0));
	}
	item.addActionListener(this);
	_popup.add(item);
	return item;
    }

    //==================================================
    // PUBLIC (package) INSTANCE METHODS
    //==================================================

    final void addPlanSelectionListener(PlanSelectionListener l) {
	_listeners.addElement(l);
    }

    final void removePlanSelectionListener(PlanSelectionListener l) {
	_listeners.removeElement(l);
    }

    /**
     * Selects the root and scrolls back to the top left corner.
     */
    final void reset() {
	if(_views.length > 0) {
	    select(0);
	}
	scrollRectToVisible(new Rectangle(0, 0, 1, 1));
    }

    /**
     * Selects the node at index, scrolls it into view and tells the listeners.
     */
    final void select(int index) {
	_selected = index;
	repaint();
	layoutTree();
	scrollRectToVisible(_bounds[index]);
	final PlanSelectionEvent pse = new PlanSelectionEvent(this, _views[index].getElement());
	final Vector listeners = (Vector)_listeners.clone();
	for(int i = 0; i < listeners.size(); i++) {
	    ((PlanSelectionListener)listeners.elementAt(i)).elementSelected(pse);
	}
    }

    final PlanElement getSelectedElement() {
	return _selected == -1 ? null : _views[_selected].getElement();
    }

    /**
     * Prints the tree on one page, scaled down to fit, under a header with the date and the query
     * name.
     */
    final void printTree() {
	final PrinterJob job = PrinterJob.getPrinterJob();
	job.setPrintable(new Printable() {
	    public final int print(Graphics g, PageFormat pf, int page) {
		if(page > 0) {
		    return NO_SUCH_PAGE;
		}
		final Graphics2D g2 = (Graphics2D)g;
		g2.setFont(getFont());
		g2.translate(pf.getImageableX(), pf.getImageableY());
		final FontMetrics fm = g2.getFontMetrics();
		g2.setColor(PlanViewProperties.getTextColor());
		g2.drawString(MessageFormat.format(AccessPlanViewer.getI18NMessage("printable.header"), new Object[] {new Date(), _queryName}), 0, fm.getAscent());
		g2.translate(0, 2 * fm.getHeight());
		final Dimension d = layoutTree();
		final double scale = Math.min(1, Math.min(pf.getImageableWidth() / d.width, (pf.getImageableHeight() - 2 * fm.getHeight()) / d.height));
		g2.scale(scale, scale);
		paintTree(g2, false);
		return PAGE_EXISTS;
	    }
	});
	try {
	    if(job.printDialog()) {
		job.print();
	    }
	} catch(PrinterException pe) {
	    SybOptionPane.showMessageDialog(this, AccessPlanViewer.getI18NMessage("message.print_failed") + "\n" + pe.getLocalizedMessage(), AccessPlanViewer.getI18NMessage("error"), JOptionPane.ERROR_MESSAGE);
	}
    }

    /**
     * Releases the listeners and the viewer.
     */
    final void destroy() {
	removeMouseListener(_mouseListener);
	removeKeyListener(_keyListener);
	ToolTipManager.sharedInstance().unregisterComponent(this);
	for(int i = 0; i < _popup.getComponentCount(); i++) {
	    ((JMenuItem)_popup.getComponent(i)).removeActionListener(this);
	}
	_popup = null;
	_listeners.removeAllElements();
	_indexes.clear();
	_views = new PlanElementView[0];
	_selected = -1;
	_viewer = null;
    }

    //==============================
    // OVERRIDDEN JComponent METHODS
    //==============================

    public final Dimension getPreferredSize() {
	return layoutTree();
    }

    public final String getToolTipText(MouseEvent me) {
	final int index = indexAt(me.getX(), me.getY());
	return index == -1 ? null : _views[index].getElement().getTooltip();
    }

    protected final void paintComponent(Graphics g) {
	final Dimension old = _size;
	layoutTree();
	// Sizes follow the properties, which the Customize dialog may have changed.
	if(!_size.equals(old)) {
	    revalidate();
	}
	g.setColor(PlanViewProperties.getBgColor());
	g.fillRect(0, 0, getWidth(), getHeight());
	paintTree((Graphics2D)g, true);
    }

    //==============================
    // OVERRIDDEN ActionListener METHODS
    //==============================

    public final void actionPerformed(ActionEvent ae) {
	final Object src = ae.getSource();
	if(src == _customizeItem) {
	    final CustomizeDialog dialog = new CustomizeDialog(JOptionPane.getFrameForComponent(this));
	    dialog.setVisible(true);
	    dialog.destroy();
	    dialog.dispose();
	    _viewer.repaint();
	} else if(src == _printItem) {
	    printTree();
	} else if(src == _moreItem) {
	    final String[] names = getSelectedElement().getSubQueries();
	    final Object name = JOptionPane.showInputDialog(this, AccessPlanViewer.getI18NMessage("input.subqueries"), AccessPlanViewer.getI18NMessage("input.title_subqueries"), JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
	    if(name != null) {
		_viewer.subQuerySelect((String)name);
	    }
	} else if(src == _helpItem) {
	    PlanViewHelpManager.INSTANCE.showHelp(this);
	}
    }

    //==============================
    // PRIVATE INSTANCE METHODS
    //==============================

    private final void maybeShowPopup(MouseEvent me) {
	if(me.isPopupTrigger() && _popup != null) {
	    _moreItem.setEnabled(_selected != -1 && getSelectedElement().getSubQueries().length > 0);
	    _popup.show(this, me.getX(), me.getY());
	}
    }

    private final int indexAt(int x, int y) {
	layoutTree();
	for(int i = 0; i < _bounds.length; i++) {
	    if(_bounds[i].contains(x, y)) {
		return i;
	    }
	}
	return -1;
    }

    /**
     * Places the nodes with the current font and properties.
     * @return the size of the whole tree
     */
    private final Dimension layoutTree() {
	final FontMetrics fm = getFontMetrics(getFont());
	_bounds = new Rectangle[_views.length];
	final Vector levelHeights = new Vector();
	for(int i = 0; i < _views.length; i++) {
	    final Dimension d = _views[i].getPreferredSize(fm);
	    _bounds[i] = new Rectangle(0, 0, d.width, d.height);
	    final int level = _views[i].getElement().getLevel() - 1;
	    if(levelHeights.size() <= level) {
		levelHeights.setSize(level + 1);
	    }
	    final Integer h = (Integer)levelHeights.elementAt(level);
	    levelHeights.setElementAt(Integer.valueOf(Math.max(d.height, h == null ? 0 : h.intValue())), level);
	}
	int height = _vgap;
	final int[] levelY = new int[levelHeights.size()];
	for(int i = 0; i < levelY.length; i++) {
	    levelY[i] = height;
	    height += ((Integer)levelHeights.elementAt(i)).intValue() + _vgap;
	}
	final int width = _views.length == 0 ? 0 : place(_views[0].getElement(), _vgap, levelY);
	_size = new Dimension(width + 2 * _vgap, height);
	return _size;
    }

    /**
     * Places the subtree of el with its left edge at x.
     * @return the width of the subtree
     */
    private final int place(PlanElement el, int x, int[] levelY) {
	final Rectangle r = _bounds[((Integer)_indexes.get(el)).intValue()];
	int children = 0;
	for(int i = 0; i < el.getChildCount(); i++) {
	    children += (i > 0 ? _hgap : 0) + subtreeWidth(el.getChildAt(i));
	}
	final int width = Math.max(r.width, children);
	int cx = x + (width - children) / 2;
	for(int i = 0; i < el.getChildCount(); i++) {
	    cx += place(el.getChildAt(i), cx, levelY) + _hgap;
	}
	r.x = x + (width - r.width) / 2;
	r.y = levelY[el.getLevel() - 1];
	return width;
    }

    private final int subtreeWidth(PlanElement el) {
	int children = 0;
	for(int i = 0; i < el.getChildCount(); i++) {
	    children += (i > 0 ? _hgap : 0) + subtreeWidth(el.getChildAt(i));
	}
	return Math.max(_bounds[((Integer)_indexes.get(el)).intValue()].width, children);
    }

    /**
     * Draws the lines, each as thick as its child's share of the cost, then the nodes.
     */
    private final void paintTree(Graphics2D g, boolean showSelection) {
	g.setFont(getFont());
	for(int i = 1; i < _views.length; i++) {
	    final PlanElement el = _views[i].getElement();
	    final Rectangle c = _bounds[i];
	    final Rectangle p = _bounds[((Integer)_indexes.get(el.getParent())).intValue()];
	    final double cost = Math.max(0, Math.min(100, el.getCost()));
	    final int thickness = _minLineThickness + (int)Math.round((PlanViewProperties.getMaxLineThickness() - _minLineThickness) * cost / 100);
	    g.setColor(PlanViewProperties.getLineColor());
	    g.setStroke(new BasicStroke(Math.max(1, thickness)));
	    g.drawLine(p.x + p.width / 2, p.y + p.height, c.x + c.width / 2, c.y);
	}
	for(int i = 0; i < _views.length; i++) {
	    _views[i].paint(g, _bounds[i], showSelection && i == _selected);
	}
    }
}
