/* Stand-in for the help library's error for a help page that cannot be shown. */
package com.sybase.helpManager;

public class PageException extends HelpViewerException
{
    public PageException(String message)
    {
        super(message);
    }
}
