/*
 * Base class for staged effects. The constructor builds the stage lengths, materials and spawn,
 * fade-in and fade-out animations through abstract factory methods. It snaps every fade-in
 * animation to its end and every fade-out animation to its start, then registers the sequence
 * queue with the game.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.tween.Animation;
import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.scene.ShadowedNode;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.tween.AnimationQueue;
import com.daldevo.threedot.core.EffectBase;

public abstract class Effect extends EffectBase {
	public static final int[] counts = new int[1];
	protected static SceneNode[] sprites = new SceneNode[0];
	private static Vector3 scale = new Vector3(8.0F);
	int currentStage = 0;
	int nextStage = 1;
	int pendingIndex = -1;
	/**
	 * activeSlots and targets both hold five entries.
	 */
	boolean[] activeSlots = new boolean[5];
	Entity[] targets = new Entity[5];
	AnimationQueue sequence = new AnimationQueue();
	GameScene game;
	int[] stageLengths;
	ShadowedNode[] meshes;
	SceneNode[] materials;
	Animation[] spawnAnimations;
	Animation[] fadeInAnimations;
	Animation[] fadeOutAnimations;

	public Effect() {
	}

	public Effect(GameScene game, Vector3 position) {
		this(game, position, (byte) 0);
	}

	/**
	 * The create* methods run from this constructor before subclass field initialisers, so
	 * overrides must not rely on the subclass's own fields.
	 */
	private Effect(GameScene game, Vector3 position, byte flags) {
		super(position);
		this.pendingIndex = -1;
		this.game = game;
		// stageLengths must have at least one entry; nextStage reads element 0 below, and an empty
		// array throws.
		this.stageLengths = this.createStageLengths();
		this.node = null;
		this.meshes = null;
		this.materials = this.createMaterials();
		this.spawnAnimations = this.createSpawnAnimations();
		this.fadeInAnimations = this.createFadeInAnimations();
		this.fadeOutAnimations = this.createFadeOutAnimations();
		this.currentStage = 0;
		// Replaces the field's initial value of 1 with the first stage length.
		this.nextStage = this.stageLengths[0];
		Animation[] animations = this.fadeInAnimations;
		int count = animations.length;

		int i;
		Animation animation;
		for (i = 0; i < count; ++i) {
			animation = animations[i];
			// Progress 1.0 leaves every fade-in in its finished state before the effect first
			// runs.
			animation.update(1.0F);
		}

		animations = this.fadeOutAnimations;
		count = animations.length;

		for (i = 0; i < count; ++i) {
			animation = animations[i];
			// Progress 0.0 leaves every fade-out at its starting values.
			animation.update(0.0F);
		}

		AnimationQueue queue = this.sequence;
		game.setEffectActive(queue, true);
	}

	public final void setPosition(Vector3 position) {
		this.position = position;
	}

	protected abstract int[] createStageLengths();

	protected abstract SceneNode[] createMaterials();

	protected abstract Animation[] createFadeOutAnimations();

	protected abstract Animation[] createSpawnAnimations();

	protected abstract Animation[] createFadeInAnimations();
}
