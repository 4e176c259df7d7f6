/*
 * Callback that ActionDispatcher invokes with the node an action came from.
 */
package com.daldevo.threedot.scene2;

public interface ActionListener
{

    void act(SceneNode actor);

}
