/*
 * Builds the game-over screen in its constructor: a title, four stat labels, three buttons and a
 * looping pulse on the title. show refills the labels' StringBuilders from the game's ComboCounter
 * and then hands over to the base show. act routes each button click to a single game call. Each
 * label keeps its builder as its text, so no label is reassigned after construction.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.tween.RepeatMode;
import com.daldevo.threedot.font.BitmapFont;
import com.daldevo.threedot.scene2.Alignment;
import com.daldevo.threedot.scene2.Button;
import com.daldevo.threedot.scene2.ActionListener;
import com.daldevo.threedot.scene2.Label;
import com.daldevo.threedot.scene2.SceneNode;

public final class GameOverScreen extends GameScreenBase implements ActionListener {
	public GameOverScreen(GameScene game) {
		super(game);

		// Side offsets for the elements. With an aspect ratio of 1.5, buttonWidth is 3, so right
		// is 2.7 and left is -2.7. The title, scores and total take left, and enemies and combo
		// take right.
		final float right = buttonWidth / 2 + 1.2f;
		final float left = -buttonWidth / 2 - 1.2f;
		final BitmapFont font = digitalFont;

		gameOverTitle = new Label(this);
		gameOverTitle.setFont(this.ponyoFont);
		// Matches the base used in GameOverPulse, so the pulse starts and ends at this scale.
		final float baseScale = 0.22500001f;
		gameOverTitle.setScale(baseScale);
		gameOverTitle.text = "GAME OVER";
		gameOverTitle.alignment = Alignment.CENTER;
		gameOverTitle.setActive(true);
		final float titleLevel = 0.85f;
		gameOverTitle.setOffset(left, titleLevel);
		gameOverTitle.setPosition(0.0f, titleLevel);
		addActor(gameOverTitle);

		enemiesText = new Label(this);
		enemiesText.setFont(font);
		final float scale = 0.15f;
		enemiesText.setScale(scale);
		// The label holds the buffer itself, so show refilling it changes the text shown.
		enemiesText.text = enemiesLine;
		enemiesText.alignment = Alignment.CENTER;
		enemiesText.setActive(true);
		// The stat rows step down from 0.5125 through 0.34375 and 0.175 to about -0.069, all below
		// the title at 0.85.
		float level = 0.51250005f;
		enemiesText.setOffset(right, level);
		enemiesText.setPosition(0.0f, level);
		addActor(enemiesText);

		scoresText = new Label(this);
		scoresText.setFont(font);
		scoresText.setScale(scale);
		scoresText.text = scoresLine;
		scoresText.alignment = Alignment.CENTER;
		scoresText.setActive(true);
		scoresText.setOffset(left, 0.34375f);
		scoresText.setPosition(0.0f, 0.34375f);
		addActor(scoresText);

		comboText = new Label(this);
		comboText.setFont(font);
		comboText.setScale(scale);
		comboText.text = comboLine;
		comboText.alignment = Alignment.CENTER;
		comboText.setActive(true);
		comboText.setOffset(right, 0.17500001f);
		comboText.setPosition(0.0f, 0.17500001f);
		addActor(comboText);

		totalText = new Label(this);
		totalText.setFont(font);
		totalText.setScale(scale);
		totalText.text = totalLine;
		totalText.alignment = Alignment.CENTER;
		totalText.setActive(true);
		totalText.setOffset(left, -0.06874998f);
		totalText.setPosition(0.0f, -0.06874998f);
		addActor(totalText);

		topScoresButton = new Button(this);
		topScoresButton.setFont(ponyoFont);
		topScoresButton.setScale(scale);
		topScoresButton.setText("Top scores");
		topScoresButton.setNode("big-button");
		topScoresButton.scaleNode(0.5f);
		// The two big buttons share this bottom row, mirrored at x = ±0.525, with offsets 0.5
		// beyond half a button width on their own side.
		final float bottom = -0.725f;
		topScoresButton.setOffset((-buttonWidth / 2) - 0.5f, bottom);
		topScoresButton.setPosition(-0.525f, bottom);
		topScoresButton.addClickListener(this);
		addActor(topScoresButton);

		tryAgainButton = new Button(this);
		tryAgainButton.setFont(ponyoFont);
		tryAgainButton.setScale(scale);
		tryAgainButton.setText("Try again");
		tryAgainButton.setNode("big-button");
		tryAgainButton.scaleNode(0.5f);
		tryAgainButton.setOffset((buttonWidth / 2) + 0.5f, bottom);
		tryAgainButton.setPosition(0.525f, bottom);
		tryAgainButton.addClickListener(this);
		addActor(tryAgainButton);

		// The menu button gets no font or text, only its node scaled to 0.125, placed near the top
		// right at y 0.875.
		menuButton = new Button(this);
		menuButton.setNode("menu-button");
		menuButton.scaleNode(0.125f);
		menuButton.setOffset((buttonWidth / 2) + 0.25f, 0.875f);
		menuButton.setPosition((buttonWidth / 2) - 0.125f, 0.875f);
		menuButton.addClickListener(this);
		addActor(menuButton);

		// The pulse is created and submitted once here, not in show, and REPEAT_REVERSE keeps it
		// looping.
		pulseAnimation = new GameOverPulse(this);
		pulseAnimation.setRepeatMode(RepeatMode.REPEAT_REVERSE);
		game.renderer.submit(pulseAnimation, true);
	}

	@Override
	public final void show() {
		// Each line is cleared with setLength(0) before it is rebuilt, so showing the screen again
		// doesn't append to the old text. Enemies takes hitCount, scores takes totalBonus, combo
		// takes bestCombo and total takes totalCombo.
		final ComboCounter combo = game.scoreState;

		enemiesLine.setLength(0);
		enemiesLine.append(STR_ENEMIES_DESTROYED);
		enemiesLine.append(combo.hitCount);

		scoresLine.setLength(0);
		scoresLine.append(STR_SCORES);
		scoresLine.append(combo.totalBonus);

		comboLine.setLength(0);
		comboLine.append(STR_COMBO_SCORES);
		comboLine.append(combo.bestCombo);

		totalLine.setLength(0);
		totalLine.append(STR_TOTAL);
		totalLine.append(combo.totalCombo);

		// The base show runs only after all four builders hold the new values.
		super.show();
	}

	@Override
	public final void act(SceneNode component) {
		if (component == menuButton) {
			game.showMainMenu();
		} else if (component == topScoresButton) {
			// The scores are refreshed before scoresScreen is pushed on the manager.
			game.refreshScores();
			manager.pushScreen(game.scoresScreen);
		} else if (component == tryAgainButton) {
			game.openModeHelp();
		}
	}

	/**
	 * Back only calls submitScore; this method pushes and pops no screen.
	 */
	public final void onBack() {
		game.submitScore();
	}

	Label gameOverTitle;
	Label enemiesText;
	Label scoresText;
	Label comboText;
	Label totalText;

	Button topScoresButton;
	Button tryAgainButton;
	Button menuButton;

  Animation pulseAnimation;

	/**
	 * These initialisers run before the constructor body even though they are declared after it,
	 * so the labels receive these same builders rather than null.
	 */
	StringBuilder enemiesLine = new StringBuilder();
	StringBuilder scoresLine = new StringBuilder();
	StringBuilder comboLine = new StringBuilder();
	StringBuilder totalLine = new StringBuilder();

	/**
	 * Prefixes placed before each number in show.
	 */
	static final String STR_SCORES = "Scores: ";
	static final String STR_ENEMIES_DESTROYED = "Enemies destroyed: ";
	static final String STR_COMBO_SCORES = "Combo scores: ";
	static final String STR_TOTAL = "Total: ";
}
