/*
 * Bridges the SDK's score board callback to two functions: a downloaded score board goes unchanged
 * to onSuccess, and any exception goes to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPScoreBoards

/** A user's score board. */
internal class BorderStyleUpdate(
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (ASAPScoreBoards) -> Unit
) : ZDPortalCallback.ScoreBoardCallback {
    override fun onScoreBoardDownloaded(scoreBoards: ASAPScoreBoards) {
        onSuccess(scoreBoards)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
