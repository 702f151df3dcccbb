/*
 * Binds a paged list of knowledge-base articles to a platform list screen, choosing the source by
 * article type, selected tag, category or search text. initialize reads the launch bundle into
 * category, search scope, list type and tag state and sets the empty-state images and texts.
 * getZPlatformListData then fetches a page through kbRepository and hands it to
 * checkAndRenderList, which wraps the articles, appends them to currentListData and advances
 * fromIdx. A search string delivered to onResultData resets the offset and cache and refreshes the
 * list, while an article tap logs an event and navigates with a bundle from getBundle.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.utils.KBLocaleHelper
import com.zoho.desk.asap.kb.utils.KBUtils
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * articleType picks sort-based or previous/next fetching, articleData supplies the category for
 * previous/next and show-more, and onArticlesLoaded learns whether a page held at least 5
 * articles.
 */
class ArticlesListBinder(
    c: Context,
    var articleType: String? = null,
    var articleData: KBArticleEntity? = null,
    articleLocale: String = KBLocaleHelper.getInstance().getLocale(c),
    var canHideSideMenu: Boolean = false,
    var onArticleClicked: () -> Unit = {},
    var onArticlesLoaded: ((Boolean) -> Unit)? = null
) : KBArticleBinder(c, articleLocale) {

    // Uses every default, so the locale comes from KBLocaleHelper for the given context.
    constructor(context: Context) : this(c = context)

    // "-1" means no category is selected
    private var categoryId: String = "-1"
    // Page size passed only to the sort-by fetch; initialize raises it to 50 for full-list
    // screens.
    private  var limit = 5
    // Category scope passed to searchArticles, read from the bundle key "kbSearchCategoryId".
    private var searchCategory : String? = null
    // Set when the bundle names a category, search category, list type or tag; it switches to the
    // 50-item limit and the top navigation bar.
    private var isFullList = false
    // Holds the last page's hasMore; a load-more request is dropped while this is false.
    private var isLoadMoreAvailable = false

    // isLoadMore only changes the empty case: an empty follow-up page raises no error.
    private fun checkAndRenderList(
        arrayList: List<KBArticleEntity>,
        isHasMore: Boolean,
        isLoadMore: Boolean,
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onError: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        if (arrayList.isEmpty().not())
            // Passes the first article's root category along with the current categoryId to
            // setSearchCategory.
            setSearchCategory(arrayList[0].rootCategoryId, categoryId)
        val zpPlatformList = ArrayList<ZPlatformContentPatternData>()
        // True whenever the server reports more data, including after a load-more response.
        isLoadMoreAvailable = isHasMore
        arrayList.forEach {
            // Articles with a null id are keyed by their rowId as text.
            zpPlatformList.add(ZPlatformContentPatternData(it.id ?: it.rowId.toString(), it))
        }
        // For previous/next lists a show-more row with an empty String as data is appended when
        // more exist; otherwise the last article row is marked lastArticlePattern.
        if (articleType == "prevNextArticles") {
            if (isHasMore) {
                zpPlatformList.add(ZPlatformContentPatternData("", "", "zpShowMorePattern"))
            }else{
                zpPlatformList.lastOrNull()?.patternKey = "lastArticlePattern"
            }
        }
        // An offset of 1 marks a first page, so the cached list is replaced rather than extended.
        if (fromIdx == 1) {
            currentListData.clear()
        }
        currentListData.addAll(zpPlatformList)
        // Every page moves the offset, so a load-more asks for the next page. For example, a
        // first page of 5 articles takes fromIdx from 1 to 6.
        fromIdx += arrayList.size
        if (zpPlatformList.isNotEmpty()) {
            listHasData = true
            onSuccess(zpPlatformList)
            // Counts only articles, not the show-more row; a page of 3 reports false, a page of 5
            // reports true.
            onArticlesLoaded?.invoke(arrayList.size >= 5)
        }else if (isLoadMore.not()) {
            invokeOnFail(onError, ZDPortalException(104,
                "No data"))
        }
        // Runs on every path, so an empty page still updates the load-more state.
        uiHandler?.enableLoadMore(isLoadMoreAvailable)
    }

    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        // The tag header shows the formatted tag label and is hidden when no tag, or an empty one,
        // is selected.
        items.firstOrNull { it.key == "zpTagHeader" }?.apply {
            setData(
                deskCommonUtil.getString(
                    context,
                    R.string.DeskPortal_Label_tags_header,
                    selectedTag
                )
            )
            hide = selectedTag.isNullOrEmpty()
        }
        return items
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        (data.data as? KBArticleEntity)?.apply {
            items.forEach {
                when (it.key) {
                    "zparticledescription" -> {
                        // Highlights the current searchString inside the article title.
                        zdpCommonUtil.bindSearchResult(it, searchString, title)
                    }
                    "zparticleicon" -> {
                        // The file icon is decorative, so accessibility is turned off for it.
                        it.setBasicAccessibilityData(
                            null, null,
                            ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                        it.setImageData(
                            null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_file))
                    }
                    "zpShowMoreLabel" -> {
                        it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more))
                    }
                }
            }
        }
        // The show-more row carries a String rather than an article, so its label is set here
        // instead of in the block above.
        if ((data.data is String)) {
            items.firstOrNull { it.key == "zpShowMoreLabel" }?.apply {
                setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more))
            }
        }
        return items
    }

    override fun doPerform(
        actionKey: String, data: ZPlatformPatternData?
    ) {
        super.doPerform(actionKey, data)
        // Set for every action; it becomes null when the tapped data is not an article.
        selectedArticle = (data as? ZPlatformContentPatternData)?.data as? KBArticleEntity
        when (actionKey) {
            "openArticleDetail" -> {
                onArticleClicked.invoke()
                // Branches are checked in order: previous/next first, then search, then tag, else
                // the plain articles list.
                when {
                    (articleType == "prevNextArticles") -> {
                        triggerAnEvent(ZDPEvents.EventName.KB_ARTICLE_CLICK, ZDPEvents.EventScreen.ARTICLE_DETAIL, ZDPEvents.EventSource.PREVIOUS_NEXT_ARTICLES, selectedArticle?.permalink)
                    }
                    isSearchEnabled -> triggerAnEvent(ZDPEvents.EventName.SEARCH_ARTICLE_CLICK, ZDPEvents.EventScreen.GLOBAL_SEARCH, null, selectedArticle?.permalink)
                    (selectedTag != null) -> {
                        triggerAnEvent(ZDPEvents.EventName.KB_ARTICLE_CLICK, ZDPEvents.EventScreen.TAGS_ARTICLES_LIST, null, selectedArticle?.permalink)
                    }
                    else -> triggerAnEvent(ZDPEvents.EventName.KB_ARTICLE_CLICK, ZDPEvents.EventScreen.ARTICLES_LIST, null, selectedArticle?.permalink)
                }
                // The navigation bundle is the base bundle plus any extras getBundle adds for this
                // action key.
                navHandler?.startNavigation(
                    ZPlatformNavigationData.Builder().add().passData(getBundle(actionKey)).build()
                )
            }
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        // Show-more passes the side-menu flag, articleData's category and the current screen title
        // as categoryName.
        if (actionKey == "zpShowMoreActionClicked") {
            bundle.putBoolean("isHideSideMenu", isHideSideMenu)
            bundle.putString("categoryId", this.articleData?.categoryId)
            bundle.putString("categoryName", screenTitle)
        }
        return bundle
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        query: String?,
        cancelProgress: Boolean
    ) {
        // A normal request with cached rows returns the cache without a fetch.
        if (!cancelProgress && currentListData.isNotEmpty()) {
            onListSuccess(currentListData)
            return
        }
        // A load-more after the server reported no more data returns without calling either
        // callback.
        if (cancelProgress && (!isLoadMoreAvailable))
            return
        listHasData = false
        // A null hasMore counts as no more data.
        val onDataSuccess: (List<KBArticleEntity>, Boolean, Boolean?) -> Unit = { data, _, hasMore ->
            checkAndRenderList(data, hasMore == true, cancelProgress, onListSuccess, onFail)
        }
        val onDataError: (ZDPortalException) -> Unit = {
            processApiError(it, onFail)
        }
        when (articleType) {
            "recentArticles", "mostViewedArticles", "popularArticles"-> {
                // The article type string itself is sent as the sort key; the !! cannot fail
                // because the branch matched a non-null value.
                val sortBy = articleType!!
                kbRepository.getArticlesWithSortBy(categoryId, fromIdx, limit, sortBy, onDataSuccess, onDataError)
                return
            }
            "prevNextArticles" -> {
                // Previous/next fetching uses articleData only, not fromIdx, and also sets the
                // title and side-menu flag.
                articleData?.categoryName?.let {
                    screenTitle = it
                }
                isHideSideMenu = canHideSideMenu
                kbRepository.getPrevNextArticles(articleData, onDataSuccess, onDataError)
                return
            }
        }
        // Source precedence: a selected tag wins over a category, and a category wins over search.
        if (selectedTag != null) {
            kbRepository.getArticlesByTags(categoryId, selectedTag!!, fromIdx, onDataSuccess, onDataError)
            return
        }else if (categoryId != "-1") {
            kbRepository.getArticles(categoryId, fromIdx, onDataSuccess, onDataError)
            return
        }
        // A blank search string is treated as no search.
        val searchText = searchString?.takeUnless { it.isBlank() }
        if (searchText != null) {
            noDataErrorImg = R.drawable.zdp_ic_error_search
            noDataErrorImgDark = R.drawable.zdp_ic_error_search_night
            noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_matching_results
            noDataErrorDescRes = ""
            // Search results always report no further pages, so load-more is switched off after a
            // search page.
            kbRepository.searchArticles(searchText, fromIdx, searchCategory,false, { articles, _, _, _ ->
                checkAndRenderList(articles.orEmpty(), false, cancelProgress, onListSuccess, onFail)
            }, onDataError)
        }else {
            noDataErrorImg = R.drawable.zdp_ic_start_search
            noDataErrorImgDark = R.drawable.zdp_ic_start_search_night
            noDataErrorHeaderRes = R.string.DeskPortal_Label_start_search
            noDataErrorDescRes = ""
            // Without search text, no fetch happens and the start-search empty state is shown.
            onFail(ZPlatformUIProtoConstants.ZPUIStateType.noData)
        }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        noDataErrorHeaderRes = com.zoho.desk.asap.kb.R.string.DeskPortal_Errormsg_no_articles
        // After a locale change, the KBUtils instance is created on first need, the locale is
        // re-read from it, and the empty-state text names that language.
        if (isLocaleChanged) {
            var kbUtils = KBUtils.instance
            if (kbUtils == null) {
                kbUtils = KBUtils()
                KBUtils.instance = kbUtils
            }
            articleLocale = kbUtils.getLocale(context)
            noDataErrorImg = com.zoho.desk.asap.kb.R.drawable.zdp_ic_lang_error
            noDataErrorImgDark = com.zoho.desk.asap.kb.R.drawable.zdp_ic_lang_error_night
            noDataErrorDescRes = deskCommonUtil.getString(
                context,
                com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_articles_not_available_for_lang,
                zdpCommonUtil.getLanguageFromLocale(articleLocale)
            )
        }else{
            noDataErrorDescRes = ""
            noDataErrorImg = com.zoho.desk.asap.kb.R.drawable.zdp_ic_no_article
            noDataErrorImgDark = com.zoho.desk.asap.kb.R.drawable.zdp_ic_no_article_night
        }
        onSuccess.invoke()
        // Resets paging so the first fetch starts at 1 and clears any cached rows.
        fromIdx = 1
        // The launch bundle is read only when no saved state exists; otherwise the fields keep
        // their current values.
        if(savedInstanceBundle == null) {
            screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_helpcenter_title)
            bundle?.let {
                if (it.getString("categoryId") != null) {
                    categoryId = it.getString("categoryId") ?: "-1"
                    isFullList = true
                }
            }
            bundle?.let {
                if (it.getString("kbSearchCategoryId") != null) {
                    searchCategory = it.getString("kbSearchCategoryId")
                    isFullList = true
                }
            }
            bundle?.let {
                if (it.getString("listType") != null) {
                    articleType = it.getString("listType")
                    isFullList = true
                }
            }
            bundle?.let {
                // Falls back to the help-center title when the bundle has no categoryName.
                it.getString("categoryName", screenTitle)?.let { title ->
                    screenTitle = title
                }
            }
            bundle?.let {
                if (it.getString("selectedTag") != null) {
                    selectedTag = it.getString("selectedTag")
                    isFullList = true
                }
            }
        }
        // Full lists load 50 per page and show a top bar; tag lists also get the floating header
        // that holds the tag label.
        if (isFullList) {
            limit = 50
            listUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            if(selectedTag != null)
                listUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader)
        }
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        // Search results come back under KB_ID and are handled in onResultData.
        if(isSearchEnabled)
            navHandler?.subscribeForResult(ZDPCommonConstants.KB_ID)

        // A category from the bundle also scopes searches.
        categoryId.takeIf { it != "-1" }?.let {
            setSearchCategory(it, categoryId)
        }
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        if (requestKey == ZDPCommonConstants.KB_ID) {
            // Only a changed string, null included, resets the offset and cache and triggers a
            // refresh; the same string is ignored.
            with(bundle?.getString("searchString")) {
                if (this != searchString) {
                    fromIdx = 1
                    searchString = this
                    currentListData.clear()
                    uiHandler?.refresh()
                }
            }
        }
    }

    // Fixed at 50 whatever the current limit is.
    override fun getLoadMoreOffset(): Int {
        return 50
    }

    override fun triggerAnEvent(eventName: ZDPEvents.EventName,
        zdpEventScreen: ZDPEvents.EventScreen?,
        eventSource: ZDPEvents.EventSource?, permalink: String?
    ) {
        // A null screen falls back to the articles list screen.
        super.triggerAnEvent(eventName, zdpEventScreen ?: ZDPEvents.EventScreen.ARTICLES_LIST, eventSource, permalink)
    }
}
