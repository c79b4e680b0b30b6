package com.sybase.asa.planview;

import com.ibm.xml.parsers.SAXParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * An access plan parsed from XML data.
 */
final class AccessPlan {
    //==================================================
    // CLASS MEMBERS
    //==================================================

    /**
     * SAXHandler for Plan files.
     */
    private static final class Handler extends HandlerBase {
	//==================================================
	// INSTANCE MEMBERS
	//==================================================

	/**
	 * The list of AccessPlan queries.
	 */
	public List queries;

	/**
	 * The temporary buffer for element content.
	 */
	private StringBuffer _element_content;

	/**
	 * The Operator currently being parsed.
	 */
	private PlanElement _current_operator;

	/**
	 * The Query currently being parsed.
	 */
	private Query _current_query;

	/**
	 * The number of current operators being parsed.
	 */
	private int _count;

	//==================================================
	// PUBLIC (package) INSTANCE METHODS
	//==================================================

	//==============================
	// OVERRIDDEN HandlerBase METHODS
	//==============================


	/**
	 * Receive notification of the start of an element.
	 * @param	name	The element type name.
	 * @param	atts	The specified or defaulted attributes.
	 */
	public final void startElement(String name, AttributeList atts) {
	    // The query list exists only when validQuery is missing or equals "true" in any case; for
	    // any other value queries stays null, and the plan's queries are read but not kept.
	    if(name.equals("asaPlan")) {
		String valid = atts.getValue("validQuery");
		if(valid == null || valid.equalsIgnoreCase("true")) {
		    queries = new ArrayList();
		}
	    } else if(name.equals("query")) {
		_current_query = new Query(atts);
		if(queries != null) {
		    queries.add(_current_query);
		}
		// _count numbers operators within one query only, and it sizes the element array built
		// when the query's root operator closes.
		_count = 0;
	    } else if(name.equals("operator")) {
		// Nesting is tracked through parent links: the operator open so far becomes the parent of
		// the new one, and endElement steps back up through getParent().
		PlanElement parent = _current_operator;
		_current_operator = new PlanElement(atts);
		_count++;
		if(parent != null) {
		    _current_operator.makeChildOf(parent);
		}
	    } else if(name.equals("details")) {
		// do nothing.
	    } else if(name.equals("tooltip")) {
		// do nothing.
	    } else if(name.equals("originalquery")) {
		// do nothing.
	    }
	}

	/**
	 * Receive notification of the end of an element.
	 * @param	name	The element type name.
	 */
	public final void endElement(String name) {
	    if(name.equals("asaPlan")) {
	    } else if(name.equals("query")) {
		_current_query = null;
	    } else if(name.equals("operator")) {
		final PlanElement op = _current_operator;
		// Only the outermost operator of a query has no parent, so the tree is flattened once,
		// after all of its _count operators have been read.
		if(_current_operator.getParent() == null) {
		    int deepest_level = 1;

		    PlanElement[] elements = new PlanElement[_count];
		    // The root goes in slot 0. Each levelTree call must fill the slots the loop reaches
		    // next, or elements[i] is null on a later pass.
		    elements[0] = op;
		    for(int i = 0; i < _count; i++) {
			deepest_level = elements[i].levelTree(i, deepest_level, elements);
		    }

		    _current_query.setElements(elements);
		}
		// After the root closes this becomes null, so the next top-level operator starts a new
		// tree.
		_current_operator = _current_operator.getParent();
	    } else if(name.equals("details")) {
		// The buffer holds all characters received since the previous end tag, trimmed here; it is
		// null when none came.
		_current_operator.setValue(_element_content == null ? "" : _element_content.toString().trim());
	    } else if(name.equals("tooltip")) {
		_current_operator.setTooltip(_element_content == null ? "" : _element_content.toString().trim());
	    } else if(name.equals("originalquery")) {
		// do nothing.
	    }
	    // Cleared after every end tag, so text never carries over into the next element's content.
	    _element_content = null;
	}

	/**
	 * Receive notification of character data.
	 * @param	chars	The characters.
	 * @param	start	The start position in the character array.
	 * @param	length	The number of character to use in the character array.
	 */
	public final void characters(char[] chars, int start, int length) {
	    if(_element_content == null) {
		_element_content = new StringBuffer();
	    }
	    _element_content.append(chars, start, length);
	}

    }

    //==================================================
    // INSTANCE MEMBERS
    //==================================================

    /**
     * The SAXHandler for this Plan.
     */
    private Handler handler;

    //==================================================
    // CONSTRUCTORS
    //==================================================

    /**
     * Creates a new AccessPlan from the given Reader.
     * @param reader	the Reader holding the XML data
     */
    public AccessPlan(Reader reader) {
	handler = new Handler();
	build(reader, true);
    }

    /**
     * Creates a new AccessPlan from the given XML file.
     * @param uri	the name of the plan file
     */
    public AccessPlan(String uri) {
	handler = new Handler();
	build(uri, false);
    }

    //==================================================
    // PUBLIC (package) INSTANCE METHODS
    //==================================================

    /**
     * Gets the number of queries in this plan.
     * @return the number of queries in the current AccessPlan
     * @see #getQueryAt(int)
     */
    public final int getQueryCount() {
	return handler.queries == null ? 0 : handler.queries.size();
    }

    /**
     * Gets the Query at the current index.
     * Use getQueryCount() to check available indices.
     * @param index	the index of the requested Query
     * @return the Query in the current AccessPlan at index
     * @throws IndexOutOfBoundsException if index is < 0 || index >= getQueryCount()
     * @see #getQueryCount()
     */
    public final Query getQueryAt(int index) {
	// Only the upper bound is checked here; a negative index is rejected by the list itself.
	if(index >= getQueryCount()) {
	    throw new IndexOutOfBoundsException(String.valueOf(index) + " / " + getQueryCount());
	}
	return(Query)(handler.queries.get(index));
    }


    //==============================
    // PRIVATE INSTANCE METHODS
    //==============================


    private final void build(Object input, boolean reader_based) {
	// On any parse failure the queries collected so far are dropped, so the plan has no queries
	// and the caller shows that there is no plan.
	try {
	    SAXParser parser = new SAXParser();
	    parser.setDTDHandler(handler);
	    parser.setErrorHandler(handler);
	    parser.setDocumentHandler(handler);

	    if(reader_based) {
		parser.parse(new InputSource((Reader)input));
	    } else {
		parser.parse((String)input);
	    }

	} catch(SAXParseException spe) {
	    handler.queries = null;
	} catch(SAXException se) {
	    handler.queries = null;
	} catch(Exception e) {
	    handler.queries = null;
	}
    }




}
