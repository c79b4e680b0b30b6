/*
 * Shows a parsed access plan as one tree graph per query beside an HTML details pane for the
 * selected operator. setPlan parses the Reader into an AccessPlan, and setupQueryTrees builds a
 * TreeGraph for each query inside a card panel, with a combo box whose items carry the same names
 * as the cards. Selecting an element in a tree reaches elementSelected, which calls
 * setCurrentOperator to rebuild the details component and fill it. The divider position lives in a
 * static field shared by every viewer: ResizeListener records it and MyJSplitPane restores it.
 * destroy detaches the listeners and drops the components.
 */
package com.sybase.asa.planview;

import com.sybase.util.DetailsErrorDialog;
import com.sybase.util.DialogUtils;
import com.sybase.util.JREUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybSplitPane;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * JPanel showing the current access plan in a graph.
 */
public final class AccessPlanViewer extends JPanel implements KeyListener, PlanSelectionListener, FocusListener, ItemListener {
    //==================================================
    // CLASS MEMBERS
    //==================================================

    /**
     * This is a shared value for the divider location in the AccessPlanViewer's split pane.
     */
    static int splitterLocation = 150;

    /**
     * Listens on the details scroll pane, which moves whenever the divider moves, and copies the
     * divider location into the shared static field.
     */
    private static final class ResizeListener extends ComponentAdapter{
	private final JSplitPane _parent;
	public ResizeListener(JSplitPane parent) {
	    _parent = parent;
	}
	public final void componentMoved(ComponentEvent ce) {
	    splitterLocation = _parent.getDividerLocation();
	}

    }

    /**
     * Restores the shared divider location in place of the location computed from preferred sizes.
     */
    private static final class MyJSplitPane extends SybSplitPane {
	MyJSplitPane(int orientation, Component c1, Component c2) {
	    super(orientation, c1, c2);
	}
	public final void resetToPreferredSizes() {
	    setDividerLocation(splitterLocation);
	}

    }

    //==================================================
    // INSTANCE MEMBERS
    //==================================================

    /**
     * The current URI of the access plan.
     */
    private String _currentURI;

    /**
     * The current Reader of the access plan.
     */
    private Reader _currentReader;

    /**
     * Both borders take 5 pixels per side (the focussed one is 1 highlight plus 4 window-coloured
     * pixels), so swapping them on focus changes never resizes the content.
     */
    private Border _emptyBorder = BorderFactory.createMatteBorder(5,5,5,5,SystemColor.window);

    private Border _focussedBorder = new CompoundBorder(BorderFactory.createMatteBorder(1,1,1,1,SystemColor.textHighlight), BorderFactory.createMatteBorder(4,4,4,4,SystemColor.window));

    /**
     * Zero here and a null name mean not yet read; setCurrentOperator fills both from a button's
     * font on first use.
     */
    private int _fontsize;

    private String _fontname;


    /**
     * The component used to select the query to view.
     */
    private JComboBox _queryComboBox;

    /**
     * The layout of the query trees panel.
     */
    private CardLayout _queryTreePanelLayout;

    /**
     * The panel containing query trees.
     */
    private JPanel _queryTreePanel;

    /**
     * The query trees.
     */
    private TreeGraph[] _query_trees;

    /**
     * The "details" component.
     */
    private JTextComponent _info_text;

    /**
     * The "details" scroll pane.
     */
    private JScrollPane _info_scroll;

    /**
     * The main splitter.
     */
    private JSplitPane _main_split;

    /**
     * The current plan.
     */
    private AccessPlan _plan;

    /**
     * Kept so that destroy can remove the same listener instance from the details scroll pane.
     */
    private ResizeListener _rl;


    //==================================================
    // CONSTRUCTORS
    //==================================================


