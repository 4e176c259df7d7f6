/*
 * Common base for the game's screens: it joins the game's menu manager and loads the two fonts and
 * a button width once for each screen built.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.font.BitmapFont;
import com.daldevo.threedot.scene2.Screen;

public class GameScreenBase extends Screen {
	final BitmapFont ponyoFont;
	final BitmapFont digitalFont;
	final float buttonWidth;
	GameScene game;

	public GameScreenBase(GameScene game) {
		super(game.menuManager);
		// Twice the viewport aspect ratio, so an aspect of 1.5 gives 3.
		this.buttonWidth = 2 * game.renderer.viewport.getAspectRatio();
		this.ponyoFont = game.sceneGraph.loadFont("ponyo");
		this.digitalFont = game.sceneGraph.loadFont("digital");
		this.game = game;
	}
}
