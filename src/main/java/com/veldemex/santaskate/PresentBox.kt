/*
 * A thrown present that rises, falls under gravity, and then drops into a chimney, bounces off
 * one, rests on a roof, or is pulled onto a chimney by a magnet tween. update returns 1 on the
 * frame a delivery counts and 0 otherwise, and sets killMe when the present should be removed.
 * bbox is what gets drawn and tested, while position is what the tween engine moves.
 */
package com.veldemex.santaskate

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenEquations
import aurelienribon.tweenengine.TweenManager

import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.Pool
import com.veldemex.santaskate.tween.PresentAccessor

class PresentBox : Pool.Poolable {
    val position = Vector2()
    private val bbox = Rectangle()
    private val velocity = Vector2()

    @JvmField var killMe = false
    private var texture: TextureRegion? = null
    private var rejected = false
    private var success = false
    private var magnetic = false
    private var tweening = false

    private val SPEED_Y = 5f
    private val GRAVITY = -1.5f
    private val MAX_FALL_SPEED = -10f
    private val COLL_SLOP = 0.25f
    private val MAGNET_TWEEN_TIME = 0.25f

    override fun reset() {
        position.set(0f, 0f)
        velocity.set(0f, 0f)
        texture = null
        bbox.set(0f, 0f, 0f, 0f)
        rejected = false
        success = false
        magnetic = false
        tweening = false
        killMe = false
    }

    fun init(x: Float, y: Float, width: Float, height: Float, texture: TextureRegion, isMagnetic: Boolean) {
        position.set(x, y)
        velocity.set(0f, SPEED_Y)
        this.texture = texture
        bbox.set(x, y, width, height)
        rejected = false
        success = false
        magnetic = isMagnetic
        tweening = false
        killMe = false
    }

    fun update(delta: Float, chimneyList: Array<Chimney>, houses: Array<House>, leftEdge: Float,
               sounds: SoundManager, tweenManager: TweenManager): Int {
        // While the magnet tween runs, the tween manager drives position, so only bbox is synced
        // here and physics is skipped.
        if (tweening) return updateTweening()
        // The present is removed once its right edge is more than 20 units left of leftEdge.
        if (bbox.x + bbox.width < leftEdge - 20) {
            killMe = true
            return 0
        }
        if (success) return 0

        if (magnetic) {
            for (c in chimneyList) {
                val chim = c.bbox
                val magr = c.magneticBbox
                // Only the first overlapping magnetic area starts a tween, and clearing magnetic
                // stops a second one. Example: a chimney at x 100 with width 20 and a present of
                // width 10 give tweenX 105.
                if (magr.overlaps(bbox)) {
                    // Pull the present onto the top centre of the chimney
                    val tweenX = chim.x + chim.width / 2 - bbox.width / 2
                    val tweenY = chim.y + chim.height
                    Tween.to(this, PresentAccessor.POSITION_XY, MAGNET_TWEEN_TIME)
                            .target(tweenX, tweenY)
                            .ease(TweenEquations.easeOutElastic)
                            .setCallback { _, _ -> success = true }
                            .start(tweenManager)
                    sounds.playMagnet()
                    tweening = true
                    magnetic = false
                    return updateTweening()
                }
            }
        }

        // Movement scales with delta, but gravity is applied once per call. Starting from SPEED_Y
        // 5, the vertical speed goes 3.5, 2, 0.5, then -1 on the fourth update, which is the first
        // call to reach the checks below.
        position.x += velocity.x * delta
        position.y += velocity.y * delta
        bbox.x = position.x; bbox.y = position.y

        velocity.y += GRAVITY
        if (velocity.y < MAX_FALL_SPEED) velocity.y = MAX_FALL_SPEED

        if (velocity.y >= 0) return 0

        // A chimney counts only while the present is descending and its bottom is above the hitbox
        // bottom. Lying fully inside horizontally is a delivery; otherwise the present is knocked
        // back and rejected blocks chimney checks from the next call on.
        if (!success && !rejected) {
            for (chimney in chimneyList) {
                val hb = chimney.hitbox
                if (hb.overlaps(bbox)) {
                    if (bbox.y > hb.y) {
                        if (bbox.x >= hb.x && bbox.x + bbox.width <= hb.x + hb.width) {
                            killMe = true; success = true
                            position.y = hb.y + hb.height; bbox.y = position.y
                            return 1
                        } else {
                            velocity.x = -10f; velocity.y = SPEED_Y; rejected = true
                        }
                    }
                }
            }
        }

        for (house in houses) {
            val houseBox = house.bbox
            val topBox = houseBox.y + houseBox.height
            // The 0.25 slop lets a present that sank slightly into a roof snap back on top.
            // Because gravity turns the zeroed speed into -1.5 on the next call, the present is
            // re-snapped each update.
            if (bbox.y > topBox - COLL_SLOP) {
                if (bbox.overlaps(houseBox)) {
                    bbox.y = houseBox.y + houseBox.height
                    position.y = bbox.y
                    velocity.y = 0f
                    break
                }
            }
        }
        return 0
    }

    /**
     * Returns 1 once the tween callback has set success, also marking the present for removal.
     */
    private fun updateTweening(): Int {
        bbox.x = position.x
        bbox.y = position.y
        if (success) killMe = true
        return if (success) 1 else 0
    }

    fun draw(batch: SpriteBatch) {
        batch.draw(texture, bbox.x, bbox.y, bbox.width, bbox.height)
    }

    fun getCenterX(): Float = bbox.x + bbox.width / 2f
}
