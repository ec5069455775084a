/*
 * Models a collectible power-up that sits in the world until Santa's bbox overlaps it, then
 * registers itself with Santa and counts down. update runs the whole life cycle each frame: a
 * pickup check while inactive, then timing while active until undoPowerUp sets killMe. draw
 * renders only pickups that have not been collected.
 */
package com.veldemex.santaskate.PowerUps

import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.math.Vector2
import com.veldemex.santaskate.Santa

open class PowerUp(x: Float, y: Float, val texture: TextureRegion) {

    enum class PUType {
        DoubleJump, ExtraLife, Magnet
    }

    var name: String? = null
    var desc: String? = null
    var isActive = false
    var duration: Float = 0f
    private var elapsedTime: Float=0f
    var bbox: Rectangle = Rectangle(x,y,1.2f,1.2f)
    var position: Vector2 = Vector2(x,y)
    var icon: String? = null
    var killMe = false
    var type: PUType? = null

    fun update(delta: Float, santa: Santa) {
        if(isActive) {
            if(!killMe){
                elapsedTime += delta

                // The comparison is strict, so with a duration of 15 expiry happens on the first
                // frame past 15, not at exactly 15.
                if(elapsedTime > duration) {
                    undoPowerUp()
                }
            }
        } else {
            if(santa.bbox.overlaps(bbox)) {
                isActive = true
                santa.addPowerUp(this)
            }
        }
    }

    fun undoPowerUp() {
        killMe = true
    }

    fun draw(batch: SpriteBatch) {
        if(!isActive) {
            batch.draw(
                    this.texture,
                    position.x,
                    position.y,
                    bbox.width,
                    bbox.height)
        }
    }

    /**
     * The result can go slightly negative, for example -0.02 if the expiring frame ends at 15.02.
     */
    val remaining: Float
        get() = duration-elapsedTime
}
