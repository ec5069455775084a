/*
 * Defines the double-jump pickup by filling in the base PowerUp's display text, 15-second
 * duration, icon key and type tag.
 */
package com.veldemex.santaskate.PowerUps

import com.badlogic.gdx.graphics.g2d.TextureRegion

class DoubleJump(x: Float, y: Float, texture: TextureRegion) : PowerUp(x,y,texture) {
    init {
        this.name = "Double Jump"
        this.desc = "Allow Santa to ollie again in mid-air!"
        this.duration = 15f
        this.icon = "icondoublejump"
        this.type = PUType.DoubleJump
    }
}
