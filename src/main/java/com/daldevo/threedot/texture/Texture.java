/*
 * Wraps a GL texture id with its pixel size. bind skips glBindTexture when the id matches the
 * static boundId, so code that binds textures another way must reset boundId to -1.
 */
package com.daldevo.threedot.texture;

import android.opengl.GLES20;

public final class Texture
{
    public static int boundId = -1;
    public int width;
    public int height;
    public int textureId;

    Texture(int id, int width, int height)
    {
        this.textureId = id;
        this.width = width;
        this.height = height;
    }

    public final int getTextureId()
    {
        return textureId;
    }

    public final void bind()
    {
        if ( boundId != textureId )
        {
            boundId = textureId;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, boundId);
        }
    }
}
