/*
 * Shows help pages for a window through a help viewer that is created on first use and kept in a
 * static field. The three showHelpIndex overloads all lead to the last one, which defaults to the
 * main page and non-silent display.
 */
package sybase.isql;

import com.sybase.helpManager.FactoryHelp;
import com.sybase.helpManager.HelpErrorListener;
import com.sybase.helpManager.HelpNotFoundException;
import com.sybase.helpManager.HelpViewer;
import com.sybase.helpManager.HelpViewerException;
import com.sybase.helpManager.PageException;

import java.awt.Window;

class ISQLHelpManager implements HelpErrorListener {

	private static final String HELP_FILE = "dbma";
	/**
	 * Stays null until a viewer is created. Because a failed lookup leaves it null, each later
	 * call tries again.
	 */
	private static HelpViewer _helpViewer = null;

	static void showHelpIndex(Window w) {
		showHelpIndex(w,"HELP_ISQL_MAIN_PAGE");
	}

	static void showHelpIndex(Window w, String page) {
		// A null page falls back to the main help page.
		showHelpIndex(w, (page == null) ? "HELP_ISQL_MAIN_PAGE" : page, false);
	}

	static void showHelpIndex(Window w, String page, boolean silent) {
		if (_helpViewer == null) {
			try {
				_helpViewer = FactoryHelp.getViewer(getHelpFolder(),
					HELP_FILE,
					Long.toString(9));
			}
			catch(HelpNotFoundException e) {
			}	
		}
		if (_helpViewer != null) {
			// Silent mode uses turnPageSilent; otherwise the page is opened with turnPage.
			if (silent) {
				_helpViewer.turnPageSilent(page, w);
			}
			else {
				_helpViewer.turnPage(page, w);
			}
		}
	}
	
	static String getHelpFolder() {

		String helpFolder = System.getProperty("isql.helpFolder");
		// An unset or empty property means the current folder, so the result becomes "." followed
		// by the separator.
		if ((helpFolder == null) || (helpFolder.length() == 0)) {
			helpFolder = ".";
		}

		String separator = System.getProperty("file.separator");
		// Ensures exactly one trailing separator; for example, "/opt/help" becomes "/opt/help/",
		// and "/opt/help/" is left unchanged.
		if (!helpFolder.endsWith(separator)) {
			helpFolder = helpFolder + separator;
		}
		
		return helpFolder;
	}

	public void HelpViewerError(HelpViewerException e) {
		// Ignored: a warning would be too intrusive, and no help is
		// shown anyway.
	}
	/**
	 * Page errors are dropped as well, so a failed page turn leaves no trace.
	 */
	public void TurnPageError(PageException e) {}
}
