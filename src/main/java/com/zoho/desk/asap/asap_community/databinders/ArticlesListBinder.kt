/*
 * Feeds an article list screen with topics from one category, five per page. getZPlatformListData
 * uses cachedArticles when it is set. Otherwise it asks communityRepository for pageSize + 1
 * topics starting at fromIdx, and passes the shared list holder and onListSuccess to
 * TopicsPageLoadedHandler. appendArticles turns a page into pattern data, reports through
 * onHasMore whether more exist, and delivers the list. bindListItem fills each row with the topic
 * subject and a fixed file icon. initialize reports success before it asks the UI to render list
 * item patterns.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.asap_community.entities.TopicEntity
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlin.jvm.internal.Ref

internal class ArticlesListBinder(
    c: Context,
    private val categoryId: String?,
    private val hideSideMenu: Boolean,
    onArticleClicked: TogglePlayPauseAction,
    onHasMore: ListSizeCallback?,
) : ArticlesListBinderBase(c, onArticleClicked) {

    private val onHasMore = onHasMore
    var cachedArticles: List<TopicEntity>? = null

    override fun getLoadMoreOffset(): Int = 25

    /**
     * Rows shown per page; the fetch asks for one extra topic only to learn whether another page
     * exists.
     */
    private val pageSize = 5
    override fun getZPlatformListData(
        onListSuccess: Function1<Any, Any>,
        onFail: Function1<Any, Any>,
        searchKey: String?,
        isLoadMore: Boolean
    ) {
        val listCallback = NoOpListCallback
        // The list sits in an ObjectRef so that the handler given to getTopics fills the same
        // instance this call created.
        val list = Ref.ObjectRef<ArrayList<Any>>()
        list.element = arrayListOf()
        // With a cache set, no request is made, and fromIdx and categoryId are not used.
        cachedArticles?.let {
            appendArticles(it, list.element, onListSuccess)
        } ?: run {
            communityRepository.getTopics(
                null, categoryId, true,
                null, null, null, null,
                fromIdx, null, pageSize + 1, null,
                TopicsPageLoadedHandler(this, list, onListSuccess), listCallback
            )
        }
    }

    internal fun appendArticles(
        newList: List<TopicEntity>, list: ArrayList<Any>,
        onListSuccess: Function1<Any, Any>
    ) {
        newList.take(pageSize).forEach {
            list.add(ZPlatformContentPatternData(it.id, it))
        }
        // At most pageSize rows are added, and the last row gets lastArticlePattern only when no
        // extra topic came back. Example: 6 topics give 5 rows and onHasMore(true), while 4 topics
        // give 4 rows, with the fourth marked, and onHasMore(false).
        if (newList.size <= pageSize) {
            (list.lastOrNull() as? ZPlatformContentPatternData)?.patternKey = "lastArticlePattern"
        }
        onHasMore?.invoke(newList.size > pageSize)
        onListSuccess.invoke(list)
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<*>
    ): ArrayList<*> {
        val entity = (data.data as? TopicEntity)
        (items as ArrayList<ZPlatformViewData>).forEach {
            when (it.key) {
                "zparticledescription" -> {
                    it.setData(entity?.subject)
                }
                "zparticleicon" -> {
                    it.setBasicAccessibilityData(null,
                        null,
                        ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_file)
                    )
                }
            }
        }
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: Function1<Any, Any>,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        setHideSideMenu(hideSideMenu)
        onSuccess.invoke()
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem) // Patterns rendering
    }
}
