/*
 * Builds and draws one pooled house. init stores the house's bounds and spawns its roof, door and
 * window sprites from the shared sprite factory. draw renders the nine-patch body and the door and
 * windows, while drawRoof renders the roof in a separate call so the caller decides when it is
 * drawn. reset runs when the house goes back to its pool: it returns the door and window sprites
 * to the factory and clears the body patch, so init must run again before the house is drawn.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.graphics.g2d.NinePatch
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.Pool

class House(private val spriteFactory: MySpriteFactory) : Pool.Poolable {
    var height = 0f
    private var housePatch: NinePatch? = null
    private var roof: MySprite? = null
    /**
     * Mirrors x, y, width and height after init, and is what draw and getTopLeftOffset read.
     */
    @JvmField val bbox = Rectangle()
    @JvmField var width = 0f
    @JvmField var x = 0f
    var y = 0f

    /**
     * Holds the door and window sprites spawned by init, which reset gives back to the factory;
     * the roof is kept apart in its own field.
     */
    private val sprites = Array<MySprite>()

    private val ROOF_OVERHANG = 0.25f
    private val ROOF_HEIGHT = 2.1f
    private val ROOF_HEIGHT_OFFSET = ROOF_HEIGHT * 0.9f // use ROOF_HEIGHT to offset a bit so that some of roof is over house
    private val DOOR_WIDTH = 1.1f
    private val DOOR_HEIGHT = DOOR_WIDTH * 2f
    private val WINDOW_WIDTH = 0.9f
    private val WINDOW_HEIGHT = 1.25f

    fun init(x: Float, y: Float, width: Float, height: Float, housePatch: NinePatch,
             windowTexReg: TextureRegion, roofTexReg: TextureRegion, doorTexReg: TextureRegion) {
        this.x = x
        this.y = y
        this.width = width
        this.height = height
        this.housePatch = housePatch
        bbox.x = x
        bbox.y = y
        bbox.width = width
        bbox.height = height

        // The roof uses the full house width. Its bottom sits 1.89 below the house top, so it
        // spans from y+height-1.89 to y+height+0.21.
        roof = spriteFactory.spawn(roofTexReg, x, y + height - ROOF_HEIGHT_OFFSET, width, ROOF_HEIGHT)

        // create door
        sprites.add(spriteFactory.spawn(doorTexReg, x + width/2 - DOOR_WIDTH/2, 0f, DOOR_WIDTH, DOOR_HEIGHT))

        // create top windows
        val numTopWindows = ((width - DOOR_WIDTH) / ((WINDOW_HEIGHT + ROOF_OVERHANG))).toInt()
        // The count is floor((width - 1.1) / 1.5); width 5 gives floor(2.6) = 2. Each window's
        // bottom is at 2.2 - 1.25 = 0.95, so its top lines up with the top of the door.
        when (numTopWindows) {
            2 -> {
                sprites.add(spriteFactory.spawn(windowTexReg, x + width * 0.25f - WINDOW_WIDTH/2, DOOR_HEIGHT - WINDOW_HEIGHT, WINDOW_WIDTH,
                        WINDOW_HEIGHT))
                sprites.add(spriteFactory.spawn(windowTexReg, x + width * 0.75f - WINDOW_WIDTH/2, DOOR_HEIGHT - WINDOW_HEIGHT, WINDOW_WIDTH,
                        WINDOW_HEIGHT))
            }
            3 -> {
                sprites.add(spriteFactory.spawn(windowTexReg, x + width * 0.25f - WINDOW_WIDTH/2, DOOR_HEIGHT - WINDOW_HEIGHT, WINDOW_WIDTH,
                        WINDOW_HEIGHT))
                sprites.add(spriteFactory.spawn(windowTexReg, x + width * 0.75f - WINDOW_WIDTH/2, DOOR_HEIGHT - WINDOW_HEIGHT, WINDOW_WIDTH,
                        WINDOW_HEIGHT))
            }
            else -> { // TODO: right now, only supports 4 windows
                if (numTopWindows >= 4) {
                    // edgeOffset is the wall width on each side of the door. Windows are centred
                    // at one and two thirds of it, mirrored from the right edge; width 8 gives
                    // edgeOffset 3.45 and centres 1.15, 2.3, 5.7 and 6.85.
                    val edgeOffset = (width - DOOR_WIDTH) / 2
                    val x1 = 1 * edgeOffset / 3
                    val x2 = 2 * edgeOffset / 3

                    sprites.add(spriteFactory.spawn(windowTexReg, x + x1 - WINDOW_WIDTH / 2, DOOR_HEIGHT - WINDOW_HEIGHT, WINDOW_WIDTH,
                            WINDOW_HEIGHT))
                    sprites.add(spriteFactory.spawn(windowTexReg, x + x2 - WINDOW_WIDTH / 2, DOOR_HEIGHT - WINDOW_HEIGHT, WINDOW_WIDTH,
                            WINDOW_HEIGHT))

                    sprites.add(spriteFactory.spawn(windowTexReg, x + width - x1 - WINDOW_WIDTH / 2, DOOR_HEIGHT - WINDOW_HEIGHT, WINDOW_WIDTH,
                            WINDOW_HEIGHT))
                    sprites.add(spriteFactory.spawn(windowTexReg, x + width - x2 - WINDOW_WIDTH / 2, DOOR_HEIGHT - WINDOW_HEIGHT, WINDOW_WIDTH,
                            WINDOW_HEIGHT))
                }
            }
        }

        // create regular windows
        val numWindowsWide = MathUtils.floor(width / (WINDOW_WIDTH + 0.5f)) // ensure a minumim distance between windows
        val floorLengthFactor = 2.5f
        // Height 10 gives floor((10 - 1.89) / 2.5) = 3.
        val numFloors = MathUtils.floor((height - ROOF_HEIGHT_OFFSET) /floorLengthFactor)
        // With fewer than two floors no upper rows are drawn; otherwise numFloors - 1 rows are
        // added.
        if (numFloors >= 2) {
            val topWindowOffset = 0.2f // bring the windows down off of the roof
            val topWindowY = height - ROOF_HEIGHT_OFFSET - WINDOW_HEIGHT - topWindowOffset
            // The rows spread from topWindowY down to DOOR_HEIGHT + 1.5 = 3.7. Height 10 gives
            // topWindowY 6.66 and spacing 2.96, so the rows sit at 6.66 and 3.7. With exactly two
            // floors there is only one row, so the 1f is never multiplied.
            val floorLength = if (numFloors > 2) (topWindowY - (DOOR_HEIGHT + 1.5f)) /
                    (numFloors - 2).toFloat() else 1f
            for (i in 1 until numFloors) {
                val heightOffset = topWindowY - (i - 1) * floorLength
                // numWindowsWide is floor(width / 1.4), and columns sit at its interior divisions.
                // Width 8 gives 5 divisions and four windows at 1.6, 3.2, 4.8 and 6.4.
                for (j in 1 until numWindowsWide) {
                    val widthOffset = j * width / numWindowsWide
                    sprites.add(spriteFactory.spawn(windowTexReg, x + widthOffset - WINDOW_WIDTH/2, heightOffset, WINDOW_WIDTH, WINDOW_HEIGHT))
                }
            }
        }
    }

    /**
     * Handing the sprites back before clear lets the factory reuse them. Nulling housePatch makes
     * draw skip the body until init runs again.
     */
    override fun reset() {
        housePatch = null
        for (sprite in sprites) {
            spriteFactory.release(sprite)
        }

        sprites.clear()
    }

    /**
     * The body is inset by ROOF_OVERHANG on both sides, so the full-width roof sticks out 0.25
     * past each wall.
     */
    fun draw(batch: SpriteBatch) {
        if (housePatch != null) {
            housePatch!!.draw(batch, bbox.x + ROOF_OVERHANG, bbox.y, bbox.width - 2 * ROOF_OVERHANG, bbox.height)
        }

        for (sprite in sprites) {
            sprite.draw(batch)
        }
    }

    /**
     * Drawn separately from draw, so the caller picks its order relative to other layers.
     */
    fun drawRoof(batch: SpriteBatch) {
        roof?.draw(batch)
    }

    /**
     * Returns a new Vector2 on each call, offset from the house's top-left corner; a house at (2,
     * 0) with height 8 and offsets (1, 0.5) gives (3, 8.5).
     */
    fun getTopLeftOffset(xOffset: Float, yOffset: Float): Vector2 =
        Vector2(bbox.x + xOffset, bbox.y + bbox.height + yOffset)

}
