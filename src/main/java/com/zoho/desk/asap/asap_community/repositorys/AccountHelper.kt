/*
 * Adapts the portal's game-achievement callback to two lambdas. The downloaded achievement goes to
 * onSuccess unchanged, and a ZDPortalException goes to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPGameAchievement

/** A user's game achievements. */
internal class AccountHelper(
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (ASAPGameAchievement) -> Unit
) : ZDPortalCallback.GameAchievementCallback {
    override fun onGameAchievementDownloaded(achievement: ASAPGameAchievement) {
        onSuccess(achievement)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
