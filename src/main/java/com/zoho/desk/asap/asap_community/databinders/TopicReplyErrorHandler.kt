/*
 * On a failed reply, shows a toast and then ends the loading state: it clears the flag, redraws
 * the top navigation bar and hides the loader.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class TopicReplyErrorHandler(private val binder: TopicReplyBinder) : Function1<ZDPortalException?, Unit> {

    override fun invoke(exception: ZDPortalException?) {

        // A network-specific message is used when the util returns one; otherwise the binder's
        // failure text is shown.
        binder.uiHandler?.showToast(ZDPCommonUtil.getInstance(binder.context).checkForNetworkErrorMessage(exception) ?: binder.getFailedToastMsg())
        binder.isdataloading = false
        binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        binder.hideLoader()
    }
}
