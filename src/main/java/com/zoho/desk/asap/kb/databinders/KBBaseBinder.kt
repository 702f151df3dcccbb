package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.utils.KBUtils
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * Base of the knowledge base's list binders: the tapped article, the selected tag, the category
 * that search is scoped to, and whether the knowledge base's locale changed since this screen
 * loaded (its cached rows then are of another language).
 */
abstract class KBBaseBinder(c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.KB_ID) {

    var selectedArticle: KBArticleEntity? = null

    var selectedTag: String? = null

    /** The locale this screen's rows were loaded in. */
    var latestLocale: String = KBUtils.getInstance().getLocale(c)

    val isLocaleChanged: Boolean
        get() = latestLocale != KBUtils.getInstance().getLocale(context)

    private var searchRootCategoryId: String? = null
    private var searchCategoryId: String? = null

    /** Scopes the search screen this list opens to the given root category (or category). */
    fun setSearchCategory(rootCategoryId: String?, categoryId: String?) {
        searchRootCategoryId = rootCategoryId
        searchCategoryId = categoryId
    }

    fun processApiError(exception: ZDPortalException, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit) {
        invokeOnFail(onFail, exception, false)
    }

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        if (actionKey == "zpsearch") {
            (searchRootCategoryId ?: searchCategoryId)?.let { bundle.putString("kbSearchCategoryId", it) }
        }
        // The article a row opens.
        if (actionKey == "openArticleDetail") {
            selectedArticle?.let {
                bundle.putString("articleId", it.id)
                bundle.putString("articleTitle", it.title)
            }
        }
        return bundle
    }
}
