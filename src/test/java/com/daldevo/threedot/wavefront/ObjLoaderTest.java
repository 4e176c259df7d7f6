/*
 * Builds a SceneGroup through ObjLoader from an OBJ and MTL pair held in memory, then checks its
 * nodes, meshes and materials. The five objects share one global run of ten vertices. They are a
 * textured triangle, an untextured triangle whose normals come from global indices, a triangle
 * with bare vertex-index faces, a billboard set up by t, z and l, and an object whose face names a
 * vertex that doesn't exist. Besides standard keys, the text uses b, cf, t, z and l on objects and
 * glowing, scroll and motion-blur on materials. Meshes are reached by catching what a node gives
 * its bounding volume.
 */
package com.daldevo.threedot.wavefront;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.daldevo.threedot.effect.ColorMaterial;
import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.gl.IndexedDrawable;
import com.daldevo.threedot.gl.IndexedMesh;
import com.daldevo.threedot.scene.AnimatedNode;
import com.daldevo.threedot.scene.BoundingVolume;
import com.daldevo.threedot.scene.QuadSprite;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.SceneGroup;
import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.shader.ScrollingTextureShader;
import com.daldevo.threedot.shader.VertexColorShader;
import com.daldevo.threedot.shader.ServiceLocator;
import com.daldevo.threedot.texture.Texture;
import com.daldevo.threedot.texture.TextureLoader;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjLoaderTest {
    /**
     * skin has Kd 1 0 0, a texture and the glowing key; belt has a texture with scroll and
     * motion-blur; paint has a colour and a d of 0.5.
     */
    private static final String MTL = "newmtl skin\nKd 1 0 0\nmap_Kd skin.png\nglowing\n"
            + "newmtl belt\nmap_Kd skin.png\nscroll\nmotion-blur\n"
            + "newmtl paint\nKd 0.5 0.25 1\nd 0.5\n";
    // Plain's normals are global 2 and 3 although Body has three texture coordinates.
    private static final String OBJ = "# model\no Body\nb hull\nv 0 0 0\nv 1 2 3\nv 0 1 0\n"
            + "vt 0 0\nvt 1 0\nvt 0 1\nvn 0 0 1\nusemtl skin\nf 1/1/1 2/2/1 3/3/1\n"
            + "o Plain\ncf 0.1 0.2 0.3 0.4\nv 0 0 1\nv 1 0 1\nv 0 1 1\nvn 1 0 0\nvn 0 1 0\n"
            + "usemtl paint\nf 4//2 5//3 6//3\n"
            + "o Strip\nv 0 0 0\nv 1 0 0\nv 1 1 0\nvt 0.5 0.5\nusemtl belt\nf 7 8 9\n"
            + "o Glow\nt billboard\nz 2\nl 0.5\nv 2 3 4\nusemtl skin\n"
            + "o Orphan\nv 0 0 0\nf 11 11 11\n";

    private static float[] floats(java.nio.Buffer data) {
        FloatBuffer b = (FloatBuffer) data;
        float[] out = new float[b.capacity()];
        b.rewind();
        // Rewinds first, then copies the whole capacity, whatever the buffer's position was.
        b.get(out);
        return out;
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Catches the mesh a node hands to its bounding volume. */
    private static IndexedMesh meshOf(SceneNode node) {
        final IndexedDrawable[] seen = new IndexedDrawable[1];
        node.setBoundingVolume(new BoundingVolume() {
            @Override public void includeVertices(IndexedDrawable d) { seen[0] = d; }
            @Override public void applyTransform(float[] t) { }
            @Override public boolean overlaps(BoundingVolume v) { return false; }
        });
        // Stays null if setting the volume never called includeVertices.
        return (IndexedMesh) seen[0];
    }

    @Test
    public void loadsObjectsFacesMaterialsAndTheCustomKeys() throws Exception {
        RenderContext ctx = new RenderContext(RuntimeEnvironment.getApplication());
        Texture skin = TextureLoader.createTexture(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // Registered under the name the map_Kd lines use, so the loader finds the texture there.
        ctx.renderer.atlasCache.put("skin.png", skin);
        SceneGroup group = new ObjLoader(ctx, "m", new ByteArrayInputStream(OBJ.getBytes()),
                new ByteArrayInputStream(MTL.getBytes())).materials;

        SceneNode[] nodes = group.getChildren();
        assertEquals(4, nodes.length);
        // Orphan's face points at vertex 11 of the ten defined, and no child by that name exists.
        assertNull(group.getChild("Orphan"));

        // textured face: positions come out as x, -z, -y; texture coordinates follow the vertices
        AnimatedNode body = (AnimatedNode) group.getChild("Body");
        IndexedMesh mesh = meshOf(body);
        // v 1 2 3 becomes (1, -3, -2), and v 0 1 0 becomes (0, 0, -1).
        assertArrayEquals(new float[] {0, 0, 0, 1, -3, -2, 0, 0, -1}, floats(mesh.vertices.data), 0f);
        assertArrayEquals(new float[] {0, 0, 1, 0, 0, 1}, floats(mesh.texCoords.data), 0f);
        Shift skinMat = (Shift) group.getMaterial("skin");
        assertSame(skinMat, body.getMaterial());
        assertSame(skin, skinMat.texture);
        // skin, the material with glowing, has changed set.
        assertTrue(skinMat.changed);

        // face without texture coordinates, colour from Kd then d, tint from cf
        AnimatedNode plain = (AnimatedNode) group.getChild("Plain");
        assertNull(meshOf(plain).texCoords);
        assertArrayEquals(new float[] {0.1f, 0.2f, 0.3f, 0.4f}, plain.color, 0f);
        ColorMaterial paint = (ColorMaterial) plain.getMaterial();
        // paint has no map_Kd and comes back as a ColorMaterial drawn with VertexColorShader.
        assertTrue(paint.getTarget() instanceof VertexColorShader);
        assertArrayEquals(new float[] {0.5f, 0.25f, 1f, 0.5f}, floats(paint.color), 0f);
        assertFalse(paint.changed);

        // plain "f a b c" faces leave the object's texture coordinates unused
        AnimatedNode strip = (AnimatedNode) group.getChild("Strip");
        // Strip's three vertices give six zeros, even though its vt 0.5 0.5 exists.
        assertArrayEquals(new float[6], floats(meshOf(strip).texCoords.data), 0f);
        Shift belt = (Shift) strip.getMaterial();
        assertSame(ServiceLocator.getInstance().get(ScrollingTextureShader.class), belt.getTarget());
        // belt, with scroll, uses the shared ScrollingTextureShader instance and has changed
        // clear.
        assertFalse(belt.changed);

        // billboard of size 2 around (2, -4, -3), offset from "l"
        QuadSprite glow = (QuadSprite) group.getChild("Glow");
        // mesh, height and width are private to QuadSprite, so they are read by reflection.
        IndexedMesh quad = (IndexedMesh) field(glow, "mesh");
        // z 2 gives a half-size of 1: corners at x 2 ± 1 and y -4 ± 1, all at z -3.
        assertArrayEquals(new float[] {1, -3, -3, 1, -5, -3, 3, -3, -3, 3, -5, -3},
                floats(quad.vertices.data), 0f);
        assertEquals(0.5f, (Float) field(glow, "height"), 0f);
        // width follows the size given by z.
        assertEquals(2f, (Float) field(glow, "width"), 0f);
    }
}
