/*
 * Defines the SQLCipher-encrypted Room database for the knowledge base, at schema version 4,
 * covering categories, articles, attachments and widget articles. It adds sync helpers on top of
 * the DAOs. Category sync flattens the server's category tree into rows and then either inserts
 * them or reconciles them with the stored rows. Reconciling deletes, inserts or updates rows and
 * drops articles whose category vanished. The article update, vote and attachment helpers look up
 * stored rows first, so writes reuse the existing row ids. One shared instance is built lazily by
 * a synchronized factory.
 */
package com.zoho.desk.asap.kb.localdata

import android.content.Context
import android.database.sqlite.SQLiteException
import android.text.TextUtils
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import com.google.gson.Gson
import com.zoho.desk.asap.api.response.KBCategory
import com.zoho.desk.asap.kb.entities.DataConverter
import com.zoho.desk.asap.kb.entities.KBArticleAttachmentEntity
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy
import com.zoho.desk.asap.kb.entities.KBWidgetsArticleEntity
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import java.nio.charset.StandardCharsets

@Database(
        entities = [KBCategoryEntitiy::class, KBArticleEntity::class, KBArticleAttachmentEntity::class, KBWidgetsArticleEntity::class],
        version = 4
)
@TypeConverters(DataConverter::class)
abstract class DeskKBDatabase : RoomDatabase() {

    abstract fun deskKBDAO(): KBCategoryDAO
    abstract fun deskKBArticleDAO(): ArticleDAO
    abstract fun deskArticleAttachmentsDAO(): ArticleAttachmentDAO
    abstract fun deskWidgetArticleDAO(): ZDPWidgetArticleDAO


    /**
     * Used only to copy the root category response into an entity when a category insert is
     * retried.
     */
    private val gsonObj: Gson = Gson()


    /**
     * A key is added only when its list has rows, so callers get a missing key rather than an
     * empty list.
     */
    fun getCategoryAndSolutionList(locale: String?, portalId: String?): HashMap<String, Any> {
        val categoryList = deskKBDAO().getCategories(locale, portalId)
        val solutionList = deskKBArticleDAO().getArticles(locale, portalId)
        val resultMap = HashMap<String, Any>()
        if (categoryList.isNotEmpty()) {
            resultMap.put("categoryList", categoryList)
        }
        if (solutionList.isNotEmpty()) {
            resultMap.put("solutionList", solutionList)
        }
        return resultMap
    }

    /**
     * Flattens the response with the locale passed as each row's rootCategId. With isInsert the
     * rows are inserted as they are. Otherwise the stored rows returned for the locale are
     * compared by id. A non-empty locale deletes the rows under that root id and reinserts
     * everything. An empty locale deletes only the stored rows missing from the response, inserts
     * the new ones and updates the matched ones. The flattened list is returned either way.
     */
    fun syncKBCategories(locale: String?, ROOTcategoryResposne: KBCategory?, categoryResponses: ArrayList<KBCategory>, isInsert: Boolean): ArrayList<KBCategoryEntitiy> {
        val categoryList = addChildrenCategories(locale, categoryResponses, ArrayList(), 0)
        if (isInsert) {
            deskKBDAO().insertCategories(categoryList)
            return categoryList
        } else {
            val oldDbCategoryEntityList = deskKBDAO().getCategoryEntities(locale)
            val deletedRecords = ArrayList<KBCategoryEntitiy>()
            for (oldCategoryDetailsEntity in oldDbCategoryEntityList) {
                var flag = false
                // Each pass rewrites every new row's rootCategId to the locale. flag turns true if
                // any new id equals the stored id. A stored row with a null id never matches, so
                // it is always listed for deletion.
                for (index in categoryList.indices) {
                    categoryList[index].rootCategId = locale
                    if (oldCategoryDetailsEntity.id != null && oldCategoryDetailsEntity.id == categoryList[index].id) {
                        flag = true
                    }
                }
                if (!flag) {
                    deletedRecords.add(oldCategoryDetailsEntity)
                }
            }
            if (!TextUtils.isEmpty(locale)) {
                deskKBDAO().deleteByRootCategoryId(locale)
                try {
                    deskKBDAO().insertCategories(categoryList)
                } catch (ex: Exception) {
                    // Insert the root category first so the children's parent reference resolves, then retry
                    try {
                        // Without a root response, this step just inserts the same list a second
                        // time.
                        if (ROOTcategoryResposne != null) {
                            // The JSON round trip builds an entity from the response fields whose
                            // names match.
                            val kbCategoryEntitiy = gsonObj.fromJson<KBCategoryEntitiy>(gsonObj.toJson(ROOTcategoryResposne), KBCategoryEntitiy::class.java)
                            val exceptionRecords = ArrayList<KBCategoryEntitiy>()
                            exceptionRecords.add(kbCategoryEntitiy)
                            deskKBDAO().insertCategories(exceptionRecords)
                        }
                        deskKBDAO().insertCategories(categoryList)
                    } catch (e: Exception) {
                    }

                }

            } else {
                val categoryInsertList = ArrayList<KBCategoryEntitiy>()
                val updateList = ArrayList<KBCategoryEntitiy>()
                // Matches each new row to a stored one by id. For example, a new row with id "5"
                // matching stored _id 12 takes rowId 12 and is updated in place, while an
                // unmatched id is inserted as a new row. updateObj is always set whenever
                // isAvailable is true.
                for (categoryModel in categoryList) {
                    var isAvailable = false
                    var updateObj: KBCategoryEntitiy? = null
                    for (index in oldDbCategoryEntityList.indices) {
                        if (categoryModel.id != null && categoryModel.id == oldDbCategoryEntityList[index].id) {
                            isAvailable = true
                            updateObj = oldDbCategoryEntityList[index]
                        }
                    }
                    if (isAvailable) {
                        categoryModel.rowId = updateObj!!.rowId
                        updateList.add(categoryModel)
                    } else {
                        categoryInsertList.add(categoryModel)
                    }
                }

                deskKBDAO().deleteCategories(deletedRecords)
                deskKBDAO().insertCategories(categoryInsertList)
                deskKBDAO().updateCategories(updateList)
            }

            // Articles of categories missing from the response are deleted only when the locale is
            // non-empty.
            if (!TextUtils.isEmpty(locale)) {
                dropDisabledCategoryArticles(oldDbCategoryEntityList, categoryList)
            }
        }
        return categoryList
    }

