/*
 * Loads either the root categories or one category's sub-categories into the list. Inside a
 * category it then adds announcement, sticky-post and top-contributor sections once all three of
 * their requests finish. initialize takes the category id from the bundle, and
 * getZPlatformListData uses it to choose between the root request and the sub-category request.
 * Its result and error handlers are given the binder itself. checkAndFetchSubList hands its
 * success callbacks the binder and a dispatcher group, then reads the three section lists together
 * in the group's notify block. Taps open a topic's detail screen, or a category's topic list or
 * sub-category list, with the chosen category passed through getBundle.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity
import com.zoho.desk.asap.asap_community.entities.TopicEntity
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The community's categories (communityCategoryListScreen) and a category's sub-categories
 * (communitySubCategoryCollapseListScreen, opened with communityCategId). A lone top-level category
 * is passed on to its content (CategoryListResultHandler); inside a category, its announcements,
 * sticky posts and top contributors follow the sub-categories.
 */
class CategoriesListBinder(c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    /** Topics shown per section before its show-more row. */
    val ITEM_COUNT_TO_SHOW = 5
    val TOP_CONTRIB = "topContributors"

    var categoryId: String? = null
    var passedOnToNext = false
    var selectedCategory: CommunityCategoryEntity? = null
    var serverErrorDescRes = ""
    val stickyPosts = arrayListOf<ZPlatformContentPatternData>()
    val announcements = arrayListOf<ZPlatformContentPatternData>()
    val topContributor = arrayListOf<ZPlatformContentPatternData>()
    internal val communityRepository = CommunityAPIRepo.getInstance(c)

    /** The topics as rows; the last shown row closes the section unless a show-more row follows. */
    fun getAsDataList(topics: List<Any?>, hasMore: Boolean): ArrayList<ZPlatformContentPatternData> {
        // Items that are not TopicEntity are dropped before counting. Example: with 8 topics and
        // hasMore false, 5 rows are kept and the fifth gets zpTopicWithShadowPattern; with hasMore
        // true all 5 use zpTopicPattern. A topic without an id is keyed by its index among the
        // kept rows.
        val shown = topics.filterIsInstance<TopicEntity>().take(ITEM_COUNT_TO_SHOW)
        return shown.mapIndexedTo(arrayListOf()) { index, topic ->
            ZPlatformContentPatternData(topic.id ?: index.toString(), topic,
                if (index == shown.lastIndex && !hasMore) "zpTopicWithShadowPattern" else "zpTopicPattern")
        }
    }

    /** Inside a category, loads its announcements, sticky posts and top contributors below the list. */
    fun checkAndFetchSubList() {
        // On the root list (no categoryId) no sections are fetched.
        val id = categoryId ?: return
        val group = ASAPDispatcherGroup()
        // Each request enters the group before it starts, and each failure handler leaves it. The
        // success handlers get the group too, so notify waits on all three requests.
        group.enter()
        communityRepository.getTopics(categoryId = id, type = "ANNOUNCEMENT", from = 1, limit = 5,
            onSuccess = CategoriesAnnouncementsCallback(this, group), onFailure = { group.leave() })
        group.enter()
        // Sticky posts ask for ITEM_COUNT_TO_SHOW + 1 = 6 topics, while announcements ask for 5.
        communityRepository.getTopics(categoryId = id, isSticky = true, from = 1, limit = ITEM_COUNT_TO_SHOW + 1,
            onSuccess = CategoriesStickyPostsCallback(this, group), onFailure = { group.leave() })
        group.enter()
        // A null contributor list is passed on as an empty one.
        communityRepository.getTopContributors(id, { TopContributorsUpdater(this, group)(it.orEmpty()) }, { group.leave() })
        group.notify {
            val rows = ArrayList<ZPlatformContentPatternData>()
            // A section is added only when its list has more than one row, in this order:
            // announcements, sticky posts, top contributors.
            if (announcements.size > 1) rows.addAll(announcements)
            if (stickyPosts.size > 1) rows.addAll(stickyPosts)
            if (topContributor.size > 1) rows.addAll(topContributor)
            // The section rows are inserted through the UI handler; nothing is inserted if every
            // section is too short or no handler is set.
            if (rows.isNotEmpty()) uiHandler?.insertData(rows)
        }
    }

    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val value = data.data
        items.forEach {
            // The row's data type picks the binding. An Int is read as a string resource for a
            // section header, and a String is shown as it is in a header or show-more label. A
            // category's description is hidden when null or empty, and its count is hidden when
            // zero or less.
            when (value) {
                is Int -> if (it.key == "zpSectionHeaderTitle") it.setData(deskCommonUtil.getString(context, value))
                is String -> if (it.key == "zpShowMoreLabel" || it.key == "zpSectionHeaderTitle") it.setData(value)
                is TopicEntity -> if (it.key == "zpTopicTitle") it.setData(value.subject)
                is ASAPUser -> when (it.key) {
                    "zpContributorName" -> it.setData(value.name)
                    "zpContributorImage" -> it.setImageData(deskCommonUtil.getPlaceHolderText(value.name), null, value.photoURL, null)
                }
                is CommunityCategoryEntity -> when (it.key) {
                    "zpCategoryTitle" -> it.setData(value.name)
                    "zpCategoryDescription" -> it.setData(value.description).setHide(value.description.isNullOrEmpty())
                    "zpCategoryIcon" -> it.setImageData(deskCommonUtil.getPlaceHolderText(value.name), null, value.photoUrl, null)
                    "zpTopicsCount" -> it.setData(deskCommonUtil.getFormattedCount(value.postCount.toString())).setHide(value.postCount <= 0)
                }
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // A topic row (a sticky post or an announcement) opens its detail, as a topic list's row does.
        val row = (data as? ZPlatformContentPatternData)?.data
        // super.getBundle is used here so that a previously selected category's keys are not
        // added; the detail screen gets the parent's bundle plus topicId only.
        if (actionKey == "zpListAction" && row is TopicEntity) navHandler?.startNavigation(ZPlatformNavigationData().add()
            .setNavigationKey("communityTopicDetailScreen").passData(super.getBundle(actionKey).apply { putString("topicId", row.id) }).build())
        // Rows that are not categories stop here, topic rows included, after their navigation
        // above.
        val category = row as? CommunityCategoryEntity ?: return
        if (actionKey == "openCategory" || actionKey == "subcategory") {
            // This is set before getBundle is called below, because getBundle reads it.
            selectedCategory = category
            triggerAnEvent(ZDPEvents.EventName.COMMUNITY_CATEGORY_CLICK, ZDPEvents.EventScreen.CATEGORIES_LIST)
            // A category with subForumCount 0 (or less) opens its topic list; one with 1 or more
            // opens the sub-category list.
            val screen = if (category.subForumCount < 1) "communityTopicCollapseListScreen" else "communitySubCategoryCollapseListScreen"
            navHandler?.startNavigation(ZPlatformNavigationData().add().setNavigationKey(screen).passData(getBundle(actionKey)).build())
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        selectedCategory?.let {
            bundle.putString("communityCategId", it.id)
            // The current categoryId becomes the parent id; on the root list it is null.
            bundle.putString("communityParentCategId", categoryId)
            // The whole category is sent as JSON, and its lock flag is also sent as a separate
            // boolean.
            bundle.putString("categData", gson.toJson(it))
            bundle.putBoolean("isLocked", it.isLocked)
        }
        return bundle
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // An id that is already set is kept; only an unset one is taken from the bundle's
        // communityCategId.
        if (categoryId == null) {
            bundle?.getString("communityCategId")?.let { categoryId = it }
        }
        // onSuccess is called at once; no data is loaded in initialize.
        onSuccess()
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        refresh: Boolean
    ) {
        // Without refresh, held rows are returned and nothing is fetched.
        if (!refresh && currentListData.isNotEmpty()) {
            onListSuccess(currentListData)
            return
        }
        // On success the caller receives the whole currentListData, not a single page.
        val onResult = CategoryListResultHandler(this) { onListSuccess(currentListData) }
        // An error reaches onFail only when it is a ZPUIStateType; any other value is dropped.
        val onError = CategoriesListErrorCallback(this) { (it as? ZPlatformUIProtoConstants.ZPUIStateType)?.let(onFail) }
        val id = categoryId
        if (id == null) communityRepository.getRootCategories(onResult, onError)
        // The sub-categories are read from the portal's database, which refuses the main thread.
        else Schedulers.io().scheduleDirect { communityRepository.getCategories(id, onResult, onError) }
    }

    companion object {
        const val STICKY_POSTS = "STICKY_POSTS"
        const val ANNOUNCEMENTS = "ANNOUNCEMENTS"
    }
}
