package com.daldevo.threedot.gameplay;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void loadingEndsInTheMainMenu() {
        GameHost host = GameHost.start();
        assertSame(host.game.mainMenu, host.top());
        host.tap(host.game.startButton);
        assertSame(host.game.modeMenu, host.top());
        host.tap(host.game.classicButton);
        assertSame(host.game.modeHelpScreen, host.top());
        host.tap(host.game.modeHelpScreen.regularButton);
        assertSame(host.game.hudMenu, host.top());
        host.run(3000);
        System.out.println(host.game.scoreLabel.text + " " + host.game.entityManager.getEntities().list.size());
    }
}
