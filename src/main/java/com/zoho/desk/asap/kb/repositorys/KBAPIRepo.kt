/*
 * Serves knowledge-base categories, articles, comments, votes and attachments by combining a local
 * Room cache with ZDPortalKBAPI network requests. Most list methods first read matching rows from
 * kbDatabase and may call onSuccess right away, before the network request is even issued, so one
 * call can produce several onSuccess calls. Each request gets a parameter map, usually with the
 * locale taken from the shared KBUtils instance, and is handed to ZDPortalKBAPI together with a
 * callback object. Many of those callbacks are built with this repository passed in, and
 * parseCategories is the method that writes a category response into the cache and reports the
 * result. A single process-wide instance, created by getInstance, owns the database and preference
 * helpers that every method reads.
 */
package com.zoho.desk.asap.kb.repositorys

import android.content.Context
import android.text.TextUtils
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.google.gson.Gson
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalKBAPI
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.response.ArticleComment
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.api.response.KBCategoriesList
import com.zoho.desk.asap.api.response.KBCategory
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase
import com.zoho.desk.asap.kb.localdata.KBArticleDAOImpl
import com.zoho.desk.asap.kb.utils.KBUtils

public class KBAPIRepo(public val context: Context){
    companion object{

        /**
         * Holds the single shared repository; it is created lazily on the first getInstance call.
         */
        private var INSTANCE : KBAPIRepo? = null

        /**
         * The Context passed on the first call is kept for the life of the instance. Later calls
         * return that same object and ignore their argument.
         */
        fun getInstance(c: Context):KBAPIRepo{
            INSTANCE = INSTANCE ?: KBAPIRepo(c)
            return INSTANCE!!
        }

    }
    /**
     * Local cache behind every database read here and behind the category sync in parseCategories.
     */
    internal var kbDatabase: DeskKBDatabase = DeskKBDatabase.getInMemoryDatabaseDeskKBDatabase(context)
    /**
     * Supplies the department id that root-category and search requests add when it is non-empty.
     */
    internal var prefUtil: ZohoDeskPrefUtil = ZohoDeskPrefUtil.getInstance(context)

    internal var gsonObj: Gson = Gson()

    /**
     * Reads the cached children of categoryId (null means root) for the current locale. A
     * non-empty list is passed to onSuccess with the caller's flags. An empty list is only
     * reported as failure 104 when isRemoteFetch is false, because in the remote case a network
     * answer is still expected.
     */
    private fun fetchLocalCategories(categoryId: String?, onSuccess: (List<KBCategoryEntitiy>, Boolean, Boolean?) -> Unit, onFailure: (ZDPortalException) -> Unit, isRemoteFetch: Boolean, hasMoreData: Boolean) {
        // Lazily creates the shared KBUtils if none exists yet and stores it back; every method in
        // this class uses this same idiom to get the locale.
        var kbCategoryList = kbDatabase.deskKBDAO().getKBCategories(categoryId,  (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context))
        if(kbCategoryList.isNotEmpty()) {
            onSuccess(kbCategoryList, isRemoteFetch, hasMoreData)
        } else if(!isRemoteFetch) {
            onFailure(ZDPortalException(104,"No data"))
        }
    }

