/* Stand-in for the help library's viewer: shows a topic's HTML page (see FactoryHelp) in one help
 * window, following the links in it. */
package com.sybase.helpManager;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpViewer
{
    private File _book;
    private String _title;
    private JFrame _frame = null;
    private JEditorPane _pane = null;

    HelpViewer(File book, String title)
    {
        _book = book;
        _title = title;
    }

    /**
     * Shows the topic's page near the window; a missing or unreadable page is reported in a message.
     */
    public void turnPage(String topic, Window w)
    {
        try
        {
            show(topic, w);
        }
        catch (PageException e)
        {
            JOptionPane.showMessageDialog(w, e.getMessage(), _title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Shows the topic's page near the window; a missing or unreadable page is not reported.
     */
    public void turnPageSilent(String topic, Window w)
    {
        try
        {
            show(topic, w);
        }
        catch (PageException e)
        {
        }
    }

    private void show(String topic, Window w) throws PageException
    {
        File page = new File(_book, topic + ".html");
        if (!page.isFile())
            throw new PageException("Help page not found: " + page.getPath());
        if (_frame == null)
        {
            _pane = new JEditorPane();
            _pane.setEditable(false);
            _pane.addHyperlinkListener(new HyperlinkListener()
            {
                public void hyperlinkUpdate(HyperlinkEvent e)
                {
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                    {
                        try
                        {
                            _pane.setPage(e.getURL());
                        }
                        catch (IOException x)
                        {
                        }
                    }
                }
            });
            _frame = new JFrame(_title);
            _frame.getContentPane().add(new JScrollPane(_pane));
            _frame.setSize(640, 480);
            _frame.setLocationRelativeTo(w);
        }
        try
        {
            _pane.setPage(page.toURI().toURL());
        }
        catch (IOException e)
        {
            throw new PageException("Help page could not be read: " + page.getPath());
        }
        _frame.setVisible(true);
        _frame.toFront();
    }
}
