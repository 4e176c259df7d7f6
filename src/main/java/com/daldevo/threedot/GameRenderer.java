/*
 * Drives the GL callbacks as a small state machine. state is 0 until the first surface size
 * arrives, 1 while textures load on a background thread behind a splash, and 3 once the scene is
 * built and frames play. onSurfaceChanged queues the textures and sets the viewport and camera.
 * onDrawFrame starts the ResourceLoader, polls it and builds the scene when it finishes.
 * onSurfaceCreated restores GL resources whenever a new context is made. The GL callbacks run on
 * the GLSurfaceView render thread, while submitInput is called on the main thread from touch and
 * sensor events.
 */
package com.daldevo.threedot;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.daldevo.threedot.gameplay.ResourceCache;
import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.scene.RenderConfig;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.pool.PoolItem;
import com.daldevo.threedot.shader.ShaderProgram;
import com.daldevo.threedot.texture.Texture;
import com.daldevo.threedot.texture.TextureLoader;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer, Runnable
{
    private GameActivity activity;
    private ResourceLoader  loader;
    /**
     * Only 0, 1 or 3 is ever assigned.
     */
    private int  state;

    public GameRenderer(GameActivity activity)
    {
        this.state = 0;
        this.activity      = activity;
    }

    /**
     * Null items are ignored. Any other item reaches the scene only in state 3; earlier, it is
     * recycled, so input that arrives during loading is dropped rather than queued.
     */
    public final void submitInput (PoolItem i) {
        if (i != null) {
            if (this.activity.game != null && this.state == 3) this.activity.game.queueInput(i);
            else i.recycle();}}

    @Override public final void onDrawFrame (GL10 gl) {
        if (this.state == 1) {
            // startLoading starts a thread only on its first call, so calling it on every splash
            // frame still gives one loader thread.
            if (this.activity.running) {
                this.loader.startLoading();}
            // The splash is redrawn on every frame until the loader reports that it has finished.
            this.activity.game.drawSplash();
            if (this.loader.isFinished()) {
                // The scene is built only after every queued texture has loaded. linkPending then
                // handles anything requested during initScene, and a garbage collection is
                // requested before play begins.
                this.activity.game.initScene();
                this.activity.gameContext.resourceManager.linkPending();
                System.gc();
                // Because state becomes 3 inside this branch, the check below also passes, so the
                // first game frame is drawn in the same call.
                this.state = 3;}}
        if (this.state == 3) {
            // Programs first requested during play, such as by a model loaded late, are linked
            // before they draw.
            this.activity.gameContext.resourceManager.linkPending();
            this.activity.game.drawFrame();}
    }

    /**
     * Full setup happens only on the first call, in state 0; any later size change finds state 1
     * or 3 and does nothing.
     */
    @Override public final void onSurfaceChanged (GL10 gl, int width, int height) {
        if (this.state == 0) {
            // Both get 1 divided by the height, for example 0.00125 for a surface 800 pixels high.
            RenderConfig.defaultScale = 1.0f / height;
            RenderConfig.defaultOpacity = 1.0f / height;
            // The loader is created here but not started; requests are loaded first-in, first-out,
            // so the whole list is queued before onDrawFrame starts the thread.
            this.loader = new ResourceLoader(this.activity.game);
            // splash.png is queued first, so it is the first texture loaded.
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "splash.png"));
            // Thirty-two background frames, numbered 01 to 32, are queued in order.
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.01.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.02.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.03.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.04.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.05.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.06.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.07.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.08.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.09.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.10.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.11.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.12.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.13.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.14.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.15.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.16.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.17.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.18.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.19.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.20.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.21.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.22.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.23.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.24.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.25.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.26.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.27.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.28.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.29.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.30.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.31.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "background/frame.32.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "particles.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "ponyo_0.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "digital_0.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "bound.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "big-button.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "big-button-pressed.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "threedot.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "small-button.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "small-button-pressed.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "play-icon.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "big-square-button.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "big-square-button-pressed.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "regular.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "flat.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "slider.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "slider-button.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "menu-icon.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "singlecell.png"));

            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "toxicbonus.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "green-glow.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "red-glow.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "magenta-glow.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "cyan-glow.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "yellow-glow.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "fish.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "squid.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "whirligig.png"));
            this.loader.enqueue(new ResourceRequest(ResourceType.BITMAP, "nautilus.png"));

            RenderContext renderContext = this.activity.gameContext;
            // The viewport covers the whole surface, and its size is stored in the context before
            // camera.updateProjection and initLayout run.
            GLES20.glViewport(0, 0, width, height);
            renderContext.viewport.width  = width;
            renderContext.viewport.height = height;
            renderContext.camera.updateProjection();
            this.activity.game.initLayout();
            // Links whatever is pending at this point, before the first frame is drawn.
            this.activity.gameContext.resourceManager.linkPending();
            // Moving to state 1 makes the next onDrawFrame start the loader.
            this.state = 1;}
    }

    /**
     * Called each time a GL context is created, including a new context after pause and resume,
     * when earlier GL objects no longer exist. Linked programs are linked again. Each cached
     * texture is reloaded from loadTexture for its key into the same Texture object held in the
     * map. Every loaded asset is then released.
     */
    @Override public final void onSurfaceCreated (GL10 gl, EGLConfig config) {
        this.activity.gameContext.resourceManager.relinkLinked();
        ResourceCache cache = this.activity.game.sceneGraph;
        // the GL context is new, so forget bound state and upload everything again
        Texture.boundId = -1;
        ShaderProgram.current = null;
        for (Map.Entry entry : (Set<Map.Entry>) cache.atlasCache.entrySet()) {
            TextureLoader.reload(cache.loadTexture((String) entry.getKey()), (Texture) entry.getValue());
        }
        for (SceneNode resource : (List<SceneNode>) cache.loadedAssets) {
            resource.release();
        }
    }

    @Override public final void run() { }

}
