/*
 * Loads queued resources on a single background thread. Requests are added with enqueue, and
 * startLoading then starts the worker once. run takes requests first-in, first-out, loads each
 * BITMAP path as a texture through the scene's cache and skips FILE requests. finished becomes
 * true only after the queue is empty, and the GL thread polls it through isFinished, so all
 * enqueue calls must come before startLoading.
 */
package com.daldevo.threedot;

import com.daldevo.threedot.gameplay.GameScene;

import java.util.LinkedList;
import java.util.List;

public final class ResourceLoader implements Runnable {

    private volatile boolean finished;
    private GameScene game;
    private List requestQueue;
    private boolean started;

    public ResourceLoader (GameScene gs) {
        this.finished     = false;
        this.requestQueue = new LinkedList();
        this.started      = false;
        this.game         = gs; }

    /**
     * synchronized with the started flag, so repeated or concurrent calls start at most one
     * thread.
     */
    public final synchronized void startLoading () {
        if (!this.started) {
            this.started = true;
            new Thread(this).start();}}

    public final void enqueue (ResourceRequest request) { this.requestQueue.add(request); }

    public final synchronized boolean isFinished () { return this.finished; }

    @Override public final void run () {
        while (!this.requestQueue.isEmpty()) {
            ResourceRequest currentRequest = (ResourceRequest)this.requestQueue.remove(0);
            switch (currentRequest.type) {
                case BITMAP:
                    this.game.sceneGraph.loadTexture(currentRequest.path);
                    break;
                case FILE: break;}}
        synchronized (this) { this.finished = true; }
    }

}
