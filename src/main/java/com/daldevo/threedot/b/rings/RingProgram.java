/*
 * GLSL ES program for the ring. The vertex stage scales each position by uProgress, applies the
 * model matrix, clamps x and y into the uMin/uMax box, adds a small wobble and projects. Vertices
 * whose aDir is 0 get a fully transparent colour, so colour blends from uColor at the rim to clear
 * at such a vertex. The fragment stage outputs that colour unchanged. Uniform setters act on
 * whichever program is current, so RingEffect calls use() before them.
 */
package com.daldevo.threedot.b.rings;

import android.opengl.GLES20;

import com.daldevo.threedot.shader.ObjectShader;
import com.daldevo.threedot.effect.ColorMaterial;

public class RingProgram extends ObjectShader
{
    // @formatter:off

    private static String VERTEX_SOURCE =
            "precision mediump float;\n" +
            "uniform mat4 uMMatrix;\n" +
            "uniform mat4 uVPMatrix;\n" +
            "uniform float uProgress;\n" +
            "uniform float uTime;\n" +
            "uniform vec2 uMin;\n" +
            "uniform vec2 uMax;\n" +
            "uniform vec4 uColor;\n" +
            "attribute vec3 aPosition;\n" +
            "attribute float aDir;\n" +
            "varying vec4 vColor;\n" +
            "void main() {\n" +
            "  vec4 position = vec4(aPosition * uProgress, 1.0);\n" +
            "  if (aDir == 0.0) {\n" +
            "    vColor = vec4(0.0);\n" +
            "  } else {\n" +
            "    vColor = uColor;\n" +
            "  }\n" +
            "  position = uMMatrix * position;\n" +
            "  if (position.x < uMin.x) {\n" +
            "    position.x = uMin.x;\n" +
            "  } else if (position.x > uMax.x) {\n" +
            "    position.x = uMax.x;\n" +
            "  }\n" +
            "  if (position.y < uMin.y) {\n" +
            "    position.y = uMin.y;\n" +
            "  } else if (position.y > uMax.y) {\n" +
            "    position.y = uMax.y;\n" +
            "  }\n" +
            "  position = position + position * sin(aDir * 5.0 * 6.28 * (uTime - 0.5)) * 0.01;\n" +
            "  position.w = 1.0;\n" +
            "  gl_Position = uVPMatrix * position;\n" +
            "}\n";

    private static String FRAGMENT_SOURCE =
            "precision mediump float;\n" +
            "varying vec4 vColor;\n" +
            "void main() {\n" +
            "       gl_FragColor = vColor;\n" +
            "}\n";

    // @formatter:on

    private int textureLoc;
    /**
     * Location of uColor, filled from the material by applyMaterial.
     */
    private int colorLoc;

    private int timeLoc;
    /**
     * Attribute slot for aDir, fed from the mesh's directions buffer.
     */
    private int dirLoc;

    private int minLoc;
    private int maxLoc;

    public RingProgram()
    {
        super(VERTEX_SOURCE, FRAGMENT_SOURCE);
    }

    @Override
    protected final void initHandles()
    {
        super.initHandles();
        colorLoc = getUniformLocation("uColor");
        textureLoc = getUniformLocation("uTexture");
        timeLoc = getUniformLocation("uTime");
        dirLoc = getAttribLocation("aDir");
        minLoc = getUniformLocation("uMin");
        maxLoc = getUniformLocation("uMax");
    }

    public final void setTime(float time)
    {
        // uTime sets the wobble: each vertex moves by position × sin(aDir × 5 × 6.28 × (uTime −
        // 0.5)) × 0.01. That is about five cycles over time 0..1, zero at 0.5, and aDir of −1 or 1
        // flips its sign. The shader then resets w to 1, because the addition scaled it too.
        GLES20.glUniform1f(timeLoc, time);
    }

    public final void setMin(float x, float y)
    {
        // Each coordinate is clamped on its own, so a vertex past both limits lands on the box
        // corner.
        GLES20.glUniform2f(minLoc, x, y);
    }

    public final void setMax(float x, float y)
    {
        GLES20.glUniform2f(maxLoc, x, y);
    }

    /**
     * The shader has no previous-position input, so there is nothing to bind.
     */
    @Override
    public final void bindPrevPositionBuffer(int a_texture)
    {
        // Do nothing.
    }

    public final void applyMaterial(ColorMaterial material)
    {
        // Sends one vec4 read from the material's colour buffer, which needs at least four floats.
        GLES20.glUniform4fv(colorLoc, 1, material.color);
    }

    public final void bindBuffers(RingMesh a_mesh)
    {
        super.bindPositionBuffer(a_mesh);

        // aDir reads one float per vertex, tightly packed, from the directions buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, a_mesh.directions.getHandle());
        GLES20.glEnableVertexAttribArray(dirLoc);
        fix.android.opengl.GLES20.glVertexAttribPointer(dirLoc, 1, GLES20.GL_FLOAT, false, 0, 0);
        // Unbinding GL_ARRAY_BUFFER leaves the attribute pointer set but keeps later buffer calls
        // off the directions buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }
}
