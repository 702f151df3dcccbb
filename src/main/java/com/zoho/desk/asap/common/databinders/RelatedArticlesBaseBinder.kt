/*
 * Provides shared list binding for related knowledge-base articles, with only the fetch left to
 * subclasses through fetchRelatedArticles. getZPlatformListData either asks the subclass for
 * articles or replays currentListData, and bindListItem fills each row's icon and title from a
 * KBArticle. When a row is tapped, doPerform stores the tapped article in selectedArticle and then
 * builds the navigation bundle through getBundle. That order matters, because getBundle reads the
 * field rather than the action data, so the bundle carries the tapped article's id and title.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBArticle
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * onArticleClicked runs just before navigation on an article tap, while this class invokes
 * onLoaded only when the cached list is replayed instead of fetched.
 */
abstract class RelatedArticlesBaseBinder(
    c: Context,
    val onArticleClicked: () -> Unit = NoOpAction,
    internal val onLoaded: () -> Unit = EmptyAction
) :
    ZDPortalListBinder(c) {
    var lastArticlePattern: String? = null

    /**
     * Overwritten on every doPerform and set to null when the action data is not a content item
     * holding a KBArticle, in which case getBundle writes null id and title.
     */
    var selectedArticle: KBArticle? = null

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        // Only the two article-opening actions get these extras; any other key returns the
        // superclass bundle unchanged.
        if (actionKey == "openArticleDetail" || actionKey == "zpRelatedArticleClicked") {
            bundle.putString("articleId", selectedArticle?.id)
            bundle.putString("articleTitle", selectedArticle?.title)
            bundle.putBoolean("isHideSideMenu", isHideSideMenu())
        }
        return bundle
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // This local shadows the selectedArticle field, so binding rows never changes which
        // article is selected.
        val selectedArticle = data.data as? KBArticle
        items.forEach { viewData ->
            when (viewData.key) {
                "zpIcon", "zparticleicon" -> {
                    // The icon is decorative, so it is hidden from accessibility and always shows
                    // the file drawable as a placeholder.
                    viewData.setBasicAccessibilityData(
                        accessibilityStatus = ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY
                    )
                    viewData.setImageData(
                        placeHolderIcon = getDeskCommonUtil().getDrawable(context, R.drawable.zdp_ic_file)
                    )
                }

                "zpDescription", "zparticledescription" -> viewData.setData(selectedArticle?.title)
                else -> {}
            }
        }
        return items
    }


    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // Assigned before the key check, so every action, not only the opening ones, replaces the
        // selection.
        selectedArticle = (data as? ZPlatformContentPatternData)?.data as? KBArticle
        if (actionKey == "openArticleDetail" || actionKey == "zpRelatedArticleClicked") {
            onArticleClicked.invoke()
            getNavHandler()?.startNavigation(ZPlatformNavigationData().add().passData(getBundle(actionKey)).build())
        }
    }

    abstract fun fetchRelatedArticles(
        articleId: String?,
        onSuccess: (KBArticlesList) -> Unit,
        onError: (ZDPortalException?) -> Unit
    )

    override fun getZPlatformListData(
        onListSuccess: ((ArrayList<ZPlatformContentPatternData>) -> Unit),
        onFail: ((ZPlatformUIProtoConstants.ZPUIStateType) -> Unit),
        token: String?,
        isDiff: Boolean
    ) {
        // Reuse the already loaded list unless paging or a refresh is requested
        if (token != null || currentListData.isEmpty() || isDiff) {
            // Any failure is reported as dataError, whatever exception the subclass passes.
            fetchRelatedArticles(token, RelatedArticlesLoadHandler(this, onListSuccess)) { onFail(ZPlatformUIProtoConstants.ZPUIStateType.dataError) }
        } else {
            onListSuccess.invoke(currentListData)
            onLoaded.invoke()
        }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: ((ZPlatformUIProtoConstants.ZPUIStateType) -> Unit),
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // Success is reported straight after super.initialize, since this binder has nothing of
        // its own to load here.
        onSuccess.invoke()
    }

}
