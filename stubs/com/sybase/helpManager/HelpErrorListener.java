/* Stand-in for the help library's error listener. */
package com.sybase.helpManager;

public interface HelpErrorListener
{
    void HelpViewerError(HelpViewerException e);

    void TurnPageError(PageException e);
}
