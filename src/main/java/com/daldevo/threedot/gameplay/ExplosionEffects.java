/*
 * Scene layer that owns the pooled explosion effects. loadEffects fills buckets 0 to 10: eight
 * particle booms cut from regions of the particles.png atlas, then three coloured ring bubbles.
 * Each bucket gets a factory that creates nodes around one shared renderable. The buckets stay
 * empty until loadEffects has run.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.scenegraph.SceneLayer;
import com.daldevo.threedot.scenegraph.NodeBucket;
import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.texture.Texture;
import com.daldevo.threedot.shader.ObjectShader;
import com.daldevo.threedot.shader.ServiceLocator;
import com.daldevo.threedot.particle.ParticleSprite;
import com.daldevo.threedot.particle.ParticleEmitter;
import com.daldevo.threedot.particle.ParticleShader;
import com.daldevo.threedot.b.rings.RingEffect;
import com.daldevo.threedot.b.rings.RingFactory;

public final class ExplosionEffects extends SceneLayer {
	private GameScene game;

	public ExplosionEffects(GameScene game) {
		super(game.renderer);
		this.game = game;
	}

	private void createBoomEffect(Shift[] regions, int index, String name) {
		// The boom uses the atlas region with the same index as its bucket, with 128 pooled nodes.
		ParticleSprite sprite = ParticleEmitter.create(this.game, regions[index], name, 75, 0.02F, 0.07F);
		BoomEmitterFactory factory = new BoomEmitterFactory(this, sprite);
		this.buckets[index] = new NodeBucket(128, factory);
	}

	public final void loadEffects() {
		Texture texture = this.game.sceneGraph.getAtlas("particles.png");
		// One base Shift bound to the particle shader and atlas texture; every other region is
		// built from it with a u, v offset.
		Shift base = new Shift((ObjectShader) ServiceLocator.getInstance().get(ParticleShader.class));
		base.changed = true;
		base.texture = texture;
		Shift quarterRegion = new Shift(base, 0.25F, 0.0F);
		Shift halfRegion = new Shift(base, 0.5F, 0.0F);
		// regions of the 4x2 particle sheet
		Shift[] regions = new Shift[]{base, new Shift(base, 0.75F, 0.0F), halfRegion, quarterRegion,
				new Shift(base, 0.0F, 0.5F), new Shift(base, 0.25F, 0.5F),
				new Shift(base, 0.5F, 0.5F), new Shift(base, 0.75F, 0.5F)};
		// The white boom uses 150 where the coloured booms use 75, and its bucket holds a single
		// node.
		ParticleSprite whiteBoom = ParticleEmitter.create(this.game, regions[0], "white-boom", 150, 0.01F, 0.125F);
		WhiteBoomEmitterFactory whiteFactory = new WhiteBoomEmitterFactory(this, whiteBoom);
		this.buckets[0] = new NodeBucket(1, whiteFactory);
		this.createBoomEffect(regions, 1, "cyan-boom");
		this.createBoomEffect(regions, 2, "red-boom");
		this.createBoomEffect(regions, 3, "yellow-boom");
		this.createBoomEffect(regions, 4, "singlecell-boom");
		this.createBoomEffect(regions, 5, "squid-boom");
		this.createBoomEffect(regions, 6, "whirligig-boom");
		this.createBoomEffect(regions, 7, "fish-boom");
		// Ring buckets 8, 9 and 10 hold 32 nodes each and are coloured yellow, sky and red from
		// Palette.
		RingEffect yellowBubble = RingFactory.create(this.game, "yellow-bubble", Palette.YELLOW);
		YellowBubbleEmitterFactory yellowFactory = new YellowBubbleEmitterFactory(this, yellowBubble);
		this.buckets[8] = new NodeBucket(32, yellowFactory);
		RingEffect cyanBubble = RingFactory.create(this.game, "cyan-bubble", Palette.SKY);
		CyanBubbleEmitterFactory cyanFactory = new CyanBubbleEmitterFactory(this, cyanBubble);
		this.buckets[9] = new NodeBucket(32, cyanFactory);
		RingEffect redBubble = RingFactory.create(this.game, "red-bubble", Palette.RED);
		RedBubbleEmitterFactory redFactory = new RedBubbleEmitterFactory(this, redBubble);
		this.buckets[10] = new NodeBucket(32, redFactory);
	}
}
