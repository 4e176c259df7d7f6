/*
 * Holds one atlas of a BitmapFont: its texture, its effect, and up to 256 glyphs indexed from
 * firstChar.
 */
package com.daldevo.threedot.font;

import com.daldevo.threedot.effect.Effect;
import com.daldevo.threedot.texture.Texture;

final class FontPage
{
    Effect    image;
    int       firstChar = -1;
    int       lastChar  = -1;
    Texture   texture;
    Glyph[]   glyphs    = new Glyph[256];
}