    /**
     * When the stored parent id is null or empty, the category's own id is returned, so a
     * top-level category stands as its own parent.
     */
    fun getParentCategId(id: String): String {
        val parentId = deskKBDAO().getParentCategoryId(id)
        return if (TextUtils.isEmpty(parentId)) id else parentId!!
    }

    /**
     * Collects stored categories whose id does not appear in the new list; null ids always count
     * as missing. The articles filed under each collected id are then deleted.
     */
    private fun dropDisabledCategoryArticles(oldDbCategoryEntityList: List<KBCategoryEntitiy>, categoryList: ArrayList<KBCategoryEntitiy>) {
        val deletedCategories = ArrayList<KBCategoryEntitiy>()
        for (i in oldDbCategoryEntityList.indices) {
            var isAvailable = false
            for (j in categoryList.indices) {
                if (oldDbCategoryEntityList[i].id != null && oldDbCategoryEntityList[i].id == categoryList[j].id) {
                    isAvailable = true
                    continue
                }
            }
            if (!isAvailable) {
                deletedCategories.add(oldDbCategoryEntityList[i])
            }
        }

        for (categ in deletedCategories) {
            deskKBArticleDAO().deleteByCategoryId(categ.id)
        }
    }

    /**
     * Walks the tree depth-first, adding each category before its children to insertedList, which
     * is shared through the recursion and returned. A child call starts counting at the parent's
     * next number but does not pass its count back. For example, a parent at 0 with two children
     * at 1 and 2 is followed by a next sibling that also gets 1.
     */
    private fun addChildrenCategories(categId: String?, categoryList: List<KBCategory>, insertedList: ArrayList<KBCategoryEntitiy>, pos: Int): ArrayList<KBCategoryEntitiy> {
        val gson = Gson()
        var count = pos
        for (category in categoryList) {
            val strObj = category.articlesCount
            val articlesCount: String
            // A zero count falls back to the category's overall article count
            articlesCount = if (TextUtils.isDigitsOnly(strObj)) {
                // The digits are parsed only to test for zero; the count itself is kept as text,
                // so "7" stays "7".
                val index = Integer.valueOf(strObj!!)
                if (index == 0) category.allArticleCount else strObj
            } else
                strObj
            // The entity is copied from the response through a JSON round trip, then its root id,
            // position and adjusted count are overwritten.
            val kbCategoryEntitiy = gson.fromJson<KBCategoryEntitiy>(gson.toJson(category), KBCategoryEntitiy::class.java)
            kbCategoryEntitiy.rootCategId = categId
            kbCategoryEntitiy.position = count
            kbCategoryEntitiy.articlesCount = articlesCount
            insertedList.add(kbCategoryEntitiy)
            count++
            if (category.child != null && category.child.isNotEmpty()) {
                addChildrenCategories(categId, category.child, insertedList, count)
            }
        }
        return insertedList
    }

    /**
     * Strips single quotes and wraps each term in % wildcards for LIKE, writing the result back
     * into the caller's array, so don't becomes %dont%. One to four terms pick the DAO query of
     * that size. Five or more terms use only the first five.
     */
    fun getRelatedArticles(terms: Array<String>?, rootCategId: String?, categoryId: String?): HashMap<String, Any> {
        val filterListMap = HashMap<String, Any>()

        var searchResultList: Collection<KBArticleEntity?>

        if (terms != null && terms.isNotEmpty()) {
            for (i in terms.indices) {
                terms[i] = "%" + terms[i].replace("'", "") + "%"
            }
            searchResultList = when (terms.size) {
                1 -> deskKBArticleDAO().searchByTerms1(rootCategId, terms[0], categoryId)
                2 -> deskKBArticleDAO().searchByTerms2(rootCategId, terms[0], terms[1], categoryId)
                3 -> deskKBArticleDAO().searchByTerms3(rootCategId, terms[0], terms[1], terms[2], categoryId)
                4 -> deskKBArticleDAO().searchByTerms4(rootCategId, terms[0], terms[1], terms[2], terms[3], categoryId)
                else -> deskKBArticleDAO().searchByTerms5(rootCategId, terms[0], terms[1], terms[2], terms[3], terms[4], categoryId)
            }

        } else {
            searchResultList = ArrayList()
        }

        if (searchResultList.isNotEmpty()) {
            filterListMap["solutionList"] = searchResultList
        }
        return filterListMap
    }


