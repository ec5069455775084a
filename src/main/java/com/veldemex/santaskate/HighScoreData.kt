/*
 * A mutable record of best and running play totals; @JvmField exposes each one as a plain public
 * field.
 */
package com.veldemex.santaskate

class HighScoreData {
    @JvmField var HighDistance = 0f
    @JvmField var HighPresents = 0
    @JvmField var HighCookies = 0
    @JvmField var TotalThrown = 0
    @JvmField var TotalAccuracy = 0f
    @JvmField var TotalDistance = 0f
    @JvmField var TotalPresents = 0
    @JvmField var TotalCookies = 0
    @JvmField var HighLevel = 1
}
