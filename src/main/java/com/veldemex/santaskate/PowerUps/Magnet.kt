/*
 * Defines the magnet pickup, setting the base PowerUp's text, a 15-second duration, its icon key
 * and type tag.
 */
package com.veldemex.santaskate.PowerUps

import com.badlogic.gdx.graphics.g2d.TextureRegion

class Magnet(x: Float, y: Float, texture: TextureRegion) : PowerUp(x,y,texture) {

    init {
        this.name = "Magnet"
        this.desc = "Presents will be attracted to the chimneys!"
        this.duration = 15f
        this.icon = "iconmagnet"
        this.type = PUType.Magnet
    }
}
