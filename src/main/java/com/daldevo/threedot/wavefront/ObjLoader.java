/*
 * Builds a scene from a Wavefront OBJ stream and an optional MTL stream. The MTL is parsed first
 * so that each usemtl line can look up a material that is already registered. Both parsers read
 * line by line, branch on the first space-separated token, and hold the current record until the
 * next record starts or the stream ends. Materials become Effect objects stored in the shared
 * materials group, and each finished object with a material becomes a child node of that same
 * group. Read errors reach the caller as a RuntimeException from the constructor.
 */
package com.daldevo.threedot.wavefront;

import com.daldevo.threedot.shader.ScrollingTextureShader;
import com.daldevo.threedot.shader.ObjectShader;
import com.daldevo.threedot.shader.VertexColorShader;
import com.daldevo.threedot.shader.ServiceLocator;
import com.daldevo.threedot.effect.Effect;
import com.daldevo.threedot.effect.ColorMaterial;
import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.math.Vector2;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.scene.AnimatedNode;
import com.daldevo.threedot.scene.QuadSprite;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.SceneGroup;
import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.texture.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Loader for Wavefront OBJ files.
 * 
 */
public final class ObjLoader {

	private boolean reuseMaterials = false;

	private RenderContext context;

	public ObjLoader(RenderContext context, String name, InputStream objFile, InputStream mtlFile) {

		this.context = context;
		// Created before parsing because both addMaterial and addMesh write into it.
		this.materials = new SceneGroup(name, context);

		try {
			if (mtlFile != null)
				parseMtl(mtlFile);

			parseObj(context, objFile);

		} catch (IOException e) {
			throw new RuntimeException("Error loading model", e);
		}
	}

	private void addMesh(RenderContext context, MeshGroup meshGroup) {
		// Objects that never saw a usemtl line produce no node.
		if (meshGroup.material != null) {
			if (this.reuseMaterials) {
				SceneNode node = this.materials.getChild(meshGroup.name);
				if (node instanceof AnimatedNode) {
					((AnimatedNode) node).addMesh(meshGroup.toMesh());
				}
			} else {

				SceneNode node;

				// A billboard object becomes a QuadSprite built from four corners per vertex; any
				// other object becomes an AnimatedNode holding its indexed mesh.
				if (meshGroup.billboard) {
					// Billboards require a Shift material, so an untextured ColorMaterial here
					// throws ClassCastException.
					node = new QuadSprite(meshGroup.name, context, (Shift) meshGroup.material, meshGroup.offset,
							meshGroup.billboardSize, meshGroup.billboardVertices());
					// The node receives the mesh group's own color array, not a copy.
					node.color = meshGroup.color;
				} else {
					node = new AnimatedNode(meshGroup.name, context, meshGroup.material, meshGroup.toMesh());
					node.color = meshGroup.color;
				}

				this.materials.addChild(node);
			}
		}
	}

	public SceneGroup materials;

	private void parseObj(RenderContext context, InputStream source) throws IOException {

		// OBJ indices are 1-based and count across the whole file, while each MeshGroup starts
		// empty lists; each base holds 1 plus the counts of earlier objects. Example: if the first
		// object had 8 vertices, the second object's f 9 10 11 becomes local 0 1 2.
		int currentVertexBase = 1, currentTexBase = 1, currentNormalBase = 1;

		BufferedReader br = new BufferedReader(new InputStreamReader(source));

		String line = "";
		MeshGroup activeMesh = null;

		while ((line = br.readLine()) != null) {
			StringTokenizer tok = new StringTokenizer(line.trim(), " ");
			if (tok.countTokens() == 0)
				continue;
			String token = tok.nextToken();

			if (token.equals("o")) {
				if (activeMesh != null) {
					// The object is added before the bases advance, so its faces were rebased
					// against the counts of the objects before it only.
					addMesh(context, activeMesh);
					currentVertexBase += activeMesh.vertices.size();
					currentTexBase += activeMesh.texCoords.size();
					currentNormalBase += activeMesh.normals.size();
				}
				activeMesh = new MeshGroup();
				activeMesh.name = tok.nextToken();
			} else if (token.equals("b")) {
				activeMesh.groupName = tok.nextToken();
			} else if (token.equals("v")) {
				// Y and z are negated on input. Every record other than o needs an object opened
				// by an earlier o line, or activeMesh is still null.
				Vector3 v = new Vector3(Float.parseFloat(tok.nextToken()), -Float.parseFloat(tok.nextToken()),
						-Float.parseFloat(tok.nextToken()));
				activeMesh.vertices.add(v);
			} else if (token.equals("vt")) {
				Vector2 v = new Vector2(Float.parseFloat(tok.nextToken()), Float.parseFloat(tok.nextToken()));
				activeMesh.texCoords.add(v);
			} else if (token.equals("vn")) {
				Vector3 v = new Vector3(Float.parseFloat(tok.nextToken()), -Float.parseFloat(tok.nextToken()),
						-Float.parseFloat(tok.nextToken()));
				activeMesh.normals.add(v);
			} else if (token.equals("f")) {
				Face face = new Face();

				// In slash form each of the first three tokens splits into vertex/texture/normal
				// parts. Only the first vertex's parts are checked, so all three must use the same
				// layout, and tokens after the third are ignored.
				if (line.contains("/")) {
					String v1 = tok.nextToken();
					String[] s1 = v1.split("/");

					String v2 = tok.nextToken();
					String[] s2 = v2.split("/");

					String v3 = tok.nextToken();
					String[] s3 = v3.split("/");

					face.vertexIndices[0] = (short) (Short.parseShort(s1[0]) - currentVertexBase);
					face.vertexIndices[1] = (short) (Short.parseShort(s2[0]) - currentVertexBase);
					face.vertexIndices[2] = (short) (Short.parseShort(s3[0]) - currentVertexBase);

					// An empty middle part, as in 3//7, means the face has no texture coordinates.
					if (!s1[1].equals("")) {
						face.hasTexCoords = true;
						face.texCoordIndices[0] = (short) (Short.parseShort(s1[1]) - currentTexBase);
						face.texCoordIndices[1] = (short) (Short.parseShort(s2[1]) - currentTexBase);
						face.texCoordIndices[2] = (short) (Short.parseShort(s3[1]) - currentTexBase);
					}

					// A v/vt token splits into only two parts, so the length check guards the
					// normal part.
					if (s1.length == 3 && !s1[2].equals("")) {
						face.normalIndices[0] = (short) (Short.parseShort(s1[2]) - currentNormalBase);
						face.normalIndices[1] = (short) (Short.parseShort(s2[2]) - currentNormalBase);
						face.normalIndices[2] = (short) (Short.parseShort(s3[2]) - currentNormalBase);
					}

				} else {
					// Bare vertex indices with no texture or normal data.
					face.vertexIndices[0] = (short) (Short.parseShort(tok.nextToken()) - currentVertexBase);
					face.vertexIndices[1] = (short) (Short.parseShort(tok.nextToken()) - currentVertexBase);
					face.vertexIndices[2] = (short) (Short.parseShort(tok.nextToken()) - currentVertexBase);
				}

				activeMesh.faces.add(face);
			} else if (token.equals("t")) {
				// The t, z, l and cf lines set the current object's billboard flag, billboard
				// size, offset and color.
				if (tok.nextToken().equals("billboard")) {
					activeMesh.billboard = true;
				}
			} else if (token.equals("z")) {
				activeMesh.billboardSize = Float.parseFloat(tok.nextToken());
			} else if (token.equals("l")) {
				activeMesh.offset = Float.parseFloat(tok.nextToken());
			} else if (token.equals("cf")) {
				activeMesh.color[0] = Float.parseFloat(tok.nextToken());
				activeMesh.color[1] = Float.parseFloat(tok.nextToken());
				activeMesh.color[2] = Float.parseFloat(tok.nextToken());
				activeMesh.color[3] = Float.parseFloat(tok.nextToken());
			} else if (token.equals("usemtl")) {
				// Resolves the name that addMaterial registered during the earlier MTL pass.
				activeMesh.material = materials.getMaterial(tok.nextToken());
			}
		}

		// The last object has no following o line, so it is added here.
		if (activeMesh != null) {
			// add to mesh list
			addMesh(context, activeMesh);
		}
	}

