package sybase.isql;

import com.sybase.customization.Customizable;

import ianywhere.updateService.ASAUpdateServiceClientFactory;
import ianywhere.updateService.UpdateServiceClient;

import java.awt.Frame;

/**
 * Interacts with the UpdateService client.
 */

class ISQLUpdateService {

	// Application identification information
	private static final String APPLICATION_ID = "DBISQL "+Integer.toString(9);

	// Update service configuration parameters
	private static final String URL 		= "http://updates.example/update_checker/updateservice";
	private static final String VENDOR 		= "Example Vendor";
	private static final String PRODUCT 	= "SQL Anywhere";

	/**
	 * Launches the "Check for Updates" dialog.
	 * @param parent window from which the update dialog is displayed.
	 */
	static void showCheckForUpdatesDialog(Frame parent) {
		// A new client for each call, destroyed once the call returns; no client is kept between
		// calls.
		UpdateServiceClient client = ASAUpdateServiceClientFactory.getInstance(APPLICATION_ID, false);
		client.showCheckForUpdatesDialog(parent);
		client.destroy();
	}

	/**
	 * Executes an automatic check for updates.
	 */
	static void checkForUpdates() {
		// Same lifecycle as the dialog: create, check, destroy.
		UpdateServiceClient client = ASAUpdateServiceClientFactory.getInstance(APPLICATION_ID, false);
		client.checkForUpdates();
		client.destroy();
	}

	static Customizable getCustomizable() {
		// Help folder is a static setting on UpdateServiceClient, applied before the customizable
		// is fetched.
		UpdateServiceClient.setHelpFolder(ISQLHelpManager.getHelpFolder());
		return UpdateServiceClient.getCustomizable(APPLICATION_ID);
	}
}
