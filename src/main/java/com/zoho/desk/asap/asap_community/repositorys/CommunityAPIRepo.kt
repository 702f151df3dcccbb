/*
 * Connects the community screens to the portal's community and user APIs and to a local Room
 * database of categories and topics. Most methods put query values into string maps and pass them
 * to a static API call, together with a callback object built from the caller's success and
 * failure lambdas, often with this repository too; results come back through that callback. Some
 * reads come from the database or from cached fields (preference, drafts, followed users,
 * create-topic categories) before a network call, or instead of one. One shared instance comes
 * from getInstance, so the cached fields live across screens until clearOldData resets them.
 */
package com.zoho.desk.asap.asap_community.repositorys

import android.content.Context
import android.database.Cursor
import android.text.TextUtils

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

import com.google.gson.Gson
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalUsersAPI
import com.zoho.desk.asap.api.response.ASAPBadges
import com.zoho.desk.asap.api.response.ASAPCommunityUser
import com.zoho.desk.asap.api.response.ASAPGameAchievement
import com.zoho.desk.asap.api.response.ASAPScoreBoards
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.api.response.ASAPUsersList
import com.zoho.desk.asap.api.response.CommunityPreference
import com.zoho.desk.asap.api.response.CommunityTopic
import com.zoho.desk.asap.api.response.DeskTopicsList
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity
import com.zoho.desk.asap.asap_community.entities.CommunityTopicCommentEntity
import com.zoho.desk.asap.asap_community.entities.TopicEntity
import com.zoho.desk.asap.asap_community.localdata.CommunityCategoryDAOImpl
import com.zoho.desk.asap.asap_community.localdata.DeskCommunityDatabase
import com.zoho.desk.asap.asap_community.localdata.StringListConverter
import com.zoho.desk.asap.asap_community.utils.CommunitySdk
import com.zoho.desk.asap.common.utils.DeskCommonUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class CommunityAPIRepo(private val context: Context) {

    /**
     * Local category and topic store. Several methods below read it synchronously, so they block
     * the calling thread for the length of the query.
     */
    var communityDatabase = DeskCommunityDatabase.getInMemoryDatabase(context)

    internal val prefUtil: ZohoDeskPrefUtil = ZohoDeskPrefUtil.getInstance(context)
    /**
     * Community settings from the server. While null, the two preference getters return empty
     * strings and syncPreferences asks the server instead of answering at once.
     */
    internal var preference: CommunityPreference? = null
    private var mCommunityList: ArrayList<CommunityCategoryEntity> = ArrayList()
    private var followingCategoryIdsList: List<String> = ArrayList()
    /**
     * Cache of the users the current user follows, read by isFollowing. It is fetched again
     * whenever it is null or its data list is null or empty, and clearOldData resets it to null.
     */
    internal var myFollowingUsers: ASAPUsersList? = null
    /**
     * Null means not loaded yet, which sends getCreateTopicCommunityList to the network. A loaded
     * but empty list makes that method report failure 104 without a request.
     */
    internal var createTopicCategoryList: ArrayList<CommunityCategoryEntity>? = null
    /**
     * When true, page 1 of drafts is answered from draftsList and no request is made.
     */
    internal var isDraftsFetched: Boolean = false

    internal val gson = Gson()
    private var communityUtil = CommunitySdk()
    /**
     * Drafts cache: count is the total that getMyDraftTopics compares against data.size to decide
     * hasNext, and updateDrafts keeps both in step after local edits.
     */
    internal var draftsList = DeskTopicsList()
    internal var gsonObj = Gson()

    /**
     * Holds the database subscriptions started by getRootCategories with callbacks; each call adds
     * one more.
     */
    private var compositeDisposable = CompositeDisposable()
    companion object{
        private var INSTANCE : CommunityAPIRepo? = null
        // Only the Context from the first call is used. Later calls return that same instance
        // whatever context they pass.
        fun getInstance(c: Context) : CommunityAPIRepo{
            if(INSTANCE == null){
                INSTANCE = CommunityAPIRepo(c)
            }
            return INSTANCE!!
        }
    }
    /**
     * Synchronous read of the top-level categories: a null parent selects the root level of the
     * viewable-categories query.
     */
    fun getRootCategories(): List<CommunityCategoryEntity> {
        return communityDatabase.getViewableCommunityCategories(null)
    }

    /**
     * Two sources feed the same onSuccess. The database flowable runs on the io scheduler and
     * delivers on the main thread each time it emits, and the network fetch runs in parallel, so
     * onSuccess can run several times for one call. Errors from the database stream are ignored,
     * so onFailure comes only through the network callback.
     */
    fun getRootCategories(
        onSuccess: (List<CommunityCategoryEntity>, Boolean) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        compositeDisposable.add(
            communityDatabase.getViewableCommunityCategoriesFlowable(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The flag passed with database results is always true here, while
                        // getCategories passes false for its local results.
                        onSuccess.invoke(it, true)
                    },
                    { }
                )
        )
        // The null argument means no extra query parameters for the category request.
        ZDPortalCommunityAPI.getCommunityCategories(
            RootCategoriesCallback(
                this,
                onFailure,
                onSuccess
            ), null
        )
    }

    // Unlocked child categories of the given parent, read from the local database
    fun getPublicCommunityChildCategories(parentId: String?): List<CommunityCategoryEntity> {
        // The cast gives access to the DAO's Room database so the raw query below can run on it.
        val categoryDao = communityDatabase.deskCommunityCategoryDAO() as CommunityCategoryDAOImpl
        // lock=0 drops locked categories. Binding null makes the test parentId = NULL, which SQL
        // never treats as true, so a null parentId gives an empty list.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM DeskCommunityCategory WHERE parentId = ? AND lock=0", 1)
        if (parentId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, parentId)
        }
        // Room throws here if the thread is inside a suspending transaction, because this is a
        // blocking read.
        categoryDao.database.assertNotSuspendingTransaction()
        // Runs the query with no cursor copy and no cancellation signal.
        val cursor: Cursor = androidx.room.util.query(categoryDao.database, query, false, null)
        val list = try {
            // Each lookup throws if the column is missing, so these names must match the
            // DeskCommunityCategory table exactly.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val photoUrlIndex = getColumnIndexOrThrow(cursor, "photoUrl")
            val lockIndex = getColumnIndexOrThrow(cursor, "lock")
            val nameIndex = getColumnIndexOrThrow(cursor, "name")
            val descriptionIndex = getColumnIndexOrThrow(cursor, "description")
            val postCountIndex = getColumnIndexOrThrow(cursor, "postCount")
            val parentIdIndex = getColumnIndexOrThrow(cursor, "parentId")
            val categoryIdIndex = getColumnIndexOrThrow(cursor, "categoryId")
            val commentCountIndex = getColumnIndexOrThrow(cursor, "commentCount")
            val forumCountIndex = getColumnIndexOrThrow(cursor, "forumCount")
            val isFollowingIndex = getColumnIndexOrThrow(cursor, "isFollowing")
            val followerCountIndex = getColumnIndexOrThrow(cursor, "followerCount")
            val permissionsIndex = getColumnIndexOrThrow(cursor, "permissions")
            // Sized from the row count so the list does not grow while rows are read.
            val categories = ArrayList<CommunityCategoryEntity>(cursor.count)
            while (cursor.moveToNext()) {
                val entity = CommunityCategoryEntity()
                // The table's id column is the local row key, and the server category id is read
                // from categoryId into entity.id.
                entity.rowId = cursor.getInt(idIndex)
                entity.photoUrl = if (cursor.isNull(photoUrlIndex)) null else cursor.getString(photoUrlIndex)
                // Any non-zero int counts as true. Because the query requires lock=0, this is
                // always false here.
                entity.isLocked = cursor.getInt(lockIndex) != 0
                entity.name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                entity.description = if (cursor.isNull(descriptionIndex)) null else cursor.getString(descriptionIndex)
                entity.postCount = cursor.getInt(postCountIndex)
                entity.parentCategoryId = if (cursor.isNull(parentIdIndex)) null else cursor.getString(parentIdIndex)
                entity.id = if (cursor.isNull(categoryIdIndex)) null else cursor.getString(categoryIdIndex)
                entity.commentCount = cursor.getInt(commentCountIndex)
                entity.subForumCount = cursor.getInt(forumCountIndex)
                entity.isFollowing = cursor.getInt(isFollowingIndex) != 0
                entity.followersCount = cursor.getInt(followerCountIndex)
                // Permissions are stored as one string column and StringListConverter turns it
                // back into a list. A null column is passed to the converter as null.
                entity.permissions = StringListConverter.toStringList(
                    if (cursor.isNull(permissionsIndex)) null else cursor.getString(permissionsIndex)
                )
                categories.add(entity)
            }
            categories
        } finally {
            cursor.close()
            query.release()
        }
        return list
    }

    fun getDefaultTopicType(): String {
        return preference?.getDefaultTopicType() ?: ""
    }

    fun getLandingPagePreference(): String {
        return preference?.getLandingPage() ?: ""
    }

    /**
     * Local only: there is no network fallback, so a category missing from the database always
     * ends in failure 104.
     */
    fun getCategories(
        categoryId: String,
        onSuccess: (List<CommunityCategoryEntity>, Boolean) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {

        communityDatabase.getViewableCommunityCategories(categoryId)?.let {
            if (it.isNotEmpty()) {
                // False marks results that come from the database, unlike the true sent by
                // getRootCategories.
                onSuccess.invoke(it, false)
                return
            }
        }
        onFailure.invoke(ZDPortalException(104, "No data"))
    }

    fun getCommunityCategoryDetails(
        categoryId: String?,
        onSuccess: (CommunityCategoryEntity) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        // Network read of one category. The result goes to a callback built with this repository
        // and the caller's handlers.
        ZDPortalCommunityAPI.getCommunityCategory(
            ItemStyleBinder(
                this,
                onSuccess,
                onFailure
            ), categoryId, null
        )
    }

    fun getCommunityUser(
        userId: String,
        onSuccess: (ASAPCommunityUser) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        // The empty map sends the user-details request with no extra parameters.
        ZDPortalUsersAPI.getUserDetails(userId, CommunityUserCallback(onFailure, onSuccess), HashMap())
    }

    fun followCategory(
        categoryId: String?,
        isFollowing: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        // isFollowing is the current state, so true leads to an unfollow and false to a follow.
        // The callback gets the same flag and category id.
        val followCallback = ModulesListAdapter(this, categoryId, onSuccess, onFailure, isFollowing)
        if (isFollowing) {
            ZDPortalCommunityAPI.unFollowCategory(
                followCallback, categoryId, null
            )
        } else {
            ZDPortalCommunityAPI.followCategory(
                followCallback,
                categoryId,
                null
            )
        }
    }

    fun getCategoryFollowers(
        categId: String,
        page: Int,
        onSuccess: (List<ASAPUser>, Boolean) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        // page is sent as the from value as it is, with a fixed page size of 25.
        ZDPortalCommunityAPI.getCategoryFollowers(
            categId,
            AppUtils(onSuccess, onFailure),
            HashMap<String, String>().apply {
                put("from", page.toString())
                put("limit", "25")
            }
        )
    }

    /**
     * An unknown or null id finds no row, so the answer is false.
     */
    fun isCategoryFollowing(categId: String?): Boolean {
        val followingCategory = communityDatabase.deskCommunityCategoryDAO().getCommunityCategory(categId)
        return followingCategory?.isFollowing ?: false
    }

    /**
     * Checks the category and then its direct parent only, not further ancestors. When a stored
     * category names a parent, that parent row must also be stored, because the lookup result is
     * dereferenced with !!.
     */
    fun isCategoryorParentFollowing(childCategId: String?): Boolean {
        val followingCategory = communityDatabase.deskCommunityCategoryDAO().getCommunityCategory(childCategId)
        if(followingCategory?.isFollowing == true){
            return true
        }else if(followingCategory?.parentCategoryId != null){
            return communityDatabase.deskCommunityCategoryDAO().getCommunityCategory(followingCategory.parentCategoryId)!!.isFollowing
        }
        return false
    }

    fun addEditTopic(
        onSuccess: (topic: CommunityTopic) -> Unit,
        onFailure: (ZDPortalException) -> Unit,
        topicId: String?,
        subject: String,
        content: String,
        type: String,
        categoryId: String,
        isDraft: Boolean,
        tags: List<String>,
        attachmentIds: List<String>,
        notifyMe: Boolean,
        updateUser: Boolean
    ) {

        // Query parameters and the request body are separate maps: include=attachments goes in the
        // query, and the topic fields go in the body.
        val paramsMap = HashMap<String, String>()
        val include = "attachments"
        paramsMap["include"] = include

        val reqParams = HashMap<String, Any>()
        reqParams["subject"] = subject
        reqParams["content"] = content
        reqParams["type"] = type
        reqParams["tags"] = tags
        reqParams["attachmentIds"] = attachmentIds
        // notifyMe is sent as a string, while isDraft below is put in as a Boolean.
        reqParams["notifyMe"] = notifyMe.toString()
        // An empty categoryId leaves the key out of the body completely.
        if (!TextUtils.isEmpty(categoryId)) {
            reqParams["categoryId"] = categoryId
        }
        reqParams["isDraft"] = isDraft
        // A non-empty topicId edits that topic. A null or empty topicId creates a new one.
        if(!TextUtils.isEmpty(topicId)) {
            ZDPortalCommunityAPI.updateTopic(
                TopicUpdateCallback(
                    isDraft,
                    updateUser,
                    this,
                    topicId,
                    onSuccess,
                    onFailure
                ),
                topicId,
                reqParams,
                paramsMap
            )
        }else{
            ZDPortalCommunityAPI.addNewTopic(
                NotesFragment(
                    this,
                    onSuccess,
                    onFailure
                ), reqParams, paramsMap
            )
        }
    }

    fun getCreateTopicCommunityList(
        onSuccess: (ArrayList<CommunityCategoryEntity>) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        // On first use the list is built through getRootCategories, with BillingFragment as the
        // success handler. That method can call its success handler more than once, from the
        // database and from the network.
        if(createTopicCategoryList == null) {
            getRootCategories(
                BillingFragment(
                    this,
                    onSuccess,
                    onFailure
                ), JsonUtils(onFailure)
            )
        }else{
            if(createTopicCategoryList!!.isEmpty()){
                onFailure.invoke(ZDPortalException(104, "No data"))
            }else
                onSuccess.invoke(createTopicCategoryList!!)
        }
    }


    fun followUnFollowCommunityUser(
        userID: String?,
        isFollowing: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        // Unlike followCategory, true here calls followUser and false calls unFollowUser. For
        // example, isFollowing = true follows the user in this method, but it unfollows the
        // category in followCategory.
        val followUserCallback = ChatError(this, userID, onSuccess, onFailure, isFollowing)
        if(isFollowing) {
            ZDPortalUsersAPI.followUser(
                userID,
                followUserCallback,
                HashMap()
            )
        }else {
            ZDPortalUsersAPI.unFollowUser(
                userID,
                followUserCallback,
                HashMap()
            )
        }
    }

    fun isFollowing(userID: String?, onFollowersFetchSuccess: (Boolean) -> Unit) {
        // Matches the user by id against the cached followed-users list, so a null userID never
        // matches a user with an id.
        val action: () -> Unit = {
            val user = myFollowingUsers?.data?.firstOrNull { it.id == userID }
            onFollowersFetchSuccess.invoke(user != null)
        }
        // When the cache is null or empty, the fetch callback gets the handler and the check to
        // run. If the user follows nobody, the list stays empty and every call fetches it again.
        if (myFollowingUsers?.data.isNullOrEmpty()) {
            ZDPortalUsersAPI.myFollowedUsers(
                AttachmentFileUtils(
                    onFollowersFetchSuccess,
                    this,
                    action
                ), HashMap()
            )
        } else {
            action()
        }
    }


    /**
     * Three cases change the cache. For !isDraft with updateUser, data is put at the front and
     * count goes up by one (3 becomes 4). For isDraft with updateUser, the entry with the same id
     * moves to the front and count stays the same. For isDraft without updateUser, the entry is
     * removed and count goes down by one. When both flags are false, nothing changes.
     */
    fun updateDrafts(data: CommunityTopic, isDraft: Boolean, updateUser: Boolean) {
        var index = -1
        if (!isDraft && updateUser) {
            draftsList.data?.add(0, data)
            draftsList.count += 1
        } else if (isDraft && updateUser) {
            // Precondition for both isDraft branches: data must be non-null and contain an entry
            // with data.id. Otherwise !! or removeAt(-1) throws.
            index = draftsList.data!!.indexOfFirst { it.id == data.id }
            draftsList.data!!.removeAt(index)
            draftsList.data!!.add(0, data)
        } else if (isDraft && !updateUser) {
            index = draftsList.data!!.indexOfFirst { it.id == data.id }
            draftsList.data!!.removeAt(index)
            draftsList.count -= 1
        }
    }

    fun moveTopic(onSuccess: () -> Unit, onFailure: (ZDPortalException) -> Unit, topicId: String, categoryId: String) {
        // The null argument means no extra query parameters.
        ZDPortalCommunityAPI.moveTopic(UserPhotoUseCase(onSuccess, onFailure), topicId, categoryId, null)
    }

    fun deleteTopicComment(topicId: String?, commentId: String?, replyId: String?, onSuccess: () -> Unit, onFailure: (ZDPortalException) -> Unit){
        val deleteCallback = ApiResult(onSuccess, onFailure)
        // A null or empty replyId deletes the comment itself. Any other value deletes that reply
        // under the comment.
        if(TextUtils.isEmpty(replyId))
            ZDPortalCommunityAPI.deleteTopicComment(deleteCallback, topicId, commentId, null)
        else
            ZDPortalCommunityAPI.deleteTopicCommentReply(deleteCallback, topicId, commentId, replyId, null)
    }

    fun getTopicParticipants(topicId: String, from: Int, limit: Int, onSuccess: (List<ASAPUser>, Boolean) -> Unit, onFailure: (ZDPortalException) -> Unit){
        // limit goes both into the request and to the callback.
        ZDPortalCommunityAPI.getTopicParticipants(
            CacheClearer(
                limit,
                onSuccess,
                onFailure
            ), topicId,
            HashMap<String, String>().apply {
                put("from", from.toString())
                put("limit", limit.toString())
            }
        )
    }

    fun getMostPopDisTopics(
        catId: String?,
        type: String,
        from: Int,
        limit: Int,
        onSuccess: (List<TopicEntity>, Boolean, Boolean) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        // categoryId can change below, so the parameter is copied to a local var.
        var categoryId = catId
        val topicParams = HashMap<String, Any?>()
        topicParams["from"] = from.toString()
        topicParams["limit"] = limit.toString()
        if(catId == null) {
            // Without a category, fall back to the first root category of the configured department
            if (!prefUtil.getDepartmentId().isBlank() && prefUtil.communityRootCategIds?.isNotEmpty() == true) {
                // Takes the first id in the collection's iteration order. If there is no
                // department id or no root ids, no categoryId is sent.
                categoryId = prefUtil.communityRootCategIds!!.iterator().next()
                topicParams["categoryId"] = categoryId
            }
        }else{
            topicParams["categoryId"] = categoryId
        }
        val resultCallback = TopicListCallback(onSuccess, this, limit, onFailure)
        // Only this exact string picks most-discussed. Any other type, including null-like or
        // misspelled values, asks for most-popular topics.
        if(type == "mostDiscussedTopics")
            ZDPortalCommunityAPI.getMostDiscussedTopics(resultCallback, topicParams)
        else
            ZDPortalCommunityAPI.getMostPopularTopics(resultCallback, topicParams)
    }

    /**
     * Resets only the in-memory caches. The preference, isDraftsFetched and the database contents
     * are kept.
     */
    fun clearOldData() {
        mCommunityList = ArrayList()
        followingCategoryIdsList = ArrayList()
        draftsList = DeskTopicsList()
        myFollowingUsers = null
        createTopicCategoryList = null
    }

    fun getUserGameAchievements(userId: String?, onSuccess: (ASAPGameAchievement) -> Unit, onFailure: (ZDPortalException) -> Unit){
        ZDPortalUsersAPI.getUserGameAchievements(AccountHelper(onFailure, onSuccess), userId, HashMap())
    }

    fun getUserBadges(userId: String?, from: Int, onSuccess: (ASAPBadges) -> Unit, onFailure: (ZDPortalException) -> Unit){
        // Badges are paged ten at a time, starting at from.
        ZDPortalUsersAPI.getUserBadges(AttachmentDialog(onFailure, onSuccess), userId, HashMap<String, String>().apply {
            put("from", from.toString())
            put("limit", "10")
        })
    }

    fun getScoreBoard(userId: String?, onSuccess: (ASAPScoreBoards) -> Unit, onFailure: (ZDPortalException) -> Unit){
        ZDPortalUsersAPI.getScoreBoard(BorderStyleUpdate(onFailure, onSuccess), userId, HashMap())
    }

    fun followTopic(articleId: String?, isFollowing: Boolean, onSuccess: () -> Unit, onFailure: (ZDPortalException) -> Unit) {
        // As in followCategory, true means the topic is followed now, so it is unfollowed.
        val followCallback = ResourceViewModel(onSuccess, this, articleId, onFailure)
        if (isFollowing)
            ZDPortalCommunityAPI.unFollowTopic(followCallback, articleId, null)
        else
            ZDPortalCommunityAPI.followTopic(followCallback, articleId, null)
    }
    
    fun getTopicComments(from: Int, topicId: String, onSuccess: (List<CommunityTopicCommentEntity>, Boolean) -> Unit, onFailure: (ZDPortalException) -> Unit) {
        // Returns 25 comments per page, newest first.
        ZDPortalCommunityAPI.getTopicComments(
                RteWebView(this, onFailure, onSuccess), topicId,
                HashMap<String, String>().apply {
                    put("from", from.toString())
                    put("limit", "25")
                    put("isDescending", "true")
                })
    }

    fun getTopic(topicId: String, isPermaLink: Boolean, onSuccess: (TopicEntity, Boolean) -> Unit, onFailure: (ZDPortalException) -> Unit){
        val topicParams = HashMap<String, String>()
        val resultCallback = BackgroundColorUpdate(this, topicId, onSuccess, onFailure)
        // With a permalink, the value is sent as the permalink parameter and attachments are not
        // requested. Otherwise the id goes in the path and attachments are included.
        if(isPermaLink){
            topicParams["permalink"] = topicId
            ZDPortalCommunityAPI.getTopicByPermaLink(resultCallback,topicParams)
        }
        else {
            topicParams["include"] = "attachments"
            ZDPortalCommunityAPI.getTopicDetails(resultCallback,topicId,topicParams)
        }
    }

    fun getTopics(
        userId: String? = null,
        categoryId: String? = "-1",
        isSticky: Boolean = false,
        type: String? = null,
        label: String? = null,
        field: String? = "createdTime",
        isDescending: Boolean? = true,
        from: Int,
        isFromDb: Boolean? = false,
        limit: Int = 25,
        search: String? = null,
        onSuccess: (List<TopicEntity>, Boolean, Boolean) -> Unit,
        onFailure: (ZDPortalException) -> Unit,
    ) {

        // Only page 1 with isFromDb true reads the database first. Stored topics go to onSuccess
        // with (false, true), and the network request below still runs, so onSuccess can be called
        // twice.
        if (from == 1 && isFromDb == true) {
            val dbTopics = communityDatabase.deskTopicDAO().getTopicsInCategory(categoryId, type, label)
            if (dbTopics.isNotEmpty()) {
                onSuccess.invoke(dbTopics, false, true)
            }
        }

        val topicParams = HashMap<String, Any?>()
        topicParams["from"] = from.toString()
        topicParams["limit"] = limit.toString()
        if (field != null)
            topicParams["sortBy"] = field
        // UNREPLIEDPOSTS is not sent as a type value. It only chooses the unreplied endpoint
        // further down, while any other non-null type is sent as type.
        val isUnRepliedPosts = if(type != null && type == "UNREPLIEDPOSTS") {
            true
        } else {
            type?.let {
                topicParams["type"] = it
            }
            false
        }

        isDescending?.let {
            topicParams["isDescending"] = it.toString()
        }
        label?.let {
            topicParams["label"] = it
        }
        search?.let {
            // The search text is sent as a tag name filter, not as free text.
            topicParams["tagName"] = it
        }

        // The callback gets the same category, type and label that the database read used, along
        // with isFromDb, from and limit.
        val resultCallback = AppStorage(this, isFromDb, from, categoryId, type, label, onSuccess, limit, onFailure)
        // A user id takes priority. The request leaves before categoryId and isSticky are added
        // and before the unreplied endpoint is chosen, so those filters never apply to user
        // topics.
        if (!TextUtils.isEmpty(userId)) {
            ZDPortalCommunityAPI.getTopicsByUser(resultCallback, userId, topicParams)
            return
        }
        // -1 is the default and means no category, like null does.
        if (categoryId == null || categoryId == "-1") {
            // Without a category, fall back to the first root category of the configured department
            val deptId = prefUtil.getDepartmentId()
            if (deptId != null && !deptId.isBlank() && prefUtil.communityRootCategIds != null && !prefUtil.communityRootCategIds.isNullOrEmpty()) {
                val catId = prefUtil.communityRootCategIds!!.iterator().next()
                topicParams["categoryId"] = catId
            }
        } else {
            topicParams["categoryId"] = categoryId
        }
        // isSticky is sent only when true, so false leaves the server's default in place.
        if (isSticky) {
            topicParams["isSticky"] = isSticky.toString()
        }

        if(isUnRepliedPosts)
            ZDPortalCommunityAPI.getUnrepliedTopics(resultCallback, topicParams)
        else
            ZDPortalCommunityAPI.getTopics(resultCallback, topicParams)
    }

    fun deleteTopic(topicId: String, categoryId: String?, isDraft: Boolean = false, onSuccess: () -> Unit, onFailure: (ZDPortalException) -> Unit) {
        ZDPortalCommunityAPI.deleteTopic(GetInvoiceDetailUseCase(
                this,
                topicId, isDraft, categoryId,
                onSuccess, onFailure
            ), topicId, null
        )
    }

    fun getMyDraftTopics(from: Int, onSuccess: (data: DeskTopicsList, hasNext: Boolean) -> Unit, onFailure: (exception: ZDPortalException) -> Unit){

        // Page 1 after an earlier fetch is answered from the cache. A count of 0 gives failure
        // 104. hasNext is true only while fewer items are loaded than the total: for example, 25
        // of 40 gives true, and 40 of 40 gives false.
        if(from == 1 && isDraftsFetched){
            var data: Any? = if(draftsList.count == 0) null else draftsList
            if(data != null) {
                var hasNext = true
                if(draftsList.data.size >= draftsList.count)
                    hasNext = false
                onSuccess.invoke(data as DeskTopicsList, hasNext)
            } else
                onFailure.invoke(ZDPortalException(104, "No data"))
        }else {
            // Later pages, or page 1 before any fetch, go to the network 25 at a time.
            val paramsMap = HashMap<String, String>()
            paramsMap["from"] = from.toString()
            paramsMap["limit"] = "25"
            ZDPortalCommunityAPI.getTopicDraftsList(
                    ChatRepository(
                        this,
                        from, onSuccess, onFailure
                    ), paramsMap
            )
        }
    }

    fun getRelatedArticlesByTopicID(context: Context, topicId: String, onSuccess: (KBArticlesList) -> Unit, onFailure: (ZDPortalException) -> Unit){
        val paramsMap = java.util.HashMap<String, String>()
        // Up to five related articles, in the knowledge-base locale chosen by DeskCommonUtil for
        // this context.
        paramsMap["limit"] = 5.toString()
        val locale: String = DeskCommonUtil.getInstance().getKBLocaleToSend(context)
        paramsMap["locale"] = locale
        ZDPortalCommunityAPI.getRelatedArticlesWithTopic(topicId, KBArticlesCallback(onFailure, onSuccess), paramsMap)
    }

    fun getTopContributors(categoryId: String?, onSuccess: (List<ASAPUser>?) -> Unit, onFailure: (ZDPortalException) -> Unit){
        // categoryId is optional. Without it only the limit of five is sent.
        val params = HashMap<String, String>().also {
            categoryId?.let { id ->
                it["categoryId"] = id
            }
            it["limit"] = "5"
        }
        ZDPortalCommunityAPI.getTopContributors(AppointmentUseCase(onSuccess, onFailure), params)
    }

    fun voteTopic(topicId: String?, onSuccess: () -> Unit, onFailure: (ZDPortalException) -> Unit){
        ZDPortalCommunityAPI.voteTopic(AuthUrlBuilder(onSuccess, this, topicId, onFailure), topicId, null)
    }

    fun addOrUpdateComment(topicId: String?, commentId: String?, replyId: String?, type: String?, isEdit: Boolean, commentData: HashMap<String, Any>, onSuccess: (CommunityTopicCommentEntity) -> Unit, onFail: (ZDPortalException) -> Unit){
        // Adds use a callback that also gets the type and the comment id. Edits use the shorter
        // callback below.
        val addMyCallbacl = AlertDialogBuilder(this, type, commentId, onSuccess, onFail)
        val resultCallback = FeaturesFragment(this, onSuccess, onFail)
        val addOrEditTextCallback = resultCallback
        // Checked first: any non-null replyId edits that reply, whatever isEdit says. This is a
        // null check, so an empty replyId still takes this path, unlike the emptiness test in
        // deleteTopicComment.
        replyId?.let {
            ZDPortalCommunityAPI.editTopicCommentReply(addOrEditTextCallback, commentData, topicId, commentId, replyId, null)
            return
        }
        // With a comment id, isEdit chooses between editing that comment and adding a reply under
        // it.
        commentId?.let {
            if(isEdit) {
                ZDPortalCommunityAPI.editTopicComment(resultCallback, commentData, topicId, commentId, null)
            }else {
                ZDPortalCommunityAPI.addTopicCommentReply(addMyCallbacl, commentData, topicId, commentId, null)
            }
            return
        }
        // With no comment id and no reply id, a new top-level comment is added to the topic.
        ZDPortalCommunityAPI.addTopicComment(addMyCallbacl, commentData, topicId, null)
    }


    fun searchTopics(searchStr: String, from: Int, type: String?, categoryId: String?, sortBy: String?, onSuccess: (List<TopicEntity>, Boolean, Boolean, String) -> Unit, onFailure: (ZDPortalException) -> Unit){
        val topicParams = HashMap<String, Any?>()
        topicParams["searchStr"] = searchStr
        topicParams["from"] = from.toString()
        // Search pages are fixed at 25. The search string is also handed to the result callback.
        topicParams["limit"] = "25"
        if(type != null)
            topicParams["type"] = type
        categoryId?.let {
            topicParams["categoryId"] = categoryId
        } ?: run {
            // Without a category, fall back to the first root category of the configured department
            val deptId = prefUtil.departmentId
            if (deptId != null && !deptId.isBlank() && prefUtil.communityRootCategIds != null && !prefUtil.communityRootCategIds.isNullOrEmpty()) {
                val catId = prefUtil.communityRootCategIds!!.iterator().next()
                topicParams["categoryId"] = catId
            }
        }
        // The two fixed codes select createdTime descending and createdTime ascending. Any other
        // non-null value sorts by relevance ascending, and a null sortBy sends no sort keys.
        sortBy?.let {
            when(it){
                "122334" ->{
                    topicParams["sortBy"] = "createdTime"
                    topicParams["isDescending"] = "true"
                }
                "122335" -> {
                    topicParams["sortBy"] = "createdTime"
                    topicParams["isDescending"] = "false"
                }
                else -> {
                    topicParams["sortBy"] = "relevance"
                    topicParams["isDescending"] = "false"
                }
            }
        }

        ZDPortalCommunityAPI.searchTopics(DynamicFormController(
                onSuccess, this, searchStr,
                onFailure
            ), topicParams
        )
    }

    fun syncPreferences(
        onSuccess: (ArrayList<String>) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        // With a cached preference the topic types are returned at once without a request.
        // Otherwise the callback gets this repository and the handlers.
        if (preference != null) {
            onSuccess.invoke(preference!!.topicTypes)
        } else {
            ZDPortalCommunityAPI.getCommunityPreference(
                ChannelQuery(this, onSuccess, onFailure),
                null
            )
        }
    }

    /** A topic from the server as the stored topic (the same fields). */
    internal fun toTopicEntity(topic: CommunityTopic): TopicEntity = gson.fromJson(gson.toJson(topic), TopicEntity::class.java)

    /**
     * Each topic goes through a Gson round trip, so fields are matched by their JSON names. Fields
     * that TopicEntity does not declare are dropped, and ones that are missing keep their default
     * values.
     */
    internal fun toTopicEntities(topicsList: DeskTopicsList): List<TopicEntity> = topicsList.data.map { toTopicEntity(it) }
}
