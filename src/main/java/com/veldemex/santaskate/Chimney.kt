/*
 * Holds one chimney's drawing box, a thin hitbox along its top and a wider magnetic area, and
 * draws it with an optional pulsing aura behind it. init must run before draw, since it sets the
 * texture and every rectangle; pooled instances get init again on each reuse.
 */
package com.veldemex.santaskate

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenManager
import aurelienribon.tweenengine.equations.Sine
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Rectangle
import com.veldemex.santaskate.tween.SpriteAccessor

class Chimney(magneticTexture: TextureRegion) {
    var texture: TextureRegion? = null
    val bbox = Rectangle()
    val hitbox = Rectangle()
    val magneticBbox = Rectangle()
    val magneticAura: Sprite = Sprite(magneticTexture)
    // Pulses the aura's alpha back and forth once started
    private val tween: Tween = Tween.to(magneticAura, SpriteAccessor.ALPHA, 0.75f)
            .target(1f)
            .repeatYoyo(-1, 0f)
            .ease(Sine.INOUT)
    /**
     * Set on the first magnetic draw and never cleared, so the tween starts at most once per
     * instance, even across pool reuse.
     */
    private var startedTween = false

    init {
        magneticAura.setAlpha(0.35f)
    }

    fun init(x: Float, y: Float, width: Float, height: Float, texture: TextureRegion) {
        this.texture = texture
        bbox.x = x
        bbox.y = y
        bbox.width = width
        bbox.height = height

        hitbox.x = x
        // A strip 0.25 high that starts 0.05 below the top: for y = 0 and height = 3 it spans 2.95
        // to 3.2.
        hitbox.y = y + height - 0.05f
        hitbox.width = width
        hitbox.height = 0.25f

        magneticBbox.x = x - 3f
        magneticBbox.y = y - 3f
        magneticBbox.width = width + 6f
        // The box is square with side width + 6, whatever the height: width 2 at (10, 0) gives an
        // 8 by 8 box at (7, -3).
        magneticBbox.height = magneticBbox.width

        magneticAura.setPosition(magneticBbox.x, magneticBbox.y)
        magneticAura.setSize(magneticBbox.width, magneticBbox.height)
    }

    fun draw(batch: SpriteBatch, magnetic: Boolean, tweenManager: TweenManager) {
        if (magnetic) {
            if (!startedTween) {
                tween.start(tweenManager)
                startedTween = true
            }
            // Drawn first so the chimney covers the middle of the aura.
            magneticAura.draw(batch)
        }
        batch.draw(texture, bbox.x, bbox.y, bbox.width, bbox.height)
    }
}
