/*
 * Forwards a portal exception to the common utility's failure handler, passing the stored callback
 * and false as the final argument.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ZDPCommonUtil

internal class AddEditTopicErrorCallback(
    private val binder: AddEditTopicBinder,
    private val callback: ((Any?) -> Unit)
) : (ZDPortalException) -> Unit {

    override fun invoke(it: ZDPortalException) {
        ZDPCommonUtil.getInstance(binder.context).invokeOnFail(callback, it, false)
    }
}