	private void parseMtl(InputStream source) throws IOException {
		MaterialDef activeMaterial = null;

		BufferedReader br = new BufferedReader(new InputStreamReader(source));

		String line = "";
		String activeName = null;

		while ((line = br.readLine()) != null) {
			StringTokenizer tok = new StringTokenizer(line.trim(), " ");
			if (tok.countTokens() == 0)
				continue;
			String token = tok.nextToken();

			// A material is registered only when the next newmtl begins or the stream ends. Any
			// directive before the first newmtl finds activeMaterial still null.
			if (token.equals("newmtl")) {
				if (activeName != null)
					addMaterial(activeName, activeMaterial);
				activeMaterial = new MaterialDef();
				activeName = tok.nextToken();
			} else if (token.equals("Kd")) {
				activeMaterial.color[0] = Float.parseFloat(tok.nextToken());
				activeMaterial.color[1] = Float.parseFloat(tok.nextToken());
				activeMaterial.color[2] = Float.parseFloat(tok.nextToken());
				// Kd resets alpha to 1, so a d line only takes effect if it comes after Kd in the
				// same material.
				activeMaterial.color[3] = 1.0f;
			} else if (token.equals("map_Kd")) {
				activeMaterial.textured = true;
				activeMaterial.textureName = tok.nextToken();
			} else if (token.equals("d")) {
				// Without Kd or d, the color stays all zeros from MaterialDef.
				activeMaterial.color[3] = Float.parseFloat(tok.nextToken());
			} else if (token.equals("glowing")) {
				activeMaterial.glowing = true;
			} else if (token.equals("motion-blur")) {
				activeMaterial.motionBlur = true;
			} else if (token.equals("scroll")) {
				activeMaterial.scroll = true;
			}
		}

		// The final material has no following newmtl, so it is registered here.
		if (activeMaterial != null) {
			// add to material map
			addMaterial(activeName, activeMaterial);
		}
	}

	private void addMaterial(String name, MaterialDef material) {
		RenderContext context = this.context;
		Effect m;
		// Textured materials become Shift effects; a scrolling one is bound to the located
		// ScrollingTextureShader, others get the default constructor.
		if (material.textured) {
			// The texture is taken from the renderer's atlas using the map_Kd name.
			Texture tex = context.renderer.getAtlas(material.textureName);
			if (material.scroll) {
				m = new Shift((ObjectShader) ServiceLocator.getInstance().get(ScrollingTextureShader.class));
			} else {
				m = new Shift();
			}
			((Shift) m).texture = tex;
			// The glowing flag is carried into the effect's changed field, in this branch and in
			// the untextured one.
			m.changed = material.glowing;
		} else {
			// Untextured materials become a ColorMaterial coloured from Kd/d and targeted at the
			// located VertexColorShader.
			m = new ColorMaterial();
			((ColorMaterial) m).setColor(material.color);
			m.changed = material.glowing;
			m.setTarget((ObjectShader) ServiceLocator.getInstance().get(VertexColorShader.class));
		}
		// Stored under the newmtl name, which the OBJ pass's usemtl lines look up.
		materials.putMaterial(name, m);
	}
}
