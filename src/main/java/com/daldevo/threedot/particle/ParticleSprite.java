/*
 * Scene node that draws one particle mesh through the particle shader. The animation value passed
 * to update sets how far the points have travelled.
 */
package com.daldevo.threedot.particle;

import com.daldevo.threedot.scene.BoundingVolume;
import com.daldevo.threedot.scene.RenderConfig;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.tween.Animatable;

public final class ParticleSprite extends SceneNode implements Animatable {
    private float progress;
    private Shift renderState;
    private ParticleMesh meshBuffers;

    private ParticleSprite(ParticleSprite from) {
        super(from);
        // The copy shares the same mesh and state objects; progress is not copied and starts at 0.
        this.renderState = from.renderState;
        this.meshBuffers = from.meshBuffers;
    }
    public ParticleSprite(String id, RenderContext renderer, Shift renderState, float[] vertices, float[] sizes, float[] alphas, short[] indices) {
        this(id, renderer, renderState, new ParticleMesh(vertices, sizes, alphas, indices));
    }
    private ParticleSprite(String id, RenderContext renderer, Shift renderState, ParticleMesh buffers) {
        super(id, renderer);
        this.renderState = renderState;
        this.meshBuffers = buffers;
    }

    @Override
    public final SceneNode copy() {
        return new ParticleSprite(this);
    }

    @Override
    public final void update(float f) {
        // Stored and sent as uProgress on the next render.
        this.progress = f;
    }

    @Override
    public final void includeInBounds(BoundingVolume volume) {
    }

    @Override
    public final void render(RenderPass pass, float[] matrix, float[] projection) {
        // Drawn only in the pass whose shadowPass flag equals the state's changed flag, and only
        // while enabled.
        if(this.renderState.changed == pass.shadowPass && this.enabled) {
            float[] model = this.combineTransform(matrix);
            ParticleShader shader = (ParticleShader)this.renderState.getTarget();
            shader.use();
            shader.bindBuffers(this.meshBuffers);
            shader.applyUniforms(this.renderState);
            shader.setModelMatrix(model);
            shader.setViewProjectionMatrix(projection);
            shader.setProgress(this.progress);
            this.meshBuffers.draw();
            // second, slightly earlier pass when the frame rate allows it
            if(RenderConfig.targetFrameRate >= 50) {
                // Example: at progress 0.5 the second draw uses 0.485, putting a copy of each
                // point slightly nearer the origin.
                shader.setProgress(this.progress - 0.015f);
                this.meshBuffers.draw();
            }
        }
    }

    @Override
    public final void release() {
        // Releasing re-uploads the mesh buffers through reload.
        this.meshBuffers.reload();
    }
}
