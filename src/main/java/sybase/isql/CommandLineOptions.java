/*
 * Holds the settings gathered from the command line as package-visible fields that other code
 * reads directly. Console, for example, reads connectionInfo, tail and quiet. The constructor sets
 * the defaults, and toString renders the settings as a multi-line summary.
 */
package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;

import java.io.File;

class CommandLineOptions {
    boolean quiet = false;
    boolean checkSyntaxOnly = false;
    boolean useGUI = true;
    String cmdDelimiter = null;
    String codepage = null;
    /**
     * Its jdbcDriver is overwritten in the constructor, so every instance starts with that driver
     * class name.
     */
    ConnectionInfo connectionInfo = new ConnectionInfo();

    /**
     * When non-empty, Console runs this text once, as a READ of a matching file or as a statement,
     * instead of reading console input.
     */
    StringBuffer tail;
    StringBuffer commandLine;

    String initialSQL;
    boolean executeInitialSQL;

    String defaultOnErrorAction;
    int userDebuggingLevel;
    File file;

    CommandLineOptions() {
	connectionInfo.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
	tail = new StringBuffer();
	commandLine = new StringBuffer();
	initialSQL = null;
	executeInitialSQL = false;
	defaultOnErrorAction = null;
	userDebuggingLevel = 0;
	file = null;
    }

    /**
     * Writes one line per setting, each indented two spaces and ended with the platform line
     * separator. An empty buffer or a null initialSQL prints "(none)", so an empty commandLine
     * gives "  Full command line: (none)".
     */
    public String toString() {
	String lineSep = System.getProperty("line.separator");
	StringBuffer sb = new StringBuffer();
	sb.append("CommandLineOptions");
	sb.append(lineSep);

	sb.append("  Full command line: ");
	if (0 != commandLine.length()) {
	    sb.append(commandLine.toString());
	} else {
	    sb.append("(none)");
	}
	sb.append(lineSep);

	sb.append("  ConnectionInfo: ");
	sb.append(connectionInfo.toString());
	sb.append(lineSep);

	sb.append("  Command tail: ");
	if (0 == tail.length()) {
	    sb.append("(none)");
	} else {
	    sb.append(tail.toString());
	}
	sb.append(lineSep);

	sb.append("  Initial SQL statement: ");
	if (null == initialSQL) {
	    sb.append("(none)");
	} else {
	    sb.append(initialSQL);
	}
	sb.append(lineSep);

	sb.append("  Execute initial SQL statement: ");
	if (true == executeInitialSQL) {
	    sb.append("Yes");
	} else {
	    sb.append("No");
	}
	sb.append(lineSep);

	sb.append("  Use GUI: ");
	if (true == useGUI) {
	    sb.append("Yes");
	} else {
	    sb.append("No");
	}
	sb.append(lineSep);

	sb.append("  Quiet mode is: ");
	if (true == quiet) {
	    sb.append("On");
	} else {
	    sb.append("Off");
	}
	sb.append(lineSep);

	sb.append("  Syntax check mode is: ");
	if (true == checkSyntaxOnly) {
	    sb.append("On");
	} else {
	    sb.append("Off");
	}
	sb.append(lineSep);

	return sb.toString();
    }
}
