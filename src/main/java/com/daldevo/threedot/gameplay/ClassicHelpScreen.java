/*
 * Builds the classic-mode help page: a title, four icon-and-caption rows, and menu and forward
 * buttons. Each actor gets an offset it slides from and a final position, with rows spaced 0.225
 * apart at y 0.4, 0.175, -0.05 and -0.275. act dispatches button clicks by identity: menu returns
 * to the main menu and forward pushes the help details screen.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.font.BitmapFont;
import com.daldevo.threedot.scene2.Button;
import com.daldevo.threedot.scene2.Label;
import com.daldevo.threedot.scene2.Image;
import com.daldevo.threedot.scene2.Alignment;
import com.daldevo.threedot.scene2.ActionListener;
import com.daldevo.threedot.scene2.SceneNode;

/**
 * The screen registers itself as click listener on both buttons, so every click arrives in act.
 */
public final class ClassicHelpScreen extends GameScreenBase implements ActionListener {
	Label titleText;
	Image enemyIcon;
	Label avoidEnemiesText;
	Image bonusIcon;
	Label burstBubblesText;
	Image poisonedIcon;
	Label collectFrozenText;
	Image redIcon;
	Label redEnemiesText;
	Button menuButton;
	Button forwardButton;

	public ClassicHelpScreen(GameScene game) {
		super(game);
		float width = this.buttonWidth;
		// texts and icons slide from their start x to their final x
		float textStartX = -this.buttonWidth / 2.0F - 1.2F;
		float textX = this.buttonWidth / 2.0F - 0.5F;
		float iconX = 0.2F + textX;
		float iconStartX = this.buttonWidth / 2.0F + 0.1F;
		// The rows share the same ponyoFont as the title, only at a smaller scale.
		BitmapFont font = this.ponyoFont;
		this.titleText = new Label(this);
		this.titleText.setFont(this.ponyoFont);
		// The title uses scale 0.15 against 0.1125 for the row captions.
		this.titleText.setScale(0.15F);
		this.titleText.text = "CLASSIC MODE";
		// Centred, the title ends at x 0 while sliding in from textStartX at a fixed y of 0.85.
		this.titleText.alignment = Alignment.CENTER;
		this.titleText.setActive(true);
		this.titleText.setOffset(textStartX, 0.85F);
		this.titleText.setPosition(0.0F, 0.85F);
		this.addActor(this.titleText);
		this.enemyIcon = new Image(this);
		this.enemyIcon.setNode("help-enemy");
		this.enemyIcon.scaleNode(0.1F);
		// Icons are created with setActive(false), while every caption is active.
		this.enemyIcon.setActive(false);
		this.enemyIcon.setOffset(iconStartX, 0.4F);
		// Each icon's final x is 0.2 beyond the caption x and shares its row's y.
		this.enemyIcon.setPosition(iconX, 0.4F);
		this.addActor(this.enemyIcon);
		this.avoidEnemiesText = new Label(this);
		this.avoidEnemiesText.setFont(font);
		this.avoidEnemiesText.setScale(0.112500004F);
		this.avoidEnemiesText.text = "Avoid enemies";
		this.avoidEnemiesText.alignment = Alignment.LEFT;
		this.avoidEnemiesText.setActive(true);
		this.avoidEnemiesText.setOffset(textStartX, 0.4F);
		this.avoidEnemiesText.setPosition(textX, 0.4F);
		this.addActor(this.avoidEnemiesText);
		this.bonusIcon = new Image(this);
		this.bonusIcon.setNode("help-bonus");
		this.bonusIcon.scaleNode(0.1F);
		this.bonusIcon.setActive(false);
		// The second row sits at y 0.175, 0.225 below the first row at 0.4.
		this.bonusIcon.setOffset(iconStartX, 0.17500001F);
		this.bonusIcon.setPosition(iconX, 0.17500001F);
		this.addActor(this.bonusIcon);
		this.burstBubblesText = new Label(this);
		this.burstBubblesText.setFont(font);
		this.burstBubblesText.setScale(0.112500004F);
		this.burstBubblesText.text = "Burst bubbles to change enemies behaviour";
		this.burstBubblesText.alignment = Alignment.LEFT;
		this.burstBubblesText.setActive(true);
		this.burstBubblesText.setOffset(textStartX, 0.17500001F);
		this.burstBubblesText.setPosition(textX, 0.17500001F);
		this.addActor(this.burstBubblesText);
		this.poisonedIcon = new Image(this);
		this.poisonedIcon.setNode("help-poisoned");
		this.poisonedIcon.scaleNode(0.1F);
		this.poisonedIcon.setActive(false);
		this.poisonedIcon.setOffset(iconStartX, -0.050000012F);
		this.poisonedIcon.setPosition(iconX, -0.050000012F);
		this.addActor(this.poisonedIcon);
		this.collectFrozenText = new Label(this);
		this.collectFrozenText.setFont(font);
		this.collectFrozenText.setScale(0.112500004F);
		this.collectFrozenText.text = "Collect frozen and poisoned enemies";
		this.collectFrozenText.alignment = Alignment.LEFT;
		this.collectFrozenText.setActive(true);
		this.collectFrozenText.setOffset(textStartX, -0.050000012F);
		this.collectFrozenText.setPosition(textX, -0.050000012F);
		this.addActor(this.collectFrozenText);
		this.redIcon = new Image(this);
		this.redIcon.setNode("help-red");
		this.redIcon.scaleNode(0.1F);
		this.redIcon.setActive(false);
		this.redIcon.setOffset(iconStartX, -0.27499998F);
		this.redIcon.setPosition(iconX, -0.27499998F);
		this.addActor(this.redIcon);
		this.redEnemiesText = new Label(this);
		this.redEnemiesText.setFont(font);
		this.redEnemiesText.setScale(0.112500004F);
		this.redEnemiesText.text = "Red enemies are your friends";
		this.redEnemiesText.alignment = Alignment.LEFT;
		this.redEnemiesText.setActive(true);
		this.redEnemiesText.setOffset(textStartX, -0.27499998F);
		this.redEnemiesText.setPosition(textX, -0.27499998F);
		this.addActor(this.redEnemiesText);
		this.menuButton = new Button(this);
		this.menuButton.setNode("menu-button");
		this.menuButton.scaleNode(0.125F);
		// The menu button keeps its x and slides only vertically, from y 1.175 to 0.825, a 0.35
		// travel. The 0.125 subtracted from x equals its node scale.
		this.menuButton.setOffset(this.buttonWidth / 2.0F - 0.05F - 0.125F, 1.175F);
		this.menuButton.setPosition(this.buttonWidth / 2.0F - 0.05F - 0.125F, 0.825F);
		this.menuButton.addClickListener(this);
		this.addActor(this.menuButton);
		this.forwardButton = new Button(this);
		this.forwardButton.setNode("forward-button");
		this.forwardButton.scaleNode(0.125F);
		// The forward button mirrors the menu button: negated x, and a slide from y -1.175 up to
		// -0.825.
		this.forwardButton.setOffset(-this.buttonWidth / 2.0F + 0.05F + 0.125F, -1.175F);
		this.forwardButton.setPosition(-this.buttonWidth / 2.0F + 0.05F + 0.125F, -0.825F);
		this.forwardButton.addClickListener(this);
		this.addActor(this.forwardButton);
	}

	@Override
	public final void act(SceneNode widget) {
		if(widget == this.menuButton) {
			this.game.showMainMenu();
		} else if(widget == this.forwardButton) {
			// Forward pushes a screen onto the manager, while menu goes through the game's
			// showMainMenu.
			this.manager.pushScreen(this.game.helpDetailsScreen);
		}

	}
}
