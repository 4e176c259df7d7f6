/*
 * Draws a minutes:seconds clock from copies of per-character glyphs, and a repeating 1000 ms timer
 * advances it through onFinished. init must run before draw, and before setSeconds can reach the
 * pulse. It measures the digits, starts a 500 ms colon blink and prepares a color pulse. All glyph
 * nodes share the tint array, so the pulse recolors the whole clock, and draw hides the digits
 * near the pulse's end color.
 */
package com.daldevo.threedot.scene2;

import com.daldevo.threedot.scene.RenderPass;
import com.daldevo.threedot.font.Glyph;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.AnimationListener;
import com.daldevo.threedot.tween.ArrayInterpolator;
import com.daldevo.threedot.tween.BooleanAnimation;
import com.daldevo.threedot.tween.ProgressAnimation;
import com.daldevo.threedot.tween.RepeatMode;
import com.daldevo.threedot.tween.Sequence;
import com.daldevo.threedot.tween.VectorAnimation;

public final class CountdownNode extends SceneNode implements AnimationListener {
    /**
     * Holds glyphs for 0 to 9 at their own index, with the colon at index 10; glyphNodes holds a
     * drawable copy of each.
     */
    private Glyph[] glyphs;
    private com.daldevo.threedot.scene.SceneNode[] glyphNodes;
    private Vector3 digitPos;
    private float colonWidth;
    private float digitWidth;
    private float digitHeight;
    private ProgressAnimation tickTimer;

    public Animation pulseAnimation;
    public int seconds;
    public int limit;
    /**
     * Added to seconds on every tick; the default 1 counts up, and a negative step counts down.
     */
    public int step;
    public boolean enabled;
    public boolean forceTick;
    /**
     * Every glyph node uses this array as its color, and the pulse writes into it, so one change
     * recolors all digits and the colon.
     */
    public float[] tint;
    private Vector3 tmpPos;
    public CallbackDispatcher finishHandler;
    public float[] startColor;
    public float[] endColor;

    public CountdownNode(Screen parent) {
        super(parent);

        this.glyphs = new Glyph[11];
        this.glyphNodes = new com.daldevo.threedot.scene.SceneNode[11];
        this.digitPos = new Vector3();
        this.colonWidth = 0;
        this.digitWidth = 0;
        this.seconds = 0;
        this.limit = 0;
        this.step = 1;
        this.enabled = true;
        this.forceTick = false;
        this.tint = new float[] { 1, 1, 1, 1 };
        this.tmpPos = new Vector3();
        this.finishHandler = new CallbackDispatcher();
        this.startColor = new float[] { 1f, 1f, 1f, 1f };
        this.endColor = new float[] { 1f, 0.5f, 0f, 1f };
    }

    @Override
    public void init() {
        // The two animations write to position itself, so its resting value is copied first;
        // without the copy, the show animation's end point would move with it.
        tmpPos.setFrom(position);
        moveIn = new VectorAnimation(position, offset, tmpPos);
        moveOut = new VectorAnimation(position, tmpPos, offset);
        moveOut.update(1);

        screen.hideTransition.addChild(moveOut);
        screen.showTransition.addChild(moveIn);

        String digits = "0123456789:";

        for(int i = 0; i < 11; i++) {
            Glyph glyph = font.prepareGlyph(screen.manager.stage, digits.charAt(i));

            if(glyph.width > digitWidth)
                digitWidth = glyph.width;

            if(digitHeight < glyph.yoffset + glyph.height)
                digitHeight = glyph.yoffset + glyph.height;

            glyphs[i] = glyph;
            glyphNodes[i] = glyphs[i].image.copy();
            glyphNodes[i].color = tint;
            glyphNodes[i].setUniformScale(scale);
        }

        // The largest glyph width and height were gathered in font units; scale / font.size
        // converts them to drawn size.
        digitWidth *= scale / font.size;
        digitHeight *= scale / font.size;

        colonWidth = glyphs[10].width * scale / font.size;

        // blinking colon
        Sequence blink = new Sequence();
        blink.addChild(new BooleanAnimation(glyphNodes[10], false, true));
        blink.addChild(new ProgressAnimation(250));
        blink.addChild(new BooleanAnimation(glyphNodes[10], true, false));
        blink.addChild(new ProgressAnimation(250));
        blink.setRepeatMode(RepeatMode.REPEAT_CYCLIC);
        screen.manager.stage.submit(blink, true);

        ArrayInterpolator pulse = new ArrayInterpolator(tint, 750, startColor, endColor);
        pulse.setRepeatMode(RepeatMode.REPEAT_REVERSE);
        pulseAnimation = pulse;
        // Unlike the blink and the timer, the pulse is submitted with false; only updatePulse
        // starts and stops it.
        screen.manager.stage.submit(pulseAnimation, false);

        tickTimer = new ProgressAnimation(1000);
        tickTimer.setRepeatMode(RepeatMode.REPEAT_CYCLIC);
        tickTimer.addListener(this);
        screen.manager.stage.submit(tickTimer, true);
    }

