/*
 * A poolable textured rectangle: init fills in the region, position and size, draw stretches the
 * region over that rectangle, moveX shifts it sideways, and reset clears every field when a libGDX
 * Pool frees it.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Pool

class MySprite : Pool.Poolable {
    var texture: TextureRegion? = null
    @JvmField var x = 0f
    @JvmField var y = 0f
    @JvmField var width = 0f
    @JvmField var height = 0f

    fun init(texture: TextureRegion, x: Float, y: Float, width: Float, height: Float) {
        this.texture = texture
        this.x = x
        this.y = y
        this.width = width
        this.height = height
    }

    override fun reset() {
        texture = null
        x = 0f
        y = 0f
        width = 0f
        height = 0f
    }

    fun draw(batch: SpriteBatch) {
        batch.draw(texture, x, y, width, height)
    }

    fun moveX(dX: Float) {
        x += dX
    }
}