    /**
     * Applies a category response to the cache. When the response has data, it is synced into the
     * database. With isRemoteFetch set, the synced list is reported at once and the method
     * returns. Otherwise, and after an empty response, the stored rows are read back so that what
     * is reported matches the cache.
     */
    @JvmName("parseCategories")
    internal fun parseCategories(categoryId: String?, category: KBCategory?, categoriesList: KBCategoriesList?, onSuccess: (List<KBCategoryEntitiy>, Boolean, Boolean?) -> Unit, onFailure: (ZDPortalException) -> Unit, isRemoteFetch: Boolean, hasMoreData: Boolean) {
        val gson = Gson()
        var kbCategoryList : List<KBCategoryEntitiy>? = null
        if (categoriesList?.data != null && !categoriesList.data.isEmpty()) {
            // syncKBCategories receives the parent id, the parent category and the fetched list,
            // and returns the list that gets reported.
            kbCategoryList  = kbDatabase.syncKBCategories(categoryId, category, categoriesList.data, isRemoteFetch)
            if(isRemoteFetch) {
                onSuccess(kbCategoryList, false, hasMoreData)
                return
            }
        } else {
            // An empty or missing response removes the stale cached rows. TextUtils.isEmpty treats
            // null and "" alike, so both clear the whole category table, while any other id clears
            // only that parent's children.
            if (TextUtils.isEmpty(categoryId))
                kbDatabase.deskKBDAO()._deleteAllKBCategories()
            else
                kbDatabase.deskKBDAO()._deleteKBCategoriesByParent(categoryId)
        }
        // Re-reads the cache with the current locale. After a delete this yields an empty list,
        // which ends in failure 104 below.
        kbCategoryList = kbDatabase.deskKBDAO().getKBCategories(categoryId, (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context))

        if(kbCategoryList != null && kbCategoryList.isNotEmpty()) {
            onSuccess(kbCategoryList, false, hasMoreData)
        } else  {
            onFailure(ZDPortalException(104,"No data"))
        }
    }

    /**
     * For the first page (from == 1) the cached root categories are shown first. They are passed
     * with isRemoteFetch true, so an empty cache stays silent instead of failing before the
     * network answer arrives. Later pages go straight to the network.
     */
    fun getRootCategories(from: Int, limit: Int, onSuccess: (List<KBCategoryEntitiy>, Boolean, Boolean?) -> Unit, onFailure: (ZDPortalException) -> Unit) {
        if(from == 1) {
            fetchLocalCategories(null, onSuccess, onFailure, true, false)
        }

        val params = HashMap<String, String>()
        params["locale"] = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context)

