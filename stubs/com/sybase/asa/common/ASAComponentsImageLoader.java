/* Stand-in for the database components' image loader base class; its subclasses load their images
 * through com.sybase.util.ImageLoader, so it has no members of its own. */
package com.sybase.asa.common;

public class ASAComponentsImageLoader
{
}
