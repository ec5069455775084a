@file:JvmName("DifficultyParamsKt")

package com.veldemex.santaskate

/**
 * Arguments map positionally in declaration order; autoJump is omitted and stays false.
 */
val easyParams = DifficultyParams(15, 0.2f, 4f, -0.25f, -0.1f, 0.1f, 0f, 0.99f, 1.01f, 0.1f,
    0.25f, 1, true)

/**
 * Both autoThrow and autoJump are omitted here, so both stay false.
 */
val hardParams = DifficultyParams(10, 0.5f, 7f, -1.25f, -0.15f, 0.3f, 0.15f, 0.95f, 1.03f, 1.25f,
    2f, 2)
