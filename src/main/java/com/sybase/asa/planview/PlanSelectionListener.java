package com.sybase.asa.planview;

import java.util.EventListener;

/**
 * Told when an operator of a plan tree is selected.
 */
interface PlanSelectionListener extends EventListener {
    void elementSelected(PlanSelectionEvent pse);
}
