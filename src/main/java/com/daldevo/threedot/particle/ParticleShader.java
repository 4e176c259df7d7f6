/*
 * Draws particles as textured points. The vertex stage moves each point along its stored vector by
 * the progress uniform and fades it, and the fragment stage samples a sub-rectangle of the
 * texture. bindBuffers attaches the size and ttl streams, and applyUniforms sets the texture and
 * its offset.
 */
package com.daldevo.threedot.particle;

import android.opengl.GLES20;

import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.shader.ObjectShader;

public class ParticleShader extends ObjectShader {
    /**
     * Each point samples a rectangle a quarter of the texture wide and half of it tall, starting
     * at uTextureOffset.
     */
    private static String FRAGMENT_SOURCE = "precision mediump float;\nvarying float vAlpha;\nvarying vec2 vTextureCoord;\nuniform sampler2D uTexture;\nvoid main() {\n       gl_FragColor = texture2D(uTexture, vTextureCoord + gl_PointCoord * vec2(0.25, 0.5));\n       gl_FragColor.a *= vAlpha;\n}\n";
    /**
     * Fade example: uProgress 0.5 with aTtl 1 gives progress 0.5 and vAlpha 0.5 * 0.75 + 0.25 =
     * 0.625; once uProgress reaches aTtl, alpha holds at 0.25.
     */
    private static String VERTEX_SOURCE = "precision mediump float;\nuniform mat4 uMMatrix;\nuniform mat4 uVPMatrix;\nuniform float uProgress;\nuniform vec2 uTextureOffset;\nattribute float aSize;\nattribute float aTtl;\nattribute vec3 aPosition;\nvarying float vAlpha;\nvarying vec2 vTextureCoord;\nvoid main() {\n  vec4 position = vec4(aPosition * uProgress, 1.0);\n  float progress = uProgress / aTtl;\n  if (progress > 1.0) {\n    progress = 1.0;\n  }\n  vAlpha = (1.0 - progress) * 0.75 + 0.25;\n  gl_Position = uMMatrix * position;\n  gl_Position = uVPMatrix * gl_Position;\n  gl_PointSize = aSize;\n  vTextureCoord = uTextureOffset;\n}\n";
    private int sizeHandle;
    private int ttlHandle;
    private int textureHandle;
    private int textureOffsetHandle;

    public ParticleShader() {
        super(VERTEX_SOURCE, FRAGMENT_SOURCE);
    }

    @Override
    protected final void initHandles() {
        super.initHandles();
        this.textureHandle = this.getUniformLocation("uTexture");
        this.textureOffsetHandle = this.getUniformLocation("uTextureOffset");
        this.sizeHandle = this.getAttribLocation("aSize");
        // These names must match the identifiers in the shader sources above.
        this.ttlHandle = this.getAttribLocation("aTtl");
    }

    @Override
    public final void bindPrevPositionBuffer(int i) {
    }

    public final void applyUniforms(Shift effect) {
        // Binds the effect's texture to unit 0, which the sampler reads.
        effect.texture.bind();
        GLES20.glUniform1i(this.textureHandle, 0);
        GLES20.glUniform2f(this.textureOffsetHandle, effect.offsetX, effect.offsetY);
    }

    public final void bindBuffers(ParticleMesh buffers) {
        super.bindPositionBuffer(buffers);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers.sizes.getHandle());
        GLES20.glEnableVertexAttribArray(this.sizeHandle);
        fix.android.opengl.GLES20.glVertexAttribPointer(this.sizeHandle, 1, GLES20.GL_FLOAT, false, 0, 0);
        // glVertexAttribPointer records the buffer bound at call time, so unbinding afterwards
        // keeps the attribute and stops later buffer calls from touching this one.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers.alphas.getHandle());
        GLES20.glEnableVertexAttribArray(this.ttlHandle);
        fix.android.opengl.GLES20.glVertexAttribPointer(this.ttlHandle, 1, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }
}
