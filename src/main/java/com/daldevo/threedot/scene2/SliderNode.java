/*
 * Horizontal slider made of a track model plus a separately loaded handle, with progress from 0 to
 * 1. Touches set progress through updateProgress, draw places the handle from it, and listeners
 * hear the value only on release. setNode and loadHandle must both come before draw or any touch.
 */
package com.daldevo.threedot.scene2;

import com.daldevo.threedot.scene.AxisAlignedBox;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.scene.SceneGroup;
import com.daldevo.threedot.math.Vector3;

public final class SliderNode extends SceneNode {
    private SceneGroup handle;
    private ActorList listeners;

    public float progress;

    public SliderNode(Screen parent) {
        super(parent);

        this.listeners = new ActorList();
    }

    private AxisAlignedBox getHandleData() {
        return (AxisAlignedBox)handle.getBoundingVolume();
    }

    private void updateProgress(Vector3 point) {
        AxisAlignedBox data = getData();
        AxisAlignedBox handleData = getHandleData();
        float w = handleData.getMax().x - handleData.getMin().x;
        Vector3 scale = node.getScale();

        // The touch range reaches half a handle width past each track end: with track -1..1,
        // handle width 0.4 and scale 2, it is -2.4..2.4, so x 0 gives 0.5.
        float min = (data.getMin().x - w / 2) * scale.x;
        float max = (data.getMax().x + w / 2) * scale.x;
        float x = point.x;

        if (x < min)
            x = min;
        else if (x > max)
            x = max;

        progress = (x - min) / (max - min);
    }

    public final void addListener(ProgressListener listener) {
        listeners.items.add(listener);
    }

    public final void loadHandle(String resource) {
        handle = createNode(resource);
    }

    @Override
    public final void draw(boolean flip, float[] matrix) {
        float pos = progress;
        AxisAlignedBox data = getData();
        AxisAlignedBox handleData = getHandleData();
        float w = handleData.getMax().x - handleData.getMin().x;
        Vector3 scale = node.getScale();
        Vector3 position = node.position;
        float start = data.getMin().x + w / 2;
        // The handle's range is instead inset by half its width, and the result is subtracted from
        // the node's x.
        float shift = (pos * (data.getMax().x - w / 2 - start) + start) * scale.x;
        handle.setPosition(position.x - shift, position.y, position.z);

        super.draw(flip, matrix);

        if (handle != null) {
            // Copies the track's scale each frame so the handle matches it.
            handle.setScale(node.getScale());
            handle.render(flip ? RenderPass.SHADOW : RenderPass.NORMAL, matrix);
        }
    }

    @Override
    public final boolean touchDown(Vector3 point) {
        boolean retval = false;

        // Once focused, each touchDown keeps updating progress even outside the bounds, so a drag
        // past the ends clamps instead of stopping.
        if (focus == this || hitTest(point)) {
            retval = true;
            focus = this;
            updateProgress(point);
        }

        return retval;
    }

    @Override
    public final boolean touchEvent(Vector3 point, boolean pressed) {
        if (pressed) {
            if (hitTest(point)) {
                focus = this;
                updateProgress(point);

                return true;
            }
        } else if (focus == this) {
            float value = progress;
            int size = listeners.items.size();

            for (int i = 0; i < size; i++) {
                ((ProgressListener)listeners.items.get(i)).onProgress(this, value);
            }
        }

        // Any event that finds this slider focused clears focus, including a press that misses it;
        // a press that hits has already returned true.
        if (focus == this) {
            focus = null;
        }

        return false;
    }

    @Override
    public final boolean hitTest(Vector3 point) {
        // A touch counts if it lands on either the track or the handle.
        return super.hitTest(point) || getHandleData().containsPoint(point);
    }
}
