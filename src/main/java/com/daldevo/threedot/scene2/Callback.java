/*
 * Parameterless callback fired by CallbackDispatcher.
 */
package com.daldevo.threedot.scene2;

public interface Callback
{
    void call();
}
