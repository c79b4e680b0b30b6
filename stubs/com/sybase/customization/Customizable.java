/* Stand-in for the customization library's options page that a component offers: a titled panel of
 * settings that a host dialog shows and tells to store them. */
package com.sybase.customization;

import javax.swing.JComponent;

public interface Customizable
{
    /** The page's tab title. */
    String getTitle();

    /** The page's controls, showing the settings as they are now. */
    JComponent getComponent();

    /** Stores the settings as the controls show them. */
    void apply();
}
