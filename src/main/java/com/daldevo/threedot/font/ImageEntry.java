/*
 * Plain holder that pairs a name with a scene node and its width and height, with no behavior
 * beyond storing them.
 */
package com.daldevo.threedot.font;

import com.daldevo.threedot.scene.SceneNode;

public final class ImageEntry
{
    public SceneNode image;
    public String name;
    public float width;
    public float height;

    public ImageEntry(String name, SceneNode image, float width, float height)
    {
        super();
        this.name = name;
        this.image = image;
        this.width = width;
        this.height = height;
    }
}
