/* Stand-in for the utility library's file filter: the files with one extension, described by a
 * pattern whose {0} is the extension (for example "SQL Statements (*.{0})"). */
package com.sybase.util;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.filechooser.FileFilter;

public class SybFileFilter extends FileFilter
{
    private String _extension;
    private String _description;

    /**
     * @param extension the extension without its dot, e.g. "sql"
     * @param description the description pattern
     * @param owner not used; the callers pass null
     */
    public SybFileFilter(String extension, String description, Object owner)
    {
        _extension = extension;
        _description = MessageFormat.format(description, new Object[] { extension });
    }

    /**
     * Folders, and the files whose name ends with the extension (in any case).
     */
    public boolean accept(File f)
    {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + _extension.toLowerCase());
    }

    public String getDescription()
    {
        return _description;
    }
}
