package sybase.isql;

import com.sybase.util.Loader;
import com.sybase.util.win32.Registry;
import com.sybase.util.win32.Win32Util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Entry point. It runs ISQL directly in console mode, or installs, uninstalls, preloads,
 * terminates or launches through the fast loader.
 */
public class ISQLLoader
{
    /**
     * Evaluates to "DBISQL9". It is the key for the Loader install, isInstalled and uninstall
     * calls.
     */
    static final String ID = "DBISQL" + Integer.toString(9);
    
	private static final String MAIN_CLASS_NAME = "sybase.isql.isql";
	private static final String ALT_MAIN_CLASS_NAME = "sybase.isql.isql2";
	/**
	 * Evaluates to ...\Adaptive Server Anywhere\9.0. It holds the fast-loader port and inactivity
	 * timeout values.
	 */
	private static final String REGISTRY_KEY =
		"Software\\Sybase\\Adaptive Server Anywhere\\" +
		Integer.toString(9) + "." +
                Integer.toString(0);

	// Default values for various parameters to support the Fast Loader
	static final int DEFAULT_INACTIVITY_TIMEOUT = 0;
	/**
	 * Used when the registry is unavailable or holds no parsable port.
	 */
	static final int DEFAULT_PORT = 6247;


	/// Install for use with the FastLoader
	static void install() {
		// The check keeps a repeated install from registering the ID a second time.
		if (!Loader.isInstalled(ID)) {
			String path = getApplicationPath();
			Loader.install(ID, path);
		}
	}

	/// Start the launcher process with -preload, unless already running under the FastLoader
	static void startLauncherProcess() {
		// Inside the fast-loader process this returns at once, so the process never spawns a
		// launcher for itself.
		String fastLoader = System.getProperty("com.sybase.util.FastLoader");
		if ((fastLoader != null) && (fastLoader.equals("1"))) {
			return;
		}
		// add a -preload because we need the java process to be there
		String startup = "\"" + getApplicationPath() + "\"";
		String cmdLine[] = new String[2];
		cmdLine[0] = startup;
		cmdLine[1] = "-preload";
		// A failure to start the launcher is ignored, and the caller carries on without it.
		try {
				Runtime.getRuntime().exec(cmdLine);
		}
		catch (IOException e) {
		}
	}

	/// Uninstall for use with the FastLoader
	static void uninstall() {
        if (Loader.isInstalled(ID))
			Loader.uninstall(ID);
	}
	
	// gets the full path of the application, or some sensible default
	static String getApplicationPath() {
		// Returns null when Win32Util is not installed.
		String path = null;
		if (Win32Util.isInstalled()) {
			path = Win32Util.getCurrentProcessFileName();
			if ((path == null) || (path.length() == 0)) {
				String folder = getExecutableFolder();
				if (folder != null) {
					path = folder + "dbisqlg.exe";
				}
				else {
					path = "dbisqlg.exe";
				}
			}
		}
		return path;
	}

	public static void main(String[] args) {

		Object retValue = null;

		// Console mode bypasses the fast loader completely: it calls isql.main in this process and
		// returns.
		if (shouldRunInConsole(args)){
			
			Class[] parameterTypes = new Class[1];
			// The String[] class is looked up once by its descriptor and cached for the reflective
			// getMethod call.
			Class stringArrayClass = ISQLLoader.stringArrayClass;
			if (stringArrayClass == null) {
				stringArrayClass = loadClass("[Ljava.lang.String;");
				ISQLLoader.stringArrayClass = stringArrayClass;
			}
			parameterTypes[0] = stringArrayClass;
			
			retValue = callISQLMethod(MAIN_CLASS_NAME,
				"main", parameterTypes, new Object[] { args });
			return;
		}
		
		// launching is skipped once an install or uninstall was requested
		boolean launch = true;
		
		// If both install and uninstall are requested, both run in that order, and either one
		// suppresses the launch.
		if (Loader.isForInstall(args)) {
			install();
			launch = false;
		}
		
		if (Loader.isForUninstall(args)){
			uninstall();
			launch = false;
		}
		
		boolean forPreload = Loader.isForPreload(args);
		boolean forTerminate = Loader.isForTerminate(args);
		
		// Preload takes precedence over terminate, and both take precedence over a normal launch.
		if (forPreload) {
			System.setProperty("isql.splashPage", "0");
			// we are running within the launcher process.
			// the main ISQL class is run in the client process.
			String classpathRelativePath = getExecutableFolder() + "dbisql.cls";
			File f = new File(classpathRelativePath);
			// An empty path is passed when dbisql.cls is absent from the executable folder.
			String relativePath = "";
			if (f.exists()) {
				relativePath = classpathRelativePath;
			}
			if(Loader.start("DBISQL", getPort(), getInactivityTimeout(),
					ALT_MAIN_CLASS_NAME, relativePath)) {

				// AppStarted is called only when Loader.start reports success.
				retValue = callISQLMethod(MAIN_CLASS_NAME, "AppStarted",null, new Object[]{});	
			}
		}
		else if (forTerminate){
			Loader.terminate(getPort());
		}
		else if (launch)
        {
		// When the launch cannot be handed to a running loader, ISQL runs in this process instead.
		if(!Loader.launch(getPort(), args)){

			Class[] parameterTypes = new Class[1];
			Class stringArrayClass = ISQLLoader.stringArrayClass;
			if (stringArrayClass == null) {
				stringArrayClass = loadClass("[Ljava.lang.String;");
				ISQLLoader.stringArrayClass = stringArrayClass;
			}
			parameterTypes[0] = stringArrayClass;
			
			retValue = callISQLMethod(MAIN_CLASS_NAME,
				"main", parameterTypes, new Object[] { args });
		}
		}
	}
	
