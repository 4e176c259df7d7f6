/*
 * Renders a string as one scene group of glyph copies, built in init and drawn over the node's
 * base model. setText must come before init, because the mesh is built only there; later text
 * changes only control whether it is drawn.
 */
package com.daldevo.threedot.scene2;

import android.opengl.Matrix;

import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.scene.SceneGroup;
import com.daldevo.threedot.font.BitmapFont;
import com.daldevo.threedot.font.Glyph;
import com.daldevo.threedot.font.ImageEntry;

public class LabelNode extends SceneNode {
    protected String text;
    protected ImageEntry textMesh;
    protected float[] matrix;
    private boolean flipped = false;

    public LabelNode(Screen parent) {
        super(parent);
    }

    @Override
    public void init() {
        super.init();

        if (text != null) {
            BitmapFont font = this.font;
            RenderContext context = screen.manager.stage;
            String str = this.text;
            int width = 0;
            int height = 0;
            int adv = 0;
            int max = str.length();
            SceneGroup group = new SceneGroup(str, context);
            Glyph glyph;

            for (int i = 0; i < max; i++) {
                glyph = font.prepareGlyph(context, str.charAt(i));

                com.daldevo.threedot.scene.SceneNode child = glyph.image.copy();
                // Each glyph sits at minus the running advance over font.size: with advances 10
                // and 12 at size 20, glyphs sit at 0 and -0.5, and width is 22/20 = 1.1.
                child.setPosition(-(float)adv / font.size, 0, 0);

                group.addChild(child);

                adv += font.getAdvance(glyph);
                width += font.getAdvance(glyph);

                if (height < glyph.yoffset + glyph.height)
                    height = glyph.yoffset + glyph.height;
            }

            textMesh = new ImageEntry(str, group, (float)width / font.size, (float)height / font.size);
            textMesh.image.setUniformScale(scale);
            textMesh.image.setPosition(textMesh.width * scale / 2, textMesh.height * scale / 2, 0);

            matrix = new float[16];
        }
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final void draw(boolean flip, float[] matrix) {
        super.draw(flip, matrix);

        // flipped is never set true here, so the text draws only in the non-flip pass, while
        // super.draw covers both passes.
        if (text != null && ((this.flipped && flip) || (!this.flipped && !flip))) {
            Matrix.setIdentityM(this.matrix, 0);
            // x is negated, matching the negative offsets the glyphs were laid out at.
            Matrix.translateM(this.matrix, 0, -node.position.x, node.position.y, 0);

            textMesh.image.render(RenderPass.NORMAL, this.matrix, matrix);
        }
    }
}
