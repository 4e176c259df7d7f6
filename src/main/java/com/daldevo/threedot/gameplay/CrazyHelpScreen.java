/*
 * Builds the crazy-shake help page with the same slide-in layout as the classic page, but only two
 * icon-and-caption rows and three buttons. act handles the navigation: back pushes the classic
 * help screen, forward pushes the extras screen, and menu returns to the main menu.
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
 * Listens to clicks on all three buttons through act.
 */
public final class CrazyHelpScreen extends GameScreenBase implements ActionListener {
	Label titleText;
	Image enemyIcon;
	Label avoidEnemiesText;
	Image bonusIcon;
	Label burstBubblesText;
	Button menuButton;
	Button backButton;
	Button forwardButton;

	public CrazyHelpScreen(GameScene game) {
		super(game);
		float width = this.buttonWidth;
		// texts and icons slide from their start x to their final x
		float textStartX = -this.buttonWidth / 2.0F - 1.2F;
		float textX = this.buttonWidth / 2.0F - 0.5F;
		float iconX = 0.2F + textX;
		float iconStartX = this.buttonWidth / 2.0F + 0.1F;
		BitmapFont font = this.ponyoFont;
		this.titleText = new Label(this);
		this.titleText.setFont(this.ponyoFont);
		this.titleText.setScale(0.15F);
		// Centred title, sliding from textStartX to x 0 at y 0.85.
		this.titleText.text = "CRAZY SHAKE MODE";
		this.titleText.alignment = Alignment.CENTER;
		this.titleText.setActive(true);
		this.titleText.setOffset(textStartX, 0.85F);
		this.titleText.setPosition(0.0F, 0.85F);
		this.addActor(this.titleText);
		this.enemyIcon = new Image(this);
		this.enemyIcon.setNode("help-enemy");
		this.enemyIcon.scaleNode(0.1F);
		this.enemyIcon.setActive(false);
		// Rows sit at y 0.4 and 0.175; the icon starts inactive while its caption is active.
		this.enemyIcon.setOffset(iconStartX, 0.4F);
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
		// Uses the "help-crazy-bonus" node rather than the classic page's bonus icon.
		this.bonusIcon.setNode("help-crazy-bonus");
		this.bonusIcon.scaleNode(0.1F);
		this.bonusIcon.setActive(false);
		this.bonusIcon.setOffset(iconStartX, 0.17500001F);
		this.bonusIcon.setPosition(iconX, 0.17500001F);
		this.addActor(this.bonusIcon);
		this.burstBubblesText = new Label(this);
		this.burstBubblesText.setFont(font);
		this.burstBubblesText.setScale(0.112500004F);
		this.burstBubblesText.text = "Burst bubbles to destroy all enemies";
		this.burstBubblesText.alignment = Alignment.LEFT;
		this.burstBubblesText.setActive(true);
		this.burstBubblesText.setOffset(textStartX, 0.17500001F);
		this.burstBubblesText.setPosition(textX, 0.17500001F);
		this.addActor(this.burstBubblesText);
		this.menuButton = new Button(this);
		this.menuButton.setNode("menu-button");
		this.menuButton.scaleNode(0.125F);
		// Menu button slides down from y 1.175 to 0.825 at a fixed x.
		this.menuButton.setOffset(this.buttonWidth / 2.0F - 0.05F - 0.125F, 1.175F);
		this.menuButton.setPosition(this.buttonWidth / 2.0F - 0.05F - 0.125F, 0.825F);
		this.menuButton.addClickListener(this);
		this.addActor(this.menuButton);
		this.backButton = new Button(this);
		this.backButton.setNode("back-button");
		this.backButton.scaleNode(0.125F);
		// The back button shares the menu button's x but sits at the bottom, sliding from y -1.175
		// to -0.825.
		this.backButton.setOffset(this.buttonWidth / 2.0F - 0.05F - 0.125F, -1.175F);
		this.backButton.setPosition(this.buttonWidth / 2.0F - 0.05F - 0.125F, -0.825F);
		this.backButton.addClickListener(this);
		this.addActor(this.backButton);
		this.forwardButton = new Button(this);
		this.forwardButton.setNode("forward-button");
		this.forwardButton.scaleNode(0.125F);
		// Forward uses the negated x, so it faces the back button across the bottom row.
		this.forwardButton.setOffset(-this.buttonWidth / 2.0F + 0.05F + 0.125F, -1.175F);
		this.forwardButton.setPosition(-this.buttonWidth / 2.0F + 0.05F + 0.125F, -0.825F);
		this.forwardButton.addClickListener(this);
		this.addActor(this.forwardButton);
	}

	@Override
	public final void act(SceneNode widget) {
		// Back pushes the classic help screen onto the manager rather than popping this one.
		if(widget == this.backButton) {
			this.manager.pushScreen(this.game.helpScreen);
		} else if(widget == this.forwardButton) {
			// Forward leads to the extras screen.
			this.manager.pushScreen(this.game.helpExtrasScreen);
		} else if(widget == this.menuButton) {
			this.game.showMainMenu();
		}

	}
}
