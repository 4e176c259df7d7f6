/*
 * Keeps listeners in registration order and calls dispatchTo for each one. Subclasses cast each
 * entry to their listener type, so a mismatched registration fails only at dispatch.
 */
package com.daldevo.threedot.scene2;

import java.util.ArrayList;
import java.util.List;

public abstract class EventDispatcher
{
    private List listeners;

    public EventDispatcher()
    {
        this.listeners = new ArrayList(1);
    }

    public abstract void dispatchTo(Object listener, SceneNode actor);

    public final void dispatch(SceneNode actor)
    {
        int size = listeners.size();
        for ( int i = 0; i < size; i++ )
        {
            dispatchTo(listeners.get(i), actor);
        }
    }

    public final void register(Object obj)
    {
        listeners.add(obj);
    }
}
