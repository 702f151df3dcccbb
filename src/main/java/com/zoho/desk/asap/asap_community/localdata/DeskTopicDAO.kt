/*
 * Reads and deletes cached community topics with SQL built at run time. Both filtered methods
 * start from a categoryId placeholder and let buildFilterClause append the type and label
 * conditions along with their values, so placeholders and arguments stay in the same order. A
 * label of "mostvoted" is treated as no label filter.
 */
package com.zoho.desk.asap.asap_community.localdata

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import com.zoho.desk.asap.asap_community.entities.TopicEntity
import java.util.Locale

@Dao
abstract class DeskTopicDAO {

    /**
     * Used here only for DELETE statements, so the returned list is never read.
     */
    @RawQuery
    abstract fun runRawTopicQuery(query: SimpleSQLiteQuery): ArrayList<TopicEntity>
    @RawQuery
    abstract fun queryRawTopics(query: SimpleSQLiteQuery): ArrayList<TopicEntity>

    @Query("DELETE from DeskCommunityTopic WHERE categoryId =:categoryId")
    abstract fun deleteTopicsByCategory(categoryId: String?)

    /** Stores the topics, each replacing the row of its topic id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTopics(topics: List<TopicEntity>)

    fun deleteTopic(topicId: String?) {
        runRawTopicQuery(SimpleSQLiteQuery("DELETE from DeskCommunityTopic WHERE topicId =?", arrayOf(topicId)))
    }

    fun getTopicsInCategory(categoryId: String?, type: String?, label: String?) : ArrayList<TopicEntity> {
        val args = ArrayList<Any?>()
        args.add(categoryId)
        // For "mostvoted" both the label filter and the ORDER BY are left out, so rows come back
        // in whatever order SQLite returns. Otherwise, categoryId "7", type "T" and label "new"
        // add type and label conditions plus ORDER BY latestCommentTime DESC, with args ["7", "T",
        // "NEW"]. latestCommentTime is a TEXT column, so it sorts as text.
        val query = "SELECT * from DeskCommunityTopic WHERE categoryId =?${ if(label == "mostvoted") buildFilterClause(args, type) else buildFilterClause(args, type, label) + " ORDER BY latestCommentTime DESC" }"
        return queryRawTopics(SimpleSQLiteQuery(query, args.toTypedArray()))
    }

    fun deleteTopicsInCategory(categoryId: String?, type: String?, label: String?) {
        val args = ArrayList<Any?>()
        args.add(categoryId)
        // With "mostvoted", every topic of the category and type is deleted, whatever its label.
        val query = "DELETE from DeskCommunityTopic WHERE categoryId =?${ buildFilterClause(args, type, if(label == "mostvoted") null else label) }"
        runRawTopicQuery(SimpleSQLiteQuery(query, args.toTypedArray()))
    }

    companion object {
        // Appends the bind values for the returned placeholders to args, in order
        private fun buildFilterClause(args: MutableList<Any?>, type: String?, label: String? = null): String {
            // UNREPLIEDPOSTS ignores both type and label and adds no arguments.
            return if ("UNREPLIEDPOSTS" == type) {
                " AND commentCount == 0"
            } else {
                (if (type != null) { args.add(type); " AND type=? " } else "") + if (label != null) {
                    // Labels are matched upper-cased with the root locale, so "new" matches a
                    // stored "NEW" but not "New".
                    args.add(label.uppercase(Locale.ROOT))
                    " AND label=? "
                } else ""
            }
        }
    }

}
