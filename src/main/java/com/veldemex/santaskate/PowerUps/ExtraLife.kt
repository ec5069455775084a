/*
 * Defines the extra-life pickup, setting the base PowerUp's text, a 30-second duration, its icon
 * key and type tag.
 */
package com.veldemex.santaskate.PowerUps

import com.badlogic.gdx.graphics.g2d.TextureRegion

class ExtraLife(x: Float, y: Float, texture: TextureRegion) : PowerUp(x,y,texture) {

    init {
        this.name = "Extra Life"
        this.desc = "Recover from a wipeout!"
        this.duration = 30f
        this.icon = "iconextralife"
        this.type = PUType.ExtraLife
    }
}
