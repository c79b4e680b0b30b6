package com.sybase.asa.planview;

import java.util.EventObject;

/**
 * The selection of an operator in a TreeGraph.
 */
final class PlanSelectionEvent extends EventObject {
    private final PlanElement _element;

    PlanSelectionEvent(TreeGraph source, PlanElement element) {
	super(source);
	_element = element;
    }

    final PlanElement getSelectedElement() {
	return _element;
    }
}
