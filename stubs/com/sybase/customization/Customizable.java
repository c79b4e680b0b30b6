/* Stand-in for the customization library's type of an options page that a component offers. */
package com.sybase.customization;

public interface Customizable
{
}
