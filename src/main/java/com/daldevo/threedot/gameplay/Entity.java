/*
 * Base for every pooled game object: it owns a scene-graph sprite, an optional behavior timer from
 * createTimer and, once enter runs, a shrink animation and a regrow animation built from the
 * sprite's scale. GameWorld binds it to a PoolItem with setData and adds it to the live list.
 * destroy starts the shrink, and when the shrink ends the entity becomes DESTROYED, releases its
 * pool item and tells each EntityListener through onRemoved. reset returns it to ALIVE so its
 * factory can reuse it.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene.BoundingVolume;
import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.AnimationListener;
import com.daldevo.threedot.tween.ScaleAnimation;
import com.daldevo.threedot.tween.Sequence;

import java.util.ArrayList;
import java.util.List;

public abstract class Entity implements AnimationListener {
    public Vector3 position = new Vector3();
    protected boolean locked = false;
    protected boolean hidden = false;
    /**
     * velocity holds the full scale captured in enter and acceleration one tenth of it; both serve
     * as endpoints of the two scale animations, not as motion values.
     */
    private Vector3 velocity = new Vector3();
    private Vector3 acceleration = new Vector3();
    protected String spriteName;
    /**
     * The factory that takes this entity back in GameWorld.removeEntity.
     */
    EntityFactory owner;
    /**
     * setParent(x) stores x in child and makes this entity x's parent, so the pair links both
     * ways; hasParent tests child.
     */
    Entity parent;
    public GameScene world;
    public SceneNode sprite;
    /**
     * Raw list of EntityListener, created by the first addListener with capacity 1 and walked in
     * order when the shrink animation ends.
     */
    protected List listeners;
    /**
     * Behavior timer from createTimer; when it is null, isReady is always true.
     */
    protected Animation fadeTimer;
    /**
     * Built by createFadeTimer in enter: it grows the sprite from a tenth of its scale back to
     * full over 1000 ms, and onFinished ignores its end.
     */
    protected Animation moveTimer;
    /**
     * Shrink animation from createMoveTimer, started by destroy; its end marks the entity
     * DESTROYED.
     */
    private Animation timeline;
    public int score;
    long startTime;
    public boolean removable = false;
    protected boolean frozen;
    public PoolItem data;
    Entity child;
    /**
     * Set once enter has built the animations, so later enter calls on a recycled entity reuse
     * them.
     */
    private boolean linked;
    /**
     * Goes from ALIVE to DESTROYING in destroy and to DESTROYED when the shrink ends; reset sets
     * it back to ALIVE.
     */
    EntityState state = EntityState.ALIVE;
    Entity next;

    public Entity() {
    }

    public Entity(GameScene scene, String spriteName) {
        super();
        // world must be set before loadSpriteData, which reaches the scene graph through it.
        this.world = scene;
        this.sprite = this.loadSpriteData(spriteName);
        this.spriteName = spriteName;
        // createTimer is a hook for subclasses; the timer gets this entity as listener so that its
        // end sets hidden and calls onTimerFinished, and it is passed to setEffectActive with
        // false.
        this.fadeTimer = this.createTimer();
        if (this.fadeTimer != null) {
            this.fadeTimer.addListener(this);
            scene.setEffectActive(this.fadeTimer, false);
        }
    }

    /**
     * Releases the bound pool item and clears the field, so further calls do nothing.
     */
    private void releaseData() {
        if (this.data != null) {
            this.data.release();
            this.data = null;
        }
    }

    /**
     * Clears the parent's child link through setParent(null); this entity's own parent field is
     * left as it is.
     */
    private void unlinkParent() {
        if (this.parent != null) {
            this.parent.setParent(null);
        }
    }

    public final void startBehavior() {
        if (this.fadeTimer != null) {
            this.fadeTimer.start();
        }
    }

    /**
     * True when there is no behavior timer, otherwise only after that timer has finished and set
     * hidden.
     */
    public final boolean isReady() {
        return this.fadeTimer == null ? true : this.hidden;
    }

    protected Animation createTimer() {
        return null;
    }

    protected SceneNode loadSpriteData(String name) {
        return this.world.getSceneGraph().loadModel(name);
    }

    abstract public void update(float arg);

    /**
     * Acts on whichever of the three animations ended; listeners run only after the state is
     * DESTROYED and the pool item is released.
     */
    @Override
    public void onFinished(Animation animation) {
        if (animation == this.timeline) {
            this.state = EntityState.DESTROYED;
            this.releaseData();
            if (this.listeners != null) {
                List listeners = this.listeners;
                for (int i = 0, count = listeners.size(); i < count; ++i) {
                    ((EntityListener) listeners.get(i)).onRemoved(this);
                }
            }
        } else if (animation == this.moveTimer) {
            ;
        } else if (animation == this.fadeTimer) {
            this.hidden = true;
            this.onTimerFinished();
        }
    }

    public void draw(RenderPass pass, float[] projection) {
        this.sprite.render(pass, projection);
    }

    /**
     * Example: a.setParent(b) sets a.child to b and b.parent to a, while a.setParent(null) only
     * clears a.child.
     */
    public void setParent(Entity parent) {
        if (parent != null) {
            parent.parent = this;
        }

        this.child = parent;
    }

    /**
     * item must not be null; score takes the item's id.
     */
    public void setData(PoolItem item) {
        this.data = item;
        this.score = item.id;
    }

    public final void addListener(EntityListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList(1);
        }

        this.listeners.add(listener);
    }

    /**
     * Restores the flags for reuse; timeline exists only after enter has run, so reset needs an
     * entered entity, and the behavior timer is stopped.
     */
    public void reset() {
        this.hidden = false;
        this.parent = null;
        this.child = null;
        this.frozen = false;
        this.removable = false;
        this.state = EntityState.ALIVE;
        this.timeline.update(0f);
        if (this.fadeTimer != null) {
            this.fadeTimer.stop();
        }
    }

    public void collideWith(Entity child) {
        ;
    }

    public void findTarget() {
        ;
    }

    public boolean isHunting() {
        return false;
    }

    public boolean isStunned() {
        return false;
    }

    /**
     * stun, infect and freeze each drop the pool item and the parent's link to this entity; freeze
     * also sets frozen, and infect first calls the findTarget hook.
     */
    public void stun() {
        this.unlinkParent();
        this.releaseData();
    }

    public void infect() {
        this.findTarget();
        this.unlinkParent();
        this.releaseData();
    }

    public void freeze() {
        this.releaseData();
        this.frozen = true;
        this.unlinkParent();
    }

    public final boolean hasParent() {
        return this.child != null;
    }

    protected Animation createMoveTimer() {
        Sequence s = new Sequence();
        ScaleAnimation move = new ScaleAnimation(this.sprite, 250L,
                this.sprite.getScale(), this.acceleration);
        s.addChild(move);
        return s;
    }

    protected Animation createFadeTimer() {
        return new ScaleAnimation(this.sprite, 1000L, this.acceleration,
                this.velocity);
    }

    public void onQueued() {
        ;
    }

    /**
     * Example: for a sprite scale of 2, velocity becomes 2 and acceleration 0.2, so destroy
     * shrinks 2 to 0.2 over 250 ms and moveTimer grows 0.2 back to 2 over 1000 ms. The timeline is
     * submitted to the renderer, and moveTimer goes to setEffectActive with false.
     */
    public void enter() {
        if (!this.linked) {
            this.velocity.setFrom(this.sprite.getScale());
            this.acceleration.setFrom(this.velocity);
            // The destroy animation shrinks the sprite from its scale to one tenth of it.
            this.acceleration.scale(0.1f);
            this.timeline = this.createMoveTimer();
            this.timeline.addListener(this);
            this.moveTimer = this.createFadeTimer();
            this.moveTimer.addListener(this);
            this.world.renderer.submit(this.timeline, false);
            this.world.setEffectActive(this.moveTimer, false);
            this.linked = true;
        }
    }

    /**
     * Only an ALIVE entity starts its shrink, so repeated calls have no effect; the parent's link
     * to this entity is cut at once.
     */
    public void destroy() {
        if (this.state == EntityState.ALIVE) {
            this.stopBehavior();
            this.state = EntityState.DESTROYING;

            if (this.parent != null) {
                this.parent.setParent(null);
            }
        }
    }

    /**
     * Starts the shrink timeline; subclasses may override it to stop their own behavior as well.
     */
    protected void stopBehavior() {
        this.timeline.start();
    }

    protected void onTimerFinished() {
        ;
    }

    public BoundingVolume getBoundingVolume() {
        return this.sprite.getBoundingVolume();
    }

    public boolean isActive() {
        return true;
    }

    public boolean isBubble() {
        return false;
    }

    public final boolean isFrozen() {
        return this.frozen;
    }

    public final boolean isAlive() {
        return this.state == EntityState.ALIVE;
    }

    /**
     * Default points for an entity; subclasses may return more.
     */
    public int getPoints() {
        return 5;
    }
}
