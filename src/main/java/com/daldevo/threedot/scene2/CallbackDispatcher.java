/*
 * Calls each registered listener's Callback.call, ignoring the node.
 */
package com.daldevo.threedot.scene2;

public final class CallbackDispatcher extends EventDispatcher
{
    public final void dispatchTo(Object listener, SceneNode actor)
    {
        ((Callback) listener).call();
    }
}
