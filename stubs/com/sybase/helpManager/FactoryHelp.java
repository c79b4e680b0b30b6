/* Stand-in for the help library's viewer factory. A help book is a folder of HTML pages, one per
 * topic: the book "dbma" in help folder F is the folder F/dbma, and topic T is the page F/dbma/T.html. */
package com.sybase.helpManager;

import java.io.File;

public class FactoryHelp
{
    /**
     * A viewer for the help book, which must exist.
     *
     * @param folder the help folder
     * @param helpFile the book's name
     * @param version the book's version, shown in the viewer's title
     * @throws HelpNotFoundException when the book's folder does not exist
     */
    public static HelpViewer getViewer(String folder, String helpFile, String version)
        throws HelpNotFoundException
    {
        File book = new File(folder, helpFile);
        if (!book.isDirectory())
            throw new HelpNotFoundException("Help not found: " + book.getPath());
        return new HelpViewer(book, helpFile + " " + version);
    }
}