    /**
     * When a stored row matches the id and root, its rowId is copied so that Room's update targets
     * that row, and the update count is returned. Otherwise the article is inserted and 0 is
     * returned, the same value as an update that changed nothing.
     */
    fun updateKBArticle(updatedArticle: KBArticleEntity, rootCategId: String?): Int {
        val currentDBInstance = deskKBArticleDAO().getArticle(updatedArticle.id, rootCategId)
        return if (currentDBInstance != null) {
            updatedArticle.rowId = currentDBInstance.rowId
            deskKBArticleDAO().update(updatedArticle)
        } else {
            deskKBArticleDAO().insertArticle(updatedArticle)
            0
        }
    }

    /**
     * The article must already be stored; a missing one fails the !! check. The vote is recorded
     * as 1 for a like or 2 for a dislike, and the matching counter grows by one.
     */
    fun updateArticleVoteCount(articleId: String?, isLiked: Boolean, rootCategId: String?) {
        val articleDetailsEntity = deskKBArticleDAO().getArticle(articleId, rootCategId)

        if (isLiked) {
            articleDetailsEntity!!.likeCount = articleDetailsEntity.likeCount + 1
            articleDetailsEntity.likeOrDislike = 1
        } else {
            articleDetailsEntity!!.dislikeCount = articleDetailsEntity.dislikeCount + 1
            articleDetailsEntity.likeOrDislike = 2
        }
        deskKBArticleDAO().update(articleDetailsEntity)
    }

    fun syncArticleAttachments(attachmentsList: ArrayList<KBArticleAttachmentEntity>, articleId: String?) {
        val sortList = ArrayList<KBArticleAttachmentEntity>()
        // Each attachment is stamped with the article id before the swap.
        for (attachment in attachmentsList) {
            attachment.articleId = articleId
            sortList.add(attachment)
        }
        // Replace the article's attachments in one transaction
        beginTransaction()
        // If the delete or insert throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back, so the old attachments stay.
        try {
            deskArticleAttachmentsDAO().deleteByArticleId(articleId)
            deskArticleAttachmentsDAO().insertArticleAttachments(sortList)
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    fun insertKBCategoriesByPermaLink(categoryResponses: ArrayList<KBCategory>) {
        // The list must not be empty, because the first response's rootCategoryId becomes every
        // row's root id.
        val listOfSubCategories = addChildrenCategories(categoryResponses[0].rootCategoryId, categoryResponses, ArrayList(), 0)
        try {
            deskKBDAO().insertCategories(listOfSubCategories)
        } catch (e: SQLiteException) {
            // Retry without the first category's parent reference
            listOfSubCategories[0].parentCategoryId = null
            deskKBDAO().insertCategories(listOfSubCategories)
        }
    }

    companion object {

        /**
         * One instance for the whole process, assigned only inside the synchronized factory.
         */
        private var instance: DeskKBDatabase? = null

        private val PASS_PHRASE = "YOUR_DB_PASSPHRASE"
        private val DB_NAME = "ASAPKB_Encrypted.db"

        /**
         * These migrations step the schema from version 1 to 4. Any path they do not cover falls
         * back to rebuilding the database, because fallbackToDestructiveMigration is set.
         */
        private val MIGRATION_1_2: Migration = Migration1To2()
        private val MIGRATION_2_3: Migration = Migration2To3()
        private val MIGRATION_3_4: Migration = Migration3To4()

        @Synchronized
        fun getInMemoryDatabaseDeskKBDatabase(context: Context): DeskKBDatabase {
            if (instance == null) {
                // The SQLCipher native library must be loaded before its open helper can open the
                // encrypted file.
                System.loadLibrary("sqlcipher");

                // The passphrase's UTF-8 bytes are the key handed to SQLCipher's open helper
                // factory.
                val tempInstance = Room
                        .databaseBuilder(
                                context.applicationContext,
                                DeskKBDatabase::class.java,
                                DB_NAME
                        )
                        .fallbackToDestructiveMigration()
                        // The knowledge base's binders read it on the main thread.
                        .allowMainThreadQueries()
                        .addMigrations(MIGRATION_1_2)
                        .addMigrations(MIGRATION_2_3)
                        .addMigrations(MIGRATION_3_4)
                        .openHelperFactory(SupportOpenHelperFactory(PASS_PHRASE.toByteArray(StandardCharsets.UTF_8)))

                instance = tempInstance.build()
            }
            return instance!!
        }
    }
}