    /**
     * Creates a new AccessPlanViewer.
     */
    public AccessPlanViewer(Window window, String helpID) {
	// The panel holds a single card, the split pane added below as "SP".
	super(new CardLayout());

	// Properties must be loaded before remakeInfoText, which reads the testing mode flag.
	PlanViewProperties.load();

	PlanViewHelpManager.INSTANCE.init(window, helpID);

        remakeInfoText();

	_info_scroll = new JScrollPane(_info_text);
	_info_scroll.setPreferredSize(new Dimension(450, 450));

	// The empty left panel is a placeholder until setupQueryTrees installs the combo box and
	// trees.
	_main_split = new MyJSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), _info_scroll);

	add("SP", _main_split);

	_rl = new ResizeListener(_main_split);
	_info_scroll.addComponentListener(_rl);
    }

    //==================================================
    // PUBLIC (package) INSTANCE METHODS
    //==================================================


    private final void destroyInfoText() {
        // Detaching this viewer's listeners keeps a discarded component from calling back into the
        // viewer.
        if(_info_text != null) {
            _info_text.setText("");
            _info_text.removeFocusListener(this);
            _info_text.removeKeyListener(this);
            _info_text = null;
        }
    }

    private final void remakeInfoText() {
        destroyInfoText();

        // Testing mode uses a plain text field that shows no HTML; otherwise an editor pane
        // renders the details as HTML.
        if(PlanViewProperties.getTestingMode()) {
            _info_text = new JTextField() {
                public final void processKeyEvent(KeyEvent ke) {
                    // TAB is not passed on to the text component.
                    if(ke.getKeyCode() != KeyEvent.VK_TAB) {
                        super.processKeyEvent(ke);
                    }
                }
            };
        } else {
            _info_text = new JEditorPane() {
            public final void processKeyEvent(KeyEvent ke) {
                    // TAB is not passed on to the text component.
                    if(ke.getKeyCode() != KeyEvent.VK_TAB) {
                        super.processKeyEvent(ke);
                    }
                }
            };
        }
        _info_text.setEditable(false);
        if(_info_text instanceof JEditorPane) {
            ((JEditorPane)_info_text).setContentType("text/html");
        }
        _info_text.setBackground(SystemColor.window);
        _info_text.setBorder(_emptyBorder);
        // Focus events swap the border; key events let the arrow keys scroll the details (see
        // keyPressed).
        _info_text.addFocusListener(this);
        _info_text.addKeyListener(this);

        // With accessibility support loaded, show the caret and leave arrow keys to the text component.
        if(JREUtils.isAccessibilityExtensionLoaded()) {
            _info_text.getCaret().setVisible(true);
            // Without this viewer as key listener, the arrow keys are not consumed and move the
            // visible caret instead.
            _info_text.removeKeyListener(this);
            _info_text.getAccessibleContext().setAccessibleName(getI18NMessage("accessible_name.details"));
        }
    }

    public final void subQuerySelect(String name){
	_queryComboBox.setSelectedItem(name);
	_queryTreePanelLayout.show(_queryTreePanel, (String)_queryComboBox.getSelectedItem());
	final int index = _queryComboBox.getSelectedIndex();
	// Cards were added in the same order as combo items, so combo index i finds the i-th scroll
	// pane; its viewport's first child is the TreeGraph.
	if(index != -1 && _queryTreePanel.getComponentCount() > index) {
	    final TreeGraph tree = (TreeGraph)((JScrollPane)_queryTreePanel.getComponent(index)).getViewport().getComponent(0);
	    tree.reset();
	}
    }

    /**
     * Resets the divider and moves the focus to the selected query tree.
     */
    public final void requestFocus() {
	// These fields are null before a plan has loaded and after destroy.
	if(_main_split != null && _queryComboBox != null && _queryTreePanel != null) {
	    _main_split.resetToPreferredSizes();
	    final int index = _queryComboBox.getSelectedIndex();
	    if(index != -1 && _queryTreePanel.getComponentCount() > index) {
		final TreeGraph tree = (TreeGraph)((JScrollPane)_queryTreePanel.getComponent(index)).getViewport().getComponent(0);
		tree.requestFocus();
	    }
	}
    }


    /**
     * Sets up the query trees.
     */
    private final boolean setupQueryTrees() {
	_plan = (_currentURI != null)? new AccessPlan(_currentURI):new AccessPlan(_currentReader);

	// AccessPlan reports zero queries when parsing fails or when the plan is marked invalid.
	boolean incomplete = _plan.getQueryCount() == 0;
	if(!incomplete) {
	    final int size = _plan.getQueryCount();

	    _query_trees = new TreeGraph[size];

	    // The combo box survives across plans, so its item listener is added only once and later
	    // calls just empty it.
	    if(_queryComboBox == null) {
		_queryComboBox = new JComboBox();
		_queryComboBox.addItemListener(this);
		_queryComboBox.getAccessibleContext().setAccessibleName(getI18NMessage("accessible_name.subqueries"));
	    } else {
		_queryComboBox.removeAllItems();
	    }

	    _queryTreePanelLayout = new CardLayout();
	    _queryTreePanel = new JPanel(_queryTreePanelLayout);

	    for(int i = 0; i < size; i++) {
		final PlanElement[] op_list = _plan.getQueryAt(i).getElements();
		final PlanElementView[] vop_list = new PlanElementView[op_list.length];

		for(int j = 0; j < op_list.length; j++) {
		    vop_list[j] = new BasicPlanElementView(op_list[j]);
		}

		_query_trees[i] = new TreeGraph(vop_list, 4, 1, 20, _plan.getQueryAt(i).getName(), this);
		_query_trees[i].addPlanSelectionListener(this);
		_query_trees[i].addFocusListener(this);

                _query_trees[i].getAccessibleContext().setAccessibleName(getI18NMessage("accessible_name.tree"));

		final JScrollPane jsp = new JScrollPane(_query_trees[i]);
		jsp.setViewportBorder(_emptyBorder);
		// The card name and the combo item are the same query name, which lets itemStateChanged
		// show a card from the selected item.
		_queryTreePanel.add(_plan.getQueryAt(i).getName(), jsp);
		_queryComboBox.addItem(_plan.getQueryAt(i).getName());
	    }

	    if(_main_split != null) {
		final JPanel jp = new JPanel(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,5,5,5);
		jp.add(_queryComboBox,gbc);

		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0,0,0,0);
		jp.add(_queryTreePanel, gbc);

		_main_split.setLeftComponent(jp);

		// Reapplies the shared divider location after the left component is replaced.
		_main_split.resetToPreferredSizes();
		try {
		    // A query with no elements throws ArrayIndexOutOfBoundsException, a subclass of
		    // IndexOutOfBoundsException, so the plan is reported as invalid and the method returns
		    // false.
		    setCurrentOperator(_plan.getQueryAt(0).getElements()[0]);
		} catch(IndexOutOfBoundsException ex) {
		    incomplete = true;
		    SybOptionPane.showMessageDialog(this, getI18NMessage("error.invalid_plan.message"),  getI18NMessage("error"), JOptionPane.ERROR_MESSAGE);
		}
	    }
	} else {
   	    // With no queries, the left side is cleared and the details show the no-plan message.
   	    _main_split.setLeftComponent(new JPanel());
	    _main_split.resetToPreferredSizes();
	    _info_scroll.setViewportView(_info_text);
	    _info_text.setText(getI18NMessage("error.no_plan"));
	}

	// True only when at least one query was found and its first operator was shown.
	return !incomplete;
    }

    /**
     * Sets the access plan to the specified Reader.
     * @param	r	the data to parse as an access plan
     */
    public final boolean setPlan(Reader r) {
	// Clearing the URI makes setupQueryTrees parse from the Reader.
	_currentURI = null;
	_currentReader = r;

	return setupQueryTrees();
    }


    private final void setCurrentOperator(PlanElement el) {
	if(el == null)
	    throw new NullPointerException("op is null.");

	// Hex RGB value of the window text color, without the alpha.
	final String info_color_value = Integer.toHexString(SystemColor.windowText.getRGB() | 0x10000000).substring(2);

	// The details use the same font as the rest of the UI, read once from a fresh button.
	if(_fontname == null || _fontsize == 0) {
	    final SybButton sb = new SybButton();
	    _fontname = sb.getFont().getName();
	    _fontsize = sb.getFont().getSize();
	}


	final String details = el.getValue();
	String content = "";

	if(details != null && details.length() > 0) {
	    final StringBuffer sb = new StringBuffer(details);

	    // Replace black font colors with the system text color.
	    int index = details.indexOf(" color=\"#000000\"");
	    while(index != -1) {
		// Index points at the leading space, so index+9 through index+15 covers the six hex digits
		// after '#'. The color value always has exactly 6 digits: OR-ing in 0x10000000 makes the
		// hex string 8 digits long before the first two are dropped. For example, black with zero
		// alpha gives "10000000" and then "000000". Because the length is unchanged, positions in
		// details still match sb.
		sb.replace(index+9, index+15, info_color_value);
		// 16 is the length of the searched pattern, so the next search starts just past this
		// match.
		index = details.indexOf(" color=\"#000000\"", index + 16);
	    }


	    // The replaced details are wrapped in an HTML body and font tag whose size is written as
	    // the font size followed by "pt".
	    content = new StringBuffer("<HTML><body><font face=\"").append(_fontname).append("\" size=\"").append(_fontsize).append("pt\">").append(sb.toString()).append("</font></body></HTML>").toString();


	}

        // Each operator gets a fresh details component, so any earlier document and styles are
        // discarded.
        remakeInfoText();

	try {
	    _info_text.setText(content);


	    Document doc = _info_text.getDocument();
	    // Only the editor pane holds an HTMLDocument; the testing-mode text field skips the
	    // stylesheet rule.
	    if(doc instanceof HTMLDocument) {
		StyleSheet css = ((HTMLDocument)doc).getStyleSheet();
		if(css != null) {
		    css.addRule("body { font : dialog; }");
		}
	    }
	} catch(Exception e) {

	    // The report holds the HTML content, the exception message and the full stack trace.
	    StringBuffer errorReport = new StringBuffer(1024);
	    errorReport.append(content);
	    errorReport.append("\n");
	    errorReport.append(e.getLocalizedMessage());
	    errorReport.append("\n");

	    StringWriter sw = new StringWriter();
	    PrintWriter pr = new PrintWriter(sw);

	    e.printStackTrace(pr);
	    pr.flush();

	    errorReport.append(sw.getBuffer().toString());


	    if(Frame.getFrames().length > 0) {
		// If at least one frame exists, assume that one is the main frame.
		DetailsErrorDialog.showDetailsErrorDialog(Frame.getFrames()[0], "Internal Error", "Error! The plan could not be shown.\nPlease report the details to Sybase technical support", errorReport.toString(), null);
	    } else {
		System.err.println("Internal Error!\nThe plan could not be shown.\nPlease report the details to Sybase technical support\n" + errorReport.toString());
	    }

	    // After a failure the pane is left empty rather than half-rendered.
	    _info_text.setText("");

	}
	// The new component must be placed in the scroll pane, because the previous one was destroyed.
	_info_scroll.setViewportView(_info_text);
	_info_text.setCaretPosition(0);
	JScrollBar horiz_sb = _info_scroll.getHorizontalScrollBar();
	JScrollBar vert_sb = _info_scroll.getVerticalScrollBar();
	// Both scroll bars return to their minimum, so each operator's details start at the top left.
	if(horiz_sb != null) {
	    horiz_sb.setValue(horiz_sb.getMinimum());
	}
	if(vert_sb != null) {
	    vert_sb.setValue(vert_sb.getMinimum());
	}

	// Context help follows the selected operator.
	PlanViewHelpManager.INSTANCE.changeCurrentNode(el);
    }

    /**
     * Gets the localized message for the key, or the key itself if none is found.
     * @param	key	the key for the message
     */
    static final String getI18NMessage(String key) {
	ResourceBundle rb = null;
	try {
	    // The bundle is looked up on every call; a missing bundle or key falls through to
	    // returning the key itself.
	    rb = ResourceBundle.getBundle("com.sybase.asa.planview.PlanViewResourceBundle");
	} catch(MissingResourceException mre) {
	}

	if(rb != null) {
	    try {
		return rb.getString(key);
	    } catch(MissingResourceException mre) {
	    }
	}
	return key;
    }

    /**
     * Prints this plan (using TreeGraph.printTree()).
     */
    public final void print() {
	// Prints only the tree behind the currently selected combo item, found by the same
	// index-to-card mapping.
	if(_main_split != null && _queryComboBox != null && _queryTreePanel != null) {
	    final int index = _queryComboBox.getSelectedIndex();
	    if(index != -1 && _queryTreePanel.getComponentCount() > index) {
		final TreeGraph tree = (TreeGraph)((JScrollPane)_queryTreePanel.getComponent(index)).getViewport().getComponent(0);
		tree.printTree();
	    }
	}
    }

    //==============================
    // OVERRIDDEN KeyListener METHODS
    //==============================

    /**
     * Scrolls the details with the up and down arrow keys.
     */
    public final void keyPressed(KeyEvent ke) {
	JScrollBar vert_sb = _info_scroll.getVerticalScrollBar();

	switch(ke.getKeyCode()) {
	    case KeyEvent.VK_UP:
		// Moves by one unit in the given direction and consumes the event, so the text component
		// does not also act on it.
		vert_sb.setValue(vert_sb.getValue() - vert_sb.getUnitIncrement(-1));
		ke.consume();
		break;
	    case KeyEvent.VK_DOWN:
		vert_sb.setValue(vert_sb.getValue() + vert_sb.getUnitIncrement(1));
		ke.consume();
		break;
	}
    }

    public final void keyReleased(KeyEvent ke) {
    }

    public final void keyTyped(KeyEvent ke) {
    }

    //==============================
    // OVERRIDDEN PlanSelectionListener METHODS
    //==============================

    public final void elementSelected(PlanSelectionEvent pse) {
	// A selection in any query tree replaces the details content.
	setCurrentOperator(pse.getSelectedElement());
    }

    //==============================
    // OVERRIDDEN FocusListener METHODS
    //==============================


    public final void focusGained(FocusEvent fe) {
	Component c = fe.getComponent();
	if(fe.getComponent() == _info_text) {
	    _info_text.setBorder(_focussedBorder);
	    _info_text.repaint();
	} else if(c instanceof TreeGraph) {
	    // A tree sits in a viewport inside a JScrollPane, so the second parent is the scroll pane
	    // whose viewport border shows focus.
	    JScrollPane jsp = (JScrollPane)c.getParent().getParent();
	    jsp.setViewportBorder(_focussedBorder);
	    jsp.repaint();
	}
    }

    public final void focusLost(FocusEvent fe) {
	Component c = fe.getComponent();
	if(c == _info_text) {
	    _info_text.setBorder(_emptyBorder);
	    _info_text.repaint();
	} else if(c instanceof TreeGraph) {
	    JScrollPane jsp = (JScrollPane)c.getParent().getParent();
	    jsp.setViewportBorder(_emptyBorder);
	    jsp.repaint();
	}
    }

    //==============================
    // OVERRIDDEN ItemListener METHODS
    //==============================

    public final void itemStateChanged(ItemEvent ie) {
	// The combo box fires DESELECTED and SELECTED events; only SELECTED with an item is handled,
	// which skips the null item events that removeAllItems can produce.
	if(ie.getStateChange() == ItemEvent.SELECTED && ie.getItem() != null) {
	    _queryTreePanelLayout.show(_queryTreePanel, (String)_queryComboBox.getSelectedItem());
	    final int index = _queryComboBox.getSelectedIndex();
	    if(index != -1 && _queryTreePanel.getComponentCount() > index) {
		final TreeGraph tree = (TreeGraph)((JScrollPane)_queryTreePanel.getComponent(index)).getViewport().getComponent(0);
		// Switching queries resets the newly shown tree.
		tree.reset();
	    }
	}
    }


    /**
     * Call only once; the split pane is used without a null check.
     */
    public final void destroy() {
	// The listener is removed before the scroll pane and the listener are dropped.
	_info_scroll.removeComponentListener(_rl);
	_rl = null;
	DialogUtils.removeComponents(this);
	_currentURI = null;
	_currentReader = null;
	if(_queryComboBox != null) _queryComboBox.removeItemListener(this);
	_queryComboBox = null;
	_queryTreePanelLayout = null;
	_queryTreePanel = null;
	// The loop condition also covers viewers where no plan ever loaded and the tree array is null.
	for(int i = 0; _query_trees != null && i < _query_trees.length; i++) {
	    _query_trees[i].removeFocusListener(this);
	    _query_trees[i].removePlanSelectionListener(this);
	    _query_trees[i].destroy();
	    _query_trees[i] = null;
	}
	_query_trees = null;
	destroyInfoText();
	_info_scroll = null;
	_main_split.removeAll();
	_main_split = null;
	_plan = null;
    }


}
