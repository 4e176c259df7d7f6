/*
 * Provides the GLSL pair for TexturedShader: the vertex stage transforms aPosition by uMVPMatrix
 * and passes the texture coordinate and uColorFilter on, and the fragment stage multiplies the
 * sample from sTexture by that filter.
 */
package com.daldevo.threedot.shader;

public class DefaultTexturedShader extends TexturedShader {
	private static String vertexSource =
            "precision mediump float;\n" +
            "uniform vec4 uColorFilter;\n" +
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "varying vec4 vColorFilter;\n" +
            "void main() {\n" +
            "     vTextureCoord = aTextureCoord;\n" +
            "     vColorFilter = uColorFilter;\n" +
            "     gl_Position = uMVPMatrix * aPosition;\n" +
            "}\n";
	/**
	 * Because the sample is multiplied by the filter, a filter of (1,1,1,1) leaves the texture as
	 * it is and (1,1,1,0.5) halves its alpha.
	 */
	private static String fragmentSource =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "varying vec4 vColorFilter;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "     gl_FragColor = texture2D(sTexture, vTextureCoord) * vColorFilter;\n" +
            "}\n";

        public DefaultTexturedShader() {
        super(vertexSource, fragmentSource);
    }
}
