package com.daldevo.threedot.scene2;

/**
 * Zero-delay step that replaces its label's text only when the ratio reaches exactly 1.0.
 */
public final class LabelTextAction extends NodeAnimation
{
    private String text;

    public LabelTextAction(Label node, String text)
    {
        super(node, 0L);
        this.text = text;
    }

    public final void update(float ratio)
    {
        if ( ratio == 1.0f )
        {
            ((Label) node).text = text;
        }
    }
}
