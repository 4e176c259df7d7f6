package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene2.ActionListener;
import com.daldevo.threedot.scene2.Alignment;
import com.daldevo.threedot.scene2.Button;
import com.daldevo.threedot.scene2.Label;
import com.daldevo.threedot.scene.ui.Widget;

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
    titleLabel.setStartPosition(0.0f, 1.15f);
    titleLabel.setEndPosition(0.0f, 0.85f);
    addActor(titleLabel);
    regularButton = new Button(this);
    regularButton.setFont(ponyoFont);
    regularButton.setScale(0.15f);
    regularButton.setImage("regular-button");
    regularButton.setSize(0.25f);
    regularButton.setStartPosition(0.5f + buttonWidth / 2.0f, 0.0f);
    regularButton.setEndPosition(0.275f, 0.0f);
    regularButton.addListener(this);
    addActor(regularButton);
    flatButton = new Button(this);
    flatButton.setFont(ponyoFont);
    flatButton.setScale(0.15f);
    flatButton.setImage("flat-button");
    flatButton.setSize(0.25f);
    flatButton.setStartPosition(-0.5f - buttonWidth / 2.0f, 0.0f);
    flatButton.setEndPosition(-0.275f, 0.0f);
    flatButton.addListener(this);
    addActor(flatButton);
    backButton = new Button(this);
    backButton.setImage("back-button");
    backButton.setSize(0.125f);
    backButton.setStartPosition(buttonWidth / 2.0f - 0.05f - 0.125f, -1.175f);
    backButton.setEndPosition(buttonWidth / 2.0f - 0.05f - 0.125f, -0.825f);
    backButton.addListener(this);
    addActor(backButton);
  }

  @Override
  public final void act(final Widget widget) {
    // The flat grip calls tiltRight and the regular grip tiltLeft; both then open the screen for
    // the current gameMode.
    if (widget == flatButton) {
      game.tiltRight();
      game.showScreen(game.gameMode);
    } else if (widget == regularButton) {
      game.tiltLeft();
      game.showScreen(game.gameMode);
    } else if (widget == backButton) {
      // Back returns to the previous screen.
      manager.pop();
    }
  }
}
