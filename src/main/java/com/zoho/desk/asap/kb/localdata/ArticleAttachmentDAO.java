/*
 * Room access to stored article attachments: deleteByArticleId clears one article's rows before or
 * after insertArticleAttachments writes a list, and an insert whose key conflicts replaces the
 * existing row.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zoho.desk.asap.kb.entities.KBArticleAttachmentEntity;

import java.util.List;

/** The stored attachments of knowledge-base articles. */
@Dao
public abstract class ArticleAttachmentDAO {

    @Query("DELETE FROM ArticleAttachments WHERE articleId = :articleId")
    public abstract void deleteByArticleId(String articleId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertArticleAttachments(List<KBArticleAttachmentEntity> attachments);
}
