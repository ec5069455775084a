/*
 * Looks up the three pickup textures once from the atlas and gives the shared region to each new
 * power-up it builds at a given position.
 */
package com.veldemex.santaskate.PowerUps

import com.badlogic.gdx.graphics.g2d.TextureAtlas

class PowerUpFactory(atlas: TextureAtlas) {

    private val djTex = atlas.findRegion("doublejump")
    private val elTex = atlas.findRegion("extralife")
    private val magTex = atlas.findRegion("magnet")

    fun DoubleJump(x: Float, y: Float): DoubleJump {
        // Because this call has three arguments, it resolves to the class constructor rather than
        // this two-argument method.
        return DoubleJump(x,y,djTex)
    }

    fun ExtraLife(x: Float, y: Float): ExtraLife {
        return ExtraLife(x,y,elTex)
    }

    fun Magnet(x: Float, y: Float): Magnet {
        return Magnet(x,y,magTex)
    }
}
