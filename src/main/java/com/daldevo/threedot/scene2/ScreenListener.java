/*
 * Told which screen is current and which is requested next.
 */
package com.daldevo.threedot.scene2;

public interface ScreenListener
{
    void onScreenChange(Screen current, Screen next);
}
