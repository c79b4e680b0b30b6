/* Stand-in for the help library's error for help that is not installed. */
package com.sybase.helpManager;

public class HelpNotFoundException extends HelpViewerException
{
    public HelpNotFoundException(String message)
    {
        super(message);
    }
}
