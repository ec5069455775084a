/*
 * The player skater. Each update refreshes power-up flags, ramps up horizontal speed or a
 * post-resurrection slow-motion factor, applies gravity and movement, lands on roofs, and then
 * advances the airborne states that draw maps to frames. jump starts an ollie from the ground, or
 * one double jump in the air. resurrection spends an extra life to move Santa over a house.
 * position is the bottom centre of bbox, and becameNormal and becameAbnormal are set here but
 * never cleared in this class.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Array
import com.veldemex.santaskate.PowerUps.PowerUp
import com.veldemex.santaskate.PowerUps.PowerUp.PUType
import com.veldemex.santaskate.screens.GameLogic

class Santa(
    x: Float, y: Float, w: Float, h: Float,
    private val normalAnimation: Animation<TextureRegion>,
    private val ollieFrame: TextureRegion,
    private val peakFrame: TextureRegion,
    private val fallingFrame: TextureRegion,
    private val landedAnimation: Animation<TextureRegion>,
    private val snowmanFrame: TextureRegion,
    grabFrame: TextureRegion
) {
    enum class State { Normal, Ollie, Peak, Grab, Falling, Landed, Snowman }

    @JvmField var position = Vector2(x, y)
    @JvmField var velocity = Vector2()
    @JvmField var bbox = Rectangle(x - w / 2, y, w, h)
    @JvmField var state = State.Normal
    @JvmField var becameNormal = true
    @JvmField var becameAbnormal = false

    /**
     * Holds at most three power-ups; addPowerUp drops the oldest when the list is full.
     */
    @JvmField val activePowerups = Array<PowerUp>()

    @JvmField var hasMagnet = false
    @JvmField var timeFactor = 1.0f

    private var stateTime = 0f
    private var recovering = false
    private var recoverAcc = 0f
    private val recoverLimit = 0.5f
    private var allowDoubleJump = false
    private var inDoubleJump = false
    private val grabAnimation = Animation<TextureRegion>(0.1f, peakFrame, grabFrame)
    private var frame: TextureRegion? = null

    private val GRAVITY = -1.5f
    private val MAX_FALL_SPEED = -10f
    private val JUMP_SPEED = 21f
    private val X_ACCEL = 0.75f
    private val COLL_SLOP = 0.5f
    private val FALL_SPEED_DETECT = -3f

    fun update(delta: Float, houseBlocks: Array<House>, speedX: Float, autoJump: Boolean, logic: GameLogic) {
        stateTime += delta
        checkPowerUps()

        // After resurrection, timeFactor ramps linearly from 0 to 1 over 0.5 s, so 0.25 s in gives
        // half speed. Horizontal acceleration pauses until the ramp ends.
        if (recovering) {
            recoverAcc += delta
            timeFactor = recoverAcc / recoverLimit
            if (recoverAcc > recoverLimit) {
                recovering = false
                timeFactor = 1.0f
            }
        } else if (velocity.x < speedX) {
            velocity.x += X_ACCEL
            if (velocity.x > speedX) velocity.x = speedX
        }

        // Gravity and the fall cap act once per call, not scaled by delta.
        velocity.y += GRAVITY
        if (velocity.y < MAX_FALL_SPEED) velocity.y = MAX_FALL_SPEED

        // Multiply delta by timeFactor here
        val warpedDelta = delta * timeFactor
        position.x += velocity.x * warpedDelta
        position.y += velocity.y * warpedDelta

        bbox.setPosition(position.x - bbox.width / 2f, position.y)
        checkCollisions(houseBlocks, autoJump, logic)

        // From an ollie at 21, the vertical speed drops 1.5 per update and falls below 10.5 on the
        // eighth update, at 9. This switches to Grab during a double jump and to Peak otherwise.
        if (state == State.Ollie) {
            if (velocity.y < JUMP_SPEED * 0.5f) {
                if (inDoubleJump) setState(State.Grab) else setState(State.Peak)
            }
        }

        // A landing resets the speed to 0, so a grounded Santa sits at -1.5 after gravity. After
        // stepping off a roof the speed reads -1.5, -3, then -4.5, so Santa becomes Falling on the
        // third airborne update. Peak must last more than 0.15 s and Grab more than 0.35 s.
        if (velocity.y < FALL_SPEED_DETECT) {
            if (state == State.Peak || state == State.Grab) {
                val peakTimeout = state == State.Peak && stateTime > 0.15f
                val grabTimeout = state == State.Grab && stateTime > 0.35f
                if (peakTimeout || grabTimeout) setState(State.Falling)
            } else {
                setState(State.Falling)
            }
        }
    }

    /**
     * Acts only on a real change, restarting stateTime for animations and timeouts; Landed sets
     * neither flag.
     */
    fun setState(newState: State) {
        if (state != newState) {
            stateTime = 0f
            state = newState
            when (newState) {
                State.Normal -> { becameNormal = true; inDoubleJump = false }
                State.Landed -> inDoubleJump = false
                else -> becameAbnormal = true
            }
        }
    }

    private fun checkCollisions(houses: Array<House>, autoJump: Boolean, logic: GameLogic) {
        // Runs only while descending. Every overlapping roof is handled, since the loop has no
        // break.
        if (velocity.y < 0) {
            for (h in houses) {
                val hBox = h.bbox
                val top = hBox.y + hBox.height
                if (bbox.y > top - COLL_SLOP) {
                    if (bbox.overlaps(hBox)) {
                        bbox.y = hBox.y + hBox.height
                        position.y = bbox.y
                        velocity.y = 0f

                        // A fall turns into Landed, and Landed waits for its non-looping animation
                        // to finish before becoming Normal. Any other state touching a roof
                        // becomes Normal at once.
                        if (state == State.Falling) setState(State.Landed)
                        else if (state == State.Landed) {
                            if (landedAnimation.isAnimationFinished(stateTime)) setState(State.Normal)
                        } else {
                            setState(State.Normal)
                        }

                        // Auto-jump fires only in Normal, within 0.4 units of the roof's right
                        // edge.
                        if (autoJump && state == State.Normal && position.x > hBox.x + hBox.width - 0.4f) {
                            logic.jump() // Auto-jump straight through the logic helper!
                        }
                    }
                }
            }
        }
    }

    fun draw(batch: SpriteBatch) {
        frame = when (state) {
            State.Normal -> normalAnimation.getKeyFrame(stateTime, true)
            State.Landed -> landedAnimation.getKeyFrame(stateTime, false)
            State.Ollie -> ollieFrame
            State.Peak -> peakFrame
            // Grab shows peakFrame for its first 0.1 s and then holds grabFrame.
            State.Grab -> grabAnimation.getKeyFrame(stateTime, false)
            State.Falling -> fallingFrame
            State.Snowman -> snowmanFrame
        }
        batch.draw(frame, bbox.x, bbox.y, bbox.width, bbox.height)
    }

    fun jump(): Boolean {
        if (state == State.Normal || state == State.Landed) {
            ollie(); return true
        }
        // In the air, one extra ollie is allowed while a DoubleJump power-up is live. inDoubleJump
        // blocks another until setState reaches Normal or Landed.
        if (allowDoubleJump && !inDoubleJump) {
            when (state) {
                State.Ollie, State.Peak, State.Grab, State.Falling -> inDoubleJump = true
                else -> {}
            }
            ollie(); return true
        }
        return false
    }

    private fun ollie() {
        setState(State.Ollie)
        velocity.y = JUMP_SPEED
    }

    fun addPowerUp(pu: PowerUp) {
        pu.isActive = true
        if (activePowerups.size >= 3) activePowerups.removeIndex(0)
        activePowerups.add(pu)
    }

    /**
     * The flags are rebuilt from live power-ups on every update. Killed power-ups are then removed
     * back to front, so each removal leaves the indices still to be visited unchanged.
     */
    private fun checkPowerUps() {
        allowDoubleJump = false
        hasMagnet = false
        for (pu in activePowerups) {
            if (pu.type == PUType.DoubleJump && !pu.killMe) allowDoubleJump = true
            if (pu.type == PUType.Magnet && !pu.killMe) hasMagnet = true
        }
        var i = activePowerups.size - 1
        while (i >= 0) {
            if (activePowerups.get(i).killMe) activePowerups.removeIndex(i)
            i--
        }
    }

    /**
     * Returns the index of the first live ExtraLife, or -1, for passing to resurrection.
     */
    fun hasExtraLife(): Int {
        for (i in 0 until activePowerups.size) {
            val pu = activePowerups.get(i)
            if (pu.type == PUType.ExtraLife && !pu.killMe) return i
        }
        return -1
    }

    fun resurrection(houseList: Array<House>, puIndex: Int) {
        if (puIndex >= 0) activePowerups.get(puIndex).undoPowerUp()
        recovering = true
        recoverAcc = 0f
        // A new position object replaces the old one; bbox follows it on the next update, and
        // velocity is kept.
        position = resurrectionPosition(houseList)
    }

    private fun resurrectionPosition(houseList: Array<House>): Vector2 {
        for (house in houseList) {
            if (bbox.x > house.x && bbox.x + bbox.width < house.x + house.width) {
                return house.getTopLeftOffset(bbox.width / 2f, bbox.height / 2f)
            }
        }
        // Otherwise pick the nearest house ahead
        var index = 999
        // Example: with bbox.x at 10 and houses at 30 and 60, the house at 30 is picked. If no
        // house lies ahead, index stays 999, which selects the fallback 50 units above Santa
        // whenever the list holds 999 houses or fewer.
        var distance = 999f
        for (i in 0 until houseList.size) {
            val hb = houseList.get(i)
            if (bbox.x < hb.x) {
                val d = hb.x - bbox.x
                if (d < distance) { distance = d; index = i }
            }
        }
        return if (index < houseList.size) houseList.get(index).getTopLeftOffset(bbox.width / 2f, bbox.height / 2f)
        else Vector2(position.x, position.y + 50f)
    }
}
