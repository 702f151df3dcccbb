package com.zoho.desk.asap.kb.databinders

import com.zoho.desk.asap.api.response.KBCategory
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * The category a permalink named passes on to its sections, or to its articles when it has none
 * (CategoriesListBinder.checkAndPassOn); after a locale change the list is the one of its id.
 */
internal class PermaLinkCategorySuccessCallback(
    private val binder: CategoriesListBinder,
    private val onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
    private val forceRefresh: Boolean
) : (KBCategory) -> Unit {

    override fun invoke(category: KBCategory) {
        binder.categoryId = category.id
        binder.categoryPermaLink = null
        if (!binder.checkAndPassOn(category.sectionsCount?.toIntOrNull() ?: 0, category.id))
            binder.checkAndFetchCategories(onListSuccess, onFail, forceRefresh)
    }
}
