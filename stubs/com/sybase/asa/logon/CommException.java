/* Stand-in for the logon library's exception raised when the link to the server failed. */
package com.sybase.asa.logon;

public class CommException extends Exception
{
}
