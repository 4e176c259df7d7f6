/*
 * Loads every texture, both fonts and the named models from the packaged assets through a
 * ResourceCache, and fails on the first missing file, glyph or named part. Button models must use
 * different textures for their plain and pressed parts. The bonus, title and splash models must
 * have every part's material flagged for the additive pass.
 */
package com.daldevo.threedot.gameplay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.font.BitmapFont;
import com.daldevo.threedot.scene.AnimatedNode;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.SceneGroup;
import com.daldevo.threedot.scene.SceneNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Everything the game loads from src/main/assets, through ResourceCache as the game does. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    // GameRenderer's preload list; the 32 background frames are added in the loop.
    private static final String TEXTURES = "splash particles ponyo_0 digital_0 bound big-button"
            + " big-button-pressed threedot small-button small-button-pressed play-icon big-square-button"
            + " big-square-button-pressed regular flat slider slider-button menu-icon singlecell toxicbonus"
            + " green-glow red-glow magenta-glow cyan-glow yellow-glow fish squid whirligig nautilus";
    /**
     * Models whose Button and Button:Pressed parts must show different textures.
     */
    private static final String[] BUTTONS = {"big-button", "back-button", "forward-button", "menu-button",
            "regular-button", "flat-button"};
    /**
     * Models that must have Sphere and GlowingPoint parts, with every part flagged glowing.
     */
    private static final String[] BONUSES = {"bombbonus", "timebonus", "freezebonus", "toxicbonus",
            "infectionbonus"};
    /**
     * Models that need only load with at least one child.
     */
    private static final String[] OTHERS = {"slider", "slider-button", "empty", "help-enemy", "help-bonus",
            "help-poisoned", "help-red", "help-crazy-bonus", "help-zen-bonus"};

    @Test
    public void texturesFontsAndModelsLoadWithTheirNamedParts() {
        // The cache is the renderer field of a RenderContext on the test application, not one
        // built by hand.
        ResourceCache cache = new RenderContext(RuntimeEnvironment.getApplication()).renderer;
        for (String name : TEXTURES.split(" ")) {
            load(cache, name + ".png");
        }
        for (int f = 1; f <= 32; f++) {
            // %02d gives frame.01.png through frame.32.png.
            load(cache, String.format("background/frame.%02d.png", f));
        }
        for (String name : new String[] {"ponyo", "digital"}) {
            BitmapFont font = cache.loadFont(name);
            // Covers printable ASCII from space (32) to tilde (126), which is 95 glyphs per font.
            for (char c = ' '; c <= '~'; c++) {
                assertNotNull(name + " lacks " + c, font.getGlyph(c));
            }
        }
        for (String name : BUTTONS) {
            SceneGroup group = cache.loadModel(name);
            // assertNotSame compares the two texture objects by reference.
            assertNotSame(name, texture(part(group, "Button")), texture(part(group, "Button:Pressed")));
        }
        // lifeboard must hold three separate life parts; part fails the test if any is absent.
        part(cache.loadModel("lifeboard"), "Life1");
        part(cache.loadModel("lifeboard"), "Life2");
        part(cache.loadModel("lifeboard"), "Life3");
        for (String name : OTHERS) {
            assertTrue(name, cache.loadModel(name).getChildren().length > 0);
        }
        // The game draws these only in its additive pass, which skips materials not marked glowing.
        for (String name : BONUSES) {
            SceneGroup group = cache.loadModel(name);
            part(group, "Sphere");
            part(group, "GlowingPoint");
            assertGlowing(name, group);
        }
        assertGlowing("threedot", cache.loadModel("threedot"));
        assertGlowing("splash", cache.loadModel("splash"));
    }

    private static void load(ResourceCache cache, String name) {
        assertNotNull(name, cache.loadTexture(name));
        // Both the load and a later atlas lookup under the same name must yield a texture.
        assertNotNull(name, cache.getAtlas(name));
    }

    private static SceneNode part(SceneGroup group, String name) {
        SceneNode node = group.getChild(name);
        // The message names both the model and the missing part.
        assertNotNull(group.name + " lacks " + name, node);
        return node;
    }

    private static Object texture(SceneNode node) {
        // Expects the part to be an AnimatedNode whose material is a Shift; any other type fails
        // with ClassCastException.
        return ((Shift) ((AnimatedNode) node).getMaterial()).texture;
    }

    private static void assertGlowing(String name, SceneGroup group) {
        assertTrue(name, group.getChildren().length > 0);
        for (SceneNode child : group.getChildren()) {
            // Every child must have its material's changed flag set, not just the named parts; a
            // model with no children already fails at the check above.
            assertTrue(name + " " + child.name, ((AnimatedNode) child).getMaterial().changed);
        }
    }
}
