package com.daldevo.threedot.font;

import com.daldevo.threedot.scene.SceneNode;

/**
 * One character of a bitmap font: its atlas rectangle and offsets in pixels, and the quad node
 * prepareGlyph builds for it.
 */
public final class Glyph
{
    public int       x;
    public int       y;
    public int       width;
    public int       height;
    public int       xoffset;
    public int       yoffset;
    public int       xadvance;
    /**
     * Package-private, so only code in the font package assigns the page.
     */
    FontPage         page;
    public SceneNode image;
}
