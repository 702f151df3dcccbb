package com.zoho.desk.asap.kb.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** A permalink that names no category shows the list's error state. */
internal class PermaLinkCategoryFailureCallback(
    private val binder: CategoriesListBinder,
    private val onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
) : (ZDPortalException) -> Unit {

    override fun invoke(exception: ZDPortalException) {
        binder.invokeOnFail(onFail, exception)
    }
}
