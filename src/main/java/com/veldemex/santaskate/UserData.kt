package com.veldemex.santaskate

/**
 * Player state kept per difficulty: one score record and one five-slot leaderboard each, plus the
 * audio and review flags.
 */
class UserData {
    @JvmField
    var EasyLeaderBoard = java.util.ArrayList<LeaderBoardItem>()
    @JvmField
    var HardLeaderBoard = java.util.ArrayList<LeaderBoardItem>()
    @JvmField
    var EasyScores: HighScoreData  = HighScoreData()
    @JvmField
    var HardScores: HighScoreData  = HighScoreData()
    @JvmField
    var SfxEnabled: Boolean = true
    @JvmField
    var MusicEnabled: Boolean = true
    @JvmField
    var ReviewRequested: Boolean = false

    init {
        // Populate initial leaderboard
        var i = 0
        // Fills both leaderboards with five zero-score, empty-name slots. The insert-and-trim
        // logic below relies on each list holding exactly five entries. Because comparisons are
        // strict, a score of 0 never qualifies.
        while (i < 5) {
            i++
            EasyLeaderBoard.add(LeaderBoardItem(0, ""))
            HardLeaderBoard.add(LeaderBoardItem(0, ""))
        }
    }

    // Save cookies for this level, applies them to the corresponding difficulty mode and returns if it is a new all-time high score
    fun submitCookies(cookies: Int, difficulty: DifficultySetting): Boolean
    {
        if (difficulty == DifficultySetting.Easy) {
            // The total grows on every submission, whether or not the level sets a new high.
            this.EasyScores.TotalCookies += cookies
            if (cookies > this.EasyScores.HighCookies) {
                this.EasyScores.HighCookies = cookies
                return true
            }
        }
        else if (difficulty == DifficultySetting.Hard) {
            this.HardScores.TotalCookies += cookies
            if (cookies > this.HardScores.HighCookies) {
                this.HardScores.HighCookies = cookies
                return true
            }
        }
        return false
    }

    // Returns the 1-based leaderboard position the submitted score would take, or 99 if it does not qualify
    fun isNewHighScore(newScore: Int, difficulty: DifficultySetting): Int
    {
        // The comparison is strict, so a score that ties an entry ranks below it. Example: with a
        // board of 50,40,30,0,0, a score of 35 gives 3 and a score of 30 gives 4.
        if (difficulty == DifficultySetting.Easy) {
            var pos = 0
            for (item in this.EasyLeaderBoard) {
                ++pos
                if (newScore > item.score)
                {
                    return pos
                }
            }
        }
        else if (difficulty == DifficultySetting.Hard) {
            var pos = 0
            for (item in this.HardLeaderBoard) {
                ++pos
                if (newScore > item.score)
                {
                    return pos
                }
            }
        }

        // 99 means the score beats no slot; valid positions are 1 to 5.
        return 99
    }

    // Add an entry to the corresponding leaderboard
    fun addScoreToLeaderboard(newScore: Int, name: String?, difficulty: DifficultySetting): Boolean
    {
        if (difficulty == DifficultySetting.Easy) {
            var pos = 0
            for (item in this.EasyLeaderBoard) {
                ++pos
                if (newScore > item.score)
                {
                    // name must be non-null once the score qualifies. Example: inserting 35 at
                    // index 2 grows the list to six entries, and the trim below drops the last
                    // slot.
                    EasyLeaderBoard.add(pos - 1, LeaderBoardItem(newScore, name!!))
                    if (EasyLeaderBoard.size > 5) {
                        EasyLeaderBoard.removeAt(5)
                    }

                    return true
                }
            }
        }
        else if (difficulty == DifficultySetting.Hard) {
            var pos = 0
            for (item in this.HardLeaderBoard) {
                ++pos
                if (newScore > item.score)
                {
                    HardLeaderBoard.add(pos - 1, LeaderBoardItem(newScore, name!!))
                    if (HardLeaderBoard.size > 5) {
                        HardLeaderBoard.removeAt(5)
                    }

                    return true
                }
            }
        }

        // Returns false when the score beats no slot, leaving the board unchanged; name is not
        // checked in that case.
        return false
    }

    // Save level number for this level, applies it to the corresponding difficulty mode and returns if it is a new all-time high level
    fun submitLevel(level: Int, difficulty: DifficultySetting): Boolean
    {
        // Only the best level is tracked; there is no running total.
        if (difficulty == DifficultySetting.Easy) {
            if (level > this.EasyScores.HighLevel) {
                this.EasyScores.HighLevel = level
                return true
            }
        }
        else if (difficulty == DifficultySetting.Hard) {
            if (level > this.HardScores.HighLevel) {
                this.HardScores.HighLevel = level
                return true
            }
        }
        return false
    }

    // Save presents&thrown for this level, applies them to the corresponding difficulty level and returns if it is a new all-time high presents count
    fun submitPresents(presents: Int, thrown: Int, difficulty: DifficultySetting): Boolean
    {
        if (difficulty == DifficultySetting.Easy) {
            this.EasyScores.TotalPresents += presents
            this.EasyScores.TotalThrown += thrown
            // Accuracy comes from the running totals across all levels, not from this level alone.
            // Example: 8 of 10 and then 2 of 10 gives 10 / 20 = 0.5.
            this.EasyScores.TotalAccuracy = if (this.EasyScores.TotalThrown == 0) 0f
                else this.EasyScores.TotalPresents.toFloat() / this.EasyScores.TotalThrown
            if (presents > this.EasyScores.HighPresents) {
                this.EasyScores.HighPresents = presents
                return true
            }
        }
        else if (difficulty == DifficultySetting.Hard) {
            this.HardScores.TotalPresents += presents
            this.HardScores.TotalThrown += thrown
            this.HardScores.TotalAccuracy = if (this.HardScores.TotalThrown == 0) 0f
                else this.HardScores.TotalPresents.toFloat() / this.HardScores.TotalThrown
            if (presents > this.HardScores.HighPresents) {
                this.HardScores.HighPresents = presents
                return true
            }
        }
        return false
    }

    // Save distance for this level, applies it to the corresponding difficulty mode and returns if it is a new all-time high distance
    fun submitDistance(distance: Float, difficulty: DifficultySetting): Boolean
    {
        if (difficulty == DifficultySetting.Easy) {
            // Distance accumulates even when the level is not a new best.
            this.EasyScores.TotalDistance += distance
            if (distance > this.EasyScores.HighDistance) {
                this.EasyScores.HighDistance = distance
                return true
            }
        }
        else if (difficulty == DifficultySetting.Hard) {
            this.HardScores.TotalDistance += distance
            if (distance > this.HardScores.HighDistance) {
                this.HardScores.HighDistance = distance
                return true
            }
        }
        return false
    }
}
