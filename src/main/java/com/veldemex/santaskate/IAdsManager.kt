/*
 * Platform hook for loading and showing ads, with outcomes reported through the Runnable
 * callbacks.
 */
package com.veldemex.santaskate

interface IAdsManager {
    fun isRewardedReady() : Boolean
    fun loadInterstitial()
    fun loadRewarded()
    fun showInterstitial(onSuccess: Runnable, onFailure: Runnable)
    fun showRewarded(onSuccess: Runnable, onFailure: Runnable)
}
