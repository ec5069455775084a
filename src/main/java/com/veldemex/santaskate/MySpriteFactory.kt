/*
 * Hands out MySprite instances from a libGDX pool. spawn obtains a recycled or new sprite and
 * initialises it, and release returns it to the pool, which calls reset.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Pool

class MySpriteFactory {
    private val pool: Pool<MySprite> = object : Pool<MySprite>(200) {
        override fun newObject(): MySprite = MySprite()
    }

    fun spawn(texture: TextureRegion, x: Float, y: Float, width: Float, height: Float): MySprite {
        val sprite = pool.obtain()
        sprite.init(texture, x, y, width, height)
        return sprite
    }

    fun release(sprite: MySprite) {
        pool.free(sprite)
    }
}
