package com.zoho.desk.asap.kb.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** A failed category fetch shows its error state unless categories are already shown. */
internal class CategoryListFailureCallback(
    private val binder: CategoriesListBinder,
    private val onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
) : (ZDPortalException) -> Unit {

    override fun invoke(exception: ZDPortalException) {
        if (!binder.listHasData) {
            binder.invokeOnFail(onFail, exception)
        }
    }
}
