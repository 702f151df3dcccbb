package com.zoho.desk.asap.kb.databinders

import com.zoho.desk.asap.api.response.KBCategory
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** The category a permalink named: from now on the list is the one of its id. */
internal class PermaLinkCategorySuccessCallback(
    private val binder: CategoriesListBinder,
    private val onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
    private val forceRefresh: Boolean
) : (KBCategory) -> Unit {

    override fun invoke(category: KBCategory) {
        binder.categoryId = category.id
        binder.categoryPermaLink = null
        binder.checkAndFetchCategories(onListSuccess, onFail, forceRefresh)
    }
}
