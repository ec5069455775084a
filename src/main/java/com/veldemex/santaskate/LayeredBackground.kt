/*
 * Draws the background stretched over the whole area, then a square decal whose side equals the
 * area height, shifted right by a quarter of that height.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable

class LayeredBackground(private val bg: Drawable, private val decal: Drawable) : TextureRegionDrawable() {
    override fun draw(batch: Batch?, x: Float, y: Float, width: Float, height: Float) {
        bg.draw(batch, x, y, width, height)
        decal.draw(batch, x + height * 0.25f, y, height, height)
    }
}
