/* Stand-in for the update service's client factory. */
package ianywhere.updateService;

public class ASAUpdateServiceClientFactory
{
    /**
     * A client checking for updates of the application.
     *
     * @param quiet not used; the callers pass false
     */
    public static UpdateServiceClient getInstance(String applicationId, boolean quiet)
    {
        return new UpdateServiceClient(applicationId);
    }
}
