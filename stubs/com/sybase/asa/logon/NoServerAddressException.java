/* Stand-in for the logon library's exception raised when no server address is known. */
package com.sybase.asa.logon;

public class NoServerAddressException extends Exception
{
    public NoServerAddressException(String message)
    {
        super(message);
    }
}
