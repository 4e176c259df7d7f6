/*
 * Builds a transparent pause overlay with four big buttons in two rows, a question label and two
 * toggleable hand buttons joined in a ToggleGroup. act maps each button to one game call. The big
 * buttons deliver clicks through their own click listeners. The hand buttons reach act through the
 * group's dispatcher, on which this screen registers.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene2.Alignment;
import com.daldevo.threedot.scene2.Button;
import com.daldevo.threedot.scene2.ToggleGroup;
import com.daldevo.threedot.scene2.ActionListener;
import com.daldevo.threedot.scene2.Label;
import com.daldevo.threedot.scene2.SceneNode;

public final class PauseScreen extends GameScreenBase implements ActionListener {
	Button continueButton;
	Button restartButton;
	Button settingsButton;
	Button quitButton;

	Label holdingLabel;
	Button rightHandButton;
	Button leftHandButton;

	ToggleGroup handGroup;

	public PauseScreen(GameScene game) {
		super(game);
		transparent = true;

		float scale = 0.15f;

		continueButton = new Button(this);
		continueButton.setFont(ponyoFont);
		continueButton.setScale(scale);
		continueButton.setText("Continue");
		continueButton.setNode("big-button");
		continueButton.scaleNode(0.5f);
		// The big buttons form a 2×2 grid. Continue and Settings sit on the right at x 0.525, and
		// Restart and Quit on the left at -0.525, in rows at y 0.75 and 0.4. Each offset lies one
		// unit beyond half a button width on the matching side.
		continueButton.setOffset((buttonWidth / 2) + 1.0f, 0.75f);
		continueButton.setPosition(0.525f, 0.75f);
		continueButton.addClickListener(this);
		addActor(continueButton);

		restartButton = new Button(this);
		restartButton.setFont(ponyoFont);
		restartButton.setScale(scale);
		restartButton.setText("Restart");
		restartButton.setNode("big-button");
		restartButton.scaleNode(0.5f);
		restartButton.setOffset((-buttonWidth / 2) - 1.0f, 0.75f);
		restartButton.setPosition(-0.525f, 0.75f);
		restartButton.addClickListener(this);
		addActor(restartButton);

		settingsButton = new Button(this);
		settingsButton.setFont(ponyoFont);
		settingsButton.setScale(scale);
		settingsButton.setText("Settings");
		settingsButton.setNode("big-button");
		settingsButton.scaleNode(0.5f);
		settingsButton.setOffset((buttonWidth / 2) + 1.0f, 0.4f);
		settingsButton.setPosition(0.525f, 0.4f);
		settingsButton.addClickListener(this);
		addActor(settingsButton);

		quitButton = new Button(this);
		quitButton.setFont(ponyoFont);
		quitButton.setScale(scale);
		quitButton.setText("Quit game");
		quitButton.setNode("big-button");
		quitButton.scaleNode(0.5f);
		quitButton.setOffset((-buttonWidth / 2) - 1.0f, 0.4f);
		quitButton.setPosition(-0.525f, 0.4f);
		quitButton.addClickListener(this);
		addActor(quitButton);

		holdingLabel = new Label(this);
		holdingLabel.setFont(ponyoFont);
		holdingLabel.setScale(scale);
		holdingLabel.text = "How you are holding your device?";
		holdingLabel.alignment = Alignment.CENTER;
		holdingLabel.setActive(true);
		// The offset sits 3 beyond half a button width to the left, further out than any button's.
		holdingLabel.setOffset((-buttonWidth / 2) - 3.0f, 0.07500002f);
		holdingLabel.setPosition(0.0f, 0.07500002f);
		addActor(holdingLabel);

		// The hand buttons carry no text and use different nodes: regular-button for right and
		// flat-button for left, both scaled to 0.25 and placed at x ±0.275 on row -0.3.
		rightHandButton = new Button(this);
		rightHandButton.setFont(ponyoFont);
		rightHandButton.setScale(scale);
		rightHandButton.setNode("regular-button");
		rightHandButton.scaleNode(0.25f);
		rightHandButton.setOffset((buttonWidth / 2) + 0.5f, -0.3f);
		rightHandButton.setPosition(0.275f, -0.3f);
		rightHandButton.toggleable = true;
		addActor(rightHandButton);

		leftHandButton = new Button(this);
		leftHandButton.setFont(ponyoFont);
		leftHandButton.setScale(scale);
		leftHandButton.setNode("flat-button");
		leftHandButton.scaleNode(0.25f);
		leftHandButton.setOffset((-buttonWidth / 2) - 0.5f, -0.3f);
		leftHandButton.setPosition(-0.275f, -0.3f);
		leftHandButton.toggleable = true;
		addActor(leftHandButton);

		// The group holds the buttons in left, right order, and each button gets a reference back
		// to the same group.
		handGroup = new ToggleGroup();
		ToggleGroup group = handGroup;
		Button[] buttons = {leftHandButton, rightHandButton};
		group.buttons = buttons;
		int length = buttons.length;
		for (int index = 0; index < length; index++) {
			buttons[index].toggleGroup = group;
		}
		// No addClickListener is called on either hand button, so this registration is their only
		// route to act.
		handGroup.dispatcher.register(this);
	}

	@Override
	public final void act(SceneNode component) {
		// The left-hand button calls useLeftHand and the right-hand one useRightHand.
		if (component == leftHandButton) {
			game.useLeftHand();
		} else if (component == rightHandButton) {
			game.useRightHand();
		} else if (component == continueButton) {
			// Continue goes to resumeGame; no other call resumes play here.
			game.resumeGame();
		} else if (component == restartButton) {
			game.restartLevel();
		} else if (component == quitButton) {
			game.showQuitDialog();
		} else if (component == settingsButton) {
			game.showSettings();
		}
	}
}
