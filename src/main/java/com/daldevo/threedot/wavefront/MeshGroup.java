/*
 * Collects one OBJ object's vertices, texture coordinates, normals, triangle faces and display
 * settings as the loader fills them in, then flattens them into float and index arrays for
 * rendering. Both vertex outputs write each vertex with its second and third components swapped,
 * and toMesh pairs the plain vertex array with one index triple per face.
 */
package com.daldevo.threedot.wavefront;

import com.daldevo.threedot.effect.Effect;
import com.daldevo.threedot.gl.IndexedMesh;
import com.daldevo.threedot.math.Vector2;
import com.daldevo.threedot.math.Vector3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Container for mesh data from a Wavefront OBJ file.
 * 
 */
public final class MeshGroup {
	
	String name;
	String groupName;
	/**
	 * Face vertex indices point into this list zero-based, because the loader rebases the file's
	 * global indices per object.
	 */
	List vertices = new ArrayList();
	List texCoords = new ArrayList();
	List normals = new ArrayList();
	/**
	 * Defaults to opaque white; a cf line overwrites all four components.
	 */
	public float[] color = new float[] { 1, 1, 1, 1 };

	public float offset;
	boolean billboard;
	float billboardSize;

	List faces = new ArrayList();

	Effect material;

	private float[] vertexArray() {
		float[] array = new float[vertices.size() * 3];
		int index = 0;

		for (Iterator it = vertices.iterator(); it.hasNext();) {
			Vector3 v = (Vector3) it.next();
			array[index++] = v.x;
			// The second and third components are swapped here. With the loader negating y and z
			// on input, a file vertex (x, y, z) comes out as (x, -z, -y).
			array[index++] = v.z;
			array[index++] = v.y;
		}

		return array;
	}

	/**
	 * Emits four corners per vertex, twelve floats in all, each offset by half the size in the
	 * first two slots. Example: size 2 at x=0, z=0 gives corners (-1,1), (-1,-1), (1,1), (1,-1),
	 * with y in the third slot.
	 */
	final float[] billboardVertices() {
		float[] array = new float[vertices.size() * 3 * 4];
		int index = 0;

		for (Iterator it = vertices.iterator(); it.hasNext();) {
			Vector3 v = (Vector3) it.next();
			array[index++] = v.x - billboardSize / 2;
			array[index++] = v.z + billboardSize / 2;
			array[index++] = v.y;

			array[index++] = v.x - billboardSize / 2;
			array[index++] = v.z - billboardSize / 2;
			array[index++] = v.y;

			array[index++] = v.x + billboardSize / 2;
			array[index++] = v.z + billboardSize / 2;
			array[index++] = v.y;

			array[index++] = v.x + billboardSize / 2;
			array[index++] = v.z - billboardSize / 2;
			array[index++] = v.y;
		}

		return array;
	}

	public final IndexedMesh toMesh() {
		// Three indices per face, so faces must be triangles, and every vertex index must fit in a
		// short.
		short[] indices = new short[faces.size() * 3];
		// Null when no vt lines were read. Otherwise it is sized per vertex and filled at each
		// face's vertex index, so a vertex shared by faces with different coordinates keeps the
		// one written last.
		float[] texCoords = (this.texCoords.size() == 0) ? null : new float[vertices.size() * 2];
		float[] normalCoords = (normals.size() == 0) ? null : new float[vertices.size() * 3];

		int index = 0;
		for (Iterator it = faces.iterator(); it.hasNext();) {
			Face face = (Face) it.next();

			indices[index++] = face.vertexIndices[0];
			indices[index++] = face.vertexIndices[1];
			indices[index++] = face.vertexIndices[2];

			if (normalCoords != null) {
				Vector3 v = (Vector3) normals.get(face.normalIndices[0]);
				normalCoords[face.vertexIndices[0] * 3] = v.x;
				normalCoords[face.vertexIndices[0] * 3 + 1] = v.z;
				normalCoords[face.vertexIndices[0] * 3 + 2] = v.y;

				v = (Vector3) normals.get(face.normalIndices[1]);
				normalCoords[face.vertexIndices[1] * 3] = v.x;
				normalCoords[face.vertexIndices[1] * 3 + 1] = v.z;
				normalCoords[face.vertexIndices[1] * 3 + 2] = v.y;

				v = (Vector3) normals.get(face.normalIndices[2]);
				normalCoords[face.vertexIndices[2] * 3] = v.x;
				normalCoords[face.vertexIndices[2] * 3 + 1] = v.z;
				normalCoords[face.vertexIndices[2] * 3 + 2] = v.y;
			}

			if (texCoords != null && face.hasTexCoords) {
				Vector2 v = (Vector2) this.texCoords.get(face.texCoordIndices[0]);
				texCoords[face.vertexIndices[0] * 2] = v.x;
				texCoords[face.vertexIndices[0] * 2 + 1] = v.y;
				v = (Vector2) this.texCoords.get(face.texCoordIndices[1]);
				texCoords[face.vertexIndices[1] * 2] = v.x;
				texCoords[face.vertexIndices[1] * 2 + 1] = v.y;
				v = (Vector2) this.texCoords.get(face.texCoordIndices[2]);
				texCoords[face.vertexIndices[2] * 2] = v.x;
				texCoords[face.vertexIndices[2] * 2 + 1] = v.y;
			}
		}

		return new IndexedMesh(vertexArray(), texCoords, indices);
	}
}
