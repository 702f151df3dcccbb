/*
 * Drives a knowledge-base list screen that shows root categories, the sections of one category, or
 * a category found by permalink, plus popular and recent article sublists when a category is open.
 * initialize reads the incoming Bundle into categoryId, categoryPermaLink and parentCategoryId, so
 * it must run before getZPlatformListData, whose fetch route depends on those fields. Data either
 * comes from the cached currentListData or is requested from kbRepository, with the callback
 * classes given this binder and the screen's success and failure lambdas. bindListItem fills row
 * views by the kind of item data it holds. doPerform records the tapped item and navigates, and
 * getBundle builds the arguments passed to the next screen.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase
import com.zoho.desk.asap.kb.repositorys.KBAPIRepo
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class CategoriesListBinder(c: Context) : KBBaseBinder(c) {

    /**
     * A null value means the root categories list. A non-null value switches to the sections view:
     * folder icons, section-click events, the inherited load-more offset, and article sublists.
     */
    var categoryId: String? = null
    var categoryPermaLink: String? = null
    var parentCategoryId: String? = null
    /**
     * Set only in initialize, when the locale has changed and there is a parent id but no
     * permalink. While it is non-null, checkAndFetchCategories fetches under this id through
     * RootCategoriesCallback, and events count as the sections list.
     */
    private var rootCategId : String? = null

    /**
     * Lets a forced refresh still fetch in checkAndFetchCategories. It is not assigned in this
     * class.
     */
    var isLoadMoreAvailable = false
    private var sectionsCount = 0
    var selectedCategory: KBCategoryEntitiy? = null
    var kbRepository = KBAPIRepo.getInstance(c)

    private var parentCategName: String = ""
    /**
     * Holds the uniqueId of the tapped show-more row; getBundle sends it as "listType".
     */
    private var currentList: String? = null
    /**
     * Cached sublist rows. When either list is non-empty, checkAndFetchSubList reinserts the cache
     * instead of fetching. Both are cleared on a locale change, and doPerform checks them by
     * identity to tag the event source.
     */
    var popularArticlesData = arrayListOf<ZPlatformContentPatternData>()
    var recentArticlesData = arrayListOf<ZPlatformContentPatternData>()
    fun checkAndFetchCategories(onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
                                onFail: (code: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
                                forceRefresh: Boolean) {
        // A fetch happens unless forceRefresh is true and isLoadMoreAvailable is false. In that
        // case nothing is requested and neither callback is invoked.
        if (!forceRefresh || isLoadMoreAvailable) {
            val responseCallback = CategoryListSuccessCallback(this, onListSuccess)
            val failureCallback = CategoryListFailureCallback(this, onFail)
            // The var is copied into a local val so it can be smart-cast to non-null for the call.
            val currentListRootCategId = rootCategId
            if(currentListRootCategId != null){
                // The usual callbacks are wrapped in RootCategoriesCallback, which receives the
                // same root id.
                kbRepository.getCategories(currentListRootCategId,true, RootCategoriesCallback(this,currentListRootCategId,responseCallback, failureCallback), failureCallback)
            }
            else if (categoryId != null) {
                // The boolean argument is true only when neither a permalink nor a parent category
                // id is known.
                kbRepository.getCategories(categoryId!!, categoryPermaLink == null && parentCategoryId ==null, responseCallback, failureCallback)
            } else
                kbRepository.getRootCategories(fromIdx, 50, responseCallback, failureCallback)
        }
    }

    fun checkAndFetchSubList(){
        if(categoryId != null) {
            // Both sublists are requested only when both are empty. If only one holds data, the
            // other is not fetched and the cached one is inserted.
            if(popularArticlesData.isEmpty() && recentArticlesData.isEmpty()){
                // Each fetch calls enter on this group and receives it in its callbacks.
                // CheckAndInsertSubListAction is then handed to notify on the same group.
                val subListDG = ASAPDispatcherGroup()
                fetchPopularArticles(subListDG)
                fetchRecentArticles(subListDG)
                subListDG.notify(CheckAndInsertSubListAction(this))
            }
            else{
               checkAndInsertSubList()
            }
        }
    }
    /**
     * Popular rows are inserted before recent rows, and each list only when non-empty. Nothing
     * happens if uiHandler is null.
     */
    fun checkAndInsertSubList(){
        if (popularArticlesData.isNotEmpty())
            uiHandler?.insertData(popularArticlesData)
        if (recentArticlesData.isNotEmpty())
            uiHandler?.insertData(recentArticlesData)
    }
    /**
     * Returns false only when the locale has changed. Otherwise it returns true even when
     * navHandler is null and nothing navigates. A sectionCount of 0 leads to the article list, any
     * other value to the subcategory list, and the current screen is finished.
     */
    fun checkAndPassOn(sectionCount : Int, categoryId : String?) : Boolean{
        if(isLocaleChanged) return false
        navHandler?.let {
            val passData = Bundle()
            passData.putString("categoryId", categoryId)
            val navKey = if(sectionCount == 0) "kbArticleListScreen" else "kbSubCategoryListScreen"
            val naviData = ZPlatformNavigationData().passOn().
            passData(passData).setNavigationKey(navKey).finishCurrentScreen().build()
            it.startNavigation(naviData)
            return true
        }
        return true
    }
    private fun fetchPopularArticles(subListDG : ASAPDispatcherGroup) {
        // enter is called before the branch, so the leave in the else path keeps the group
        // balanced when no request is made.
        subListDG.enter()
        if (popularArticlesData.isEmpty()) {
            // Requests 5 articles with the "popularArticles" sort, starting at the shared fromIdx.
            kbRepository.getArticlesWithSortBy(categoryId, fromIdx, 5, "popularArticles", PopularArticlesSuccessCallback(this,subListDG) , PopularArticlesFailureCallback(subListDG))

        } else {
            subListDG.leave()
        }
    }

    private fun fetchRecentArticles(subListDG : ASAPDispatcherGroup) {
        subListDG.enter()
        if (recentArticlesData.isEmpty()) {
            kbRepository.getArticlesWithSortBy(categoryId, fromIdx, 5, "recentArticles", RecentArticlesSuccessCallback(this,subListDG),RecentArticlesFailureCallback(subListDG))
        } else {
            subListDG.leave()
        }
    }

    /**
     * The last article gets the shadow pattern unless isUserDefined. For 3 articles with
     * isUserDefined false, indices 0 and 1 use zpArticlePattern and index 2 uses
     * zpArticleWithShadowPattern. An empty input returns an empty list.
     */
    fun getAsDataList(kbArticleList: List<KBArticleEntity>, isUserDefined: Boolean): ArrayList<ZPlatformContentPatternData> {
        val dataList = ArrayList<ZPlatformContentPatternData>()
        kbArticleList.forEachIndexed { index, kbArticleEntity ->
            val patternKey: String = if (index == kbArticleList.size - 1 && !isUserDefined)
                "zpArticleWithShadowPattern"
            else
                "zpArticlePattern"

            // When the article has no id, its rowId as a string becomes the unique id.
            val uniqueId = (kbArticleEntity.id ?: kbArticleEntity.rowId.toString())

            dataList.add(ZPlatformContentPatternData(uniqueId, kbArticleEntity, patternKey))
        }
        return dataList
    }
    override fun bindListItem(data: ZPlatformContentPatternData, bindingList: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        val category = data.data as? KBCategoryEntitiy
        val article = data.data as? KBArticleEntity
        val showMore = data.data as? String
        // A String payload is checked first, then an article. Anything else, including a null or
        // other type, is bound as a category through null-safe access.
        when {

            showMore != null -> {
                bindingList.forEach {
                    when (it.key) {
                        "zpShowMoreLabel", "zpSectionHeaderTitle" ->
                            it.setData(showMore)
                    }
                }
            }
            article != null -> {
                bindingList.forEach {
                    when (it.key) {
                        "zparticledescription" ->
                            it.setData(article.title)
                        "zparticleicon" -> {
                            it.setBasicAccessibilityData(null, null, ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                            it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_file), null, null)
                        }
                    }
                }
            }
            else -> {
                bindingList.forEach {
                    when (it.key) {
                        "zpcategoryimage", "zpCategoryIcon" -> {
                            it.setBasicAccessibilityData(null, null, ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                            // In the sections view the icon is the folder drawable plus the logo
                            // URL. In the root view it is placeholder text made from
                            // translatedName, plus the logo URL.
                            if (categoryId != null) {

                                it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_folder), category?.logoUrl , null)
                            } else
                                it.setImageData(deskCommonUtil.getPlaceHolderText(category?.translatedName), null, category?.logoUrl, null)
                        }
                        "zpCategoryTitle", "zparticledescription" ->
                            it.setData(category?.translatedName)

                        "zpCategoryDescription" -> {
                            // Visibility is set in both branches, so the result does not depend on
                            // the view's earlier state.
                            if(category?.description.isNullOrEmpty()){
                                it.setHide(true)
                            }else {
                                it.setHide(false)
                                it.setData(category?.description)
                            }
                        }
                        "zpArticleCount" -> it.setData(deskCommonUtil.getFormattedCount(category?.articlesCount)).setHide((category?.articlesCount?.toInt() ?: 0) <= 0)

                        "zpSectionsCount" -> it.setData(deskCommonUtil.getFormattedCount(category?.sectionsCount)).setHide((category?.sectionsCount?.toInt() ?: 0) <= 0)

                        "zpShowMoreLabel" -> it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more))

                        "zpArticleTitle" -> it.setData(deskCommonUtil.getString(context, com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_articles_subheading)).setHide((category?.articlesCount?.toInt() ?: 0) <= 0)
                        "zpSectionsTitle" -> it.setData(deskCommonUtil.getString(context, com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_categories_subheading)).setHide((category?.sectionsCount?.toInt() ?: 0) <= 0)
                    }
                }
            }
        }
        return bindingList
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        val categoryData = data as? ZPlatformContentPatternData
        // Overwritten on every action, so any non-category payload leaves selectedCategory null.
        selectedCategory = categoryData?.data as? KBCategoryEntitiy
        when (actionKey) {
            "openCategory", "subcategory"  -> {
                var screen = ZDPEvents.EventScreen.CATEGORIES_LIST
                var trigger = ZDPEvents.EventName.KB_CATEGORY_CLICK
                // With no data the count is 0, which leads to the article list. With data whose
                // category or sectionsCount is null, the count is null and the method returns
                // before any event or navigation. For example, sectionsCount "3" gives the
                // subcategory screen.
                val count: Int? = if (categoryData != null) {
                    selectedCategory = categoryData.data as? KBCategoryEntitiy
                    selectedCategory?.sectionsCount?.toInt()
                } else
                    0
                // Inside a category the tap counts as a section click on the sections list.
                if (categoryId != null) {
                    screen = ZDPEvents.EventScreen.SECTIONS_LIST
                    trigger = ZDPEvents.EventName.KB_SECTION_CLICK
                }
                if (count == null) return
                triggerAnEvent(trigger,screen,null,null)
                val actionVal = if (count > 0) "kbSubCategoryListScreen" else "kbArticleListScreen"
                navHandler?.startNavigation(ZPlatformNavigationData().add().setNavigationKey(actionVal).passData(getBundle(actionKey)).build())

            }
            "openArticleDetail" -> {
                selectedArticle = categoryData?.data as? KBArticleEntity
                var source : ZDPEvents.EventSource? = null
                // The source is found by identity against the cached sublist rows. A selected
                // article in neither list keeps a null source.
                if(popularArticlesData.any{it?.data === selectedArticle})
                {
                    source = ZDPEvents.EventSource.POPULAR_ARTICLES
                }
                else if(recentArticlesData.any{it?.data === selectedArticle})
                {
                    source = ZDPEvents.EventSource.RECENT_ARTICLES
                }
                triggerAnEvent(ZDPEvents.EventName.KB_ARTICLE_CLICK,ZDPEvents.EventScreen.SECTIONS_LIST,source,selectedArticle?.permalink)
                navHandler?.startNavigation(ZPlatformNavigationData().add().setNavigationKey("kbArticleDetailScreen").passData(getBundle(actionKey)).build())
            }
            "zpShowMoreActionClicked" -> {
                // Uses the uniqueId of the pattern data, which identifies which sublist's
                // show-more row was tapped.
                currentList = data?.uniqueId
                navHandler?.startNavigation(ZPlatformNavigationData().add().setNavigationKey("kbArticleListScreen").passData(getBundle(actionKey)).build())
            }

        }
    }

    override fun getBundle(actionKey: String): Bundle {
        val currentBundle = super.getBundle(actionKey)
        // Some keys return early with their own extras. Other keys fall through to the category
        // extras below, and so does "openArticleDetail" when selectedArticle is null.
        when (actionKey) {
            "zpShowMoreActionClicked" -> {
                currentBundle.putString("listType", currentList)
                return currentBundle
            }
            "passOnToArticles" ->{
                currentBundle.putString("categoryId", categoryId)
                return currentBundle
            }
            "zpsearch", "onLangChoserClick" -> {
                return currentBundle
            }
            "openArticleDetail"->{
                selectedArticle?.apply {
                    currentBundle.putString("articleId", id)
                    currentBundle.putString("articleTitle", title)
                    return currentBundle
                }
            }
        }
        // name is written first and then replaced by translatedName when that is non-null. With no
        // selected category, only parentCategoryId is added.
        selectedCategory?.apply {
            currentBundle.putString("categoryId", id)
            currentBundle.putString("sectionCount", sectionsCount)
            currentBundle.putString("categoryName", name)
            translatedName?.apply {
                currentBundle.putString("categoryName", this);
            }
        }
        // The current categoryId becomes the next screen's parent, and null is stored for the root
        // list.
        currentBundle.putString("parentCategoryId", categoryId)
        return currentBundle
    }

    override fun getLoadMoreOffset(): Int {
        // The root list uses a fixed offset of 50, equal to the page size requested in
        // checkAndFetchCategories.
        return if(categoryId!=null) super.getLoadMoreOffset() else 50
    }

    override fun getZPlatformListData(onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, onFail: (code: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, uid: String?, forceRefresh: Boolean) {
        // The cache is used only when not forced and non-empty. In that case, the sublists are
        // also fetched or reinserted after the cached list is delivered.
        if (forceRefresh || currentListData.isEmpty()) {

            // A permalink takes priority and resolves the category first. Without one, the
            // id-based routes in checkAndFetchCategories are used.
            categoryPermaLink?.let {
                val responseCallback = PermaLinkCategorySuccessCallback(this,onListSuccess,onFail,forceRefresh)
                val failureCallback = PermaLinkCategoryFailureCallback(this,onFail)
                kbRepository.getCategoryWithPermaLink(it, responseCallback, failureCallback)
            } ?: checkAndFetchCategories(onListSuccess, onFail, forceRefresh)
        } else {
            onListSuccess(currentListData)
            checkAndFetchSubList()
        }
    }
    override fun initialize(data: Bundle?, onSuccess: () -> Unit, onFail: (code: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, listUIHandler: ZPlatformOnListUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        super.initialize(data, onSuccess, onFail, listUIHandler, navigationHandler);
        // After a language change, the screen shows a language-specific empty state, drops the
        // cached sublists and marks the list as having no data.
        if (isLocaleChanged) {
            setNoDataErrorImg(com.zoho.desk.asap.kb.R.drawable.zdp_ic_lang_error)
            setNoDataErrorImgDark(com.zoho.desk.asap.kb.R.drawable.zdp_ic_lang_error_night)
            setNoDataErrorHeaderRes(com.zoho.desk.asap.kb.R.string.DeskPortal_Errormsg_no_categories_found)
            setNoDataErrorDescRes(deskCommonUtil.getString(context, com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_categories_not_available_for_lang, zdpCommonUtil.getLanguageFromLocale(latestLocale)))
            popularArticlesData.clear()
            recentArticlesData.clear()
            setListHasData(false)
            if(categoryPermaLink == null && parentCategoryId != null){
                rootCategId = DeskKBDatabase.getInMemoryDatabaseDeskKBDatabase(context).deskKBDAO().getRootCategoryId(categoryId)
            }
            setScreenTitle(deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_community_title))
        }else{
            setNoDataErrorHeaderRes(R.string.DeskPortal_errormsg_no_categories)
            setNoDataErrorDescRes("")
        }
        // Bundle values are read only on a fresh start, not when restoring saved state. The
        // non-null assertion means a fresh start without a Bundle throws.
        if (savedInstanceBundle == null) {
            data?.getString("categoryId")?.let { categoryId = it }
            data?.getString("kbPermaLink")?.let { categoryPermaLink = it }
            data?.getString("parentCategoryId")?.let { parentCategoryId = it }
            sectionsCount = data!!.getInt("sectionsCount", 0)
            parentCategName = data.getString("categoryName", deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_helpcenter_title))
            // A missing or empty categoryName falls back to the help center title.
            if (TextUtils.isEmpty(parentCategName)) {
                parentCategName = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_helpcenter_title)
            }
            setScreenTitle(parentCategName)
        }
        // The top bar, the list items and the bottom bar are rendered in that order after the
        // state above is set.
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
    }

    override fun retryAction() {
        super.retryAction();
        // The list is refreshed after the base retry logic, which calls getZPlatformListData again
        // through the UI handler.
        uiHandler?.refresh()
    }

    override fun  triggerAnEvent(eventName:ZDPEvents.EventName,screen:ZDPEvents.EventScreen?,source:ZDPEvents.EventSource?,action:String?) {
        // Without an explicit screen, the event is attributed to the categories or the sections list
        val eventScreen = screen ?: if(rootCategId == null && categoryId == null) ZDPEvents.EventScreen.CATEGORIES_LIST else ZDPEvents.EventScreen.SECTIONS_LIST
       // The categories list is used only when both rootCategId and categoryId are null.
       super.triggerAnEvent(eventName,eventScreen,source,action)
    }
}
