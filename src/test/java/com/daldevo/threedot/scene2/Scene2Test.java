/*
 * Runs the menu layer under Robolectric on a 200x100 viewport: a ScreenManager stack of Screens
 * and the Button, ToggleGroup, SliderNode and CountdownNode widgets. Input goes into
 * Screen.onInput as RectItem touches in pixels, with enabled meaning down, and as PointItem drags.
 * Transitions and timers move only when the render queue is advanced, so each test steps it by
 * hand. Listener calls are gathered in lists and compared in order, and click sounds are counted
 * from Robolectric's record of the SoundManager's SoundPool.
 */
package com.daldevo.threedot.scene2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.SystemClock;

import com.daldevo.threedot.font.BitmapFont;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.pool.PointItem;
import com.daldevo.threedot.pool.RectItem;
import com.daldevo.threedot.scene.AxisAlignedBox;
import com.daldevo.threedot.scene.RenderContext;
import com.daldevo.threedot.scene.SceneGroup;
import com.daldevo.threedot.sound.SoundManager;
import com.shoot.yourself.R;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screen stack and the menu widgets, driven through touches and the stage's animation queue. */
@RunWith(RobolectricTestRunner.class)
public class Scene2Test {
    private RenderContext ctx;
    private SoundManager sound;
    private ScreenManager manager;
    private Screen screen;
    /**
     * Arguments handed to screen and slider listeners, in the order they arrive.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ctx = new RenderContext(activity);
        // 200x100 pixels, aspect 2: pixel x maps to x/50-2 and pixel y to 1-y/50.
        ctx.viewport.width = 200;
        ctx.viewport.height = 100;
        sound = new SoundManager(activity);
        sound.load("click", R.raw.click);
        manager = new ScreenManager(sound, ctx, ctx.renderer);
        screen = new Screen(manager);
        // Under Robolectric this moves the simulated uptime clock a second forward without
        // blocking.
        SystemClock.sleep(1000);
    }

    private void step(float seconds) {
        // Advances the context's render queue, which drives the transitions and timers in these
        // tests, by the given seconds.
        ctx.renderQueue.advance(seconds);
    }

    private void settle() {
        // Four one-second steps; the tests expect transitions and tap effects to have run out by
        // then.
        for (int i = 0; i < 4; i++) step(1f);
    }

    private static RectItem touch(float x, float y, boolean down) {
        RectItem item = new RectItem(null);
        item.posX = x;
        item.posY = y;
        item.enabled = down;
        return item;
    }

    private void tap(float x) {
        // Spaces taps 200 ms apart on the simulated clock. Pixel y 50 maps to world y 0, and
        // tap(50), tap(100) and tap(150) hit x -1, 0 and 1.
        SystemClock.sleep(200);
        screen.onInput(touch(x, 50, true));
        screen.onInput(touch(x, 50, false));
        settle();
    }

    /** A model stand-in: a group with the two button images and a box from cx-hw to cx+hw. */
    private SceneGroup model(float cx, float hw) {
        SceneGroup group = new SceneGroup("model", ctx);
        group.addChild(new SceneGroup("Button", ctx));
        group.addChild(new SceneGroup("Button:Pressed", ctx));
        AxisAlignedBox box = new AxisAlignedBox();
        box.setMinMax(new Vector3(cx - hw, -0.5f, 0), new Vector3(cx + hw, 0.5f, 0));
        box.applyOffset(new Vector3());
        group.boundingVolume = box;
        return group;
    }

    /**
     * Half-width 0.5, so a button at cx covers cx-0.5 to cx+0.5; the one at -1 spans -1.5 to -0.5.
     */
    private Button button(float cx, ActionListener listener) {
        Button b = new Button(screen);
        b.node = model(cx, 0.5f);
        b.addClickListener(listener);
        return b;
    }

    private int clicks() throws Exception {
        // soundPool is private, so reflection reaches it; the count is the number of playbacks
        // Robolectric recorded for the resource loaded as "click".
        Field f = SoundManager.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        return shadowOf((SoundPool) f.get(sound)).getResourcePlaybacks(R.raw.click).size();
    }

    @Test
    public void stackShowsPushedScreensAndPopsBackToTarget() {
        // Each transition reports the outgoing and the incoming screen as a pair.
        manager.screenListener = (current, next) -> heard.addAll(Arrays.asList(current, next));
        Screen base = screen, a = new Screen(manager), b = new Screen(manager), c = new Screen(manager);
        manager.pushScreen(base);
        manager.pushScreen(a);
        settle();
        assertEquals(ScreenState.HIDDEN, base.state);
        assertEquals(ScreenState.SHOWN, a.state);
        manager.pushScreen(b);
        settle();
        manager.pushScreen(c);
        settle();
        manager.pop();
        settle();
        assertEquals(ScreenState.HIDDEN, c.state);
        assertEquals(ScreenState.SHOWN, b.state);
        assertEquals(Arrays.asList(base, a, b), manager.stack);

        manager.pushScreen(c);
        settle();
        // popScreen drops everything above a, here b and c, in one transition.
        manager.popScreen(a);
        settle();
        assertEquals(ScreenState.SHOWN, a.state);
        assertEquals(ScreenState.HIDDEN, c.state);
        assertEquals(Arrays.asList(base, a), manager.stack);
        manager.pop();
        settle();
        assertTrue(base.isTop());
        assertEquals(ScreenState.SHOWN, base.state);
        // Pairs in order: (null, base) for the first push, then (base, a), (a, b), (b, c), the
        // pop's (c, b), the second push's (b, c), popScreen's (c, a) and the last pop's (a, base).
        assertEquals(Arrays.asList(null, base, base, a, a, b, b, c, c, b, b, c, c, a, a, base), heard);
    }

