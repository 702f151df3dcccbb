/*
 * Keeps an encrypted Room database of community categories, topics, comments and widget topics,
 * and turns server category trees into flat category rows. A synchronized companion getter builds
 * one shared instance on the first call, and loads the SQLCipher native library before Room opens
 * the file. Syncing flattens each category tree depth-first through a Gson copy, then replaces the
 * whole category table inside one transaction. The read helpers choose a DAO query by whether a
 * parent id is given, and the post-target list checks those rows against per-category child
 * counts, lock state and permissions.
 */
package com.zoho.desk.asap.asap_community.localdata

import android.content.Context
import android.text.TextUtils
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import com.google.gson.Gson
import com.zoho.desk.asap.api.response.CommunityCategory
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity
import com.zoho.desk.asap.asap_community.entities.TopicCommentEntity
import com.zoho.desk.asap.asap_community.entities.TopicEntity
import com.zoho.desk.asap.asap_community.entities.WidgetTopicEntity
import io.reactivex.rxjava3.core.Flowable
import java.nio.charset.StandardCharsets
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Database(
    entities = [CommunityCategoryEntity::class, TopicEntity::class, TopicCommentEntity::class, WidgetTopicEntity::class],
    version = 4,
    exportSchema = false
)
@TypeConverters(StringListConverter::class)
abstract class DeskCommunityDatabase: RoomDatabase() {
    companion object {
        private var instance: DeskCommunityDatabase? = null
        private const val DB_NAME = "ASAPCommunity_Encrypted.db"
        private const val PASS_PHRASE = "YOUR_DB_PASSPHRASE"

        val MIGRATION_1_2: Migration = Migration1To2()
        private val MIGRATION_2_3: Migration = Migration2To3()
        private val MIGRATION_3_4: Migration = Migration3To4()

        /**
         * Builds a file-backed database named DB_NAME once and returns that same instance on later
         * calls; the application context is used so the instance does not hold an activity. For an
         * older file, Room runs the 1→2, 2→3 and 3→4 migrations in sequence. It recreates the
         * database and drops its data only when no migration path reaches version 4.
         */
        @JvmStatic
        @Synchronized
        fun getInMemoryDatabase(context: Context): DeskCommunityDatabase {

            if( instance == null) {
                // The native library must be loaded before SupportOpenHelperFactory opens the
                // encrypted file.
                System.loadLibrary("sqlcipher")
                instance = Room.databaseBuilder(
                    context.applicationContext, DeskCommunityDatabase::class.java,
                    DB_NAME
                )
                    .fallbackToDestructiveMigration()
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .openHelperFactory(
                        SupportOpenHelperFactory(
                            PASS_PHRASE.toByteArray(StandardCharsets.UTF_8))
                    )
                    .build()
            }

            return instance!!
        }
    }

    abstract fun deskCommunityCategoryDAO(): CommunityCategoryDAO
    abstract fun deskTopicDAO(): DeskTopicDAO
    abstract fun deskWidgetTopicDAO(): ZDPWidgetTopicDAO

    private val gson = Gson()

    /**
     * If mostParticipatedInCid parses to a positive number and no visible ids are given, the
     * method returns without touching the table; a non-numeric value makes Long.valueOf throw
     * NumberFormatException. Given visible ids, only top-level categories in the set are kept,
     * each with its whole subtree: roots 1 and 2 with set {"2"} store 2 and its descendants. If no
     * root matches, the table is emptied.
     */
    fun syncCommunityCategories(categoriesList: List<CommunityCategory>, visibleCategoriesList: Set<String>?, mostParticipatedInCid: String?) {
        if(!TextUtils.isEmpty(mostParticipatedInCid)) {
            if (java.lang.Long.valueOf(mostParticipatedInCid) > 0 && visibleCategoriesList.isNullOrEmpty()) return
        }

        if (visibleCategoriesList != null && visibleCategoriesList.isNotEmpty()) {
            val filteredCategoriesList = mutableListOf<CommunityCategory>()
            for (category in categoriesList) {
                if (visibleCategoriesList.contains(category.id))
                    filteredCategoriesList.add(category)
            }

            if (filteredCategoriesList.isNotEmpty()) {
                syncCommunityCategories(filteredCategoriesList)
            } else {
                deskCommunityCategoryDAO().deleteAll()
            }
        } else {
            syncCommunityCategories(categoriesList)
        }
    }
    private fun syncCommunityCategories(list: List<CommunityCategory>) {
        val categoryEntities = addCommunityChildrenCategories(list, ArrayList())
        val categories: MutableList<CommunityCategoryEntity> = categoryEntities
        val daoB: CommunityCategoryDAO = deskCommunityCategoryDAO()
        // The delete and the insert commit together, so a failing insert also rolls back the
        // delete.
        runInTransaction(Runnable {
            daoB.deleteAll()
            daoB.insert(categories)
        })
    }

