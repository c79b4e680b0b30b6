package sybase.isql;

/**
 * Receives the options that ISQLConnection.listOptions finds. Returning false stops the listing.
 */
interface ListOptionsClient
{
    public boolean listOption(String option, String setting);
}
