/*
 * Checks that ServiceLocator keeps one ShaderProgram per requested class, builds it on the first
 * get and leaves it unlinked until linkPending. linkPending links only programs not yet linked,
 * and relinkLinked links again those already linked. It also checks that Texture.boundId no longer
 * names a bound texture after another upload or after VertexColorShader.use.
 */
package com.daldevo.threedot.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.daldevo.threedot.texture.Texture;
import com.daldevo.threedot.texture.TextureLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    public static class Probe extends ShaderProgram {
        /**
         * Counts initHandles calls, which happen once per link, so each test can see how often a
         * program was linked.
         */
        int links;
        public Probe() { super("void main() {}", "void main() {}"); }
        @Override protected void initHandles() { super.initHandles(); links++; }
    }

    /**
     * A separate class, so get makes a second program for it.
     */
    public static class LateProbe extends Probe { }

    @Test
    public void keepsOneProgramPerClassAndLinksOnlyThePendingOnes() {
        ServiceLocator registry = ServiceLocator.getInstance();
        Probe first = (Probe) registry.get(Probe.class);
        assertSame(first, registry.get(Probe.class));
        assertFalse(first.isLinked());

        registry.linkPending();
        assertTrue(first.isLinked());
        assertEquals(1, first.links);

        // a program requested after the first link waits for the next linkPending
        Probe late = (Probe) registry.get(LateProbe.class);
        assertFalse(late.isLinked());
        registry.linkPending();
        assertTrue(late.isLinked());
        // The second linkPending left the already linked first program alone.
        assertEquals(1, first.links);

        // a new GL context relinks what was linked
        registry.relinkLinked();
        assertEquals(2, first.links);
        assertEquals(2, late.links);
    }

    @Test
    public void aProgramWithoutANoArgConstructorCannotBeMade() {
        try {
            // ShaderProgram takes two shader sources, so get cannot build it and throws
            // ShaderException.
            ServiceLocator.getInstance().get(ShaderProgram.class);
            fail();
        } catch (ShaderException expected) {
        }
        assertTrue(ServiceLocator.getInstance().get(DefaultTexturedShader.class) instanceof TexturedShader);
    }

    /** An upload or the untextured VertexColorShader binds another texture, so the next bind() must not be skipped. */
    @Test
    public void otherTextureBindsClearTheBindCache() {
        Texture first = TextureLoader.createTexture(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        first.bind();
        TextureLoader.createTexture(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Creating the second texture moved boundId away from first.
        assertNotEquals(first.textureId, Texture.boundId);
        first.bind();
        new VertexColorShader().use();
        assertNotEquals(first.textureId, Texture.boundId);
    }
}
