/*
 * Lets the tween engine animate a PresentBox's position along x, y or both, chosen by the tween
 * type constant. getValues copies the current coordinates into the array and returns how many it
 * wrote, and setValues writes interpolated values back in the same order.
 */
package com.veldemex.santaskate.tween

import aurelienribon.tweenengine.TweenAccessor

import com.veldemex.santaskate.PresentBox

class PresentAccessor : TweenAccessor<PresentBox> {

    companion object {
        const val POSITION_X = 1
        const val POSITION_Y = 2
        const val POSITION_XY = 3
    }

    override fun getValues(target: PresentBox, tweenType: Int, returnValues: FloatArray): Int {
        var result = 0;

        // An unknown type returns -1 and writes nothing.
        when (tweenType) {
            POSITION_X -> {
                returnValues[0] = target.position.x
                result = 1
            }

            POSITION_Y -> {
                returnValues[0] = target.position.y
                result = 1
            }

            // Element 0 is always x and element 1 is y, which setValues relies on.
            POSITION_XY -> {
                returnValues[0] = target.position.x
                returnValues[1] = target.position.y
                result = 2
            }

            else -> result = -1
        }

        return result
    }

    override fun setValues(target: PresentBox, tweenType: Int, newValues: FloatArray) {
        // Unknown types fall through and leave the position unchanged.
        when (tweenType) {
            POSITION_X -> target.position.x = newValues[0]
            POSITION_Y -> target.position.y = newValues[0]
            POSITION_XY -> {
                target.position.x = newValues[0]
                target.position.y = newValues[1]
            }
        }
    }
}
