/*
 * Recycles Chimney instances through a libGDX Pool: spawn takes one and repositions it fully with
 * init, and release returns it, where reset puts the aura alpha back to its starting 0.35.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Pool

class ChimneyFactory(val magnetic: TextureRegion) {
    /**
     * 15 is the pool's initial capacity, not a limit on live chimneys.
     */
    private val pool = object : Pool<Chimney>(15) {
        override fun newObject(): Chimney {
            return Chimney(magnetic)
        }

        override fun reset(chimney: Chimney) {
            chimney.magneticAura.setAlpha(0.35f)
        }
    }

    fun spawn(x: Float, y: Float, width: Float, height: Float, texture: TextureRegion): Chimney {
        val chimney = pool.obtain()
        chimney.init(x, y, width, height, texture)
        return chimney
    }

    fun release(chimney: Chimney) {
        pool.free(chimney)
    }
}
