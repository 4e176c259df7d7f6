/*
 * Builds a particle sprite of size points, giving each a random direction in the plane scaled to a
 * random speed, and registers the sprite with the scene graph.
 */
package com.daldevo.threedot.particle;

import com.daldevo.threedot.gameplay.GameScene;
import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.math.Rand;
import com.daldevo.threedot.math.Vector3;

public final class ParticleEmitter {
    public static ParticleSprite create(GameScene game, Shift effect, String name, int size, float minSpeed, float maxSpeed) {
        // point size scaled to the viewport width relative to 1280 pixels
        float pointSize = 24.0f * game.renderer.viewport.width / 1280.0f;
        float[] vertices = new float[size * 3];
        float[] sizes = new float[size];
        float[] alphas = new float[size];
        short[] indices = new short[size];
        Vector3 direction = new Vector3();
        for(int i = 0; i < size; i++) {
            float angle = (float)Math.random() * 3.1415927f * 2.0f;
            direction.set(1.0f, 0.0f, 0.0f);
            direction.rotateZ(angle);
            direction.normalize();
            // Stored values are velocities, not positions: the shader multiplies them by progress,
            // so each point moves outward from the origin at its speed times 60.
            direction.scale(Rand.randomFloat(minSpeed, maxSpeed) * 60.0f);
            vertices[i * 3 + 0] = direction.x;
            vertices[i * 3 + 1] = direction.y;
            vertices[i * 3 + 2] = direction.z;
            sizes[i] = pointSize;
            // These values feed the shader's aTtl attribute, so each point reaches its faintest
            // when progress equals its value, which lies between 0.75 and 1.
            alphas[i] = Rand.randomFloat(0.75f, 1.0f);
            indices[i] = (short)i;
        }
        ParticleSprite sprite = new ParticleSprite(name, game.renderer, effect, vertices, sizes, alphas, indices);
        game.sceneGraph.trackAsset(sprite);
        return sprite;
    }
}
