/*
 * Keeps a stack of screens whose top is the current one, and changes between them through hide
 * transitions. When a screen is on top, pushScreen and popScreen set the outgoing screen's
 * previous to the target and start its hide. Screen.onFinished then pushes and shows the target. A
 * ScreenListener, if set, hears about each requested change.
 */
package com.daldevo.threedot.scene2;

import com.daldevo.threedot.gameplay.ResourceCache;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.Viewport;
import com.daldevo.threedot.sound.SoundManager;
import com.daldevo.threedot.tween.AnimationQueue;

import java.util.Stack;

public final class ScreenManager
{
    public RenderContext stage;
    public Viewport inputHandler;
    public  ScreenListener screenListener;
    Stack stack;
    AnimationQueue spriteBatch;
    public float[] matrix;
    ResourceCache assets;
    SoundManager soundManager;

    /**
     * Adds the animation queue to the stage; screens queue their transitions on it.
     */
    public ScreenManager(SoundManager soundManager, RenderContext context, ResourceCache assets)
    {
        super();
        this.stack = new Stack();
        this.matrix = new float[16];
        this.soundManager = soundManager;

        stage = context;
        inputHandler = stage.viewport;
        this.assets = assets;
        spriteBatch = new AnimationQueue();
        stage.submit(spriteBatch, true);

    }

    public final Screen peek()
    {
        return (stack.isEmpty() ? null : (Screen) stack.peek());
    }

    /**
     * Hides the top screen and returns it. The leaving screen is pushed back with onStack set, so
     * its hide end pops it and shows the target. For example, [A, B, C] with next A pops C, B and
     * A, then pushes C, leaving [A] after C hides.
     */
    public final Screen popScreen(Screen next)
    {
        Screen screen = (Screen) stack.pop();
        if ( next != null )
        {
            // Drops screens down to next, and next itself, which the end of the hide pushes back.
            // If next is not in the stack, the stack ends up holding only next.
            while ( !stack.isEmpty() && stack.peek() != next )
            {
                stack.pop();
            }
            if ( !stack.isEmpty() )
            {
                stack.pop();
            }
        }
        else
        {
            // With a single screen, next stays null and nothing is shown after the hide.
            next = !stack.isEmpty() ? (Screen) stack.pop() : null;
        }
        stack.push(screen);
        screen.onStack = true;
        screen.previous = next;
        screen.hide();
        if ( screenListener != null )
        {
            screenListener.onScreenChange(screen, next);
        }
        return screen;
    }

    public final Screen pop()
    {
        return popScreen(null);
    }

    /**
     * The listener is told before any check, even when the request then changes nothing.
     */
    public final void pushScreen(Screen next)
    {
        Screen screen = peek();
        if ( screenListener != null )
        {
            screenListener.onScreenChange(screen, next);
        }

        if ( screen == next )
        {
            return;
        }

        if ( screen != null )
        {
            // A second push to the screen the top is already hiding toward is ignored.
            if ( screen.isHiding() && screen.previous == next )
            {
                return;
            }
            // With onStack false, the outgoing screen stays on the stack beneath next, so a later
            // pop returns to it.
            screen.onStack = false;
            screen.previous = next;
            screen.hide();
        }
        else
        {
            // On an empty stack, next is pushed and shown at once, with no hide.
            stack.push(next);
            next.show();
        }
        next.previous = null;
    }

    public final boolean isTopTransparent()
    {
        Screen screen = peek();
        return screen == null ? false : screen.transparent;
    }
}
