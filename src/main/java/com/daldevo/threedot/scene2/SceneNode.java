/*
 * Base for screen widgets that pair a loaded model group with a resting position and an off-screen
 * offset. init wires slide animations into the screen's show and hide transitions, so setNode,
 * setPosition and setOffset come before it. Subclasses override draw and the touch methods, and
 * the static focus field lets one widget keep a touch across events.
 */
package com.daldevo.threedot.scene2;

import com.daldevo.threedot.scene.AxisAlignedBox;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.scene.SceneGroup;
import com.daldevo.threedot.font.BitmapFont;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.AnimationQueue;
import com.daldevo.threedot.tween.PositionAnimation;

public abstract class SceneNode {
    /**
     * Static, so shared by every widget: at most one holds the current touch.
     */
    protected static SceneNode focus;

    protected Screen screen;
    protected boolean touchable;
    protected Vector3 offset;
    protected Vector3 position;
    protected float scale;
    protected SceneGroup node;
    protected Animation moveIn;
    protected Animation moveOut;
    protected boolean active;
    protected BitmapFont font;
    protected AnimationQueue animations;

    public SceneNode(Screen parent) {
        this.offset = new Vector3();
        this.position = new Vector3();
        this.scale = 1;
        this.touchable = true;
        this.animations = new AnimationQueue();

        this.screen = parent;
    }

    public void init() {
        moveIn = new PositionAnimation(node, offset, position);
        moveOut = new PositionAnimation(node, position, offset);
        // update(1) applies moveOut's end state, so the node starts out at offset until the show
        // transition runs.
        moveOut.update(1);

        screen.hideTransition.addChild(moveOut);
        screen.showTransition.addChild(moveIn);
    }

    public void draw(boolean flip, float[] matrix) {
        if (node != null)
            node.render(flip ? RenderPass.SHADOW : RenderPass.NORMAL, matrix);
    }

    /**
     * Both touch defaults return false, meaning the event is not consumed; SliderNode overrides
     * them.
     */
    public boolean touchDown(Vector3 point) {
        return false;
    }

    public boolean touchEvent(Vector3 point, boolean pressed) {
        return false;
    }

    public boolean hitTest(Vector3 point) {
        // Requires node to be set; the cast holds for groups made by createNode.
        return ((AxisAlignedBox)node.getBoundingVolume()).containsPoint(point);
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setOffset(float x, float y) {
        this.offset.set(x, y, 0);
    }

    public final void setFont(BitmapFont font) {
        this.font = font;
    }

    protected final SceneGroup createNode(String name) {
        SceneGroup group = screen.manager.assets.loadModel(name);
        // A fresh axis-aligned box is attached, which is what lets hitTest, getData and SliderNode
        // cast the bounding volume.
        group.setBoundingVolume(new AxisAlignedBox());

        return group;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void addAnimation(Animation animation) {
        animations.enqueue(animation);
    }

    public final void scaleNode(float factor) {
        node.setScaleXY(factor, factor);
    }

    public final void setPosition(float x, float y) {
        position.set(x, y, 0);
    }

    public final void setNode(String resource) {
        node = createNode(resource);
    }

    public final com.daldevo.threedot.scene.SceneNode getNode() {
        return node;
    }

    public final void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public final boolean isTouchable() {
        return touchable;
    }

    public final AxisAlignedBox getData() {
        return (AxisAlignedBox)node.boundingVolume;
    }
}
