/*
 * Draws a point-sprite mesh whose point size follows the viewport width and the largest scale in
 * the node transform. render draws when the program's changed flag matches the pass and needs the
 * program's target to be a PointSpriteShader.
 */
package com.daldevo.threedot.scene;

import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.gl.IndexedMesh;
import com.daldevo.threedot.math.Matrices;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.shader.PointSpriteShader;

public final class ShadowedNode extends SceneNode {
	private Vector3 offset;
	private Shift program;
	private float intensity = 1f;
	private float alpha = 1f;
	private IndexedMesh mesh;
	
	/**
	 * Copies keep the same program, mesh and offset references as the source.
	 */
	private ShadowedNode (ShadowedNode other) {
		super(other);
		program = other.program;
		
		this.alpha = other.alpha;
		this.intensity = other.intensity;
		mesh = other.mesh;
		offset = other.offset;
	}

	
	@Override
	public final SceneNode copy() {
		return new ShadowedNode(this);
	}
	
	@Override
	public final void includeInBounds(BoundingVolume boundingVolume) {
		// Does not contribute to the bounding volume.
	}




@Override
public final void render(RenderPass pass, float[] parentTransform, float[] viewTransform) {
	// Draws only in the pass matching program.changed; the enabled flag is not checked here.
	if (program.changed == pass.shadowPass) {
		float[] nodeTransform = combineTransform(parentTransform);
		// The largest axis length of the combined matrix, so a node scaled by 0.5 draws half-size
		// points.
		float scale = Matrices.maxLength(nodeTransform);
		
		// The cast throws if the program's target is another shader type.
		PointSpriteShader target = (PointSpriteShader) program.getTarget();
		target.use();
		target.bindVertexBuffer(mesh);
		target.bindMesh(mesh);
		// Progress is written as zero before program.apply() and as alpha after it.
		target.setProgress(0f);
		program.apply();
		target.setModelMatrix(nodeTransform);
		target.setViewProjectionMatrix(viewTransform);
		target.setColorFilter(color[0], color[1], color[2], color[3]);
		// For intensity 1, a viewport 1080 wide and scale 0.5 the size is 540.
		target.setSize(intensity * context.viewport.width * scale);
		target.setProgress(alpha);
		mesh.draw();
	}
}

@Override
public final void release() {
	mesh.refresh();
}

}
