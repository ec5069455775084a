/*
 * Builds, scrolls and paints an endless row of houses with chimneys over a sky, moon and clouds.
 * createInitialScene must run first, because it lays out the starting houses and clouds and seeds
 * the cursor x, the last height y, the moon position and prevCloudX. After that, generate is
 * called with the view's right edge and appends at most one random house per call, with its
 * chimney, maybe a power-up and some clouds. update moves the moon and clouds by Santa's motion
 * and hands anything far left of the view back to its factory. draw then paints the layers back to
 * front.
 */
package com.veldemex.santaskate

import aurelienribon.tweenengine.TweenManager
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.NinePatch
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.utils.Array as GdxArray
import com.veldemex.santaskate.screens.GameLogic

/**
 * minGap/maxGap bound the horizontal gap between houses, minGapY/maxGapY bound the height change
 * from one generated house to the next, and minY is the lowest height a generated house may get.
 */
class Level(
    var minGap: Float,
    var maxGap: Float,
    private val minGapY: Float,
    private val maxGapY: Float,
    private val minWidth: Float,
    maxWidth: Float,
    private val minY: Float,
    var chimneyWidth: Float,
    private val chimHeightMin: Float,
    var chimHeightMax: Float,
    private val game: SantaSkateGame,
    houseAtlas: TextureAtlas,
    roofAtlas: TextureAtlas,
    backgroundAtlas: TextureAtlas
) {
    // Only accepts values larger than minWidth
    var maxWidth: Float = maxWidth
        set(value) {
            // A rejected value leaves the previous maxWidth in place, so the width range used by
            // generate keeps a positive span. The constructor argument is not checked.
            if (value > minWidth) field = value
        }

    /**
     * x is the cursor at the right end of the last placed house, where the next gap starts.
     */
    private var x = 0f
    /**
     * y is the height of the last placed house; each new height is derived from it.
     */
    private var y = 0f
    /**
     * New houses are placed this far beyond the view's right edge, so they exist before they
     * scroll into sight.
     */
    private val LOOK_AHEAD = 10.0f
    @JvmField
    val houseList = GdxArray<House>()
    @JvmField
    val chimneyList = GdxArray<Chimney>()

    private val skyBg: TextureRegion = backgroundAtlas.findRegion("skygradient")
    private val moon: TextureRegion = backgroundAtlas.findRegion("moon")
    private val MOON_X_OFFSET = 5f
    /**
     * Set once in createInitialScene from the screen's pixel height; update adds it to the
     * camera's y.
     */
    private var MOON_Y_OFFSET = 0f
    private val MOON_DIAM = 4f
    private var moonX = 0f
    private var moonY = 0f
    /**
     * Parallax factors: the moon moves 0.995 of Santa's horizontal travel, so it stays almost
     * fixed on screen, while clouds move 0.7 of it and drift slowly backwards.
     */
    private val MOON_SPEED_FACTOR = 0.995f
    private val CLOUD_SPEED_FACTOR = 0.7f
    private var clouds = GdxArray<MySprite>()
    /**
     * Left x of the most recently spawned cloud. It is shifted with the clouds in update, so new
     * clouds chain on from where that cloud now sits.
     */
    private var prevCloudX = 0f
    private var prevX = 0f

    /**
     * Colours are indexed in the order listed. The initial scene uses index 6 and 2 directly, and
     * border sizes are set on a patch just before each spawn.
     */
    private val housePatches: Array<NinePatch>
    private val cloudTexRegs: Array<TextureAtlas.AtlasRegion>
    private val roofTexRegs: Array<TextureAtlas.AtlasRegion>
    private val windowRectTR: TextureRegion
    private val magneticTR: TextureRegion
    private val chimTexRegs: Array<TextureAtlas.AtlasRegion>
    private val doorTexRegs: Array<TextureAtlas.AtlasRegion>

    private val spriteFactory: MySpriteFactory
    private val houseFactory: HouseFactory
    private val chimneyFactory: ChimneyFactory

    init {
        housePatches = arrayOf(
            houseAtlas.createPatch("blue"),
            houseAtlas.createPatch("brown"),
            houseAtlas.createPatch("green"),
            houseAtlas.createPatch("lavendar"),
            houseAtlas.createPatch("maroon"),
            houseAtlas.createPatch("pink"),
            houseAtlas.createPatch("red"),
            houseAtlas.createPatch("yellow")
        )
        cloudTexRegs = arrayOf(
            backgroundAtlas.findRegion("cloud1"),
            backgroundAtlas.findRegion("cloud2"),
            backgroundAtlas.findRegion("cloud3"),
            backgroundAtlas.findRegion("cloud4"),
            backgroundAtlas.findRegion("cloud5"),
            backgroundAtlas.findRegion("cloud6")
        )
        // Ten regions: five roofs followed by their reversed versions, so a random pick covers
        // both orientations.
        roofTexRegs = arrayOf(
            roofAtlas.findRegion("roof1"), roofAtlas.findRegion("roof2"),
            roofAtlas.findRegion("roof3"), roofAtlas.findRegion("roof4"),
            roofAtlas.findRegion("roof5"), roofAtlas.findRegion("roof1-rev"),
            roofAtlas.findRegion("roof2-rev"), roofAtlas.findRegion("roof3-rev"),
            roofAtlas.findRegion("roof4-rev"), roofAtlas.findRegion("roof5-rev")
        )
        windowRectTR = houseAtlas.findRegion("window-rect")
        magneticTR = houseAtlas.findRegion("magnetic")
        chimTexRegs = arrayOf(
            houseAtlas.findRegion("chimney-brown"),
            houseAtlas.findRegion("chimney-gold"),
            houseAtlas.findRegion("chimney-green"),
            houseAtlas.findRegion("chimney-red")
        )
        doorTexRegs = arrayOf(
            houseAtlas.findRegion("door-rect-red"),
            houseAtlas.findRegion("door-rect-white"),
            houseAtlas.findRegion("door-rect-tan"),
            houseAtlas.findRegion("door-rect-yellow"),
            houseAtlas.findRegion("door-arch-red"),
            houseAtlas.findRegion("door-arch-white"),
            houseAtlas.findRegion("door-arch-tan"),
            houseAtlas.findRegion("door-arch-yellow")
        )

        // Everything spawned by these factories is handed back through release in update once it
        // has scrolled away.
        spriteFactory = MySpriteFactory()
        houseFactory = HouseFactory(spriteFactory)
        chimneyFactory = ChimneyFactory(magneticTR)
    }

    /**
     * Places four houses left to right from x. Worked example: with x=0, width=5, minGap=1 and
     * maxGap=3, the houses span 0-5, 6-11, 12-17 and 18-23, and the cursor ends at 23. The first
     * house is raised by maxGapY and the third by minGapY/2, and y ends at height.
     */
    fun createInitialScene(
        x: Float,
        width: Float,
        height: Float,
        borderWidth: Float,
        santaX: Float,
        santaY: Float
    ) {
        // First house
        housePatches[6].setTopHeight(borderWidth)
        housePatches[6].setRightWidth(borderWidth)
        housePatches[6].setBottomHeight(borderWidth)
        housePatches[6].setLeftWidth(borderWidth)

        houseList.add(
            houseFactory.spawn(
                x,
                0f,
                width,
                height + maxGapY,
                housePatches[6],
                windowRectTR,
                roofTexRegs[0],
                doorTexRegs[2]
            )
        )

        // Moves the cursor to the right end of the first house.
        this.x = x + width

        // Second house
        housePatches[2].setTopHeight(borderWidth)
        housePatches[2].setRightWidth(borderWidth)
        housePatches[2].setBottomHeight(borderWidth)
        housePatches[2].setLeftWidth(borderWidth)
        houseList.add(
            houseFactory.spawn(
                this.x + minGap, 0f, width, height,
                housePatches[2], windowRectTR, roofTexRegs[1], doorTexRegs[7]
            )
        )

        this.x += width + minGap
        // The third house sits after half the gap spread and is raised by half of minGapY.
        addRandomHouse(this.x + (maxGap - minGap) / 2f, 0f, width, height + minGapY / 2f, borderWidth)
        y = height + minGapY / 2f
        this.x += width + (maxGap - minGap) / 2f
        addRandomHouse(this.x + minGap, 0f, width, height, borderWidth)
        y = height
        prevX = x
        this.x += width + minGap

        moonX = santaX + MOON_X_OFFSET
        // Uses a smaller moon offset on screens under 720 pixels tall.
        MOON_Y_OFFSET = if (Gdx.graphics.height < 720) 0.8f else 1.5f
        moonY = santaY + MOON_Y_OFFSET

        // Clouds
        clouds.addAll(
            spriteFactory.spawn(cloudTexRegs[0], -5f, y + 3f, 4f, 2f),
            spriteFactory.spawn(cloudTexRegs[1], 0f, y + 2.5f, 3f, 1.5f),
            spriteFactory.spawn(cloudTexRegs[2], width, y + 2f, 2f, 2f),
            spriteFactory.spawn(cloudTexRegs[3], width * 2f - 3f, y + 3f, 3f, 1f)
        )

        // Seeds the cloud chain at the cursor, so generated clouds start beyond the initial
        // houses.
        prevCloudX = this.x
    }

    fun generate(rightEdge: Float, borderWidth: Float, gameLogic: GameLogic) {
        // A fresh random gap is drawn on every call, so the trigger point jitters. Once it passes,
        // the house goes at rightEdge+LOOK_AHEAD, not at x plus the gap. Example: with x=20 and
        // rightEdge=12 the target is 22; a gap of 1.5 gives 21.5, which is not past 22, so the
        // house is placed at 22 with an actual gap of 2.
        if (x + MathUtils.random(minGap, maxGap) > rightEdge + LOOK_AHEAD) return

        x = rightEdge + LOOK_AHEAD
        val houseWidth = MathUtils.random(minWidth, maxWidth)
        // Height is a random walk bounded only from below by minY; there is no upper clamp.
        y += MathUtils.random(minGapY, maxGapY)
        if (y < minY) y = minY

        addRandomHouse(x, 0f, houseWidth, y, borderWidth)

        // Power-up chance
        if (MathUtils.random(0, 100) <= game.difficulty.params.powerupChance) {
            gameLogic.addPowerUp(
                MathUtils.random(x, x + houseWidth),
                MathUtils.random(y, y + chimHeightMax)
            )
        }

        // Clouds
        if (clouds.size < 8) {
            for (i in 0 until MathUtils.random(1, 3)) {
                val ctr = MathUtils.random(1, 6) - 1
                // Each cloud is 4 to 7 units right of the previous one, chained through
                // prevCloudX.
                val clX = prevCloudX + MathUtils.random(4f, 7f)
                val clY = y + MathUtils.random(1f, 3.5f)
                val clW = MathUtils.random(1.5f, 4.0f)
                // Cloud height is 20 to 55 percent of its width.
                val clH = MathUtils.random(clW * 0.2f, clW * 0.55f)
                clouds.add(spriteFactory.spawn(cloudTexRegs[ctr], clX, clY, clW, clH))
                prevCloudX = clX
            }
        }

        prevX = x
        // The cursor moves to the right end of the new house, ready for the next gap test.
        x += houseWidth
    }

    /**
     * Scales delta by santaTimeFactor before applying it. Example: with santaVelX=10, delta=0.016
     * and factor 1, Santa moves 0.16, the moon 0.1592 and the clouds 0.112.
     */
    fun update(
        leftEdge: Float,
        santaVelX: Float,
        delta: Float,
        camY: Float,
        santaVelY: Float,
        santaTimeFactor: Float
    ) {
        // Objects are released only once they lie 20 units left of the view, so nothing visible
        // disappears.
        val cleanupEdge = leftEdge - 20f
        val dtScaled = delta * santaTimeFactor

        moonX += MOON_SPEED_FACTOR * (santaVelX * dtScaled)
        moonY = camY + MOON_Y_OFFSET
        prevCloudX += CLOUD_SPEED_FACTOR * (santaVelX * dtScaled)

        // Clean up houses
        var i = houseList.size - 1
        // Walks backwards so removeIndex does not shift elements that are still unvisited.
        while (i >= 0) {
            val h = houseList[i]
            if (h.bbox.x + h.bbox.width < cleanupEdge) {
                houseList.removeIndex(i)
                houseFactory.release(h)
            }
            i--
        }

        // Clean up chimneys
        i = chimneyList.size - 1
        while (i >= 0) {
            val c = chimneyList[i]
            if (c.bbox.x + c.bbox.width < cleanupEdge) {
                chimneyList.removeIndex(i)
                chimneyFactory.release(c)
            }
            i--
        }

        // Update clouds
        i = clouds.size - 1
        while (i >= 0) {
            val cloud = clouds[i]
            cloud.x += CLOUD_SPEED_FACTOR * (santaVelX * dtScaled)
            // Clouds also follow Santa's vertical velocity, at the same 0.7 factor.
            cloud.y += santaVelY * dtScaled * CLOUD_SPEED_FACTOR
            if (cloud.x + cloud.width < cleanupEdge) {
                clouds.removeIndex(i)
                spriteFactory.release(cloud)
            }
            i--
        }
    }

    fun draw(
        batch: SpriteBatch,
        leftEdge: Float,
        bottomEdge: Float,
        camWidth: Float,
        camHeight: Float,
        magnetic: Boolean,
        tweenManager: TweenManager
    ) {
        // Layer order matters: sky, moon, clouds, house bodies, chimneys, then roofs, so roofs
        // cover the chimney bases.
        batch.draw(skyBg, leftEdge, bottomEdge, camWidth, camHeight)
        batch.draw(moon, moonX, moonY, MOON_DIAM, MOON_DIAM)

        for (cloud in clouds) cloud.draw(batch)

        for (house in houseList) house.draw(batch)
        for (chim in chimneyList) chim.draw(batch, magnetic, tweenManager)
        for (house in houseList) house.drawRoof(batch)
    }

    /**
     * houseY is only used for the house body; the chimney is always set at y = houseHeight, which
     * matches the house top because every caller passes 0.
     */
    private fun addRandomHouse(
        houseX: Float,
        houseY: Float,
        houseWidth: Float,
        houseHeight: Float,
        borderWidth: Float
    ) {
        // random(1, 8) - 1 gives an index from 0 to 7 into the eight colour patches; chimney and
        // door picks use the same pattern.
        val houseCtr = MathUtils.random(1, 8) - 1
        housePatches[houseCtr].setTopHeight(borderWidth)
        housePatches[houseCtr].setRightWidth(borderWidth)
        housePatches[houseCtr].setBottomHeight(borderWidth)
        housePatches[houseCtr].setLeftWidth(borderWidth)

        houseList.add(
            houseFactory.spawn(
                houseX,
                houseY,
                houseWidth,
                houseHeight,
                housePatches[houseCtr],
                windowRectTR,
                roofTexRegs[MathUtils.random(1, roofTexRegs.size) - 1],
                doorTexRegs[MathUtils.random(1, 8) - 1]
            )
        )

        // Chimney
        val chimCtr = MathUtils.random(1, 4) - 1
        // Keeps the chimney 0.15 inside both house edges, which needs houseWidth > chimneyWidth +
        // 0.3 for the range to be the right way round.
        val chimX = MathUtils.random(houseX + 0.15f, houseX + houseWidth - chimneyWidth - 0.15f)
        val chimH = MathUtils.random(chimHeightMin, chimHeightMax)

        chimneyList.add(
            chimneyFactory.spawn(
                chimX, houseHeight, chimneyWidth, chimH, chimTexRegs[chimCtr]
            )
        )
    }
}
