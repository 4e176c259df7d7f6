/*
 * Screen lifecycle: SHOWING and HIDDING on start, SHOWN and HIDDEN on end.
 */
package com.daldevo.threedot.scene2;

public enum ScreenState
{
    HIDDING, SHOWING, SHOWN, HIDDEN;
}
