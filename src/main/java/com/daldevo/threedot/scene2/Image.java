/*
 * Scene node with no behavior of its own beyond SceneNode.
 */
package com.daldevo.threedot.scene2;

public final class Image extends SceneNode
{
    public Image(Screen scene)
    {
        super(scene);
    }
}