    @Test
    public void buttonClicksOnceOnReleaseAfterPressInside() throws Exception {
        List<SceneNode> acts = new ArrayList<>();
        Button b = button(0, acts::add);
        screen.addActor(b);
        manager.pushScreen(screen);
        settle();

        // Pixel 100 is x 0, inside the box from -0.5 to 0.5, so the release fires the listener
        // once and plays one click.
        tap(100);
        assertEquals(Arrays.asList(b), acts);
        assertEquals(1, clicks());

        // Pressed beside it and released over it: the button never had the press.
        screen.onInput(touch(10, 50, true));
        // Pixel 10 is x -1.8, outside the box.
        screen.onInput(touch(100, 50, false));
        settle();
        assertEquals(1, acts.size());
        assertEquals(1, clicks());
    }

    @Test
    public void toggleGroupKeepsOneSelected() throws Exception {
        List<SceneNode> picks = new ArrayList<>();
        ToggleGroup group = new ToggleGroup();
        Button left = button(-1, actor -> { }), right = button(1, actor -> { });
        group.buttons = new Button[] { left, right };
        // The cast gives the method reference its target type.
        group.dispatcher.register((ActionListener) picks::add);
        for (Button b : group.buttons) {
            b.toggleable = true;
            b.toggleGroup = group;
            screen.addActor(b);
        }
        manager.pushScreen(screen);
        settle();

        // Taps at x -1 and 1 pick left, then right; tapping the already selected right again
        // reports nothing and plays no click.
        tap(50);
        tap(150);
        tap(150);
        assertEquals(Arrays.asList(left, right), picks);
        assertTrue(group.isNotSelected(left));
        assertFalse(group.isNotSelected(right));
        assertEquals(2, clicks());
        // select presses the tapped button; the tap does not flip it back
        tap(50);
        Field pressed = Button.class.getDeclaredField("pressed");
        pressed.setAccessible(true);
        assertTrue(pressed.getBoolean(left));
    }

    @Test
    public void sliderReportsProgressOnRelease() throws Exception {
        SliderNode slider = new SliderNode(screen);
        slider.node = model(0, 1);
        Field handle = SliderNode.class.getDeclaredField("handle");
        handle.setAccessible(true);
        // Swaps the private handle for a box of half-width 0.25.
        handle.set(slider, model(0, 0.25f));
        float[] got = { -1 };
        slider.addListener((actor, value) -> { got[0] = value; heard.add(actor); });
        screen.addActor(slider);
        manager.pushScreen(screen);
        settle();

        // Track -1..1 widened by half the 0.5 handle: x 0 is 0.5, x 0.625 is 0.75.
        screen.onInput(touch(100, 50, true));
        // A drag event at pixel 131.25, which is world x 131.25/50 - 2 = 0.625.
        PointItem drag = new PointItem(null);
        drag.startX = 131.25f;
        drag.startY = 50;
        screen.onInput(drag);
        // Dragging alone reports no value.
        assertTrue(heard.isEmpty());
        screen.onInput(touch(131.25f, 50, false));
        assertEquals(Arrays.asList(slider), heard);
        assertEquals(0.75f, got[0], 1e-4f);
    }

    @Test
    public void countdownBlinksUnderLimitAndCallsBackOnceAtZero() throws Exception {
        StringBuilder fnt = new StringBuilder("info size=10\ncommon scaleW=64 scaleH=64 pages=1\npage id=0\n");
        // One-page font text with an entry for each character from '0' to ':', each 5x8 with an
        // advance of 6.
        for (int id = '0'; id <= ':'; id++)
            fnt.append("char id=").append(id).append(" x=0 y=0 width=5 height=8 xoffset=0 yoffset=1 xadvance=6 page=0\n");
        BitmapFont font = new BitmapFont(ctx.renderer);
        font.load(new ByteArrayInputStream(fnt.toString().getBytes("UTF-8")));
        CountdownNode countdown = new CountdownNode(screen);
        countdown.setFont(font);
        screen.addActor(countdown);
        manager.pushScreen(screen);
        // Lets one second of the push run before the countdown is configured.
        step(1f);
        int[] calls = { 0 };
        countdown.finishHandler.register((Callback) () -> calls[0]++);
        countdown.limit = 10;
        // From here the count falls, and a value under limit 10 sets off the tint pulse checked
        // below.
        countdown.step = -1;

        countdown.setSeconds(30);
        step(0.625f);
        // At 30, above the limit, blue is still 1.
        assertEquals(1f, countdown.tint[2], 0f);
        countdown.setSeconds(2);
        step(0.375f);
        // 0.625 + 0.375 is one full second since setSeconds(30), and the count has dropped from 2
        // to 1.
        assertEquals(1, countdown.seconds);
        step(0.25f);
        // The pulse runs toward orange; under 0.25 blue the digits are skipped.
        assertTrue(countdown.tint[2] < 0.25f);
        step(0.75f);
        step(1f);
        step(1f);
        // These steps run on past the point where the count reaches zero, yet the handler has
        // fired just once.
        assertEquals(0, countdown.seconds);
        assertEquals(1, calls[0]);
    }
}
