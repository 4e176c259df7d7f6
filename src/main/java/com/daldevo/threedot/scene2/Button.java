/*
 * Toggle or push button that swaps between a child named "Button" and one named "Button:Pressed"
 * using two one-step tweens. upTween shows the pressed image, downTween restores the normal one,
 * and both report to onFinished, which fires the click listeners. touchEvent turns downs and ups
 * into state changes and plays the click sound. Focus makes sure that only the button that took a
 * down handles the matching up. A ToggleGroup drives toggleable buttons through setPressed.
 */
package com.daldevo.threedot.scene2;

import android.os.SystemClock;

import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.AnimationListener;
import com.daldevo.threedot.tween.BooleanAnimation;
import com.daldevo.threedot.tween.Parallel;
import com.daldevo.threedot.tween.Sequence;

public final class Button extends LabelNode implements AnimationListener
{
    public ToggleGroup toggleGroup;
    public boolean toggleable;
    private Animation upTween;
    private Animation downTween;
    private boolean pressed;
    private com.daldevo.threedot.scene.SceneNode upImage;
    private com.daldevo.threedot.scene.SceneNode downImage;
    private long lastClickTime;
    private ActionDispatcher clickDispatcher = new ActionDispatcher();

    public Button(Screen scene)
    {
        super(scene);
    }

    private void playClick()
    {
        screen.manager.soundManager.play("click");
    }

    /**
     * Looks up the two image children only if they are not already set, then builds the tweens, so
     * init must run before touch events or setPressed can start them. A toggleable button is
     * snapped to its current pressed state by running the matching tween straight to its end.
     */
    public final void init()
    {
        super.init();
        if ( upImage == null )
        {
            upImage = node.getChild("Button");
            upImage.setEnabled(true);
        }
        if ( downImage == null )
        {
            downImage = node.getChild("Button:Pressed");
            downImage.setEnabled(false);
        }

        Sequence sequence = new Sequence();
        Parallel par = new Parallel();

        par.addChild(new BooleanAnimation(upImage, true, false));
        par.addChild(new BooleanAnimation(downImage, false, true));
        sequence.addChild(par);
        sequence.addListener(this);
        upTween = sequence;

        sequence = new Sequence();
        par = new Parallel();

        par.addChild(new BooleanAnimation(downImage, true, false));
        par.addChild(new BooleanAnimation(upImage, false, true));
        sequence.addChild(par);
        sequence.addListener(this);
        downTween = sequence;

        if ( pressed && toggleable )
        {
            upTween.update(1.0f);
        }

        screen.manager.stage.submit(upTween, false);
        screen.manager.stage.submit(downTween, false);

        if ( toggleable )
        {
            if ( pressed )
            {
                upTween.update(1.0f);
            }
            else
            {
                downTween.update(1.0f);
            }
        }
    }

    /**
     * The release tween fires the click listeners for every button; the press tween does so only
     * for toggleable or grouped ones. So a push button reports its click on release, and a toggle
     * reports it on the press that changes it.
     */
    public final void onFinished(Animation animation)
    {
        if ( animation == upTween && (toggleable || toggleGroup != null) )
        {
            clickDispatcher.dispatch(this);
        }
        if ( animation == downTween )
        {
            clickDispatcher.dispatch(this);
        }
    }

    public final void addClickListener(ActionListener listener)
    {
        clickDispatcher.register(listener);
    }

    /**
     * Stores the state and plays the matching tween; before init the tweens are null, so only the
     * flag changes.
     */
    public final void setPressed(boolean value)
    {
        pressed = value;
        if ( pressed )
        {
            if ( upTween != null )
            {
                upTween.start();
            }
        }
        else
        {
            if ( downTween != null )
            {
                downTween.start();
            }
        }
    }

    /**
     * action is true for a down and false for an up; returns true when the event was used.
     */
    public final boolean touchEvent(Vector3 point, boolean action)
    {
        // Lets through only a down that hits the button or an up while this button holds focus.
        // Anything else releases a pressed push button and is not consumed.
        if ((action || focus != this) && (!action || !hitTest(point)))
        {
            if ( pressed && !toggleable )
            {
                pressed = false;
                downTween.start();
            }
            return false;
        }

        if ( action )
        {
            // Drops a down that comes less than 100 ms after the last accepted one; downs at 1000
            // and 1050 ms keep only the first.
            long clickTime = SystemClock.uptimeMillis();
            if ( clickTime - lastClickTime < 100 )
            {
                return false;
            }
            lastClickTime = clickTime;

            focus = this;
        }

        if ( !action )
        {
            if ( focus != this )
            {
                return false;
            }
            focus = null;
        }

        // A toggle changes only on the down; its up is consumed with no effect.
        if ( toggleable )
        {
            if ( !action )
            {
                return true;
            }

            // Without a group, a press plays the release tween if the button was pressed and the
            // press tween if not. In a group, only a button not yet selected reacts, through
            // ToggleGroup.select.
            if ( pressed )
            {
                if ( toggleGroup == null )
                {
                    downTween.start();
                }
                else if ( toggleGroup.isNotSelected(this) )
                {
                    playClick();
                    toggleGroup.select(this);
                }
            }
            else if ( toggleGroup == null )
            {
                upTween.start();
            }
            else if ( toggleGroup.isNotSelected(this) )
            {
                playClick();
                toggleGroup.select(this);
            }
            // Inside a group, select has already set the state through setPressed.
            if ( toggleGroup == null )
            {
                pressed = !pressed;
            }
        }
        else
        {
            // A push button is pressed exactly while held: the down plays the click and the press
            // tween, and the up plays the release tween.
            pressed = action;
            if ( pressed )
            {
                playClick();
                upTween.start();
            }
            else
            {
                downTween.start();
            }
        }

        return true;
    }
}
