/*
 * Recycles houses through a libGDX Pool. spawn obtains a pooled or new House and runs its init;
 * release frees it back, and the pool then calls House.reset.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.graphics.g2d.NinePatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Pool

class HouseFactory (val spriteFactory: MySpriteFactory) {
    private val pool: Pool<House>

    init {
        // 15 is the initial capacity of the free list; when the pool is empty it still builds more
        // houses through newObject.
        pool = object : Pool<House>(15) {
            override fun newObject() = House(spriteFactory)
        }
    }

    fun spawn(x: Float, y: Float, width: Float, height: Float, housePatch: NinePatch,
              windowTexReg: TextureRegion, roofTexReg: TextureRegion, doorTexReg: TextureRegion) : House {
        val house = pool.obtain()
        house.init(x, y, width, height, housePatch, windowTexReg, roofTexReg, doorTexReg)
        return house
    }

    fun release(house: House) {
        pool.free(house)
    }
}
