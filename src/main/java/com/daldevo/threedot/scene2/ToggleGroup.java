/*
 * Makes the chosen button the only pressed one. select records it, calls setPressed(true) on it
 * and setPressed(false) on every other entry, then notifies dispatcher. buttons must be set before
 * select.
 */
package com.daldevo.threedot.scene2;

public final class ToggleGroup
{
    public Button[] buttons;
    private Button selected;
    public ActionDispatcher dispatcher = new ActionDispatcher();

    public final boolean isNotSelected(Button button)
    {
        return selected != button;
    }

    public final void select(Button button)
    {
        selected = button;
        Button[] buttons = this.buttons;
        for ( Button b : buttons )
        {
            if ( b != button )
            {
                b.setPressed(false);
            }
            else
            {
                b.setPressed(true);
            }
        }
        dispatcher.dispatch(button);
    }
}
