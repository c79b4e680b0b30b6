/* Stand-in for the utility library's image loader: images are GIF resources named after the image,
 * next to the given class (name "table" for class a.b.C is the resource a/b/table.gif). */
package com.sybase.util;

import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageLoader
{
    /**
     * Loads the image, or returns null when there is no such resource or it cannot be read. The kind
     * (1004 plain, 1000 toolbar, 1001 button) names the use; every kind reads the same file.
     */
    public static Image getImage(Class c, String name, int kind)
    {
        URL url = c.getResource(name + ".gif");
        if (url == null)
            return null;
        try
        {
            return ImageIO.read(url);
        }
        catch (java.io.IOException e)
        {
            return null;
        }
    }

    /**
     * The image as an icon, or null when getImage finds none.
     */
    public static ImageIcon getImageIcon(Class c, String name, int kind)
    {
        Image image = getImage(c, name, kind);
        return (image == null) ? null : new ImageIcon(image);
    }
}
