/*
 * Animates a ring drawn as a triangle fan. update turns a normalized time into a scale that grows
 * to full size, holds, then shrinks to zero. render feeds that scale, the raw time, a rotation and
 * the clip box from RenderConfig.helper to RingProgram, then draws the mesh. render reads the
 * values update stores, so before the first update both are zero and the ring collapses to a
 * point.
 */
package com.daldevo.threedot.b.rings;

import com.daldevo.threedot.scene.BoundingSphere;
import com.daldevo.threedot.scene.BoundingVolume;
import com.daldevo.threedot.scene.RenderConfig;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.effect.ColorMaterial;
import com.daldevo.threedot.math.Bounds;
import com.daldevo.threedot.tween.Animatable;

public final class RingEffect extends SceneNode implements Animatable
{
    private int drawCount = 0;

    private RingMesh mesh;
    private ColorMaterial material;
    /**
     * Last time given to update; it sets the rotation and the shader's wobble phase.
     */
    private float    progress;
    /**
     * Scale from update, 0 to 1 while the time stays within 0..1; it is sent as uProgress, which
     * multiplies every vertex position.
     */
    private float    alpha;

    private RingEffect(RingEffect a_source)
    {
        // The copy shares the material and mesh objects by reference, and its progress and alpha
        // start at zero.
        super(a_source);
        material = a_source.material;
        mesh = a_source.mesh;
    }

    private RingEffect(String a_name, RenderContext a_context, ColorMaterial a_material, RingMesh a_mesh)
    {
        super(a_name, a_context);
        material = a_material;
        mesh = a_mesh;
    }

    public RingEffect(String a_name, RenderContext a_context,
            ColorMaterial a_material,
            float[] a_vertices,
            float[] a_directions,
            short[] a_indices)
    {
        this(a_name, a_context, a_material, new RingMesh(a_vertices, a_directions, a_indices));
    }

    @Override
    public final SceneNode copy()
    {
        return new RingEffect(this);
    }

    @Override
    public final void update(float a_time)
    {
        // The cast requires this node's bounding volume to be a BoundingSphere; any other type
        // throws ClassCastException.
        BoundingSphere bounds = (BoundingSphere)getBoundingVolume();
        progress = a_time;
        if (a_time <= 0.75f)
        {
            // Rises twice as fast as the phase lasts, so it reaches 1 at time 0.375 and is clamped
            // until 0.75; time 0.2 gives 0.533.
            alpha = 2.0f * a_time / 0.75f;
            if (alpha > 1.0f)
            {
                alpha = 1.0f;
            }
        }
        else
        {
            // Falls linearly over the last quarter: time 0.875 gives 0.5 and time 1.0 gives 0.
            alpha = 1.0f - (a_time - 0.75f) / 0.25f;
        }
        bounds.enabled = true;
        // The sphere's stretch follows the same scale that shrinks the drawn geometry.
        bounds.stretch = alpha;
    }

    @Override
    public final void includeInBounds(BoundingVolume a_volume)
    {
        a_volume.includeVertices(mesh);
        BoundingSphere sphereVolume = (BoundingSphere)a_volume;
        sphereVolume.enabled = true;
    }

    @Override
    public final void render(RenderPass a_pass, float[] a_parentTransform, float[] a_vpMatrix)
    {
        // Draws only in passes whose shadowPass flag equals the material's changed flag, and only
        // while the node is enabled.
        if (material.changed == a_pass.shadowPass && enabled)
        {

        	// Set before combineTransform so this frame's rotation is in the model matrix;
        	// progress 1 gives 90.
        	setRotation(0, 0, 90.0f * progress);
            float[] transform = combineTransform(a_parentTransform);
            RingProgram program = (RingProgram)material.getTarget();
            // Shared box; the shader clamps each transformed vertex's x and y into its min and
            // max.
            Bounds bounds = RenderConfig.helper;
            program.use();
            program.bindBuffers(mesh);
            program.applyMaterial(material);
            program.setModelMatrix(transform);
            program.setViewProjectionMatrix(a_vpMatrix);
            program.setProgress(alpha);
            program.setTime(progress);
            program.setMin(bounds.min.x, bounds.min.y);
            program.setMax(bounds.max.x, bounds.max.y);
            mesh.draw();
        }
    }

    @Override
    public final void release()
    {
        mesh.rebuild();
    }
}
