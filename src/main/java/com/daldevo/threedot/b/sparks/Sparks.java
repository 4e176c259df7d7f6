/*
 * Draws a field of sparks as points. advance adds elapsed time to progress, and render sends it as
 * uProgress, so the shader scrolls and wraps each point's depth. The node adds nothing to bounding
 * volumes.
 */
package com.daldevo.threedot.b.sparks;

import com.daldevo.threedot.scene.BoundingVolume;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.effect.ColorMaterial;

public final class Sparks extends SceneNode
{
    private ColorMaterial material;
    private SparkMesh mesh;
    private float     progress;

    private Sparks(Sparks a_source)
    {
        // The copy shares the material and mesh objects by reference, and its progress starts at
        // zero.
        super(a_source);
        material = a_source.material;
        mesh = a_source.mesh;
    }

    private Sparks(String a_name, RenderContext a_context, ColorMaterial a_material, SparkMesh a_mesh)
    {
        super(a_name, a_context);
        material = a_material;
        mesh = a_mesh;
    }

    public Sparks(String a_name, RenderContext a_context,
            ColorMaterial a_material,
            float[] a_vertices,
            float[] a_sizes, float[] a_speeds, short[] a_indices)
    {
        this(a_name, a_context, a_material, new SparkMesh(a_vertices, a_sizes, a_speeds, a_indices));
    }

    @Override
    public final SceneNode copy()
    {
        return new Sparks(this);
    }

    public final void advance(float a_dt)
    {
        // progress only grows; the shader's mod keeps every depth within range whatever its size.
        progress += a_dt;
    }

    @Override
    public final void includeInBounds(BoundingVolume a_volume)
    {
        // Sparks don't affect the bounding volume at all.
    }

    @Override
    public final void render(RenderPass a_pass, float[] a_parentTransform, float[] a_vpMatrix)
    {
        // Draws only in passes whose shadowPass flag equals the material's changed flag; there is
        // no enabled check here.
        if (material.changed == a_pass.shadowPass)
        {
            float[] transform = combineTransform(a_parentTransform);
            SparkProgram program = (SparkProgram)material.getTarget();
            program.use();
            // Binds positions first, then the size and speed attributes, all before the draw call.
            program.bindVertexBuffer(mesh);
            program.bindBuffers(mesh);
            program.applyMaterial(material);
            program.setModelMatrix(transform);
            program.setViewProjectionMatrix(a_vpMatrix);
            // Uniforms are set after use(), since glUniform calls target the current program.
            program.applyMaxDepth();
            program.setProgress(progress);
            mesh.draw();
        }
    }

    @Override
    public final void release()
    {
        // Re-uploads all three buffers through rebuild.
        mesh.rebuild();
    }
}
