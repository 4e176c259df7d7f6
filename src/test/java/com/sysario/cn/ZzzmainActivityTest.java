/*
 * Tests the gate ZzzmainActivity puts in front of GameActivity. A local HttpServer supplies a
 * fixed switch text, and AppConnect's point balance comes from static test hooks reset before each
 * test. With no network, or with the switch reading closed, a tap on main2 starts the game. With
 * the switch open, 100 points start the game as soon as the activity comes up, while fewer show a
 * progress dialog on start and an activation dialog on tap. A LastTime date stored in preferences
 * costs seven points per day passed. Back asks for confirmation before finishing.
 */
package com.sysario.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.daldevo.threedot.GameActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's gate; the remote switch is served from this machine through an HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class ZzzmainActivityTest {
    private HttpServer server;

    @Before
    public void setUp() {
        // setBalance is static, so each test starts from zero points unless it sets its own.
        AppConnect.setBalance(0);
    }

    @After
    public void tearDown() {
        // The proxy settings are JVM-wide system properties, so they are cleared after each test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) server.stop(0);
    }

    private void serveSwitch(String text) throws Exception {
        byte[] body = text.getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path and request gets the same 200 response with the fixed body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The JVM's http.proxyHost and http.proxyPort send plain-HTTP URL connections to this
        // server, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static ZzzmainActivity start(ActivityController<ZzzmainActivity> controller) {
        ZzzmainActivity main = controller.setup().get();
        // idle() runs what the activity posted to the main looper while coming up, so its start-up
        // checks are done before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static ZzzmainActivity tap(ZzzmainActivity main) {
        // Clicks main2, then runs whatever the click posted to the main looper.
        main.findViewById(R.id.main2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void assertGameOpened(ZzzmainActivity main) {
        // getNextStartedActivity removes the intent it returns.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private static int balance() {
        int[] total = new int[1];
        // total[0] stays 0 if the notifier isn't called before getPoints returns.
        AppConnect.getInstance(null).getPoints(new UpdatePointsNotifier() {
            public void getUpdatePoints(String currency, int points) { total[0] = points; }
            public void getUpdatePointsFailed(String message) {}
        });
        return total[0];
    }

    @Test
    public void tapOpensTheGameWhenOfflineOrWhenTheSwitchIsNotOpen() throws Exception {
        serveSwitch("open");
        ActivityController<ZzzmainActivity> offline = Robolectric.buildActivity(ZzzmainActivity.class);
        ConnectivityManager network = (ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before setup makes the activity see itself offline, and the
        // game opens despite the open switch.
        shadowOf(network).setActiveNetworkInfo(null);
        assertGameOpened(tap(start(offline)));
        // Stopped here because serveSwitch replaces the server field, and tearDown stops only the
        // last server.
        server.stop(0);

        serveSwitch("closed");
        assertGameOpened(tap(start(Robolectric.buildActivity(ZzzmainActivity.class))));
    }

    @Test
    public void openSwitchWithTooFewPointsAsksForActivation() throws Exception {
        serveSwitch("Open");
        AppConnect.setBalance(40);
        ZzzmainActivity main = start(Robolectric.buildActivity(ZzzmainActivity.class));
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The progress message carries the 40 points held and the 60 still needed to reach 100.
        assertEquals("您已经获得40金币,您还需要获得60金币,继续加油!", shadowOf(progress).getMessage().toString());
        progress.dismiss();

        tap(main);
        AlertDialog activation = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(activation.isShowing());
        assertEquals("[请先激活游戏]", shadowOf(activation).getTitle().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        int offers = AppConnect.offersShown;
        // The positive button shows the offers once, counted by offersShown, and closes the dialog
        // without finishing the activity.
        activation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activation.isShowing());
        assertEquals(offers + 1, AppConnect.offersShown);
        assertFalse(main.isFinishing());
    }

    @Test
    public void openSwitchWithAHundredPointsOpensTheGameAtOnce() throws Exception {
        serveSwitch("open");
        AppConnect.setBalance(100);
        // No tap is needed: with 100 points the game opens during start-up.
        assertGameOpened(start(Robolectric.buildActivity(ZzzmainActivity.class)));
    }

    @Test
    public void chargesSevenPointsPerElapsedDayOnce() throws Exception {
        serveSwitch("open");
        AppConnect.setBalance(50);
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        // LastTime is stored as yyyy-MM-dd in the score preferences, here set two days back.
        app.getSharedPreferences("score", Context.MODE_PRIVATE).edit()
                .putString("LastTime", format.format(twoDaysAgo.getTime())).commit();

        ActivityController<ZzzmainActivity> controller = Robolectric.buildActivity(ZzzmainActivity.class);
        start(controller);
        // Two days at seven points each: 50 - 14 = 36.
        assertEquals(36, balance());
        assertEquals(format.format(Calendar.getInstance().getTime()),
                app.getSharedPreferences("score", Context.MODE_PRIVATE).getString("LastTime", null));
        // LastTime now holds today, so coming back from pause takes nothing more.
        controller.pause().resume();
        assertEquals(36, balance());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        ZzzmainActivity main = start(Robolectric.buildActivity(ZzzmainActivity.class));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定离开吗?", shadowOf(ask).getMessage().toString());
        // The negative answer closes the question and keeps the activity.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive answer finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pressingAndReleasingBackLeavesTheQuestionToTheDialog() throws Exception {
        ZzzmainActivity main = start(Robolectric.buildActivity(ZzzmainActivity.class));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The release after the press must not finish the activity by itself; the question stays
        // up for an answer.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());
    }
}
