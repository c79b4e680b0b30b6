/* Stand-in for the help library's viewer error. */
package com.sybase.helpManager;

public class HelpViewerException extends Exception
{
    public HelpViewerException(String message)
    {
        super(message);
    }
}