    /**
     * Each category is copied into an entity by serialising it to JSON and parsing that as
     * CommunityCategoryEntity, so fields are matched by their JSON names. Parents go in before
     * their children, depth-first, into the list passed in, which is also returned. Example: A
     * with children B and C, where B has child D, gives [A, B, D, C] with subForumCount 2, 1, 0,
     * 0.
     */
    private fun addCommunityChildrenCategories(list: List<CommunityCategory>, categoryEntities: ArrayList<CommunityCategoryEntity>): ArrayList<CommunityCategoryEntity> {
        for (category in list) {

            val entityBuilt: CommunityCategoryEntity = gson.fromJson(gson.toJson(category), CommunityCategoryEntity::class.java).apply {
                subForumCount = category.getChild()?.size ?: 0
            }
            categoryEntities.add(entityBuilt)
            if (category.getChild() != null && category.getChild().isNotEmpty()) {
                addCommunityChildrenCategories(category.getChild(), categoryEntities)
            }

        }
        return categoryEntities
    }

    /**
     * A null parentId selects the DAO's unscoped viewable query; any other value selects the query
     * scoped to that parent.
     */
    fun getViewableCommunityCategories(parentId: String?): MutableList<CommunityCategoryEntity> {
        return if( null == parentId) {
            deskCommunityCategoryDAO().getAllViewable()
        } else {
            deskCommunityCategoryDAO().getViewableCommunityCategories(parentId)
        }
    }
    fun getViewableCommunityCategoriesFlowable(parentId: String?): Flowable<MutableList<CommunityCategoryEntity>> {
        return if( null == parentId) {
            deskCommunityCategoryDAO().flowableAllViewable
        } else {
            deskCommunityCategoryDAO().getViewableCommunityCategoriesFlowable(parentId)
        }
    }

    fun getCommunityCategories(parentId: String?): MutableList<CommunityCategoryEntity> {
        return if( null == parentId) {
            deskCommunityCategoryDAO().all
        } else {
            deskCommunityCategoryDAO().getCommunityCategories(parentId)
        }
    }

    fun canShowFollow(s: String?): Boolean {
        return true
    }

    fun updateCommunityCategoryIsFollowing(categoryId: String?, isFollowing: Boolean) {
        // Does nothing when no category has this id.
        val communityCategory = deskCommunityCategoryDAO().getCommunityCategory(categoryId) ?: return
        communityCategory.isFollowing = isFollowing
        deskCommunityCategoryDAO().update(communityCategory)
    }

    fun isCategLocked(categoryId: String?): Boolean {
        // An unknown category id counts as unlocked.
        val communityCategory = deskCommunityCategoryDAO().getCommunityCategory(categoryId) ?: return false
        return communityCategory.isLocked
    }

    fun getTopicCategory(categoryId: String?): CommunityCategoryEntity = deskCommunityCategoryDAO().getCommunityCategory(categoryId)

    /***
     * get list of categories in which user can create post
     * @param categoryId parent category id
     */
    fun getCreateTopicCommunityList(categoryId: String?): ArrayList<CommunityCategoryEntity> {
        val allCategories = getCommunityCategories(categoryId)
        val visibleCommunityCategory = ArrayList<CommunityCategoryEntity>()
        // Skip a category that has sub categories but none of them is unlocked and open for posting
        allCategories.forEach {
            val childCount = deskCommunityCategoryDAO().getChildCount(it.id)
            val readables = deskCommunityCategoryDAO().getViewableCount(it.id)
            // A category is kept only if it is unlocked, has either no children or at least one
            // viewable child, and has either no permissions or permissions that include "POST".
            // Example: a category with 3 children and 0 viewable ones is dropped, while an
            // unlocked leaf with null permissions is kept.
            if( readables > 0 || childCount <= 0) if(!it.isLocked) {
                if (it.permissions != null) {
                    if (it.permissions!!.contains("POST")) visibleCommunityCategory.add(it)
                } else
                    visibleCommunityCategory.add(it)
            }
        }
        return visibleCommunityCategory
    }
}
