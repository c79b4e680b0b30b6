/* Stand-in for the editor library's text editor: a plain-text editor that colours its text through
 * its editor type (WsqlParser) and keeps an UndoManager of its edits. It listens to its own document
 * for edits and changes, so subclasses may extend those calls. */
package com.sybase.central.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.JEditorPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.undo.UndoManager;

public class SCEditor extends JEditorPane implements UndoableEditListener, DocumentListener
{
    private static final Color[] COLORS = { null, new Color(0, 0, 192), new Color(160, 0, 0), new Color(0, 128, 0) };

    private UndoManager _undoManager = new UndoManager();
    private WsqlParser _editorType = null;
    /** Whether each line starts inside a block comment; null until worked out after a change. */
    private boolean[] _commentAtLine = null;

    public SCEditor()
    {
        setEditorKit(new DefaultEditorKit()
        {
            public ViewFactory getViewFactory()
            {
                return new ViewFactory()
                {
                    public View create(Element e)
                    {
                        return new ColouredView(e);
                    }
                };
            }
        });
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        getDocument().addUndoableEditListener(this);
        getDocument().addDocumentListener(this);
    }

    /**
     * The help folder, help file and topic id of the editor's help. This editor has no help of its
     * own, so they are not kept.
     */
    public static void setHelpFolder(String folder, String helpFile, String helpId)
    {
    }

    /**
     * The dialect whose keywords, literals and comments are coloured.
     */
    public void setEditorType(WsqlParser parser)
    {
        _editorType = parser;
        _commentAtLine = null;
        repaint();
    }

    public UndoManager getUndoManager()
    {
        return _undoManager;
    }

    public void undoableEditHappened(UndoableEditEvent e)
    {
        _undoManager.addEdit(e.getEdit());
    }

    public void insertUpdate(DocumentEvent e)
    {
        textChanged();
    }

    public void removeUpdate(DocumentEvent e)
    {
        textChanged();
    }

    public void changedUpdate(DocumentEvent e)
    {
        textChanged();
    }

    /**
     * A change may open or close a block comment, which recolours the lines after it.
     */
    private void textChanged()
    {
        _commentAtLine = null;
        repaint();
    }

    /**
     * Stops listening to the document and drops the edits.
     */
    public void destroy()
    {
        getDocument().removeUndoableEditListener(this);
        getDocument().removeDocumentListener(this);
        _undoManager.discardAllEdits();
        _editorType = null;
    }

    private boolean commentAtLine(int line) throws BadLocationException
    {
        Element root = getDocument().getDefaultRootElement();
        if (_commentAtLine == null)
        {
            _commentAtLine = new boolean[root.getElementCount()];
            boolean inComment = false;
            Segment s = new Segment();
            for (int i = 0; i < _commentAtLine.length; i++)
            {
                _commentAtLine[i] = inComment;
                Element e = root.getElement(i);
                getDocument().getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset(), s);
                inComment = _editorType.scan(s.array, s.offset, s.offset + s.count, inComment, new int[s.count]);
            }
        }
        return _commentAtLine[line];
    }

    /**
     * Draws each run of text in the colour of its kind.
     */
    private class ColouredView extends PlainView
    {
        ColouredView(Element e)
        {
            super(e);
        }

        protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1)
            throws BadLocationException
        {
            if (_editorType == null || !isEnabled())
                return super.drawUnselectedText(g, x, y, p0, p1);
            Document doc = getDocument();
            int line = doc.getDefaultRootElement().getElementIndex(p0);
            int lineStart = doc.getDefaultRootElement().getElement(line).getStartOffset();
            Segment s = new Segment();
            doc.getText(lineStart, p1 - lineStart, s);
            int[] kinds = new int[s.count];
            _editorType.scan(s.array, s.offset, s.offset + s.count, commentAtLine(line), kinds);
            Segment part = new Segment();
            for (int i = p0 - lineStart; i < kinds.length; )
            {
                int j = i;
                while (j < kinds.length && kinds[j] == kinds[i])
                    j++;
                g.setColor(kinds[i] == WsqlParser.TEXT ? getForeground() : COLORS[kinds[i]]);
                doc.getText(lineStart + i, j - i, part);
                x = Utilities.drawTabbedText(part, x, y, g, this, lineStart + i);
                i = j;
            }
            return x;
        }
    }
}
