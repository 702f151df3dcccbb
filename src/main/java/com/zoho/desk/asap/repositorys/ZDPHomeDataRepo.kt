package com.zoho.desk.asap.repositorys

import android.content.Context
import com.google.gson.Gson
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.asap_community.entities.WidgetTopicEntity
import com.zoho.desk.asap.asap_community.localdata.DeskCommunityDatabase
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.entities.ZDPWidgetEntity
import com.zoho.desk.asap.kb.entities.KBWidgetsArticleEntity
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase
import com.zoho.desk.asap.kb.repositorys.KBAPIRepo
import com.zoho.desk.asap.localdata.HomeDatabaseProvider
import com.zoho.desk.asap.localdata.ZDPWidgetDAOImpl
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * The portal home's data: the widgets the portal maps to the app's home page (stored in the home
 * database), the topics and articles each widget shows (stored per widget type) and the user's
 * latest tickets. loadHomeData builds the home list from what is stored: per widget, in the
 * widgets' order, a section header and its rows.
 */
class ZDPHomeDataRepo(private val context: Context) {

    companion object {
        var instance: ZDPHomeDataRepo? = null

        /** Widget types and the patterns their rows are shown with. */
        private val TOPIC_WIDGETS = listOf("RECENT_TOPICS", "POPULAR_TOPICS", "MOST_DISCUSSED_TOPICS", "STICKY_POSTS", "COMMUNITY_ANNOUNCEMENTS")
        private val ARTICLE_WIDGETS = listOf("RECENT_ARTICLES", "MOST_VIEWED_ARTICLES", "MOST_LIKED_ARTICLES")
        private const val TICKETS_WIDGET = "MY_TICKETS"
        private const val WIDGET_ROWS = 5
    }

    var initialized = false
    var loading = false
    /** Loads asked for while the home data was being synced: they run once it is done. */
    val pending = ArrayList<(ArrayList<*>, Boolean) -> Unit>()
    var isWidgetsListFetched = false

    internal val gson = Gson()
    private val widgetDao = HomeDatabaseProvider.getDatabase(context).getWidgetDao()
    internal val topicsDao = DeskCommunityDatabase.getInMemoryDatabase(context).deskWidgetTopicDAO()
    internal val articlesDao = DeskKBDatabase.getInMemoryDatabaseDeskKBDatabase(context).deskWidgetArticleDAO()
    /** The tickets widget's rows (its header included), as the last tickets download left them. */
    internal val ticketsDataList = ArrayList<ZPlatformContentPatternData>()

    private fun widgets(): List<ZDPWidgetEntity> = widgetDao.getAllWidgets().sortedBy { it.order ?: Int.MAX_VALUE }

    /** The home page's widgets from the server replace the stored ones. */
    internal fun saveWidgets(widgets: List<*>) {
        val entities = widgets.map { gson.fromJson(gson.toJson(it), ZDPWidgetEntity::class.java) }
        widgetDao.deleteAll()
        (widgetDao as ZDPWidgetDAOImpl).__insertionAdapterOfZDPWidgetEntity.insert(entities)
        isWidgetsListFetched = true
    }

