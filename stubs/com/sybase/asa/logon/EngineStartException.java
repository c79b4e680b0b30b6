/* Stand-in for the logon library's exception raised when a database server could not be started. */
package com.sybase.asa.logon;

public class EngineStartException extends Exception
{
}
