/*
 * Lets the player set music volume, sound effect volume and the horizontal and vertical tilt
 * sensitivities with four sliders, each under its own label, plus a back button. Each slider
 * reports to onProgress, which forwards its value to the matching setter on the game scene. Only
 * the back button is registered with addClickListener, so act pops the screen without checking
 * which widget fired. The screen is marked transparent once every widget has been added.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scene2.ActionListener;
import com.daldevo.threedot.scene2.Alignment;
import com.daldevo.threedot.scene2.Button;
import com.daldevo.threedot.scene2.Label;
import com.daldevo.threedot.scene2.ProgressListener;
import com.daldevo.threedot.scene2.SliderNode;
import com.daldevo.threedot.scene2.SceneNode;

public final class SettingsScreen extends GameScreenBase implements ActionListener, ProgressListener {
  Label musicLabel;
  SliderNode musicSlider;
  Label sfxLabel;
  SliderNode sfxSlider;
  Label tiltXLabel;
  SliderNode tiltXSlider;
  Label tiltYLabel;
  SliderNode tiltYSlider;
  Button backButton;

  public SettingsScreen(final GameScene scene) {
    super(scene);
    // Sliders slide in from the right, labels from the left.
    final float sliderStartX = 2.4f + buttonWidth / 2.0f;
    final float labelStartX = -2.4f - buttonWidth / 2.0f;

    musicLabel = new Label(this);
    musicLabel.setFont(ponyoFont);
    musicLabel.setScale(0.15f);
    musicLabel.text = "Music Volume";
    musicLabel.alignment = Alignment.CENTER;
    musicLabel.setActive(true);
    // Label rows sit 0.4125 apart, at 0.85, 0.4375, 0.025 and -0.3875, and each slider rests
    // 0.16875 below its label.
    musicLabel.setOffset(labelStartX, 0.85f);
    musicLabel.setPosition(0.0f, 0.85f);
    addActor(musicLabel);

    musicSlider = new SliderNode(this);
    musicSlider.setNode("slider");
    musicSlider.loadHandle("slider-button");
    musicSlider.scaleNode(0.5f);
    // Every slider starts at progress 0 here; the constructor does not read the current settings.
    musicSlider.progress = 0.0f;
    musicSlider.setOffset(sliderStartX, 0.68125004f);
    musicSlider.setPosition(0.0f, 0.68125004f);
    musicSlider.addListener(this);
    addActor(musicSlider);

    sfxLabel = new Label(this);
    sfxLabel.setFont(ponyoFont);
    sfxLabel.setScale(0.15f);
    sfxLabel.text = "SFX Volume";
    sfxLabel.alignment = Alignment.CENTER;
    sfxLabel.setActive(true);
    sfxLabel.setOffset(labelStartX, 0.43750006f);
    sfxLabel.setPosition(0.0f, 0.43750006f);
    addActor(sfxLabel);

    sfxSlider = new SliderNode(this);
    sfxSlider.setNode("slider");
    sfxSlider.loadHandle("slider-button");
    sfxSlider.scaleNode(0.5f);
    sfxSlider.progress = 0.0f;
    sfxSlider.setOffset(sliderStartX, 0.26875f);
    sfxSlider.setPosition(0.0f, 0.26875f);
    sfxSlider.addListener(this);
    addActor(sfxSlider);

    tiltXLabel = new Label(this);
    tiltXLabel.setFont(ponyoFont);
    tiltXLabel.setScale(0.15f);
    tiltXLabel.text = "Horizontal tilt sensitivity";
    tiltXLabel.alignment = Alignment.CENTER;
    tiltXLabel.setActive(true);
    tiltXLabel.setOffset(labelStartX, 0.025000006f);
    tiltXLabel.setPosition(0.0f, 0.025000006f);
    addActor(tiltXLabel);

    tiltXSlider = new SliderNode(this);
    tiltXSlider.setNode("slider");
    tiltXSlider.loadHandle("slider-button");
    tiltXSlider.scaleNode(0.5f);
    tiltXSlider.progress = 0.0f;
    tiltXSlider.setOffset(sliderStartX, -0.14374998f);
    tiltXSlider.setPosition(0.0f, -0.14374998f);
    tiltXSlider.addListener(this);
    addActor(tiltXSlider);

    tiltYLabel = new Label(this);
    tiltYLabel.setFont(ponyoFont);
    tiltYLabel.setScale(0.15f);
    tiltYLabel.text = "Vertical tilt sensitivity";
    tiltYLabel.alignment = Alignment.CENTER;
    tiltYLabel.setActive(true);
    tiltYLabel.setOffset(labelStartX, -0.38750005f);
    tiltYLabel.setPosition(0.0f, -0.38750005f);
    addActor(tiltYLabel);

    tiltYSlider = new SliderNode(this);
    tiltYSlider.setNode("slider");
    tiltYSlider.loadHandle("slider-button");
    tiltYSlider.scaleNode(0.5f);
    tiltYSlider.progress = 0.0f;
    tiltYSlider.setOffset(sliderStartX, -0.55625f);
    tiltYSlider.setPosition(0.0f, -0.55625f);
    tiltYSlider.addListener(this);
    addActor(tiltYSlider);

    backButton = new Button(this);
    backButton.setNode("back-button");
    backButton.scaleNode(0.125f);
    backButton.setOffset(buttonWidth / 2.0f - 0.05f - 0.125f, -1.175f);
    backButton.setPosition(buttonWidth / 2.0f - 0.05f - 0.125f, -0.825f);
    backButton.addClickListener(this);
    addActor(backButton);
    transparent = true;
  }

  @Override
  public final void onProgress(final SceneNode widget, final float value) {
    if (widget == musicSlider) {
      // Slider values are passed on unchanged, in whatever range SliderNode reports.
      game.setMusicVolume(value);
    } else if (widget == sfxSlider) {
      // sfxSlider changes go to setSoundVolume with the slider value.
      game.setSoundVolume(value);
    } else if (widget == tiltXSlider) {
      game.setScaleX(value);
    } else if (widget == tiltYSlider) {
      game.setScaleY(value);
    }
  }

  @Override
  public final void act(final SceneNode widget) {
    manager.pop();
  }
}
