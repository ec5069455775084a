/*
 * Wraps a star burst particle effect in an actor centred on the screen, started at construction
 * and advanced by the stage's act calls. Its "star" emitter spawns across a band exactly as wide
 * as the screen.
 */
package com.veldemex.santaskate.Actors

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.Actor

class StarBurstActor(atlas: TextureAtlas, scale: Float) : Actor() {

    private var burstEffect: ParticleEffect = ParticleEffect()

    init {
        // Gdx.graphics width and height are in pixels, so placement and spawn width line up with
        // world coordinates only when one unit maps to one pixel.
        val width = Gdx.graphics.width
        burstEffect.load(Gdx.files.internal("effects/starburst.p"), atlas)
        burstEffect.setPosition(Gdx.graphics.width / 2f, Gdx.graphics.height / 2f)
        burstEffect.scaleEffect(scale)
        // All four bounds get the same value, so every emission spans exactly one screen width.
        with(burstEffect.findEmitter("star").spawnWidth) {
            setHigh(width.toFloat())
            setHighMax(width.toFloat())
            setLow(width.toFloat())
            setLowMax(width.toFloat())
        }
        // The effect starts here, but its particles advance only once the stage calls act.
        burstEffect.start()
    }

    override fun act(delta: Float) {
        super.act(delta)
        burstEffect.update(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        burstEffect.draw(batch)
    }
}
