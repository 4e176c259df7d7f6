/*
 * Builds the Zen mode help screen: a title, three icon-and-label rows for enemies and the two
 * bonus bubbles, and two buttons. Every actor gets both an offset and a position. In the rows
 * these share the same y, while the buttons' offsets sit at ±1.175 and their positions at ±0.825.
 * act handles clicks: back pushes the help details screen and menu goes to the main menu.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.font.BitmapFont;
import com.daldevo.threedot.scene2.ActionListener;
import com.daldevo.threedot.scene2.Alignment;
import com.daldevo.threedot.scene2.Button;
import com.daldevo.threedot.scene2.Image;
import com.daldevo.threedot.scene2.Label;
import com.daldevo.threedot.scene2.SceneNode;

public final class ZenModeHelpMenu extends GameScreenBase implements ActionListener {
  Label titleLabel;
  Image enemyIcon;
  Label enemyLabel;
  Image bonusIcon;
  Label bonusLabel;
  Image crazyIcon;
  Label crazyLabel;
  Button menuButton;
  Button backButton;
  
   public ZenModeHelpMenu(GameScene scene) {
     super(scene);
     
     final float width = buttonWidth;
     // Every column derives from buttonWidth. For example, a width of 2 gives left -2.2,
     // labelRight 0.5, textLeft 0.7 and iconX 1.1.
     final float left = -width / 2.f - 1.2f;
     final float labelRight = width / 2.f - .5f;
     final float textLeft = labelRight + .2f;
     final float iconX = (width / 2) + .1f;
     final BitmapFont font = ponyoFont;
     final float scale = .15f;
     // Row labels use three quarters of the title scale, which is 0.1125.
     final float labelScale = scale * .75f;
     
     titleLabel = new Label(this);
     titleLabel.setFont(font);
     titleLabel.setScale(scale);
     titleLabel.text = "ZEN MODE";
     titleLabel.alignment = Alignment.CENTER;
     titleLabel.setActive(true);
     // The title's offset x is the left column, but its position is centred at 0.
     titleLabel.setOffset(left, .85f);
     titleLabel.setPosition(0, .85f);
     addActor(titleLabel);
     
     enemyIcon = new Image(this);
     enemyIcon.setNode("help-enemy");
     enemyIcon.scaleNode(.1f);
     // Icons are added inactive, unlike every label.
     enemyIcon.setActive(false);
     enemyIcon.setOffset(iconX, .4f);
     // Each icon sits 0.2 right of its label's anchor, at textLeft.
     enemyIcon.setPosition(textLeft, .4f);
     addActor(enemyIcon);
     
     enemyLabel = new Label(this);
     enemyLabel.setFont(font);
     enemyLabel.setScale(labelScale);
     enemyLabel.text = "Kill enemies without weapons";
     enemyLabel.alignment = Alignment.LEFT;
     enemyLabel.setActive(true);
     enemyLabel.setOffset(left, .4f);
     // Left-aligned labels are anchored at labelRight.
     enemyLabel.setPosition(labelRight, .4f);
     addActor(enemyLabel);
     
     bonusIcon = new Image(this);
     bonusIcon.setNode("help-zen-bonus");
     bonusIcon.scaleNode(.1f);
     bonusIcon.setActive(false);
     // Rows step down by 0.225: the three y values are the float forms of 0.4, 0.175 and -0.05.
     bonusIcon.setOffset(iconX, .17500001f);
     bonusIcon.setPosition(textLeft, .17500001f);
     addActor(bonusIcon);
     
     bonusLabel = new Label(this);
     bonusLabel.setFont(font);
     bonusLabel.setScale(labelScale);
     bonusLabel.text = "Burst magenta bubbles to get additional time";
     bonusLabel.alignment = Alignment.LEFT;
     bonusLabel.setActive(true);
     bonusLabel.setOffset(left, .17500001f);
     bonusLabel.setPosition(labelRight, .17500001f);
     addActor(bonusLabel);
     
     crazyIcon = new Image(this);
     crazyIcon.setNode("help-crazy-bonus");
     crazyIcon.scaleNode(.1f);
     crazyIcon.setActive(false);
     crazyIcon.setOffset(iconX, -.050000012f);
     crazyIcon.setPosition(textLeft, -.050000012f);
     addActor(crazyIcon);
     
     crazyLabel = new Label(this);
     crazyLabel.setFont(font);
     crazyLabel.setScale(labelScale);
     crazyLabel.text = "Burst green bubbles to destroy all enemies";
     crazyLabel.alignment = Alignment.LEFT;
     crazyLabel.setActive(true);
     crazyLabel.setOffset(left, -.050000012f);
     crazyLabel.setPosition(labelRight, -.050000012f);
     addActor(crazyLabel);
     
     menuButton = new Button(this);
     menuButton.setNode("menu-button");
     menuButton.scaleNode(.125f);
     // Both buttons share an x of half the width minus 0.175. Only the sign of y differs: menu at
     // the top, back at the bottom.
     menuButton.setOffset((width / 2) - .05f - .125f, 1.175f);
     menuButton.setPosition((width / 2) - .05f - .125f, .825f);
     // Registering this screen as the listener routes the click to act.
     menuButton.addClickListener(this);
     addActor(menuButton);
     
     backButton = new Button(this);
     backButton.setNode("back-button");
     backButton.scaleNode(.125f);
     backButton.setOffset((width / 2) - .05f - .125f, -1.175f);
     backButton.setPosition((width / 2) - .05f - .125f, -.825f);
     backButton.addClickListener(this);
     addActor(backButton);
  }

  @Override
  public final void act(SceneNode node) {
    // Clicks are told apart by node identity, and any other node is ignored.
    if (node == backButton) {
      // Back moves on to the help details screen.
      manager.pushScreen(game.helpDetailsScreen);
    } else if (node == menuButton) {
      game.showMainMenu();
    }
  }
  
}
