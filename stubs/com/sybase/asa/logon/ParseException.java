/* Stand-in for the logon library's exception raised when connection parameters could not be parsed. */
package com.sybase.asa.logon;

public class ParseException extends Exception
{
}
