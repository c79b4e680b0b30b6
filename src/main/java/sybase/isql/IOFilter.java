/*
 * Passes each IO call, with its arguments and return value unchanged, to the object held in _io. A
 * subclass can override only the calls it wants to change and inherit pass-through for the others.
 * Filters can be stacked, because the wrapped object may itself be a filter.
 */
package sybase.isql;

import javax.swing.JComponent;

// Default IO filter implementation. Used to wrap IO objects so that
// different behaviour can be added; every call is passed on to the
// underlying IO object.
//
class IOFilter implements IO {
	/**
	 * Protected so that subclasses can call through to the wrapped object after adding their own
	 * behaviour.
	 */
	protected IO _io;

	/**
	 * The argument is not checked, so a null io makes every forwarded call fail with a
	 * NullPointerException.
	 */
	IOFilter(IO io) { _io = io; }

    /**
     * Goes down only one level: if filters are stacked, the result may itself be another filter.
     */
    public IO	getOriginalIO() {
		return _io;
    }

	public void writeln(String	text, int msgType) {
		_io.writeln(text, msgType);
	}
	
	public void writeln(Exception e, String msg, int msgType) {
		_io.writeln(e, msg, msgType);
	}
	
	public void displayTable(String caption, String[] headers,
							 String[][] results) {
		_io.displayTable(caption, headers, results);
	}
	
	public int promptForOption(int type, String title, String message,
							   String[] option, int defaultOption) {
		// The option index chosen by the wrapped object comes back unchanged.
		return _io.promptForOption(type, title, message, option, defaultOption);
	}

	public int promptForOptionWithAccessory(int type, String title, 
											String message, 
											String[] option, 
											int defaultOption, 
											int accessoryType,
											JComponent accessory,
											String caption) {
		return _io.promptForOptionWithAccessory(type, title, message, option, 
												defaultOption, accessoryType, 
												accessory, caption);
	}
	
	public void promptForData(String title, String[] captions, Class[] types, 
							  Object[] defaultValues, int responseType, IODataClient callback) {
		_io.promptForData(title, captions, types, defaultValues, responseType, 
						  callback);
	}

	public void showProgress(String desc, int percentComplete) {
		_io.showProgress(desc, percentComplete);
	}
}
