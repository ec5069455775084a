/*
 * Pairs a score with a player name for one leaderboard entry.
 */
package com.veldemex.santaskate

data class LeaderBoardItem(
    val score: Int = 0, val name: String = ""
)
