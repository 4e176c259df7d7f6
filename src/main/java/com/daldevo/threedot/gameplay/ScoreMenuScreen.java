/*
 * Shows the top five stored scores for one of three game modes. The player can cycle modes, open
 * the local or online score view, or return to the main menu. selectedSlot indexes both modeNames
 * and the storage lists; back and forward move it with wrap-around and then call refreshScores,
 * which rewrites the mode label and every row from storage. refreshSelection sets the slot from
 * the current game mode, which is numbered one higher than the slot.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene2.ActionListener;
import com.daldevo.threedot.scene2.Alignment;
import com.daldevo.threedot.scene2.Button;
import com.daldevo.threedot.scene2.Label;
import com.daldevo.threedot.scene2.SceneNode;

import java.util.List;

public final class ScoreMenuScreen extends GameScreenBase implements ActionListener {
  /**
   * There is one label per rank, and refreshScores reads that many entries from storage, so each
   * list must hold at least five.
   */
  Label[] scoreRows = new Label[5];
  int selectedSlot = 0;
  String[] modeNames = new String[] { "Classic", "Crazy Shake", "Zen" };
  StringBuffer labelBuilder = new StringBuffer();
  Button backButton = new Button(this);
  Label modeLabel;
  Button forwardButton;
  Button onlineButton;
  Button localButton;
  Button closeButton;

  public ScoreMenuScreen(final GameScene scene) {
    super(scene);
    backButton.setNode("back-button");
    backButton.scaleNode(0.125f);
    backButton.setOffset(1.2f + buttonWidth / 2.0f, 0.775f);
    backButton.setPosition(0.90000004f, 0.775f);
    backButton.addClickListener(this);
    addActor(backButton);
    modeLabel = new Label(this);
    modeLabel.setFont(ponyoFont);
    modeLabel.setScale(0.15f);
    modeLabel.alignment = Alignment.CENTER;
    modeLabel.setActive(true);
    modeLabel.setOffset(1.2f + buttonWidth / 2.0f, 0.775f);
    modeLabel.setPosition(0.0f, 0.775f);
    addActor(modeLabel);
    forwardButton = new Button(this);
    forwardButton.setNode("forward-button");
    forwardButton.scaleNode(0.125f);
    forwardButton.setOffset(-1.2f - buttonWidth / 2.0f, 0.775f);
    forwardButton.setPosition(-0.90000004f, 0.775f);
    forwardButton.addClickListener(this);
    addActor(forwardButton);
    for (int row = 0; row < scoreRows.length; row++) {
      float x = -buttonWidth;
      float width = buttonWidth;
      // Rows slide in alternately from the left and the right.
      if (row % 2 != 0) {
        x = width;
      }
      // Rows stack downward from rank 1, 0.1875 apart: y is 0.4375 for the first row and -0.3125
      // for the fifth.
      float y = -0.5f + 0.1875f * (scoreRows.length - row);
      Label label = new Label(this);
      label.setFont(digitalFont);
      label.setScale(0.15f);
      // This placeholder text stays until refreshScores fills in the stored scores.
      label.text = String.format("%d. 123456____", new Object[] { Integer.valueOf(row + 1) });
      label.alignment = Alignment.CENTER;
      label.setActive(true);
      label.setOffset(x, y);
      label.setPosition(0.0f, y);
      scoreRows[row] = label;
      addActor(label);
    }
    onlineButton = new Button(this);
    onlineButton.setFont(ponyoFont);
    onlineButton.setScale(0.15f);
    onlineButton.setText("Online Scores");
    onlineButton.setNode("big-button");
    onlineButton.scaleNode(0.5f);
    onlineButton.setOffset(-buttonWidth / 2.0f - 1.0f, -0.75f);
    onlineButton.setPosition(-0.525f, -0.75f);
    onlineButton.addClickListener(this);
    addActor(onlineButton);
    localButton = new Button(this);
    localButton.setFont(ponyoFont);
    localButton.setScale(0.15f);
    localButton.setText("Local Scores");
    localButton.setNode("big-button");
    localButton.scaleNode(0.5f);
    localButton.setOffset(buttonWidth / 2.0f + 0.5f, -0.75f);
    localButton.setPosition(0.525f, -0.75f);
    localButton.addClickListener(this);
    addActor(localButton);
    closeButton = new Button(this);
    closeButton.setNode("back-button");
    closeButton.scaleNode(0.125f);
    closeButton.setOffset(buttonWidth / 2.0f + 0.125f, -0.75f);
    closeButton.setPosition(buttonWidth / 2.0f - 0.05f - 0.125f, -0.75f);
    closeButton.addClickListener(this);
    addActor(closeButton);
  }

  private void refreshScores() {
    modeLabel.text = modeNames[selectedSlot];
    List scores = game.activity.storage.list(selectedSlot);
    int count = scoreRows.length;
    for (int row = 0; row < count; row++) {
      Label label = scoreRows[row];
      int score = ((Integer) scores.get(row)).intValue();
      if (score != 0) {
        labelBuilder.setLength(0);
        labelBuilder.append(row + 1);
        labelBuilder.append(". ");
        labelBuilder.append(score);
        // Pads each row to 13 characters: rank 1 with score 4520 gives "1. 4520", which is 7
        // characters, plus six underscores.
        while (labelBuilder.length() < 13) {
          labelBuilder.append("_");
        }
        label.text = labelBuilder.toString();
      } else {
        // A zero score is shown as the rank followed by an empty run of underscores.
        label.text = String.format("%d. __________", new Object[] { Integer.valueOf(row + 1) });
      }
    }
    // The value from storage.labels() decides whether both score buttons accept touches.
    setOnlineEnabled(game.activity.storage.labels());
  }

  public final void setOnlineEnabled(boolean enabled) {
    onlineButton.setTouchable(enabled);
    localButton.setTouchable(enabled);
  }

  @Override
  public final void act(final SceneNode widget) {
    if (widget == closeButton) {
      game.showMainMenu();
    } else if ((widget == localButton) || (widget == onlineButton)) {
      game.activity.storage.show(selectedSlot, widget == onlineButton);
    } else if (widget == backButton) {
      // Back steps from 2 to 1 to 0 and wraps from 0 to 2; forward wraps from 2 back to 0.
      selectedSlot -= 1;
      if (selectedSlot < 0) {
        selectedSlot = 2;
      }
      refreshScores();
    } else if (widget == forwardButton) {
      selectedSlot = ((selectedSlot + 1) % 3);
      refreshScores();
    }
  }

  public final void refreshSelection() {
    // gameMode 1 maps to slot 0, which shows Classic.
    selectedSlot = (game.gameMode - 1);
    refreshScores();
  }
}
