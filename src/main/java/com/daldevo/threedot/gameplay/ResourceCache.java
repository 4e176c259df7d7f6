/*
 * Loads game assets from the Android asset folders and caches them by name: fonts from
 * fonts/<name>.fnt, bitmaps from textures/<name>, and models from a models/<name>.mtl and .obj
 * pair. A bitmap must be loaded with loadTexture before getAtlas can turn it into a texture; at
 * that point the bitmap leaves bitmapCache and the texture is kept in atlasCache. Every model
 * handed out is also appended to loadedAssets. Any IOException while opening, reading or closing a
 * stream is rethrown as a RuntimeException.
 */
package com.daldevo.threedot.gameplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.SceneGroup;
import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.font.BitmapFont;
import com.daldevo.threedot.wavefront.ObjLoader;
import com.daldevo.threedot.texture.Texture;
import com.daldevo.threedot.texture.TextureLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ResourceCache {
  private RenderContext owner;
  private Map fontCache = new HashMap();
  private Map bitmapCache = new HashMap();
  public Map atlasCache = new HashMap();
  private Map modelCache = new HashMap();
  private Set loadedKeys = new HashSet();
  /**
   * Holds the scene nodes handed out by loadModel or registered through trackAsset, in the order
   * they arrived.
   */
  public List loadedAssets = new ArrayList(128);

  public ResourceCache(final RenderContext renderContext) {
    owner = renderContext;
  }

  public final BitmapFont loadFont(final String name) {
    InputStream stream = null;
    // A font is loaded once per name, and later calls return that same instance.
    BitmapFont font = (BitmapFont) fontCache.get(name);
    if (font == null) {
      font = new BitmapFont(this);
      try {
        stream = owner.androidContext.getAssets().open("fonts/" + name + ".fnt");
        font.load(stream);
      } catch (final IOException e) {
        throw new RuntimeException(e);
      } finally {
        if (stream != null) {
          try {
            stream.close();
          } catch (final IOException e) {
            throw new RuntimeException(e);
          }
        }
      }
      fontCache.put(name, font);
    }
    return font;
  }

  public final void trackAsset(final SceneNode node) {
    loadedAssets.add(node);
  }

  public final Bitmap loadTexture(final String name) {
    Bitmap bitmap = (Bitmap) bitmapCache.get(name);
    InputStream stream;
    if (bitmap == null) {
      stream = null;
      try {
        stream = owner.androidContext.getAssets().open("textures/" + name);
        bitmap = BitmapFactory.decodeStream(stream);
      } catch (final IOException e) {
        throw new RuntimeException(e);
      } finally {
        if (stream != null) {
          try {
            stream.close();
          } catch (final IOException e) {
            throw new RuntimeException(e);
          }
        }
      }
      bitmapCache.put(name, bitmap);
    }
    return bitmap;
  }

  public final Texture getAtlas(final String name) {
    Texture texture = (Texture) atlasCache.get(name);
    if (texture == null) {
      // Because the bitmap is removed here, a later loadTexture of this name decodes the file
      // again, while getAtlas keeps returning the cached texture.
      final Bitmap bitmap = (Bitmap) bitmapCache.remove(name);
      if (bitmap == null) {
        // Reached when loadTexture has not been called for this name first.
        throw new RuntimeException("No bitmap: " + name);
      }
      texture = TextureLoader.getInstance().createTexture(bitmap);
      atlasCache.put(name, texture);
    }
    return texture;
  }

  public final SceneGroup loadModel(final String name) {
    InputStream objStream = null;
    final Context context = owner.androidContext;
    InputStream mtlStream = null;
    try {
      // The first load returns the same group that is stored in modelCache; every later call
      // returns a new copy() of it.
      final SceneNode cached = (SceneNode) modelCache.get(name);
      if (cached != null) {
        final SceneGroup copy = (SceneGroup) cached.copy();
        loadedAssets.add(copy);
        return copy;
      }
      // The material file is opened before the object file; if opening the object file fails, the
      // finally block still closes the material stream.
      mtlStream = context.getAssets().open("models/" + name + ".mtl");
      objStream = context.getAssets().open("models/" + name + ".obj");
      final SceneGroup group = new ObjLoader(owner, name, objStream, mtlStream).materials;
      modelCache.put(name, group);
      loadedAssets.add(group);
      return group;
    } catch (final IOException e) {
      throw new RuntimeException(e);
    } finally {
      try {
        if (mtlStream != null) {
          mtlStream.close();
        }
        if (objStream != null) {
          objStream.close();
        }
      } catch (final IOException e) {
        throw new RuntimeException(e);
      }
    }
  }
}
