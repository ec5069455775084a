/*
 * Ties each selectable difficulty to one preset parameter set.
 */
package com.veldemex.santaskate

enum class DifficultySetting(val params: DifficultyParams) {
    Easy(easyParams),
    Hard(hardParams)
}
