package com.sybase.asa.planview;

import org.xml.sax.AttributeList;

/**
 * One query of an access plan (the main query or a sub-query), named by the <code>name</code>
 * attribute of its <code>&lt;query&gt;</code> element.
 */
final class Query {
    private final String _name;
    private PlanElement[] _elements = new PlanElement[0];

    /**
     * Creates a new Query.
     * @param atts	the attributes of the query element
     */
    Query(AttributeList atts) {
	_name = atts.getValue("name");
    }

    /**
     * Sets the operators, root first, breadth-first.
     */
    final void setElements(PlanElement[] elements) {
	_elements = elements;
    }

    /**
     * The operators, root first, breadth-first; empty when the query has none.
     */
    final PlanElement[] getElements() {
	return _elements;
    }

    final String getName() {
	return _name;
    }
}
