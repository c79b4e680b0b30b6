/* Stand-in for the logon library's callback that the logon dialog calls when OK is pressed. */
package com.sybase.asa.logon;

import javax.swing.JDialog;

public interface LogonDialogClient
{
    /**
     * Try the logon described by <code>source</code>.
     * @return true if the dialog may close
     */
    boolean handleOK(JDialog dialog, LogonSource source);
}
