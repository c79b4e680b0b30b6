/* Stand-in for the logon library's exception raised when a command sequence of the connection failed. */
package com.sybase.asa.logon;

public class CmdSeqException extends Exception
{
}
