package com.daldevo.threedot.b.rings;

import com.daldevo.threedot.gameplay.GameScene;
import com.daldevo.threedot.shader.ObjectShader;
import com.daldevo.threedot.shader.ServiceLocator;
import com.daldevo.threedot.effect.ColorMaterial;
import com.daldevo.threedot.math.Rand;
import com.daldevo.threedot.math.Spline;
import com.daldevo.threedot.math.Vector3;

import java.util.ArrayList;
import java.util.List;

public final class RingFactory
{
    /**
     * Create a new RingEffect and add it to the scene graph.
     * 
     * @param a_gameScene
     *            the GameScene the RingEffect will belong to.
     * @param a_name
     *            the name of the new SceneNode.
     * @param a_color
     *            the ring's RGBA colour, handed to the material.
     * @return the newly created RingEffect instance.
     */
    public static RingEffect create(GameScene a_gameScene, String a_name, float[] a_color)
    {
        ColorMaterial material = new ColorMaterial((ObjectShader)ServiceLocator.getInstance().get(RingProgram.class));

        // The ring only draws in passes whose shadowPass flag is true, because render compares it
        // to this flag.
        material.changed = true;
        material.setColor(a_color);

        // Eight control points around the unit circle. The first three are repeated at the end so
        // the spline closes on itself.
        Vector3 points[] = new Vector3[11];

        for (int i = 0; i < 8; ++i)
        {
            Vector3 center = new Vector3(1, 0, 0);
            // The (i - 1) offset starts the points one eighth of a turn (-45 degrees) back.
            center.rotateZ(6.2831855f * (i - 1) / 8.0f);
            center.normalize();
            // Each radius is jittered to between 0.9 and 1.1.
            center.scale(Rand.randomFloat(0.9f, 1.1f));
            points[i] = center;
        }
        points[8] = points[0];
        points[9] = points[1];
        points[10] = points[2];

        // Room for six points per spline segment.
        List<Vector3> drawPoints = new ArrayList<Vector3>(6 * (points.length - 3));
        int MAIN_DIVISIONS = 6;

        Vector3 point = Spline.interpolate(points, 2, 0);
        drawPoints.add(point);

        // Each segment contributes its points after t = 0.
        for (int i = 2; i < points.length - 1; i++)
        {
            for (int k = 1; k <= MAIN_DIVISIONS; k++)
            {
                point = Spline.interpolate(points, i, k / (float)MAIN_DIVISIONS);
                drawPoints.add(point);
            }
        }
        int size = drawPoints.size();

        // One extra vertex for the fan's center at the origin.
        float[] vertices = new float[3 * (size + 1)];
        float[] dirs = new float[size + 1];
        short[] indices = new short[size + 2];

        // The center point of the fan.
        vertices[0] = 0;
        vertices[1] = 0;
        vertices[2] = 0;

        // A direction of 0 makes the shader output a transparent color and no wobble at the
        // center.
        dirs[0] = 0;

        indices[0] = 0;
        // Fill in the rest of the points.

        for (int i = 1; i <= size; i++)
        {
            Vector3 p = drawPoints.get(i - 1);
            vertices[(i) * 3 + 0] = p.x;
            vertices[(i) * 3 + 1] = p.y;
            vertices[(i) * 3 + 2] = p.z;
            // Rim points inside the unit circle get -1 and the rest get +1, which flips their
            // wobble phase.
            dirs[i] = (p.length() < 1.0f ? -1 : 1);
            indices[i] = (short)i;
        }
        // Repeats the first rim vertex so the fan closes. That is why there are size + 2 indices.
        indices[size + 1] = 1;

        RingEffect result = new RingEffect(a_name, a_gameScene.renderer, material, vertices, dirs, indices);
        a_gameScene.sceneGraph.trackAsset(result);
        return result;
    }
}
