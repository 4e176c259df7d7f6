/*
 * Creates GL textures from bitmaps. createTexture uploads a bitmap and records the new Texture in
 * a static list. reload uploads into a newly generated id and stores it in the given Texture,
 * keeping its width and height. Uploads need a current GL context on the calling thread.
 */
package com.daldevo.threedot.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.daldevo.threedot.gl.GlUtils;

import java.util.ArrayList;
import java.util.List;

public final class TextureLoader
{
    private static List textures = new ArrayList();
    private static TextureLoader instance = new TextureLoader();

    public static Texture createTexture(Bitmap bitmap)
    {
        Texture texture = new Texture(uploadBitmap(bitmap), bitmap.getWidth(),
                bitmap.getHeight());
        textures.add(texture);
        return texture;
    }

    public static TextureLoader getInstance()
    {
        return instance;
    }

    public static void reload(Bitmap bitmap, Texture texture)
    {
        texture.textureId = uploadBitmap(bitmap);
    }

    /**
     * Generates one texture name, binds it, sets linear filtering and clamp-to-edge wrapping, then
     * uploads the bitmap as mip level 0. A zero name throws before any parameter is set.
     */
    private static int uploadBitmap(Bitmap bitmap)
    {
        int[] array = new int[1];
        GLES20.glGenTextures(1, array, 0);
        GlUtils.checkGlError("Load texture1");
        // Binding directly makes the parameter and upload calls that follow act on the new
        // texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, array[0]);
        // invalidate the cached texture binding
        Texture.boundId = -1;
        GlUtils.checkGlError("Load texture2");
        if ( array[0] == 0 )
        {
            throw new RuntimeException("Can\'t load texture");
        }
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        GlUtils.checkGlError("Load texture3");
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        GlUtils.checkGlError("Load texture4");
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GlUtils.checkGlError("Load texture5");
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        GlUtils.checkGlError("Load texture6");
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GlUtils.checkGlError("Load texture");
        return array[0];
    }
}
