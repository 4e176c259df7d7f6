/*
 * GLSL ES program for sparks drawn as points. Each point's depth is scrolled by aSpeed × uProgress
 * and wrapped into (0, uMaxDepth], its alpha fades with that depth, and gl_PointSize comes from
 * aSize. The fragment stage outputs the vertex colour unchanged. Sparks.render calls use() first,
 * then binds buffers and sets every uniform each frame.
 */
package com.daldevo.threedot.b.sparks;

import android.opengl.GLES20;

import com.daldevo.threedot.shader.ObjectShader;
import com.daldevo.threedot.effect.ColorMaterial;

import java.nio.FloatBuffer;

public class SparkProgram extends ObjectShader
{
    // @formatter:off

    private static String VERTEX_SOURCE =
            "#define FOG_DISABLED\n" +
            "#define COLOR_FILTER_DISABLED\n" +
            "precision mediump float;\n" +
            "uniform mat4 uMMatrix;\n" +
            "uniform mat4 uVPMatrix;\n" +
            "uniform float uProgress;\n" +
            "uniform float uMaxDepth;\n" +
            "uniform vec4 uColor;\n" +
            "attribute float aSize;\n" +
            "attribute float aSpeed;\n" +
            "attribute vec4 aPosition;\n" +
            "varying vec4 vColor;\n" +
            "void main() {\n" +
            "  vec4 position = vec4(aPosition.xyz, 1.0);\n" +
            "  position.z = uMaxDepth - mod(position.z + aSpeed * uProgress, uMaxDepth);\n" +
            "  vColor = vec4(uColor.rgb, (1.0 - position.z / uMaxDepth) * uColor.a);\n" +
            "  gl_Position = uMMatrix * position;\n" +
            "  gl_Position = uVPMatrix * gl_Position;\n" +
            "  gl_PointSize = aSize;\n" +
            "}\n";

    private static String FRAGMENT_SOURCE =
            "#define FOG_DISABLED\n" +
            "#define COLOR_FILTER_DISABLED\n" +
            "precision mediump float;\n" +
            "varying vec4 vColor;\n" +
            "void main() {\n" +
            "       gl_FragColor = vColor;\n" +
            "}\n";

    // @formatter:on

    private int sizeLoc;
    private int speedLoc;
    private int colorLoc;
    /**
     * Location of uMaxDepth, the wrap length for depth and the divisor of the fade.
     */
    private int maxDepthLoc;

    public SparkProgram()
    {
        super(VERTEX_SOURCE, FRAGMENT_SOURCE);
    }

    @Override
    protected final void initHandles()
    {
        super.initHandles();
        sizeLoc = getAttribLocation("aSize");
        speedLoc = getAttribLocation("aSpeed");
        colorLoc = getUniformLocation("uColor");
        maxDepthLoc = getUniformLocation("uMaxDepth");
    }

    /**
     * The shader has no previous-position input, so there is nothing to bind.
     */
    @Override
    public final void bindPrevPositionBuffer(int a_texture)
    {
        // Do nothing.
    }

    public final void bindBuffers(SparkMesh a_mesh)
    {
        super.bindPositionBuffer(a_mesh);
        // Binds sizes, then speeds, each one float per vertex and tightly packed; GL_ARRAY_BUFFER
        // is reset to 0 after each pointer is set.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, a_mesh.sizes.getHandle());
        GLES20.glEnableVertexAttribArray(sizeLoc);
        fix.android.opengl.GLES20.glVertexAttribPointer(sizeLoc, 1, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, a_mesh.speeds.getHandle());
        GLES20.glEnableVertexAttribArray(speedLoc);
        fix.android.opengl.GLES20.glVertexAttribPointer(speedLoc, 1, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * The color is read from the material's color buffer, which needs at least four floats.
     */
    public final void applyMaterial(ColorMaterial a_material)
    {
        FloatBuffer color = a_material.color;
        GLES20.glUniform4fv(colorLoc, 1, color);
    }

    public final void applyMaxDepth()
    {
        // Depth wraps at 8. A point at z 1 with speed 2 at progress 1.5 gets z = 8 − mod(4, 8) = 4
        // and an alpha factor of 1 − 4/8 = 0.5. As progress grows, z falls toward 0 and the point
        // brightens. It then wraps back to 8, where alpha is 0, so the jump is not visible.
        GLES20.glUniform1f(maxDepthLoc, 8);
    }
}