    /** Fetches the data of every stored widget; each fetch enters the group and leaves it when done. */
    fun fetchWidgetsData(group: ASAPDispatcherGroup) {
        loading = true
        val community = CommunityAPIRepo.getInstance(context)
        val kb = KBAPIRepo.getInstance(context)
        for (widget in widgets()) {
            when (widget.type) {
                "RECENT_TOPICS" -> {
                    group.enter()
                    community.getTopics(from = 1, limit = WIDGET_ROWS, onSuccess = RecentTopicsLoader(group, this), onFailure = RecentTopicsErrorHandler(group, this))
                }
                "POPULAR_TOPICS" -> {
                    group.enter()
                    community.getMostPopDisTopics(null, "mostPopularTopics", 1, WIDGET_ROWS, PopularTopicsLoader(group, this), PopularTopicsErrorHandler(group, this))
                }
                "MOST_DISCUSSED_TOPICS" -> {
                    group.enter()
                    community.getMostPopDisTopics(null, "mostDiscussedTopics", 1, WIDGET_ROWS, MostDiscussedTopicsLoader(group, this), MostDiscussedTopicsErrorHandler(group, this))
                }
                "STICKY_POSTS" -> {
                    group.enter()
                    community.getTopics(isSticky = true, from = 1, limit = WIDGET_ROWS, onSuccess = StickyPostsLoader(group, this), onFailure = StickyPostsErrorHandler(group, this))
                }
                "COMMUNITY_ANNOUNCEMENTS" -> {
                    group.enter()
                    community.getTopics(type = "ANNOUNCEMENT", from = 1, limit = WIDGET_ROWS, onSuccess = CommunityAnnouncementsTopicsLoader(group, this), onFailure = CommunityAnnouncementsTopicsErrorHandler(group, this))
                }
                "RECENT_ARTICLES" -> fetchArticles(kb, group, "recentArticles", RecentArticlesLoader(group, this), RecentArticlesErrorHandler(group, this))
                "MOST_VIEWED_ARTICLES" -> fetchArticles(kb, group, "mostViewedArticles", MostViewedArticlesLoader(group, this), MostViewedArticlesErrorHandler(group, this))
                "MOST_LIKED_ARTICLES" -> fetchArticles(kb, group, "popularArticles", MostLikedArticlesLoader(group, this), MostLikedArticlesErrorHandler(group, this))
                TICKETS_WIDGET -> if (ZohoDeskPrefUtil.getInstance(context).isUserSignedIn) {
                    group.enter()
                    // One more than the three rows shown tells whether there are more tickets.
                    ZDPortalTicketsAPI.getTicketsList(TicketsDownloadCallback(group, this), hashMapOf("from" to "1", "limit" to "4"))
                }
            }
        }
    }

    private fun fetchArticles(kb: KBAPIRepo, group: ASAPDispatcherGroup, sortType: String, onLoaded: (List<*>, Boolean, Boolean) -> Unit,
                              onFailure: (com.zoho.desk.asap.api.ZDPortalException?) -> Unit) {
        group.enter()
        kb.getArticlesWithSortBy(null, 1, WIDGET_ROWS, sortType, { articles, hasMore, fromLocal -> onLoaded(articles, hasMore, fromLocal == true) }, onFailure)
    }

    /** The topics a widget shows replace the ones stored for its type. */
    fun saveWidgetTopics(topics: List<*>, widgetType: String) {
        val entities = ArrayList(topics.map { gson.fromJson(gson.toJson(it), WidgetTopicEntity::class.java).apply { this.widgetType = widgetType } })
        topicsDao.deleteWidgetTopics(widgetType)
        topicsDao.insertWidgetTopics(entities)
    }

    /** The articles a widget shows replace the ones stored for its type. */
    fun saveWidgetArticles(articles: List<*>, widgetType: String) {
        val entities = ArrayList(articles.map { gson.fromJson(gson.toJson(it), KBWidgetsArticleEntity::class.java).apply { this.widgetType = widgetType } })
        articlesDao.deleteWidgetArticles(widgetType)
        articlesDao.insertWidgetArticles(entities)
    }

    /**
     * Hands the home list built from the stored widgets to onLoaded, with whether a sync is still
     * running (more may follow). While a sync runs, a load that is not a refresh waits for it.
     */
    fun loadHomeData(onLoaded: (ArrayList<*>, Boolean) -> Unit, isRefresh: Boolean) {
        if (loading && !isRefresh) {
            pending.add(onLoaded)
            return
        }
        val homeList = ArrayList<ZPlatformContentPatternData>()
        for (widget in widgets()) {
            val type = widget.type ?: continue
            val rows: List<ZPlatformContentPatternData> = when (type) {
                in TOPIC_WIDGETS -> topicsDao.getWidgetTopics(type).orEmpty().map { ZPlatformContentPatternData(it.id ?: it.rowId.toString(), it, "zpTopicPattern") }
                in ARTICLE_WIDGETS -> articlesDao.getWidgetArticles(type).orEmpty().map { ZPlatformContentPatternData(it.id ?: it.rowId.toString(), it, "zpArticlePattern") }
                TICKETS_WIDGET -> {
                    homeList.addAll(ticketsDataList)
                    emptyList()
                }
                else -> emptyList()
            }
            if (rows.isNotEmpty()) {
                homeList.add(ZPlatformContentPatternData(widget.widgetId ?: type, Pair(type, rows.size >= WIDGET_ROWS), "zpSectionHeaderPattern"))
                homeList.addAll(rows)
            }
        }
        onLoaded(homeList, loading)
    }

    /** The sync is done: the loads that waited for it run now. */
    internal fun onSyncCompleted() {
        initialized = true
        loading = false
        val waiting = ArrayList(pending)
        pending.clear()
        waiting.forEach { loadHomeData(it, false) }
    }
}
