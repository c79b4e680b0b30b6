/* Stand-in for the utility library's numeric text field: a JTextField that takes digits only. */
package com.sybase.util;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumericTextField extends JTextField
{
    public NumericTextField()
    {
        super();
        setDocument(new PlainDocument()
        {
            /**
             * Inserts the text only when it is all digits; otherwise beeps.
             */
            public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException
            {
                if (str == null)
                    return;
                for (int i = 0; i < str.length(); i++)
                {
                    if (!Character.isDigit(str.charAt(i)))
                    {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                }
                super.insertString(offset, str, attrs);
            }
        });
    }
}
