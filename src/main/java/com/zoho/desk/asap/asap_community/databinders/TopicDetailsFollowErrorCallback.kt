/*
 * On a failed follow change, sets the binder's follow state to the opposite of the entity's
 * isFollowing. It then toasts any message derived from the error.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.entities.TopicEntity

internal class TopicDetailsFollowErrorCallback(
    private val binder: TopicDetailsBinder,
    private val topicEntity: TopicEntity
) : (ZDPortalException) -> Unit {

    override fun invoke(exception: ZDPortalException) {
        binder.updateFollow(!topicEntity.isFollowing)
        binder.zdpCommonUtil.checkAndGetErrorMsg(exception, binder.serverErrorHeaderRes)?.let { toastMsg ->
            binder.uiHandler?.showToast(toastMsg)
        }
    }
}
