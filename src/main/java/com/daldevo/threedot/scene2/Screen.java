/*
 * Holds a list of actor nodes plus show and hide transitions, each a Parallel whose end is
 * reported to onFinished. show and hide set the state and queue their transition on the manager's
 * animation queue; onFinished then sets SHOWN or HIDDEN. When the hide ends, the screen leaves the
 * manager's stack if onStack is set, and the screen saved in previous is pushed and shown. This is
 * how ScreenManager carries out pushes and pops. Input reaches actors only while the state is
 * SHOWN.
 */
package com.daldevo.threedot.scene2;

import com.daldevo.threedot.scene.AxisAlignedBox;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.pool.PointItem;
import com.daldevo.threedot.pool.PoolItem;
import com.daldevo.threedot.pool.RectItem;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.AnimationListener;
import com.daldevo.threedot.tween.Parallel;

import java.util.ArrayList;
import java.util.List;

public class Screen implements AnimationListener
{
    public ScreenState state;
    public ScreenManager manager;
    /**
     * Read once at construction; later viewport changes do not update it.
     */
    private float aspectRatio;
    private AxisAlignedBox bounds;
    /**
     * Screen to push and show once this one's hide ends; cleared when it is shown this way.
     */
    Screen previous;
    Parallel showTransition = new Parallel();
    Parallel hideTransition = new Parallel();
    private Vector3 pointerPosition = new Vector3();
    private List actors = new ArrayList();
    public boolean transparent;
    /**
     * When true, the end of the hide pops this screen off the stack before previous is pushed.
     */
    boolean onStack;

    public Screen(ScreenManager manager)
    {
        super();
        this.manager = manager;
        this.aspectRatio = manager.inputHandler.getAspectRatio();
        this.bounds = new AxisAlignedBox();
        // A 0.1-square box around the origin.
        this.bounds.setMinMax(new Vector3(-0.05f, -0.05f, 0.0f), new Vector3(0.05f, 0.05f, 0.0f));
        this.showTransition.addListener(this);
        this.hideTransition.addListener(this);
    }

    public void show()
    {
        state = ScreenState.SHOWING;
        manager.spriteBatch.enqueue(showTransition);
    }

    public final void onFinished(Animation animation)
    {
        if ( hideTransition == animation )
        {
            state = ScreenState.HIDDEN;
            ScreenManager manager = this.manager;
            if ( onStack )
            {
                manager.stack.pop();
            }
            Screen previous = this.previous;
            if ( previous != null )
            {
                manager.stack.push(previous);
                previous.onStack = false;
                previous.previous = null;
                previous.show();
            }
        }
        else if ( showTransition == animation )
        {
            this.state = ScreenState.SHOWN;
            ScreenManager manager = this.manager;
            onShown();
        }
    }

    /**
     * Initializes the actor before its animations go to the stage, then appends it; drawing and
     * input follow the order in which actors are added.
     */
    public final void addActor(SceneNode actor)
    {
        actor.init();
        manager.stage.submit(actor.animations, true);
        actors.add(actor);
    }

    /**
     * Draws touchable actors only; pass is handed through, and Label compares it with its active
     * flag.
     */
    public final void drawActors(boolean pass, float[] matrix)
    {
        int size = actors.size();
        for ( int i = 0; i < size; i++ )
        {
            SceneNode actor = (SceneNode) actors.get(i);
            if ( actor.touchable )
            {
                actor.draw(pass, matrix);
            }
        }
    }

    /**
     * The first actor, in added order, that takes the event consumes it and ends the loop.
     */
    public final boolean onInput(PoolItem item)
    {
        if ( state != ScreenState.SHOWN )
        {
            return false;
        }

        if ( item instanceof RectItem )
        {
            int size = actors.size();
            RectItem touchEvent = (RectItem) item;

            // Maps pixels to -aspectRatio..aspectRatio across and to -1..1 with y pointing up:
            // pixel (0, 0) becomes (-aspectRatio, 1), and (width, height) becomes (aspectRatio,
            // -1).
            pointerPosition.x = touchEvent.posX
                                / manager.inputHandler.width * 2.0f
                                * aspectRatio - aspectRatio;
            pointerPosition.y = -(touchEvent.posY
                                  / manager.inputHandler.height * 2.0f - 1.0f);

            for ( int i = 0; i < size; i++ )
            {
                SceneNode actor = (SceneNode) actors.get(i);
                if ( actor.touchable && actor.touchEvent(pointerPosition,
                        touchEvent.enabled) )
                {
                    return true;
                }
            }
        }
        else if ( item instanceof PointItem )
        {
            int size = actors.size();
            PointItem touchEvent = (PointItem) item;

            pointerPosition.x = touchEvent.startX
                                / manager.inputHandler.width * 2.0f
                                * aspectRatio - aspectRatio;
            pointerPosition.y = -(touchEvent.startY
                                  / manager.inputHandler.height * 2.0f - 1.0f);

            for ( int i = 0; i < size; i++ )
            {
                SceneNode actor = (SceneNode) actors.get(i);
                if ( actor.touchable && actor.touchDown(pointerPosition) )
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * HIDDING lasts until hideTransition ends; ScreenManager checks it to ignore a repeated push
     * to the same target.
     */
    protected final void hide()
    {
        state = ScreenState.HIDDING;
        manager.spriteBatch.enqueue(hideTransition);
    }

    /**
     * Hook for subclasses, run once the show transition ends and the state is SHOWN.
     */
    protected void onShown()
    {
    }

    public final boolean isTop()
    {
        return manager.peek() == this;
    }

    public final boolean isHiding()
    {
        return state == ScreenState.HIDDING;
    }
}