	/**
	 * Console mode is chosen by -nogui, -? or /?, or by the first argument that is not an option.
	 * No arguments means GUI mode.
	 */
	private static boolean shouldRunInConsole(String[] args){
		
		char flag;
		String option;
		boolean gui = true;
		
		for ( int i = 0; i < args.length; i ++) {
		
			// An empty argument is not an option.
			flag = (args[i].length() == 0) ? ' ' : args[i].charAt(0);
			if ((flag != '-') && (flag != '/')) {
				gui = false;
				break;
			}
			
			option = args[i].substring(1);
			if (option.equalsIgnoreCase("nogui") || option.equals("?")) {
				gui =  false;
				break;
			}
			
			// if the current args parses has options which take another argument
			// increment the for loop to take the next arg because it belongs to the with this option			
			if(option.equalsIgnoreCase("c") ||
			   option.equalsIgnoreCase("f") ||
			   option.equalsIgnoreCase("d") ||
			   option.equalsIgnoreCase("codepage") ||
			   option.equalsIgnoreCase("dataSource") ||
			   option.equalsIgnoreCase("host") ||
			   option.equalsIgnoreCase("port") ||
			   option.equalsIgnoreCase("locale") ||
			   option.equalsIgnoreCase("onerror")){
			   
			   // These options take the next argument as their value, so "-c uid=x" stays in GUI
			   // mode. If the option is last, the loop simply ends.
			   i++;
			}
		}
		return (!gui);
	}
	
	private static Object callISQLMethod(String className, String methodName,
			Class[] parameterTypes, Object[] args) {
			
		Object retValue = null;

		try {

			Class c = Class.forName(className);
			Method m = c.getMethod(methodName, parameterTypes);
			// The Class object is passed as the receiver, which invoke ignores for static methods.
			retValue = m.invoke(c, args);
		} 
		catch (Exception e) {
			// A missing class or method, or a failure in the method, ends the launch with it.
			throw new RuntimeException(e);
		}
		return retValue;
	}	
	
	private static Class stringArrayClass = null;

	// folder of the running executable, or the install folder from the registry
	static String getExecutableFolder() {
		String separator = System.getProperty("file.separator");
		if (Win32Util.isInstalled()) {
			String name = Win32Util.getCurrentProcessFileName();
			if ((name != null) && (name.length() != 0)) {
				// Keeps the trailing separator; for example, "/a/b/dbisqlg.exe" becomes "/a/b/".
				int index = name.lastIndexOf(separator);
				if (index != -1) {
					return name.substring(0, index+1);
				}
			}
		}
        
        // otherwise obtain the location from the registry.
        if (Registry.isInstalled()) {
			String serverDllPath = Registry.getValue(0,
			                                         "SOFTWARE\\Sybase\\Adaptive Server Anywhere\\" +
			                                         Integer.toString(9) + "." +
                                                     Integer.toString(0),
													"Location");
			if (serverDllPath != null) {
					// On x86 and ia64 the executables sit in a subfolder of Location; on any other
					// architecture Location itself is used. The result is returned only if it is
					// an existing directory.
					String arch = System.getProperty("os.arch");
					File installFolder;
					if (arch.equals("x86")) {
						installFolder = new File(serverDllPath + separator + "win32" + separator);
					}
					else if (arch.equals("ia64")) {
						installFolder = new File(serverDllPath + separator + "ia64" + separator);
					}
					else {
						installFolder = new File(serverDllPath + separator);
					}
					if (installFolder.isDirectory()) {
					    return installFolder.toString() + separator;
				   	}
			}
		}

		// This method never returns null. With "", callers build a bare relative name such as
		// "dbisql.cls".
		return "";
	}


	static int getInactivityTimeout() {
		int inactivityTimeout = 0;
		if (Registry.isInstalled()) {
			String val = Registry.getValue(Loader.getRegistryHive(),
										   REGISTRY_KEY, "dbisql_fastLoader_inactivityTimeout");
			try {
				// Integer.parseInt throws NumberFormatException for null as well, so a missing
				// value also leaves the timeout at 0.
				inactivityTimeout = Integer.parseInt(val);
			}
			catch (NumberFormatException e) {}
		}
		return inactivityTimeout;
	}

	static boolean setInactivityTimeout(int timeout) {
		boolean result = false;
		if (Registry.isInstalled()) {
			// create the key first (ignore any error because it may already exist)
			if (!Registry.createKey(Loader.getRegistryHive(), REGISTRY_KEY)) {
			}
			// The result reflects only setValue; a failed createKey is ignored.
			result = Registry.setValue(Loader.getRegistryHive(), REGISTRY_KEY, "dbisql_fastLoader_inactivityTimeout",
					Integer.toString(timeout));
		}
		return result;
	}

	static int getPort() {
		int port = DEFAULT_PORT;
		if (Registry.isInstalled()) {
			String val = Registry.getValue(Loader.getRegistryHive(), REGISTRY_KEY,
					"dbisql_fastLoader_port");
			try {
				// A missing or unparsable value keeps DEFAULT_PORT.
				port = Integer.parseInt(val);
			}
			catch (NumberFormatException e) {}
		}
		return port;
	}

	static boolean setPort(int port) {
		boolean result = false;
		if (Registry.isInstalled()) {
			// create the key first (ignore any error because it may already exist)
			if (!Registry.createKey(Loader.getRegistryHive(), REGISTRY_KEY)) {
			}
			result = Registry.setValue(Loader.getRegistryHive(), REGISTRY_KEY, "dbisql_fastLoader_port",
					Integer.toString(port));
		}
		return result;
	}
	
	/**
	 * Converts the checked exception into NoClassDefFoundError, the same way as in ISQLImages.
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