    public final void setSeconds(int seconds) {
        this.seconds = seconds;

        if(pulseAnimation != null)
            updatePulse();
    }

    @Override
    public final void onFinished(Animation animation) {
        if(animation == tickTimer) {
            // Ticks only while enabled and, unless forced, only while the screen is on top and the
            // node is touchable; a clock at zero or below stays put.
            if(enabled && (forceTick || (screen.isTop() && touchable))) {
                if(seconds > 0) {
                    setSeconds(seconds + step);

                    // Zero can be reached only from above with a negative step: seconds 1 with
                    // step -1 gives 0 and the handler fires, but with step -2, 1 becomes -1 and
                    // the handler never fires.
                    if(seconds == 0)
                        finishHandler.dispatch(this);
                }
            }
        }
    }

    public final void updatePulse() {
        // The pulse runs only while counting down below limit; otherwise it is stopped and rewound
        // with update(0).
        if(seconds < limit && step < 0) {
            if (!pulseAnimation.running)
                pulseAnimation.start();
        } else {
            if (pulseAnimation.running) {
                pulseAnimation.stop();
                pulseAnimation.update(0);
            }
        }
    }

    @Override
    public final void draw(boolean flip, float[] matrix) {
        if (flip == active && touchable) {
            // For example, 125 seconds gives m 2 and s 5, so m1 m2 s1 s2 are 0 2 0 5; the indices
            // stay in 0..9 only for seconds 0 to 5999.
            int m = seconds / 60;
            int s = seconds % 60;

            int m1 = m / 10;
            int m2 = m % 10;
            int s1 = s / 10;
            int s2 = s % 10;

            digitPos.setFrom(position);
            digitPos.y += digitHeight / 2;

            glyphNodes[10].setPosition(digitPos);
            glyphNodes[10].render(RenderPass.NORMAL, matrix);

            // The pulse drives the blue channel from 1 toward 0, so the digits vanish while blue
            // is under 0.25 and only the colon, drawn above, remains.
            if (tint[2] < 0.25f)
                return;

            // Seconds go at negative x and minutes at positive x, each starting half a digit past
            // the colon's edge; read from positive to negative x, the order is m1 m2 : s1 s2.
            digitPos.x = position.x - colonWidth / 2 - digitWidth / 2;
            glyphNodes[s1].setPosition(digitPos);
            glyphNodes[s1].render(RenderPass.NORMAL, matrix);

            digitPos.x = position.x - colonWidth / 2 - digitWidth / 2 - digitWidth;
            glyphNodes[s2].setPosition(digitPos);
            glyphNodes[s2].render(RenderPass.NORMAL, matrix);

            digitPos.x = position.x + colonWidth / 2 + digitWidth / 2;
            glyphNodes[m2].setPosition(digitPos);
            glyphNodes[m2].render(RenderPass.NORMAL, matrix);

            digitPos.x = position.x + colonWidth / 2 + digitWidth / 2 + digitWidth;
            glyphNodes[m1].setPosition(digitPos);
            glyphNodes[m1].render(RenderPass.NORMAL, matrix);
        }
    }
}
