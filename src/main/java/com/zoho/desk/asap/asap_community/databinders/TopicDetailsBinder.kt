/*
 * initialize takes the topic id or permalink from the bundle. getZPlatformHeaderData fetches the
 * topic, sending success through TopicFetchSuccessHandler and failure through
 * TopicDetailsFailureHandler; invokeSuccess then records the subject and id and hands the topic on
 * as the header. fetchCategoryAndCheckPermissions reads the category from the local table, or from
 * the server on forceRefresh or a miss, and passes it to CategoryLockResolver. bindTopNavigation
 * keeps the follow view for later updates by updateFollow and hides related articles. The replies
 * action builds its bundle from the topicId held here.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import androidx.core.text.HtmlCompat
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity
import com.zoho.desk.asap.asap_community.entities.TopicEntity
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.utils.TextToSpeechImpl
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * A community topic (communityTopicDetailScreen, opened with communityTopicId or kbPermaLink): the
 * topic as the header, its category's lock and respond permission (fetched once, through
 * CategoryLockResolver), following, the listen (text to speech) control, and its replies.
 */
class TopicDetailsBinder(c: Context) : ZDPortalDetailsBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    internal val communityRepository: CommunityAPIRepo = CommunityAPIRepo.getInstance(c)
    private val textToSpeech = TextToSpeechImpl(c)
    var topicId: String? = null
    var topicPermaLink: String? = null
    var topicSubject: String? = null
    /**
     * invokeSuccess turns this to false once a topic has loaded.
     */
    var isNeedToFetchCategory = true
    var needRefresh = false
    var isLocked = false
    var hasPermToRespond = true
    var relatedArticlesView: ZPlatformViewData? = null
    private var followView: ZPlatformViewData? = null
    private var webViewOffsetTop = 0

    /** Reports a failed load to a callback that takes the exception. */
    @JvmName("invokeOnFailWithException")
    fun invokeOnFail(callback: ((ZDPortalException) -> Unit)?, exception: ZDPortalException) {
        // A null callback makes this do nothing. @JvmName keeps this overload's JVM name apart
        // from the other invokeOnFail methods.
        callback?.invoke(exception)
    }

    /**
     * This passes null as the last argument of the four-argument triggerAnEvent.
     */
    fun triggerAnEvent(eventName: ZDPEvents.EventName, eventScreen: ZDPEvents.EventScreen, eventSource: ZDPEvents.EventSource?) =
        triggerAnEvent(eventName, eventScreen, eventSource, null)

    /** Hands the loaded topic to the screen as its header. */
    fun invokeSuccess(topic: TopicEntity, callback: ((Any?) -> Unit)?) {
        // For a screen opened by permalink, topicId is filled only here, and the replies' bundle
        // needs it.
        isNeedToFetchCategory = false
        topicSubject = topic.subject
        topicId = topic.id
        callback?.invoke(ZPlatformContentPatternData(topic.id.orEmpty(), topic))
    }

    /** Loads the topic's category with its lock inherited from its parent, then calls onCategory. */
    fun fetchCategoryAndCheckPermissions(
        topic: TopicEntity,
        forceRefresh: Boolean,
        onCategory: (CommunityCategoryEntity) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // The exception is ignored; any failure shows as dataError.
        val failed: (ZDPortalException?) -> Unit = { onFail(ZPlatformUIProtoConstants.ZPUIStateType.dataError) }
        // A null category from the resolver is treated as a failure. A non-null one reaches
        // onCategory.
        val resolver = CategoryLockResolver(this, { it?.let(onCategory) ?: failed(null) }, forceRefresh, failed)
        // forceRefresh skips the local table, so the server is always asked. Otherwise the stored
        // category is looked up by the topic's category id.
        val cached = if (forceRefresh) null else communityRepository.communityDatabase.deskCommunityCategoryDAO().getCommunityCategory(topic.categoryId)
        // A stored category goes through the same resolver as one fetched from the server.
        if (cached != null) resolver(cached)
        else communityRepository.getCommunityCategoryDetails(topic.categoryId, resolver) { failed(it) }
    }

    /** Shows the follow control's state. */
    fun updateFollow(isFollowing: Boolean) {
        // Before bindTopNavigation has run, followView is null and this does nothing.
        followView?.let {
            it.setData(rawData = isFollowing)
            uiHandler?.updateHeaderItemUI(it)
        }
    }

    fun setWebViewOffsetTop(offset: Int) {
        webViewOffsetTop = offset
    }

    fun togglePlayAndPause(uiHandler: ZPlatformOnDetailUIHandler?) {
        textToSpeech.togglePlayAndPause(handler = uiHandler)
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // The permalink wins over the id. With neither, this returns without calling either
        // callback.
        val id = topicPermaLink ?: topicId ?: return
        // The second argument is true exactly when the fetch is by permalink.
        communityRepository.getTopic(id, topicPermaLink != null,
            TopicFetchSuccessHandler(this, { (it as? ZPlatformContentPatternData)?.let(onHeaderSuccess) },
                { (it as? ZPlatformUIProtoConstants.ZPUIStateType)?.let(onFail) }),
            TopicDetailsFailureHandler(this) { invokeOnFail(onFail, it) })
    }

    /** The topic's header shows its subject and its content. */
    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val topic = data.data as? TopicEntity
        // A key missing from items is simply skipped.
        items.find { it.key == "zpTopicTitle" }?.setData(topic?.subject)
        // A topic without content leaves zpTopicContent unset.
        topic?.content?.let { content ->
            items.find { it.key == "zpTopicContent" }?.setData(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT).trim())
        }
        return items
    }

    /** The replies button opens the topic's replies. */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // The base action runs first, for every key. Only zpTopicReplies adds the navigation.
        super.doPerform(actionKey, data)
        if (actionKey == "zpTopicReplies") navHandler?.startNavigation(ZPlatformNavigationData().add()
            .setNavigationKey("communityTopicCommentListScreen").passData(getBundle(actionKey)).build())
    }

    /** The replies learn which topic they belong to, under their title. */
    override fun getBundle(actionKey: String): Bundle = super.getBundle(actionKey).apply {
        if (actionKey == "zpTopicReplies") {
            putString("topicId", topicId)
            // The title is read from the app's string resources in the current language.
            putString("screenTitle", deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Title_replies))
        }
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(items)
        items.find { it.key == "zpFollow" }?.let { followView = it }
        // Related articles start hidden. The view is kept in a public field so it can be shown
        // later.
        items.find { it.key == "zpRelatedArticles" }?.let { relatedArticlesView = it.setHide(true) }
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler)
        // communityTopicId wins over topicId. A bundle with only kbPermaLink leaves the id null
        // until invokeSuccess.
        topicId = bundle?.getString("communityTopicId") ?: bundle?.getString("topicId")
        topicPermaLink = bundle?.getString("kbPermaLink")
        onSuccess()
    }
}
