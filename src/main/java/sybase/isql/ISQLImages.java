/*
 * Turns an image name into an Image or an ImageIcon by passing a class and a numeric kind to
 * ImageLoader. The four getters differ only in that number and in whether they return an Image or
 * an icon. The class is looked up by name once and cached in imagesClass for later calls. The
 * string constants are the names callers pass in.
 */
package sybase.isql;

import com.sybase.asa.common.ASAComponentsImageLoader;
import com.sybase.util.ImageLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ISQLImages extends ASAComponentsImageLoader {

	public static final String BACK = "back";
	public static final String EXECUTE = "execute";
	public static final String FORWARD = "forward";
	public static final String HISTORY = "history";
	public static final String STOP = "stop";
	
	public static final String ABOUT = "about";
	public static final String BLANK_16 = "blank16";
	public static final String CONNECTING = "connecting";
	public static final String FETCHING = "fetching";
	public static final String HELP = "help16";
	public static final String IMPORT_EXPORT_16 = "import_export16";
	public static final String INACTIVITY_TIMER = "inactivity_timer";
	public static final String INDEX_CONSULTANT = "index_consultant";
	public static final String ISQL_16 = "isql16";
	public static final String MESSAGE_16 = "message16";
	public static final String PARTIAL_TABLE = "partial_table";
	public static final String PLAN_16 = "plan16";
	public static final String PORT_NUMBER = "port_number";
	public static final String RESULTS_16 = "results16";  
	public static final String SPLASH = "splash";
	public static final String TABLE = "table";
	
	/**
	 * Null until the first getter runs; after that, every getter reuses the cached class.
	 */
	private static Class imagesClass = null;

	static Image getImage(String name) {
		// Reads the field once into a local, so the null check and the later use see the same
		// value.
		Class imagesClass = ISQLImages.imagesClass;
		if (imagesClass == null) {
			imagesClass = loadClass("sybase.isql.ISQLImages");
			ISQLImages.imagesClass = imagesClass;
		}
		// Uses the same kind, 1004, as getImageIcon, so both getters look up the same images. The
		// toolbar getter uses 1000 and the button getter uses 1001.
		return ImageLoader.getImage(imagesClass, name, 1004);
	}

	static ImageIcon getImageIcon(String name) {
		Class imagesClass = ISQLImages.imagesClass;
		if (imagesClass == null) {
			imagesClass = loadClass("sybase.isql.ISQLImages");
			ISQLImages.imagesClass = imagesClass;
		}
		return ImageLoader.getImageIcon(imagesClass, name, 1004);
	}

	static ImageIcon getToolbarIcon(String name) {
		Class imagesClass = ISQLImages.imagesClass;
		if (imagesClass == null) {
			imagesClass = loadClass("sybase.isql.ISQLImages");
			ISQLImages.imagesClass = imagesClass;
		}
		return ImageLoader.getImageIcon(imagesClass, name, 1000);
	}
	
	static ImageIcon getButtonIcon(String name) {
		Class imagesClass = ISQLImages.imagesClass;
		if (imagesClass == null) {
			imagesClass = loadClass("sybase.isql.ISQLImages");
			ISQLImages.imagesClass = imagesClass;
		}
		return ImageLoader.getImageIcon(imagesClass, name, 1001);
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
	 * the message, so the getters need no throws clause.
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			String msg = e.getMessage();
			throw new NoClassDefFoundError(msg);
		}
	}
}
