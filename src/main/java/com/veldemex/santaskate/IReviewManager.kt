/*
 * Puts a platform request for an app review behind one call.
 */
package com.veldemex.santaskate

interface IReviewManager {
    fun requestReview()
}
