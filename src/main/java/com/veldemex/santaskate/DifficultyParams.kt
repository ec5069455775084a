package com.veldemex.santaskate

/**
 * All fields default to zero or false, so positional construction must follow this declaration
 * order.
 */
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
