package sybase.isql;

/**
 * Public routines of Interactive SQL for use as an embedded user interface.
 */

public class isql2 extends isql
{
  /**
   * Used to run ISQL as a separate application.
   */
  public static void main(String[] argv)
  {
    // With no front end yet, start full ISQL; otherwise pass the new arguments to the running
    // front end.
    if (_frontEnd == null)
    {
      isql.main(argv);
    }
    else
    {
      CommandLineOptions opts = parseCommandLine(argv);

      // create window and start event loop

      _frontEnd.run(opts);
    }
  }

  /**
   * Return whether or not the singleton ISQL application is already 
   * "in use" by another client.
   */
  public static boolean isRunning()
  {
    return (_frontEnd != null);
  }
};
