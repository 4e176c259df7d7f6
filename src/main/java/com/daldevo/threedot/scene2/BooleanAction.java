/*
 * Animation step that sets its node's touchable flag: the end value at a ratio of exactly 1.0, and
 * the start value at any other ratio.
 */
package com.daldevo.threedot.scene2;

public final class BooleanAction extends NodeAnimation
{
    boolean finalValue;
    boolean initialValue;

    public BooleanAction(SceneNode node, long delay, boolean start, boolean end)
    {
        super(node, delay);
        this.initialValue = start;
        this.finalValue = end;
        return;
    }

    public final void update(float ratio)
    {
        node.setTouchable(ratio == 1.0f ? finalValue : initialValue);
    }
}