        // The callback gets from and limit, so it knows which page it is handling.
        val rootCategoriesCallback = RootCategoriesCallback(this, onSuccess, onFailure, from, limit)
        if (!TextUtils.isEmpty(prefUtil.getDepartmentId())) {
            params.put("departmentId", prefUtil.getDepartmentId())
        }
        params["from"] = from.toString()
        params["limit"] = limit.toString()
        // These fixed values ask the server for categories that have articles, together with their
        // section and article counts.
        params["hasArticles"] = "true"
        params["include"] = "sectionsCount,articlesCount,allArticleCount"
        ZDPortalKBAPI.geRootKBCategories(rootCategoriesCallback, params)
    }

    /**
     * Always reports cached children first. The tree request is only sent when isRemoteFetch is
     * true. With it false and an empty cache, the caller receives failure 104 and no request is
     * made.
     */
    fun getCategories(categoryId: String, isRemoteFetch: Boolean, onSuccess: (List<KBCategoryEntitiy>, Boolean, Boolean?) -> Unit, onFailure: (ZDPortalException) -> Unit) {

        fetchLocalCategories(categoryId, onSuccess, onFailure, isRemoteFetch, false)

        val params = HashMap<String, String>()
        params["locale"] = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context)
        params["hasArticles"] = "true"

        val categoriesTreeCallback = CategoriesTreeCallback(this, categoryId, onSuccess, onFailure)

        if(isRemoteFetch) {
            params["include"] = "sectionsCount,articlesCount,allArticleCount"
            ZDPortalKBAPI.getKBCategoriesTree(categoriesTreeCallback, categoryId, params)
        }
    }

    /**
     * The first page reports cached articles of the category for the current locale before
     * requesting the page from the network, with a fixed page size of 50. An empty cache triggers
     * no local callback.
     */
    public fun getArticles(categoryId: String, from: Int, onSuccess: (List<KBArticleEntity>, Boolean, Boolean?) -> Unit, onFailure: (ZDPortalException) -> Unit) {
        if(from == 1) {

            val kbArticle = kbDatabase.deskKBArticleDAO().getArticlesByCategory(categoryId, (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context))

            if (!kbArticle!!.isEmpty()) {
                onSuccess(kbArticle, false, true)
            }

        }

        val params = HashMap<String, String>()
        params["categoryId"] = categoryId
        params["from"] = from.toString()
        params["limit"] = "50"
        params["locale"] = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context)
        // The callback keeps from and categoryId, so the network result can be tied to the
        // requested page and category.
        val articlesListCallback = ArticlesListCallback(this, from, categoryId, onFailure, onSuccess)

        ZDPortalKBAPI.getArticlesList(articlesListCallback, params)

    }


    /**
     * Network-only tag search. The category filter is added only when categoryId is non-null, so a
     * null id searches every category.
     */
    public fun getArticlesByTags(categoryId: String?, tag: String, from: Int, onSuccess: (List<KBArticleEntity>, Boolean, Boolean?) -> Unit, onFailure: (ZDPortalException) -> Unit) {
        val params = HashMap<String, String>()
        params["tag"] = tag
        params["from"] = from.toString()

        if (categoryId != null) {
            params["categoryId"] = categoryId
        }
        params["limit"] = "50"

        params["locale"] = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context)
        val articlesTagSearchCallback = ArticlesTagSearchCallback(this, onFailure, onSuccess)

        ZDPortalKBAPI.articlesSearchByTag(articlesTagSearchCallback, params)
    }

    /**
     * On the first page, articles matching the text are looked up locally with a hand-written
     * query, and any hits are reported before the server search runs. The cast requires
     * deskKBArticleDAO() to return a KBArticleDAOImpl, because its __db and converter are reused
     * here.
     */
    public fun searchArticles(searchString: String, from: Int, categoryId: String?, exactMatch: Boolean, onSuccess: (List<KBArticleEntity>?, Boolean?, Boolean?, String?) -> Unit, onFailure: (ZDPortalException) -> Unit) {
        if(from == 1) {
            // Look up matching articles in the local database first
            val articleDAO = kbDatabase.deskKBArticleDAO()
            val locale = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context)
            val articleDAOImpl = articleDAO as KBArticleDAOImpl
            // The same search text, wrapped in wildcards, fills the first three placeholders and the locale the fourth. A
            // null locale binds NULL, and "localeId = NULL" is never true in SQL, so the local
            // lookup then returns no rows.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM SolutionDetails WHERE (summary LIKE ?  or solution LIKE ? or solutionTitle LIKE ?) AND (localeId = ?)", 4)
            query.bindString(1, "%$searchString%")
            query.bindString(2, "%$searchString%")
            query.bindString(3, "%$searchString%")
            if (locale == null) {
                query.bindNull(4)
            } else {
                query.bindString(4, locale)
            }
            // Room's check that throws if this blocking query runs inside a suspending transaction
            // on this thread.
            articleDAOImpl.__db.assertNotSuspendingTransaction()
            // Runs the query without a cancellation signal; the false asks Room not to copy the
            // cursor.
            val cursor = androidx.room.util.query(articleDAOImpl.__db, query, false, null)
            val kbArticles: List<KBArticleEntity>
            try {
                // Each lookup throws IllegalArgumentException if the column is missing, so a
                // schema change fails before any row is mapped.
                val rowIdIndex = getColumnIndexOrThrow(cursor, "_id")
                val modifiedTimeIndex = getColumnIndexOrThrow(cursor, "modifiedTime")
                val solutionIndex = getColumnIndexOrThrow(cursor, "solution")
                val summaryIndex = getColumnIndexOrThrow(cursor, "summary")
                val disLikeVotesIndex = getColumnIndexOrThrow(cursor, "disLikeVotes")
                val createdTimeIndex = getColumnIndexOrThrow(cursor, "createdTime")
                val likeVotesIndex = getColumnIndexOrThrow(cursor, "likeVotes")
                val solutionIdIndex = getColumnIndexOrThrow(cursor, "solutionId")
                val solutionTitleIndex = getColumnIndexOrThrow(cursor, "solutionTitle")
                val categoryIdIndex = getColumnIndexOrThrow(cursor, "categoryId")
                val likeOrDislikeIndex = getColumnIndexOrThrow(cursor, "likeOrDislike")
                val localeIdIndex = getColumnIndexOrThrow(cursor, "localeId")
                val permaLinkIndex = getColumnIndexOrThrow(cursor, "permaLink")
                val authorIndex = getColumnIndexOrThrow(cursor, "author")
                val tagsIndex = getColumnIndexOrThrow(cursor, "tags")
                val webUrlIndex = getColumnIndexOrThrow(cursor, "webUrl")
                val categoryNameIndex = getColumnIndexOrThrow(cursor, "categoryName")
                val rootCategoryIdIndex = getColumnIndexOrThrow(cursor, "rootCategoryId")
                // Sizes the list from the cursor's row count, so it does not need to grow while
                // the loop fills it.
                val articles = ArrayList<KBArticleEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    val entity = KBArticleEntity()
                    entity.rowId = cursor.getInt(rowIdIndex)
                    entity.modifiedTime = if (cursor.isNull(modifiedTimeIndex)) null else cursor.getString(modifiedTimeIndex)
                    entity.answer = if (cursor.isNull(solutionIndex)) null else cursor.getString(solutionIndex)
                    entity.summary = if (cursor.isNull(summaryIndex)) null else cursor.getString(summaryIndex)
                    // Integer columns are read without a null check; an Android SQLite cursor
                    // returns 0 for a NULL integer.
                    entity.dislikeCount = cursor.getInt(disLikeVotesIndex)
                    entity.createdTime = if (cursor.isNull(createdTimeIndex)) null else cursor.getString(createdTimeIndex)
                    entity.likeCount = cursor.getInt(likeVotesIndex)
                    entity.id = if (cursor.isNull(solutionIdIndex)) null else cursor.getString(solutionIdIndex)
                    entity.title = if (cursor.isNull(solutionTitleIndex)) null else cursor.getString(solutionTitleIndex)
                    entity.categoryId = if (cursor.isNull(categoryIdIndex)) null else cursor.getString(categoryIdIndex)
                    entity.likeOrDislike = cursor.getInt(likeOrDislikeIndex)
                    entity.locale = if (cursor.isNull(localeIdIndex)) null else cursor.getString(localeIdIndex)
                    entity.permalink = if (cursor.isNull(permaLinkIndex)) null else cursor.getString(permaLinkIndex)
                    val author = if (cursor.isNull(authorIndex)) null else cursor.getString(authorIndex)
                    // Author and tags are stored as text and decoded with the DAO's own converter.
                    // For tags, filterNotNull then drops any null elements from the decoded list.
                    entity.author = articleDAOImpl.converter.toAuthor(author)
                    val tags = if (cursor.isNull(tagsIndex)) null else cursor.getString(tagsIndex)
                    entity.tags = articleDAOImpl.converter.toTags(tags)?.filterNotNull()
                    entity.webUrl = if (cursor.isNull(webUrlIndex)) null else cursor.getString(webUrlIndex)
                    val categoryName = if (cursor.isNull(categoryNameIndex)) null else cursor.getString(categoryNameIndex)
                    entity.categoryName = categoryName
                    val rootCategoryId = if (cursor.isNull(rootCategoryIdIndex)) null else cursor.getString(rootCategoryIdIndex)
                    entity.rootCategoryId = rootCategoryId
                    articles.add(entity)
                }
                kbArticles = articles
            } finally {
                // Closing the cursor and releasing the query back to Room's pool happen even if
                // mapping a row throws.
                cursor.close()
                query.release()
            }

            // Only non-empty local results are reported. The search string is passed back so the
            // caller can match results to the query that produced them.
            if (!kbArticles.isEmpty()) {
                onSuccess(kbArticles, false, true, searchString)
            }
        }
        val params = HashMap<String, String>()
        params["searchStr"] = searchString
        params["from"] = from.toString()
        params["limit"] = "50"
        params["locale"] = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context)
        if (categoryId != null) {
            params["categoryId"] = categoryId
        }

        if (!TextUtils.isEmpty(prefUtil.getDepartmentId())) {
            params.put("departmentId", prefUtil.getDepartmentId())
        }

        val searchArticlesCallback = SearchArticlesCallback(this, onSuccess, searchString, onFailure)

        // exactMatch is passed to the API call unchanged, next to the parameter map.
        ZDPortalKBAPI.searchArticles(searchArticlesCallback, exactMatch, params)
    }

    /**
     * isLike selects the like or the dislike call. The callback also receives articleId, isLike
     * and type.
     */
    fun voteArticle(articleId: String?, type: String?, isLike: Boolean, onSuccess: () -> Unit, onFailure: (ZDPortalException) -> Unit) {
        val voteArticleCallback = VoteArticleCallback(this, articleId, isLike, type, onSuccess, onFailure)
        if(isLike) {
            ZDPortalKBAPI.likeArticle(voteArticleCallback, articleId, type, null)
        } else {
            ZDPortalKBAPI.dislikeArticle(voteArticleCallback, articleId, type, null)
        }
    }

    /**
     * The feedback map is forwarded unchanged; no locale or paging is added.
     */
    fun articleFeedback(articleId: String?, type: String?, data: HashMap<String, String>, onSuccess: () -> Unit, onFailure: (ZDPortalException) -> Unit) {
        val feedbackCallback = ArticleFeedbackCallback(onSuccess, onFailure)
        ZDPortalKBAPI.articleFeedback(feedbackCallback, articleId, type, data, null)
    }

    /**
     * Network-only, 50 comments per page, sorted by commentedTime in the same leading-minus form
     * used for the article sort keys further down.
     */
    public fun getArticleComments(articleId: String?, type: String?, from: Int, onSuccess: (ArrayList<ArticleComment>, Boolean) -> Unit, onFailure: (ZDPortalException) -> Unit) {
        val params = HashMap<String, String>()
        params["from"] = from.toString()
        params["limit"] = "50"
        params["sortBy"] = "-commentedTime"
        val articleCommentsCallback = ArticleCommentsCallback(onSuccess, onFailure)

        ZDPortalKBAPI.getArticleComments(articleCommentsCallback, articleId, type, params)
    }

    /**
     * The locale comes from the caller and not from KBUtils, and at most 5 articles are requested.
     * A non-null type is sent as the categoryId filter.
     */
    fun getRelatedArticles(articleId: String?, articleLocale: String, type: String?, onSuccess: (KBArticlesList) -> Unit, onFailure: (ZDPortalException) -> Unit) {
        val params = HashMap<String, String>()
        params["locale"] = articleLocale
        params["limit"] = "5"
        if (type != null) {
            params["categoryId"] = type
        }
        val relatedArticlesCallback = RelatedArticlesCallback(onFailure, onSuccess)

        ZDPortalKBAPI.getRelatedArticles(articleId, articleLocale, relatedArticlesCallback, params)
    }

    /**
     * On failure the caller gets no exception object; onFailure takes no arguments.
     */
    fun getArticleAttchments(articleId: String?, articleLocale: String?, onSuccess: (ArrayList<ASAPAttachment>?) -> Unit, onFailure: () -> Unit) {
        val fetchAttachmentsCallback = ArticleAttachmentsCallback(onSuccess, this, articleId, onFailure)

        ZDPortalKBAPI.getArticleAttachments(fetchAttachmentsCallback, articleId, articleLocale, null)
    }


    /**
     * Network-only lookup of a category by permalink, asking for the same counts as the category
     * list requests.
     */
    public fun getCategoryWithPermaLink(permaLink: String, onSuccess : (KBCategory) -> Unit, onFailure: (ZDPortalException) -> Unit) {
        val params = HashMap<String, String>()
        params["permalink"] = permaLink
        params["include"] = "sectionsCount,articlesCount,allArticleCount"
        params["locale"] = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context)
        params["hasArticles"] = "true"

        val categoryPermalinkCallback = CategoryPermalinkCallback(this, onFailure, onSuccess)

        ZDPortalKBAPI.getKBCategoryWithPermalink(categoryPermalinkCallback, params)
    }

    /**
     * A cached article only counts as a hit when its answer (the body) is non-null. A row that has
     * only list fields, such as title and summary, still triggers a network fetch.
     */
    fun getArticle(articleId: String, fromPermalink: Boolean, onSuccess: (KBArticleEntity) -> Unit, onFailure: (ZDPortalException) -> Unit) {

        val kbSolution = kbDatabase.deskKBArticleDAO().getArticleById(articleId, (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context))
        if (kbSolution?.answer != null) {
            onSuccess(kbSolution)
            return
        }

        val articleDetailsCallback = ArticleDetailsCallback(this, onSuccess, onFailure)
        // When fromPermalink is true, articleId is sent as the permalink parameter and the request
        // carries no locale. Otherwise the id and the current locale go to the details call.
        if(fromPermalink) {
            val params = HashMap<String, String>()
            params["permalink"] = articleId
            ZDPortalKBAPI.getArticleDetailsWithPermalink(articleDetailsCallback, params)
        } else {
            ZDPortalKBAPI.getArticleDetails(articleDetailsCallback, articleId, (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context), null)
        }

    }


    public fun getArticlesWithSortBy(categoryId: String?, from: Int, limit: Int, articleType : String, onSuccess: (List<KBArticleEntity>, Boolean, Boolean?) -> Unit, onFailure: (ZDPortalException) -> Unit){

        // Maps the list type to a sort key. Any unrecognised type falls back to creation time, the
        // same as "recentArticles".
        var sortBy = when(articleType){
            "popularArticles" -> "-likeCount"
            "mostViewedArticles" -> "-viewCount"
            "recentArticles" -> "-createdTime" // by createdTime
            else -> "-createdTime" // by createdTime
        }

        // Only requests with limit 5 read the in-memory lists kept on KBUtils for categoryId. For
        // example, limit 5 with "popularArticles" and three stored entries for that category
        // reports those three and sends no request. A limit of 10 always goes to the network.
        if(limit == 5 ){
            when(articleType){
                "recentArticles" -> {
                    var articleEntities: ArrayList<KBArticleEntity>? = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).recentArticles.get(categoryId)
                    articleEntities?.let {
                        // Setting an empty list to null makes the inner let skip it, so an empty
                        // list falls through to the network request.
                        if(it.isEmpty()){
                            articleEntities = null
                        }
                        articleEntities?.let {
                            onSuccess(it, false, false)
                            return
                        }
                    }

                }
                "popularArticles" -> {
                    var articleEntities: ArrayList<KBArticleEntity>? = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).popularArticles.get(categoryId)
                    articleEntities?.let {
                        if(it.isEmpty()){
                            articleEntities = null
                        }
                        articleEntities?.let {
                            onSuccess(it, false, false)
                            return
                        }
                    }
                }

                "mostViewedArticles" -> {
                    var articleEntities: ArrayList<KBArticleEntity>? = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).mostViewedArticles.get(categoryId)
                    articleEntities?.let {
                        if(it.isEmpty()){
                            articleEntities = null
                        }
                        articleEntities?.let {
                            onSuccess(it, false, false)
                            return
                        }
                    }
                }
            }
        }

        val params = HashMap<String, String>()
        params["from"] = from.toString()
        params["limit"] = limit.toString()
        params["locale"] = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context)
        params["sortBy"] = sortBy
        params["includeChildCategoryArticles"] = "true"
        var validCategory = categoryId
        // "-1" stands for no category. categoryId is then left out of the request, so articles
        // from all categories are returned. The callback still receives the original "-1".
        if(categoryId == "-1"){
            validCategory = null
        }

        validCategory?.let {
            params["categoryId"] = it
        }

        // The callback gets limit, articleType and categoryId, the same values that pick the
        // KBUtils list above.
        val sortedArticlesCallback = SortedArticlesCallback(this, limit, articleType, categoryId, onSuccess, onFailure)

        ZDPortalKBAPI.getArticlesList(sortedArticlesCallback, params)

    }


    /**
     * The locale is passed as an argument instead of in the map, and the map carries only a limit
     * of 6. A null entity sends a null article id.
     */
    fun getPrevNextArticles(kbArticleEntity: KBArticleEntity?, onSuccess: (List<KBArticleEntity>, Boolean, Boolean?) -> Unit, onFailure: (ZDPortalException) -> Unit){
        val params = HashMap<String, String>()

        val locale = (KBUtils.instance ?: KBUtils().also { KBUtils.instance = it }).getLocale(context)
        params["limit"] = "6"

        val prevNextArticlesCallback = PrevNextArticlesCallback(this, onFailure, onSuccess)
        ZDPortalKBAPI.getPrevNextArticles(kbArticleEntity?.id, locale, prevNextArticlesCallback, params)
    }

}
