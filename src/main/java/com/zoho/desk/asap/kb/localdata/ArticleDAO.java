/*
 * Declares the queries on the stored-article table; KBArticleDAOImpl in this folder implements
 * each one with the same SQL. Lookups filter by locale, category, article id or root category. The
 * five searchByTerms methods differ only in how many terms they join with OR. Inserts replace a
 * row whose key conflicts.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import java.util.List;

/**
 * The stored knowledge-base articles (table SolutionDetails). The related-article search matches
 * each term, wrapped for LIKE by the caller, against the title or the summary, within one root
 * category and outside the current article's category.
 */
@Dao
public abstract class ArticleDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertArticle(KBArticleEntity article);

    /**
     * Returns the number of rows changed, so 0 means no stored row matched the entity's key.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract int update(KBArticleEntity article);

    @Query("DELETE FROM SolutionDetails WHERE categoryId = :categoryId")
    public abstract void deleteByCategoryId(String categoryId);

    /**
     * The portalId parameter is compared with the rootCategoryId column.
     */
    @Query("SELECT * FROM SolutionDetails WHERE localeId = :locale AND rootCategoryId = :portalId")
    public abstract List<KBArticleEntity> getArticles(String locale, String portalId);

    @Query("SELECT * FROM SolutionDetails WHERE categoryId = :categoryId AND localeId = :locale")
    public abstract List<KBArticleEntity> getArticlesByCategory(String categoryId, String locale);

    /**
     * Returns null when no row has this id in this locale.
     */
    @Query("SELECT * FROM SolutionDetails WHERE solutionId = :articleId AND localeId = :locale")
    public abstract KBArticleEntity getArticleById(String articleId, String locale);

    @Query("SELECT * FROM SolutionDetails WHERE solutionId = :articleId AND rootCategoryId = :rootCategoryId")
    public abstract KBArticleEntity getArticle(String articleId, String rootCategoryId);

    /**
     * Rows whose categoryId is NULL never pass the != test, and a null categoryId argument makes
     * every row fail it. SQLite LIKE ignores ASCII case, so with term1 "%reset%" an article titled
     * "Reset password" in another category of the same root matches.
     */
    @Query("SELECT * FROM SolutionDetails WHERE rootCategoryId = :rootCategoryId AND categoryId != :categoryId AND (solutionTitle LIKE :term1 OR summary LIKE :term1)")
    public abstract List<KBArticleEntity> searchByTerms1(String rootCategoryId, String term1, String categoryId);

    /**
     * Each article row is returned once, even if it matches both terms or both columns.
     */
    @Query("SELECT * FROM SolutionDetails WHERE rootCategoryId = :rootCategoryId AND categoryId != :categoryId AND (solutionTitle LIKE :term1 OR summary LIKE :term1 OR solutionTitle LIKE :term2 OR summary LIKE :term2)")
    public abstract List<KBArticleEntity> searchByTerms2(String rootCategoryId, String term1, String term2, String categoryId);

    @Query("SELECT * FROM SolutionDetails WHERE rootCategoryId = :rootCategoryId AND categoryId != :categoryId AND (solutionTitle LIKE :term1 OR summary LIKE :term1 OR solutionTitle LIKE :term2 OR summary LIKE :term2 OR solutionTitle LIKE :term3 OR summary LIKE :term3)")
    public abstract List<KBArticleEntity> searchByTerms3(String rootCategoryId, String term1, String term2, String term3, String categoryId);

    @Query("SELECT * FROM SolutionDetails WHERE rootCategoryId = :rootCategoryId AND categoryId != :categoryId AND (solutionTitle LIKE :term1 OR summary LIKE :term1 OR solutionTitle LIKE :term2 OR summary LIKE :term2 OR solutionTitle LIKE :term3 OR summary LIKE :term3 OR solutionTitle LIKE :term4 OR summary LIKE :term4)")
    public abstract List<KBArticleEntity> searchByTerms4(String rootCategoryId, String term1, String term2, String term3, String term4, String categoryId);

    @Query("SELECT * FROM SolutionDetails WHERE rootCategoryId = :rootCategoryId AND categoryId != :categoryId AND (solutionTitle LIKE :term1 OR summary LIKE :term1 OR solutionTitle LIKE :term2 OR summary LIKE :term2 OR solutionTitle LIKE :term3 OR summary LIKE :term3 OR solutionTitle LIKE :term4 OR summary LIKE :term4 OR solutionTitle LIKE :term5 OR summary LIKE :term5)")
    public abstract List<KBArticleEntity> searchByTerms5(String rootCategoryId, String term1, String term2, String term3, String term4, String term5, String categoryId);
}
