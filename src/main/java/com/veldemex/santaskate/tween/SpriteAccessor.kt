/*
 * Lets the tween engine fade a Sprite by reading and writing only its alpha, under tween type
 * ALPHA.
 */
package com.veldemex.santaskate.tween

import aurelienribon.tweenengine.TweenAccessor

import com.badlogic.gdx.graphics.g2d.Sprite

class SpriteAccessor : TweenAccessor<Sprite> {

    companion object {
        const val ALPHA = 0
    }

    override fun getValues(target: Sprite, tweenType: Int, returnValues: FloatArray): Int {
        if (tweenType == ALPHA) {
            returnValues[0] = target.color.a
            return 1
        }

        return -1
    }

    override fun setValues(target: Sprite, tweenType: Int, newValues: FloatArray) {
        if (tweenType == ALPHA) {
            // Keeps the tint's RGB and replaces only alpha; for example, (1, 0.5, 0.5, 1) tweened
            // to 0 ends as (1, 0.5, 0.5, 0).
            target.setColor(target.color.r, target.color.g, target.color.b, newValues[0])
        }
    }
}
