/*
 * Wraps a snowfall particle effect in an actor so the stage's act and draw calls advance and
 * render it. The effect is loaded from an internal file using the given atlas and placed along the
 * top edge, starting a tenth of the world width left of zero. Its spawn width is 1.2 world widths,
 * so the flakes cover the whole width, and it is pre-run before the actor is first shown.
 */
package com.veldemex.santaskate.Actors

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.Actor

class SnowFallActor(atlas: TextureAtlas, scale: Float, worldWidth: Float, worldHeight: Float) : Actor() {

    private var snowEffect: ParticleEffect = ParticleEffect()

    init {
        snowEffect.load(Gdx.files.internal("effects/snowfall.p"), atlas)
        snowEffect.setPosition(-worldWidth * .1f, worldHeight)
        snowEffect.scaleEffect(scale)
        // With both bounds at 1.2 × worldWidth, a world 100 wide spawns across 120 units, from -10
        // to 110.
        snowEffect.findEmitter("Untitled").spawnWidth.setHigh(worldWidth * 1.2f, worldWidth * 1.2f)
        snowEffect.findEmitter("Untitled").spawnWidth.setLow(worldWidth * 1.2f, worldWidth * 1.2f)
        snowEffect.start()

        // Pre-warm the effect so snow is already falling when shown
        var i = 0
        // 500 steps of 1/60 s simulate about 8.3 seconds of snowfall.
        while (i++ < 500) {
            act(1f / 60f)
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        snowEffect.update(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        // The effect draws at its own world position; this actor's x, y and parentAlpha are not
        // applied to it.
        snowEffect.draw(batch)
    }
}
