/*
 * Receives a float progress value for a node.
 */
package com.daldevo.threedot.scene2;

public interface ProgressListener
{
    void onProgress(SceneNode actor, float value);
}
