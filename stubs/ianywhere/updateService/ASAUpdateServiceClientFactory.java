/* Stand-in for the update service's client factory. */
package ianywhere.updateService;

public class ASAUpdateServiceClientFactory
{
    /**
     * A client checking for updates of the application.
     *
     * @param quiet true to say nothing when the automatic check finds nothing to report
     */
    public static UpdateServiceClient getInstance(String applicationId, boolean quiet)
    {
        return new UpdateServiceClient(applicationId, quiet);
    }
}
