/*
 * Loads a small text font description with two pages and checks the parsed metrics, glyph lookup
 * by character across pages, the monospace advance, and the quad mesh built for a glyph. The
 * quad's positions and texture coordinates are read out by swapping in a bounding volume that
 * captures the drawable handed to it.
 */
package com.daldevo.threedot.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.gameplay.ResourceCache;
import com.daldevo.threedot.gl.IndexedDrawable;
import com.daldevo.threedot.gl.IndexedMesh;
import com.daldevo.threedot.scene.AnimatedNode;
import com.daldevo.threedot.scene.BoundingVolume;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.texture.Texture;
import com.daldevo.threedot.texture.TextureLoader;

import java.io.ByteArrayInputStream;
import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapFontTest {
    /**
     * Four glyphs: A, B and D on page 0, and char 300 on page 1; char 300 has the largest
     * xadvance, 22.
     */
    private static final String FNT = "info face=\"Ponyo\" size=32 bold=0\n"
            + "common lineHeight=40 base=30 scaleW=256 scaleH=128 pages=2\n"
            + "page id=0 file=\"f_0.png\"\npage id=1 file=\"f_1.png\"\nchars count=4\n"
            + "char id=65 x=64 y=32 width=16 height=24 xoffset=8 yoffset=4 xadvance=18 page=0\n"
            + "char id=66 x=80 y=32 width=14 height=24 xoffset=2 yoffset=4 xadvance=15 page=0\n"
            + "char id=68 x=96 y=32 width=14 height=24 xoffset=2 yoffset=4 xadvance=15 page=0\n"
            + "char id=300 x=0 y=0 width=20 height=20 xoffset=0 yoffset=6 xadvance=22 page=1\n"
            + "kerning first=65 second=66 amount=-1\n";

    @Test
    public void readsMetricsFindsGlyphsByPageAndBuildsTheirQuads() throws Exception {
        // The cache has no context, so both atlases are put in under the page file names the
        // description uses, and load finds them there.
        ResourceCache cache = new ResourceCache(null);
        // The atlas bitmaps are only 4x4; texture coordinates come from scaleW=256 and scaleH=128
        // in the description, not from the bitmap size.
        Texture t0 = TextureLoader.createTexture(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Texture t1 = TextureLoader.createTexture(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        cache.atlasCache.put("f_0.png", t0);
        cache.atlasCache.put("f_1.png", t1);
        BitmapFont font = new BitmapFont(cache);
        font.load(new ByteArrayInputStream(FNT.getBytes()));

        assertEquals(32, font.size);
        assertEquals(40, font.lineHeight);
        assertEquals(30, font.base);

        Glyph a = font.getGlyph('A');
        assertArrayEquals(new int[] {64, 32, 16, 24, 8, 4, 18},
                new int[] {a.x, a.y, a.width, a.height, a.xoffset, a.yoffset, a.xadvance});
        assertSame(t0, a.page.texture);
        Glyph wide = font.getGlyph((char) 300);
        assertEquals(22, wide.xadvance);
        assertSame(t1, wide.page.texture);
        assertSame(t1, ((Shift) wide.page.image).texture);
        assertNull(font.getGlyph('C'));   // a gap inside page 0's range
        assertNull(font.getGlyph('Z'));   // past every page

        assertEquals(15, font.getAdvance(font.getGlyph('B')));
        font.monospace = true;
        // Monospace gives 22, the widest advance in the font, instead of B's own 15.
        assertEquals(22, font.getAdvance(font.getGlyph('B')));

        // the quad: corners bottom-left, top-left, bottom-right, top-right in font-size units
        Glyph built = font.prepareGlyph(new RenderContext(RuntimeEnvironment.getApplication()), 'A');
        // Preparing again returns the same node, so a glyph's quad is built once and no context is
        // needed the second time.
        assertSame(built.image, font.prepareGlyph(null, 'A').image);
        // a glyph on page 1 draws with page 1's atlas
        Glyph far = font.prepareGlyph(new RenderContext(RuntimeEnvironment.getApplication()), (char) 300);
        assertSame(wide.page.image, ((AnimatedNode) far.image).getMaterial());
        final IndexedDrawable[] seen = new IndexedDrawable[1];
        // setBoundingVolume passes the node's drawable to includeVertices straight away, which is
        // how the test reaches its buffers.
        built.image.setBoundingVolume(new BoundingVolume() {
            @Override public void includeVertices(IndexedDrawable d) { seen[0] = d; }
            @Override public void applyTransform(float[] t) { }
            @Override public boolean overlaps(BoundingVolume v) { return false; }
        });
        FloatBuffer v = (FloatBuffer) seen[0].vertices.data;
        float[] xyz = new float[12];
        // rewind resets the position so the bulk get reads from the start.
        v.rewind();
        v.get(xyz);
        // For A at size 32, x runs from xoffset 8/32 = 0.25 to (8+16)/32 = 0.75, and y from -4/32
        // = -0.125 down to -(4+24)/32 = -0.875.
        assertArrayEquals(new float[] {0.25f, -0.875f, 0, 0.25f, -0.125f, 0, 0.75f, -0.875f, 0, 0.75f, -0.125f, 0},
                xyz, 1e-6f);
        FloatBuffer uv = (FloatBuffer) ((IndexedMesh) seen[0]).texCoords.data;
        float[] st = new float[8];
        uv.rewind();
        uv.get(st);
        // s runs from 64/256 = 0.25 to 80/256 = 0.3125, and t from 32/128 = 0.25 to 56/128 =
        // 0.4375.
        assertArrayEquals(new float[] {0.25f, 0.4375f, 0.25f, 0.25f, 0.3125f, 0.4375f, 0.3125f, 0.25f}, st, 1e-6f);
    }
}
