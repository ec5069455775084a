/*
 * Holds one difficulty level's tuning values as an immutable data class, with two preset instances
 * built below; any field left out defaults to zero or false.
 */
package com.veldemex.santaskate

data class DifficultyParams(
    val powerupChance: Int = 0,
    val speedIncSlope: Float = 0f,
    val speedIncIntercept: Float = 0f,
    val minGapY: Float = 0f,
    val houseMaxWidthInc: Float = 0f,
    val houseMaxGapInc: Float = 0f,
    val houseMinGapInc: Float = 0f,
    val chimneyWidthInc: Float = 0f,
    val chimneyHeightInc: Float = 0f,
    val houseMinGap: Float = 0f,
    val houseMaxGapInit: Float = 0f,
    val cookieFactor: Int = 0,
    val autoThrow: Boolean = false,
    val autoJump: Boolean = false
)

/**
 * Arguments are positional in declaration order, so 1 is cookieFactor, true is autoThrow, and
 * autoJump keeps its false default.
 */
val easyParams = DifficultyParams(15, 0.2f, 4f, -0.25f, -0.1f, 0.1f, 0f, 0.99f, 1.01f, 0.1f,
    0.25f, 1, true)

val hardParams = DifficultyParams(10, 0.5f, 7f, -1.25f, -0.15f, 0.3f, 0.15f, 0.95f, 1.03f, 1.25f,
    2f, 2)
