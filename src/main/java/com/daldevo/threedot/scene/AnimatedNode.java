package com.daldevo.threedot.scene;

import com.daldevo.threedot.effect.Effect;
import com.daldevo.threedot.gl.IndexedMesh;
import com.daldevo.threedot.shader.ObjectShader;

/**
 * Draws one frame of a mesh sequence with a shared material, choosing the frame through setFrame
 * and setNextFrame. render builds the node transform, binds the current and next frame meshes to
 * the material's shader, and draws the current one. includeInBounds and release work on the same
 * mesh array.
 */
public final class AnimatedNode extends SceneNode {
	private IndexedMesh[] meshes;
	private Effect material;
	private float opacity = 1f;
	private int frameIndex = 0;
	private int nextFrameIndex = 0;
	
	/**
	 * The copy uses the same mesh array and material object as the source; opacity and frame
	 * indices start from their defaults.
	 */
	private AnimatedNode(AnimatedNode other) {
		super(other);
		material = other.material;
		meshes = other.meshes;
	}
	
	public AnimatedNode(String name, RenderContext context, Effect material, IndexedMesh ... meshes) {
		super(name, context);
		this.material = material;
		this.meshes = meshes;
	}
	
	@Override
	public final SceneNode copy() {
		return new AnimatedNode(this);
	}
	
	public final void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	/**
	 * Not range-checked; an index outside the mesh array throws when render runs.
	 */
	public final void setNextFrame(int frameIndex) {
		this.nextFrameIndex = frameIndex;
	}
	
	/**
	 * Grows the array by one on each call, so copies made earlier keep the old array and do not
	 * see the new mesh.
	 */
	public final void addMesh(IndexedMesh mesh) {
		IndexedMesh[] temp = new IndexedMesh[meshes.length + 1];
		System.arraycopy(meshes, 0, temp, 0, meshes.length);
		temp[meshes.length] = mesh;
		meshes = temp;
	}
	
	@Override
	public final void includeInBounds(BoundingVolume boundingVolume) {
		// Only the current frame contributes, so the bounds follow whatever frame was set when
		// this runs.
		boundingVolume.includeVertices(meshes[frameIndex]);
	}

	public final void setMaterial(Effect material) {
		this.material = material;
	}
	
	@Override
	public final void render(RenderPass pass, float[] parentTransform, float[] viewTransform) {
		if (enabled) {
			float[] nodeTransform = combineTransform(parentTransform);
			
			// Works out to material.changed == pass.shadowPass: in the shadow pass only materials
			// with changed set draw, in the normal pass only those without it.
			if ( (!pass.shadowPass || material.changed)
					&& (pass.shadowPass || !material.changed) ) {
				IndexedMesh mesh = meshes[frameIndex];
				IndexedMesh next = meshes[nextFrameIndex];
				
				ObjectShader target = material.getTarget();
				target.use();
				// The next frame's mesh goes in as the vertex buffer and the current frame as the
				// mesh, and opacity is passed as the shader's progress value.
				target.bindVertexBuffer(next);
				target.bindMesh(mesh);
				target.setProgress(opacity);
				material.apply();
				target.setModelMatrix(nodeTransform);
				target.setViewProjectionMatrix(viewTransform);
				// The node color is scaled by the global multiplier; for example color alpha 1
				// with multiplier alpha 0.5 gives 0.5.
				target.setColorFilter(
						color[0] * RenderConfig.colorMultiplier[0],
						color[1] * RenderConfig.colorMultiplier[1],
						color[2] * RenderConfig.colorMultiplier[2],
						color[3] * RenderConfig.colorMultiplier[3]);
				mesh.draw();
			}
		}
	}

	@Override
	public final void release() {
		// Refreshes every frame's mesh, not only the current one.
		for ( IndexedMesh mesh : meshes )
			mesh.refresh();
	}

	public final void setFrame(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	public final Effect getMaterial() {
		return material;
	}
}
