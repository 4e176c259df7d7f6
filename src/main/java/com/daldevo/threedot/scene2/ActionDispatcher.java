/*
 * Delivers each dispatch to listeners by calling ActionListener.act with the given node.
 */
package com.daldevo.threedot.scene2;

public final class ActionDispatcher extends EventDispatcher
{
    public final void dispatchTo(Object listener, SceneNode actor)
    {
        ((ActionListener) listener).act(actor);
    }
}
