/*
 * Runs a community topics list screen. It binds the filter, sort and tag header views, and it
 * reacts to results coming back from the filter, sort, add-topic and search screens. Topics load
 * from the community repository, from the local topic DAO during a silent refresh in sync mode, or
 * from topic search when search is enabled. initialize reads the launch bundle to set category,
 * lock, list type, user, sort and tag state before it renders segments and subscribes for results.
 * Each filter or sort change resets fromIdx to 1, empties the list data and calls refresh, so
 * getZPlatformListData fetches again instead of serving cached rows.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity
import com.zoho.desk.asap.asap_community.entities.TopicEntity
import com.zoho.desk.asap.asap_community.utils.CommunitySdk
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import com.zoho.desk.asap.asap_community.R as CommunityR

class TopicsListBinder(c: Context) : ArticlesListBinderBase(c) {
    /**
     * Drawable id for the topic type icon. It stays null until initialize fills the default, and
     * the topic style's first value replaces it on announcement lists and after filter changes.
     */
    private var currentTopicTypeIconRes: Int? = null
    private var currentTopicTypeLabelRes: Int? = null
    /**
     * Colour taken from the topic style's second value. When it is null, bindItems and
     * onResultData leave the icon's existing colour alone.
     */
    private var currentTopicTypeIconColor: Int? = null
    private var currentContentDescription: Int? = null
    /**
     * Status passed with the topic type to the repository, the DAO and the filter screen. Only a
     * topicFilter result changes it.
     */
    private var currentTopicStatus: String? = null
    private var currentTopicSortLabelRes: Int? = null
    /**
     * Selected sort id. initialize sets it from the bundle only while it is still null, and
     * sortFilter results change it later. While it is null, getBundle adds no pick-list data for
     * sortFilter.
     */
    private var currentTopicSortOption: String? = null
    /**
     * These view references are captured in bindItems so that later filter and sort results can
     * update them and push them to the floating header. They stay null if no item with the
     * matching key was bound.
     */
    private var topicTypeIconView : ZPlatformViewData? = null
    private var topicTypeLabelView : ZPlatformViewData? = null
    private var topicSortLabelView : ZPlatformViewData? = null
    /**
     * User id from the bundle. When it is set, it is passed to getTopics, it disables status
     * filtering in the filter bundle, and it keeps clicks out of the recent-topics event screen.
     */
    private var userIdToCheckPost:String?=null
    /**
     * Set when the bundle carries a status, which fixes the topic type. It hides baseStackHolder
     * and changes which event screen a click reports.
     */
    private var hideFilter: Boolean = false
    /**
     * Built lazily by getMapForSortOption and never rebuilt afterwards.
     */
    private lateinit var sortOptionsMap:LinkedHashMap<String,String>
    private var isSticky = false
    /**
     * Comes from the bundle's isFromCateg flag. It selects a DAO-backed silent refresh and is
     * passed as isFromDb to getTopics.
     */
    private var needSync:Boolean=false
    /**
     * One-shot flag. handleSilentRefresh sets it in sync mode, and the next getZPlatformListData
     * call that reads it clears it.
     */
    private var silentRefresh: Boolean = false
    private var searchCategory:String?=null
    private var categPerm: List<String>? = null
    private var parentCategoryId: String? = null
    /**
     * initialize ORs in isParentLocked, so afterwards a locked parent also reports this category
     * as locked in the zpListAction bundle.
     */
    private var isCategoryLocked = false
    private var isParentLocked = false
    /**
     * Defaults to the community dashboard title. A categData bundle entry replaces it with the
     * category name.
     */
    private var titleToShow = deskCommonUtil.getString(context,R.string.DeskPortal_Dashboard_community_title)

    /**
     * Maps currentTopicSortOption to a label resource. The two publish-date ids get the old and
     * new labels, and any other value, null included, falls back to relevance.
     */
    private fun changeSortLabelValue(){
        when(currentTopicSortOption){
            "122335"->currentTopicSortLabelRes = CommunityR.string.DeskPortal_Label_SortOption_publish_date_old
            "122334"->currentTopicSortLabelRes = CommunityR.string.DeskPortal_Label_SortOption_publish_date_new
            else->currentTopicSortLabelRes = R.string.DeskPortal_Label_SortOption_relevance
        }
    }

    /**
     * The map is filled only on the first call, and later calls return the same instance.
     * LinkedHashMap keeps insertion order, so the pick list receives the entries in the order they
     * are put.
     */
    private fun getMapForSortOption():LinkedHashMap<String,String>{
        if(!::sortOptionsMap.isInitialized){
            // Sort option ids: relevance, newest first, oldest first
            sortOptionsMap = LinkedHashMap<String,String>()
            sortOptionsMap.put("122333",deskCommonUtil.getString(context,R.string.DeskPortal_Label_SortOption_relevance))
            sortOptionsMap.put("122334",deskCommonUtil.getString(context,CommunityR.string.DeskPortal_Label_SortOption_publish_date_new))
            sortOptionsMap.put("122335",deskCommonUtil.getString(context,CommunityR.string.DeskPortal_Label_SortOption_publish_date_old))
        }
        return sortOptionsMap
    }

    /**
     * super binds first, then each header item is filled by key. With selectedTag "android", the
     * tag header shows the formatted tags label and is visible; with a null or empty tag it is
     * hidden. The icon, type label and sort label views are kept for later updates from
     * onResultData.
     */
    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        super.bindItems(data, items)
        for(item in items){
            when(item.key){
                "zpTagHeader"->{
                    item.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Label_tags_header, selectedTag))
                    item.hide = selectedTag.isNullOrEmpty()
                }
                "baseStackHolder" -> item.hide = hideFilter
                "zpTopicTypeIcon"->{
                    topicTypeIconView = item
                    item.setBasicAccessibilityData(currentContentDescription?.let { deskCommonUtil.getString(context,it) })
                    item.setImageData(null, currentTopicTypeIconRes?.let { deskCommonUtil.getDrawable(context, it) })
                    // The colour is set only when a style supplied one, so a null colour keeps the
                    // view's current tint.
                    if(currentTopicTypeIconColor!=null){
                        item.setDataColor(currentTopicTypeIconColor!!)
                    }
                }
                "zpTopicTypeLabel"->{
                    topicTypeLabelView = item
                    item.setData(currentTopicTypeLabelRes?.let { deskCommonUtil.getString(context,it) })
                }
                "zpSortTypeLabel"->{
                    topicSortLabelView = item
                    item.setData(currentTopicSortLabelRes?.let { deskCommonUtil.getString(context,it) })
                }
                "zptopicfilter"->{
                    item.setBasicAccessibilityData(deskCommonUtil.getString(context,R.string.DeskPortal_Accessibility_TopicFilter))
                    item.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_filter))
                }
                "zpSortDownArrow"->{
                    item.setBasicAccessibilityData(null,null, ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    item.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_down_arrow))
                }

            }
        }
        return items
    }


    /**
     * The tapped entity is recorded as the selected topic before dispatch. It is null when the
     * data is not a TopicEntity, and getBundle and super can read it.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        val entity = (data as? ZPlatformContentPatternData)?.data
        setSelectedTopic(entity as? TopicEntity)
        when(actionKey){
            "zpListAction"->{
                // In search mode the click logs a search event and navigates directly to the topic
                // detail screen. Otherwise it logs a community event and leaves navigation to
                // super.
                if(isSearchEnabled()){
                    triggerAnEvent(ZDPEvents.EventName.SEARCH_TOPIC_CLICK,ZDPEvents.EventScreen.GLOBAL_SEARCH)
                    getNavHandler()?.startNavigation(ZPlatformNavigationData().add().setNavigationKey("communityTopicDetailScreen").passData(getBundle(actionKey)).build())
                }else{
                    // The first matching case picks the event screen: fixed announcement list,
                    // sticky list, tag list, recent list, then general topics list. Recent means
                    // no category or "-1", filter shown, and no user. For example, categoryId "-1"
                    // with no tag, no user and a visible filter logs RECENT_TOPIC_LIST.
                    triggerAnEvent(ZDPEvents.EventName.COMMUNITY_TOPIC_CLICK,
                        if (hideFilter && currentTopicType == "ANNOUNCEMENT")
                            ZDPEvents.EventScreen.ANNOUNCEMENT_TOPICS_LIST
                        else if(isSticky)
                            ZDPEvents.EventScreen.STICKY_TOPICS_LIST
                        else if(selectedTag!=null)
                            ZDPEvents.EventScreen.TAGS_TOPICS_LIST
                        else if (
                            (categoryId==null || categoryId=="-1")
                            && !hideFilter && userIdToCheckPost==null){
                            ZDPEvents.EventScreen.RECENT_TOPIC_LIST
                        } else{
                            ZDPEvents.EventScreen.TOPICS_LIST
                        }
                    )
                    super.doPerform(actionKey, data)
                }
            }
            "topicFilter","sortFilter" ->getNavHandler()?.startNavigation(ZPlatformNavigationData().setRequestKey(actionKey).add().passData(getBundle(actionKey)).build())
            else->super.doPerform(actionKey,data)
        }
    }

    /**
     * Adds action-specific entries to the bundle from super. The zpsearch case can instead return
     * a separate bundle.
     */
    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        when(actionKey){
            "zpsearch"-> {
                // When a tag is selected, search gets a fresh bundle that holds only the module
                // and the KB search category, so the entries super added are not passed on.
                if (selectedTag != null){
                    val currentBundle = Bundle().apply {
                        putString("currentModule", currentModuleId)
                        putString("kbSearchCategoryId", currentKBSearchCategory)
                    }
                    return currentBundle
                }
            }
            "zpListAction"->{
                bundle.putBoolean(ZDPCommonConstants.BUNDLE_KEY_IS_GLOBAL_SEARCH,isSearchEnabled())
                bundle.putBoolean("isHideSideMenu", isHideSideMenu())
                // Lock and permission flags are sent only when category data exists. Permission is
                // granted when the category lists no permissions or includes RESPOND.
                if(categData!=null) {
                    bundle.putBoolean("isLocked", isCategoryLocked)
                    bundle.putBoolean("communityPermission", categPerm == null || categPerm?.contains("RESPOND") == true)
                }
            }
            "topicFilter" -> {
                bundle.putString("currentFilterStatus",currentTopicStatus)
                // Status filtering is offered only when the list is not limited to one user and
                // search is off. Unreplied posts are offered only when no tag is selected.
                bundle.putBoolean("isStatusAllowed",userIdToCheckPost == null && !isSearchEnabled())
                bundle.putBoolean("isUnRepliedPost",selectedTag.isNullOrEmpty())
                bundle.putBoolean(ZDPCommonConstants.BUNDLE_KEY_IS_GLOBAL_SEARCH,isSearchEnabled())
                bundle.putString("currentFilter",currentTopicType)
                bundle.putBoolean(
                    ZDPCommonConstants.BUNDLE_KEY_IS_GLOBAL_SEARCH,
                    isSearchEnabled()
                )
            }
            "sortFilter"->{
               // With no current sort option, no pick-list entries are added and the sort screen
               // receives only the base bundle.
               currentTopicSortOption?.let {
                   bundle.putAll(zdpCommonUtil.getBundleForPickList(getMapForSortOption(),deskCommonUtil.getString(
                       context, R.string.DeskPortal_Label_sory_by),it))
               }
            }
        }
        return bundle
    }

    /**
     * Page size. The silent DAO refresh compares its row count against this value to decide
     * whether more rows may exist.
     */
    override fun getLoadMoreOffset(): Int {
        return 25
    }

    /**
     * A first-page call with cached rows returns those rows, a load-more call with nothing left
     * returns silently, and every other call fetches data.
     */
    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        key: String?,
        isLoadMore: Boolean
    ) {
        // A first-page request with cached data is answered from currentListData without any
        // fetch. handleSilentRefresh and onResultData clear the list before refreshing so that a
        // real load happens.
        if(!isLoadMore && currentListData.isNotEmpty()){
            onListSuccess(currentListData)
            return
        }
        // Load-more with nothing available returns without calling either callback.
        if(isLoadMore&&!isLoadMoreAvailable()){
            return
        }
        // The no-topics texts are reset on every fetch, and the search branch overrides them.
        setNoDataErrorHeaderRes(CommunityR.string.DeskPortal_Errormsg_no_topics)
        setNoDataErrorDescRes("")

        val callback = TopicsListResultHandler(this, onListSuccess)
        val searchCallback = SearchSuccessCallback(this, onListSuccess)
        val failureCallback = TopicsListFailureHandler(this, onListSuccess, onFail)
        if (!isSearchEnabled()){
            // In sync mode the silent refresh reads the topic DAO once. fromIdx becomes size+1,
            // and more rows are flagged as available when at least 25 came back. For example, 25
            // rows give fromIdx 26 with load-more on, and 10 rows give 11 with it off.
            if(silentRefresh){
                silentRefresh = false
                val topicsList = communityDB.deskTopicDAO().getTopicsInCategory(categoryId,currentTopicType,currentTopicStatus)
                fromIdx = topicsList.size+1
                convertDataAndRenderList(topicsList,onListSuccess,topicsList.size >=getLoadMoreOffset(),true)
            }else {
                // needSync is passed as isFromDb, and selectedTag is passed as the search term.
                communityRepository.getTopics(
                    userIdToCheckPost,
                    categoryId,
                    isSticky,
                    currentTopicType,
                    currentTopicStatus,
                    null,
                    null,
                    from = fromIdx,
                    isFromDb = needSync,
                    search = selectedTag,
                    onSuccess = callback,
                    onFailure = failureCallback
                )
            }
        }else{
            var isSuccess = false
            // A blank search string is treated the same as having no query.
            val userProvidedQuery = getSearchString()?.let { if(it.isBlank()) null else it}
            userProvidedQuery?.let {
                setNoDataErrorImg(R.drawable.zdp_ic_error_search)
                setNoDataErrorImgDark(R.drawable.zdp_ic_error_search_night)
                setNoDataErrorHeaderRes(R.string.DeskPortal_errormsg_no_matching_results)
                setNoDataErrorDescRes("")
                getCommunityRepository().searchTopics(it, fromIdx, currentTopicType, searchCategory, currentTopicSortOption, searchCallback, failureCallback)
                isSuccess = true
            }
            // When there is no query, no request is made and onFail(noData) shows the start-search
            // empty state set just above.
            if(!isSuccess){
                setNoDataErrorHeaderRes(R.string.DeskPortal_Label_start_search)
                setNoDataErrorDescRes("")
                setNoDataErrorImg(R.drawable.zdp_ic_start_search)
                setNoDataErrorImgDark(R.drawable.zdp_ic_start_search_night)
                onFail(ZPUIStateType.noData)
            }
        }
    }

    /**
     * Outside sync mode, super handles the refresh. In sync mode the cached rows are cleared, the
     * offset is reset and a refresh is triggered, so the next getZPlatformListData reads from the
     * DAO through the silentRefresh flag.
     */
    override fun handleSilentRefresh(){
        if(!needSync){
            super.handleSilentRefresh()
        }else{
            currentListData.clear()
            silentRefresh = true
            fromIdx = 1
            uiHandler?.refresh()
        }
    }
    /**
     * Order matters here. super runs first, then bundle entries set the state, then onSuccess is
     * called. Only after that are the title set, the segments rendered and the result
     * subscriptions made.
     */
    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // A status entry fixes the topic type and hides the filter.
        bundle?.getString("status")?.let{
            hideFilter = true
            setCurrentTopicType(it)
        }
        // Defaults fill only fields that are still null, so values set earlier are kept. The
        // colour is always recomputed from the current topic type.
        currentTopicTypeLabelRes = currentTopicTypeLabelRes?:CommunityR.string.DeskPortal_Community_topic_filterLabel
        currentTopicTypeIconRes = currentTopicTypeIconRes?:CommunityR.drawable.zdp_ic_topic_type
        currentTopicTypeIconColor = CommunitySdk.getInstance().getTopicStyle(currentTopicType)?.second
        currentContentDescription = currentContentDescription?:R.string.DeskPortal_Accessibility_TopicType
        // categData is parsed from JSON. Its id, name and permissions feed categoryId, the title
        // and the RESPOND check.
        bundle?.getString("categData")?.let {
            setCategData(gson.fromJson(it,CommunityCategoryEntity::class.java))
            categData?.let {
                categoryId = it.id
                titleToShow = it.name
                categPerm= it.permissions
                setScreenTitle(it.name)
                syncCategIdToSideMenu( categData?.parentCategoryId, categoryId)
            }
        }
        searchCategory = bundle?.getString("communitySearchCategoryId")
        // An explicit communityCategId overrides the id taken from categData.
        bundle?.getString("communityCategId")?.let {
            categoryId = it
        }
        bundle?.getString("communityParentCategId")?.let {
            parentCategoryId = it
        }
        bundle?.let {
            isCategoryLocked = it.getBoolean("isLocked")
        }
        bundle?.let {
            isParentLocked = it.getBoolean("isParentLocked")
        }
        bundle?.getString("listType")?.let {
            setListType(it)
            when (listType) {
                "ANNOUNCEMENT" -> {
                    // The announcement type and style are applied only when savedInstanceBundle is
                    // null.
                    if (savedInstanceBundle == null) {
                        setCurrentTopicType("ANNOUNCEMENT")
                        CommunitySdk.getInstance().getTopicStyle(currentTopicType)!!.let { style ->
                            currentTopicTypeIconRes = style.first
                            currentTopicTypeIconColor = style.second
                            currentContentDescription = style.third
                            currentTopicTypeLabelRes = CommunityR.string.DeskPortal_Community_topic_type_announcement
                        }
                    }
                }
                "stickyPosts" -> {
                    isSticky = true
                }
            }
        }
        bundle?.getString("userId")?.let {
            userIdToCheckPost = it
        }
        // The bundle's sort option is used only when no sort is set yet, and the label is updated
        // to match it.
        if(currentTopicSortOption == null) {
            bundle?.getString("sortOption")?.let {
                currentTopicSortOption = it
                changeSortLabelValue()
            }
        }
        setSelectedTag(bundle?.getString("selectedTag"))
        // A missing bundle or a missing flag means needSync is false.
        needSync = bundle?.getBoolean(
            "isFromCateg",false)?:false
        // Locking uses either flag before onSuccess runs, and the stored category flag is then
        // widened to match.
        setLocked(isCategoryLocked || isParentLocked)
        onSuccess()
        isCategoryLocked = isCategoryLocked || isParentLocked
        // Without category data, the title falls back to the dashboard title.
        if (categData == null) {
            titleToShow = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_community_title)
        }
        setScreenTitle(titleToShow)
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPSegmentType.collapsingHeader)
        uiHandler?.renderSegmentUI(ZPSegmentType.floatingHeader)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
        // The add-topic result is always subscribed, and the search result key only in search
        // mode. These match the branches in onResultData.
        navHandler?.subscribeForResult("addTopicRes")
        if(isSearchEnabled()){
            navHandler?.subscribeForResult(ZDPCommonConstants.COMMUNITY_ID)
        }
        setCurrentCommunitySearchCategory(categoryId)
    }

    /**
     * super handles each result first, then the request key selects one branch below.
     */
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        if(requestKey == "addTopicRes") {
            bundle?.let{
                // In sync mode the category's cached topics are deleted and page 1 is fetched
                // again with the refresh callbacks. Otherwise a normal silent refresh runs. In
                // both cases resumeFromBackStack follows.
                if(needSync){
                    communityDB.deskTopicDAO().deleteTopicsByCategory(categoryId)
                    communityRepository.getTopics(
                        userIdToCheckPost,
                        categoryId,
                        isSticky,
                        currentTopicType,
                        currentTopicStatus,
                        null,
                        null,
                        from = 1,
                        isFromDb = needSync,
                        search = selectedTag,
                        onSuccess = TopicsRefreshSuccessCallback(this),
                        onFailure = TopicsListSilentRefreshCallback(this))
                }else{
                    handleSilentRefresh()
                }
                resumeFromBackStack()
            }
        } else if(ZDPCommonConstants.COMMUNITY_ID == requestKey) {
            val query = bundle?.getString("searchString")
            // An unchanged query, including null matching null, returns early and triggers no
            // reload.
            if (query == getSearchString()){
                return
            } else{
                // A new query restarts paging and empties the cached rows, so the refresh performs
                // a new search.
                setSearchString(query)
                fromIdx = 1
                getCurrentListData().clear()
                getUiHandler()?.refresh()
            }
        }
        else if (requestKey == "topicFilter"){
            bundle?.let {
                var filterType = it.getString("currentFilter")
                val filterStatus = it.getString("currentFilterStatus")
                // Nothing changes unless the result names a filter type.
                filterType?.let {
                    // The icon resets to the generic topic icon, and the style lookup below then
                    // overrides it.
                    currentTopicTypeIconRes = CommunityR.drawable.zdp_ic_topic_type
                    when(it){
                        "QUESTION"-> currentTopicTypeLabelRes = CommunityR.string.DeskPortal_Community_topic_type_question
                        "PROBLEM"-> currentTopicTypeLabelRes = CommunityR.string.DeskPortal_Community_topic_type_problem
                        "DISCUSSION"-> currentTopicTypeLabelRes = CommunityR.string.DeskPortal_Community_topic_type_discussion
                        "IDEA"-> currentTopicTypeLabelRes = CommunityR.string.DeskPortal_Community_topic_type_idea
                        "ANNOUNCEMENT"-> currentTopicTypeLabelRes = CommunityR.string.DeskPortal_Community_topic_type_announcement
                        "UNREPLIEDPOSTS"->currentTopicTypeLabelRes = CommunityR.string.DeskPortal_Community_topic_status_UNREPLIEDPOST
                        "ALLTOPICS" -> {
                            currentTopicTypeLabelRes =
                                CommunityR.string.DeskPortal_Community_topic_filterLabel
                            // ALLTOPICS becomes a null type, so the style lookup, the comparison
                            // and setCurrentTopicType below all use null.
                            filterType = null
                        }
                    }
                    CommunitySdk.getInstance().getTopicStyle(filterType)!!.let { style->
                        currentTopicTypeIconRes = style.first
                        currentTopicTypeIconColor = style.second
                        currentContentDescription = style.third
                    }
                    // Views are rebuilt and the list reloaded only when the type or the status
                    // changed. Picking the already active type and status does nothing more.
                    if(filterType!=currentTopicType||filterStatus!=currentTopicStatus){
                        val list = ArrayList<ZPlatformViewData>()
                        topicTypeLabelView?.run {
                            setData(currentTopicTypeLabelRes?.let { deskCommonUtil.getString(context, it) })
                            list.add(this)
                        }
                        // The icon is pushed only when the type changed, because a status-only
                        // change leaves the icon as it is.
                        if(filterType!=currentTopicType) {
                            topicTypeIconView?.run {
                                setBasicAccessibilityData(currentContentDescription?.let { deskCommonUtil.getString(context, it) })
                                setImageData(null, currentTopicTypeIconRes?.let { deskCommonUtil.getDrawable(context, it) })
                                if (currentTopicTypeIconColor != null) {
                                    setDataColor(currentTopicTypeIconColor!!)
                                }
                                list.add(this)
                            }
                        }
                        setCurrentTopicType(filterType)
                        currentTopicStatus = filterStatus
                        // Paging restarts at 1 and the list is emptied, so the refresh fetches
                        // instead of reusing cached rows.
                        fromIdx = 1
                        setCurrentListData(arrayListOf())
                        uiHandler?.refresh()
                        uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader, list)
                        // The event value joins type and status as TYPE_STATUS. It falls back to
                        // the type alone, then to ALLTOPICS when both are null. For example, type
                        // IDEA with status S gives IDEA_S.
                        triggerAnEvent(
                            if (isSearchEnabled()) ZDPEvents.EventName.SEARCH_FILTER_SELECTION else ZDPEvents.EventName.COMMUNITY_FILTER_SELECTION,
                            ZDPEvents.EventScreen.TOPICS_LIST,
                            ZDPEvents.EventSource.TOPICS_TYPE_FILTER,
                            currentTopicStatus?.run { "${currentTopicType}_$this" }?:currentTopicType?:"ALLTOPICS"
                        )
                        return
                    }
                }
            }

        }else if(requestKey == "sortFilter" && currentTopicSortOption != bundle?.getString("selectedId")){
            // This branch runs only when the selected id differs from the current one. The label
            // is recomputed, paging is reset and the list is reloaded.
            currentTopicSortOption = bundle?.getString("selectedId")
            changeSortLabelValue()
            fromIdx = 1
            setCurrentListData(arrayListOf())
            uiHandler?.refresh()
            val text = currentTopicSortLabelRes?.let { deskCommonUtil.getString(context, it) }
            // The sort change is always reported as a global-search filter selection, with the new
            // label text as its value.
            triggerAnEvent(ZDPEvents.EventName.SEARCH_FILTER_SELECTION,ZDPEvents.EventScreen.GLOBAL_SEARCH,ZDPEvents.EventSource.TOPICS_SORT_BY,text)
            // The header label is updated only if bindItems captured the sort label view.
            topicSortLabelView?.let {
                it.setData(text)
                uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader,it)
            }
        }
    }


    /**
     * Refreshing after super's retry makes getZPlatformListData run again.
     */
    override fun retryAction() {
        super.retryAction()
        getUiHandler()?.refresh()
    }
}
