/*
 * On a failed topic delete, shows a toast with the message checkAndGetErrorMsg derives from the
 * exception and the delete-failure text. A null result shows nothing.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.R

internal class TopicDetailsDeleteErrorCallback(
    private val binder: TopicDetailsBinder
) : (ZDPortalException?) -> Unit {
    override fun invoke(p1: ZDPortalException?) {
        binder.zdpCommonUtil.checkAndGetErrorMsg(p1, R.string.DeskPortal_Toastmsg_topic_delete_failure)?.let { toastMsg ->
            binder.uiHandler?.showToast(toastMsg)
        }
    }
}
