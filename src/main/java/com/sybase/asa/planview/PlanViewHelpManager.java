package com.sybase.asa.planview;

import com.sybase.helpManager.FactoryHelp;
import com.sybase.helpManager.HelpNotFoundException;
import com.sybase.util.SybOptionPane;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Context help for the plan viewer: the help page of the selected operator's kind, in the help
 * book "dbma" of the folder named by the system property isql.helpFolder (default ".").
 */
final class PlanViewHelpManager {
    static final PlanViewHelpManager INSTANCE = new PlanViewHelpManager();

    private Window _window;
    private String _helpID;
    private PlanElement _node;

    private PlanViewHelpManager() {
    }

    /**
     * Sets the window help is shown for, and the help page of the viewer.
     */
    final void init(Window window, String helpID) {
	_window = window;
	_helpID = helpID;
    }

    /**
     * Makes el the operator whose help is shown.
     */
    final void changeCurrentNode(PlanElement el) {
	_node = el;
    }

    /**
     * Shows the page helpID_kind for the current operator, or the helpID page when there is none.
     */
    final void showHelp(Component parent) {
	final String page = (_node == null || _node.getKind() == null) ? _helpID : _helpID + "_" + _node.getKind();
	try {
	    FactoryHelp.getViewer(System.getProperty("isql.helpFolder", "."), "dbma", "9").turnPage(page, _window);
	} catch(HelpNotFoundException hnfe) {
	    SybOptionPane.showMessageDialog(parent, AccessPlanViewer.getI18NMessage("help.error.message"), AccessPlanViewer.getI18NMessage("error"), JOptionPane.ERROR_MESSAGE);
	}
    }
}
