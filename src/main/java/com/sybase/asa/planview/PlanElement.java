package com.sybase.asa.planview;

import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.AttributeList;

/**
 * One operator of an access plan, linked to its parent and children. The values are read from the
 * attributes of its <code>&lt;operator&gt;</code> element: <code>name</code>, <code>longName</code>,
 * <code>kind</code> (scan, indexscan, materialized or another word), <code>rows</code>,
 * <code>cost</code> (percent) and <code>subqueries</code> (query names separated by commas).
 */
final class PlanElement {
    //==================================================
    // INSTANCE MEMBERS
    //==================================================

    private String _name;
    private String _longName;
    private String _kind;
    private long _rows = -1;
    private double _cost = -1;
    private String[] _subqueries;
    private String _value;
    private String _tooltip;
    private PlanElement _parent;
    private final Vector _children = new Vector();
    private int _level = 1;

    //==================================================
    // CONSTRUCTORS
    //==================================================

    /**
     * Creates a new PlanElement. The values are copied, because the parser reuses the list.
     * @param atts	the attributes of the operator element
     */
    PlanElement(AttributeList atts) {
	_name = atts.getValue("name");
	_longName = atts.getValue("longName");
	_kind = atts.getValue("kind");
	if(atts.getValue("rows") != null) {
	    _rows = Long.parseLong(atts.getValue("rows"));
	}
	if(atts.getValue("cost") != null) {
	    _cost = Double.parseDouble(atts.getValue("cost"));
	}
	final StringTokenizer st = new StringTokenizer(atts.getValue("subqueries") == null ? "" : atts.getValue("subqueries"), ",");
	_subqueries = new String[st.countTokens()];
	for(int i = 0; i < _subqueries.length; i++) {
	    _subqueries[i] = st.nextToken().trim();
	}
    }

    //==================================================
    // PUBLIC (package) INSTANCE METHODS
    //==================================================

    /**
     * Appends this element to the children of parent.
     */
    final void makeChildOf(PlanElement parent) {
	_parent = parent;
	parent._children.addElement(this);
    }

    final PlanElement getParent() {
	return _parent;
    }

    final int getChildCount() {
	return _children.size();
    }

    final PlanElement getChildAt(int index) {
	return (PlanElement)_children.elementAt(index);
    }

    /**
     * The depth of this element; the root is at level 1.
     */
    final int getLevel() {
	return _level;
    }

    /**
     * Puts the children of this element (at elements[index]) into the next free slots, so that
     * calling this for every index in turn lists the tree breadth-first.
     * @return the deeper of deepestLevel and the level of the children
     */
    final int levelTree(int index, int deepestLevel, PlanElement[] elements) {
	int free = index + 1;
	while(free < elements.length && elements[free] != null) {
	    free++;
	}
	for(int i = 0; i < _children.size(); i++) {
	    final PlanElement child = getChildAt(i);
	    child._level = _level + 1;
	    elements[free++] = child;
	    deepestLevel = Math.max(deepestLevel, child._level);
	}
	return deepestLevel;
    }

    /**
     * The short name, or the long one when there is no short name.
     */
    final String getName() {
	return _name != null ? _name : _longName;
    }

    /**
     * The long name, or the short one when there is no long name.
     */
    final String getLongName() {
	return _longName != null ? _longName : _name;
    }

    final String getKind() {
	return _kind;
    }

    /**
     * The row count, or -1 when the plan gives none.
     */
    final long getRowCount() {
	return _rows;
    }

    /**
     * The percent cost, or -1 when the plan gives none.
     */
    final double getCost() {
	return _cost;
    }

    /**
     * The names of the sub-queries this operator invokes.
     */
    final String[] getSubQueries() {
	return _subqueries;
    }

    /**
     * Sets the details (HTML).
     */
    final void setValue(String value) {
	_value = value;
    }

    final String getValue() {
	return _value;
    }

    final void setTooltip(String tooltip) {
	_tooltip = tooltip;
    }

    final String getTooltip() {
	return _tooltip;
    }
}
