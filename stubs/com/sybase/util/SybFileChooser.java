/* Stand-in for the utility library's file chooser: a JFileChooser with a set of filters and a
 * default extension, which starts in the folder where the last chooser of the same kind ended. */
package com.sybase.util;

import java.awt.Component;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JFileChooser;

public class SybFileChooser extends JFileChooser
{
    private static Hashtable _lastFolders = new Hashtable();
    private Integer _kind;
    private String _defaultExtension = null;

    /**
     * @param kind the caller's number for what the files are for; choosers of one kind share
     *             their folder
     */
    public SybFileChooser(int kind)
    {
        super((File) _lastFolders.get(new Integer(kind)));
        _kind = new Integer(kind);
    }

    /**
     * Replaces the filters; the one at defaultIndex is selected.
     */
    public void setFilters(SybFileFilter[] filters, int defaultIndex)
    {
        resetChoosableFileFilters();
        for (int i = 0; i < filters.length; i++)
            addChoosableFileFilter(filters[i]);
        setFileFilter(filters[defaultIndex]);
    }

    /**
     * The extension (with its dot, e.g. ".sql") added to a chosen name that has none.
     */
    public void setDefaultExtension(String extension)
    {
        _defaultExtension = extension;
    }

    /**
     * Shows the chooser as a save dialog.
     *
     * @param title the title, or null for the usual one
     * @param approveText not used; the callers pass null
     * @return true when a file was chosen
     */
    public boolean showDialog(Component parent, String title, String approveText)
    {
        if (title != null)
            setDialogTitle(title);
        if (showSaveDialog(parent) != APPROVE_OPTION)
            return false;
        File file = getSelectedFile();
        if (_defaultExtension != null && file.getName().indexOf('.') < 0)
            setSelectedFile(new File(file.getPath() + _defaultExtension));
        _lastFolders.put(_kind, getCurrentDirectory());
        return true;
    }
}
