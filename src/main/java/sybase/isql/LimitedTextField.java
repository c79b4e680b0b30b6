/*
 * Single-line text field that holds at most a fixed number of characters; its document rejects any
 * insert that would go over the limit.
 */
package sybase.isql;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class LimitedTextField extends JTextField {

    LimitedTextField(int maxCharacters) {
        super();
        setDocument(new LimitedDocument(maxCharacters));
    }

    static class LimitedDocument extends PlainDocument {
        int _maxCharacters;

        LimitedDocument(int maxCharacters) {
            super();
            _maxCharacters = maxCharacters;
        }

        public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException {
            if (str == null)
                return;

            // A whole insert is accepted or rejected. With a limit of 5 and 3 characters present,
            // "ab" fits (5) but "abc" would make 6, so nothing is inserted and the toolkit beeps.
            if ((getLength() + str.length()) <= _maxCharacters)
                super.insertString(offset, str, attrs);
            else
                Toolkit.getDefaultToolkit().beep();
        }
    }
}
