package sybase.isql;

/**
 * A test that tells a waiting loop whether to go on.
 */
interface Condition
{
    public boolean keepGoing();
}
