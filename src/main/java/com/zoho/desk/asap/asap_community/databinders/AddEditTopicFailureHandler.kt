/*
 * Ends a failed add/edit topic request: it clears the binder's loading flag, redraws the top
 * navigation bar and hides the loader, and leaves the form data as it is.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class AddEditTopicFailureHandler(private val binder: AddEditTopicBinder) : Function1<ZDPortalException, Unit> {

    override fun invoke(exception: ZDPortalException) {
        binder.isdataloading = false
        binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        binder.hideLoader()
    }
}
