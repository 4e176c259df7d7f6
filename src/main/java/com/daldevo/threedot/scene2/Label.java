/*
 * Draws one line of text with a BitmapFont and slides between its resting position and offset
 * during screen transitions.
 */
package com.daldevo.threedot.scene2;

import com.daldevo.threedot.font.BitmapFont;
import com.daldevo.threedot.font.Glyph;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.tween.VectorAnimation;

public final class Label extends SceneNode
{
    private Vector3 offset2 = new Vector3();
    public CharSequence text;
    public Alignment alignment;

    public Label(Screen scene)
    {
        super(scene);
    }

    /**
     * offset2 keeps the current position as the resting point. moveIn animates from offset to it,
     * and moveOut goes back. Running moveOut to its end places the label at offset until the show
     * transition plays.
     */
    public final void init()
    {
        offset2.setFrom(position);
        moveIn = new VectorAnimation(position, offset, offset2);
        moveOut = new VectorAnimation(position, offset2, offset);
        moveOut.update(1.0f);
        screen.hideTransition.addChild(moveOut);
        screen.showTransition.addChild(moveIn);
    }

    /**
     * Draws only when shadow equals active and the label is touchable.
     */
    public final void draw(boolean shadow, float[] matrix)
    {
        if ( shadow != active || !touchable )
        {
            return;
        }

        float lineWidth = -1.0f;
        float lineHeight = -1.0f;

        BitmapFont font = this.font;
        RenderContext scene = this.screen.manager.stage;
        Vector3 position = this.position;

        float scale = this.scale;
        Alignment alignment = this.alignment;

        CharSequence line = text;
        Glyph glyph;

        int width = 0;
        int height = 0;
        int length = line.length();

        // First pass measures in font pixels and makes sure every glyph has its image for the
        // second pass. For example, three glyphs with advance 20 at size 32 give a lineWidth of
        // 1.875.
        for ( int i = 0; i < length; i++ )
        {
            glyph = font.prepareGlyph(scene, line.charAt(i));
            width += font.getAdvance(glyph);
            height = Math.max(height, glyph.height + glyph.yoffset);
        }
        lineWidth = width / (float) font.size;
        lineHeight = height / (float) font.size;
        // The pen starts at position.x for LEFT, half the scaled width further for CENTER, and the
        // full width for RIGHT. It then moves toward -x, so the text extends from there.
        switch ( alignment )
        {
            case LEFT :
                font.position.x = position.x;
                break;
            case CENTER :
                font.position.x = position.x + (lineWidth * scale) / 2.0f;
                break;
            case RIGHT :
                font.position.x = position.x + lineWidth * scale;
                break;
        }
        font.position.y = position.y + (lineHeight * scale) / 2.0f;

        for ( int i = 0; i < length; i++ )
        {
            glyph = font.getGlyph(line.charAt(i));
            com.daldevo.threedot.scene.SceneNode image = glyph.image;

            // Glyph images are shared by every label using the font, so the scale is reset to 1
            // after each render.
            image.setUniformScale(scale);
            image.setPosition(font.position);
            image.render(RenderPass.NORMAL, null, matrix);
            image.setUniformScale(1.0f);

            font.position.x -= font.getAdvance(glyph) * scale / (float) font.size;
        }
    }
}
