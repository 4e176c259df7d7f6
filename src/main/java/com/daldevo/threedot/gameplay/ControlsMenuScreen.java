/*
 * Asks how the player holds the device, using a centered title, two grip buttons side by side and
 * a back button, each added as an actor with this screen as its click listener. Each widget has an
 * offset set apart from its resting position, so the grip buttons come from opposite sides while
 * the title and back button move only vertically. act tells the buttons apart by identity: the
 * grip buttons set the hand and then show the current mode's screen, and back pops this screen off
 * the manager.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene2.ActionListener;
import com.daldevo.threedot.scene2.Alignment;
import com.daldevo.threedot.scene2.Button;
import com.daldevo.threedot.scene2.Label;
import com.daldevo.threedot.scene2.SceneNode;

public final class ControlsMenuScreen extends GameScreenBase implements ActionListener {
  Label titleLabel = new Label(this);
  Button regularButton;
  Button flatButton;
  Button backButton;

  public ControlsMenuScreen(final GameScene scene) {
    super(scene);
    titleLabel.setFont(ponyoFont);
    titleLabel.setScale(0.15f);
    titleLabel.text = "How you are holding your device?";
    titleLabel.alignment = Alignment.CENTER;
    titleLabel.setActive(true);
    titleLabel.setOffset(0.0f, 1.15f);
    titleLabel.setPosition(0.0f, 0.85f);
    addActor(titleLabel);
    regularButton = new Button(this);
    regularButton.setFont(ponyoFont);
    regularButton.setScale(0.15f);
    regularButton.setNode("regular-button");
    regularButton.scaleNode(0.25f);
    // The regular button rests right of center at x 0.275, with its offset further right by half
    // the button width plus 0.5; the flat button mirrors this on the left.
    regularButton.setOffset(0.5f + buttonWidth / 2.0f, 0.0f);
    regularButton.setPosition(0.275f, 0.0f);
    regularButton.addClickListener(this);
    addActor(regularButton);
    flatButton = new Button(this);
    flatButton.setFont(ponyoFont);
    flatButton.setScale(0.15f);
    flatButton.setNode("flat-button");
    flatButton.scaleNode(0.25f);
    flatButton.setOffset(-0.5f - buttonWidth / 2.0f, 0.0f);
    flatButton.setPosition(-0.275f, 0.0f);
    flatButton.addClickListener(this);
    addActor(flatButton);
    backButton = new Button(this);
    backButton.setNode("back-button");
    backButton.scaleNode(0.125f);
    // Offset and resting x are the same here; only y changes, from -1.175 to -0.825.
    backButton.setOffset(buttonWidth / 2.0f - 0.05f - 0.125f, -1.175f);
    backButton.setPosition(buttonWidth / 2.0f - 0.05f - 0.125f, -0.825f);
    backButton.addClickListener(this);
    addActor(backButton);
  }

  @Override
  public final void act(final SceneNode widget) {
    // The flat grip calls useLeftHand and the regular grip useRightHand; both then open the screen
    // for the current gameMode.
    if (widget == flatButton) {
      game.useLeftHand();
      game.showScreen(game.gameMode);
    } else if (widget == regularButton) {
      game.useRightHand();
      game.showScreen(game.gameMode);
    } else if (widget == backButton) {
      manager.pop();
    }
  }
}
