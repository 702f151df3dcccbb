/*
 * Implements ArticleDAO by hand. Writes go through the insert and update adapters inside
 * KBQueries.transaction, and the category delete runs a prepared query. Every read appends a where
 * clause with ? marks to "SELECT * FROM SolutionDetails WHERE" and maps each row with read. The
 * five term searches share search, which builds the OR clause for however many terms it gets.
 */
package com.zoho.desk.asap.kb.localdata;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.zoho.desk.asap.kb.entities.DataConverter;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import java.util.List;

/**
 * Runs ArticleDAO's queries on the knowledge-base database's SolutionDetails table, with the
 * insert and update statements of this folder; author and tags go through DataConverter.
 */
public final class KBArticleDAOImpl extends ArticleDAO {
    /**
     * The database every query and adapter here runs against.
     */
    public final RoomDatabase __db;
    /**
     * read uses this to turn the stored author and tags text back into objects.
     */
    public final DataConverter converter = new DataConverter();
    private final SolutionDetailsInsertAdapter insertAdapter;
    private final SolutionDetailsUpdateAdapter updateAdapter;
    private final SolutionDetailsDeleteByCategoryQuery deleteByCategory;

    public KBArticleDAOImpl(RoomDatabase database) {
        this.__db = database;
        // The insert and update adapters get this DAO as well as the database. The delete query
        // gets only the database.
        this.insertAdapter = new SolutionDetailsInsertAdapter(this, database);
        this.updateAdapter = new SolutionDetailsUpdateAdapter(this, database);
        this.deleteByCategory = new SolutionDetailsDeleteByCategoryQuery(database);
    }

    private KBArticleEntity read(Cursor cursor) {
        KBArticleEntity article = new KBArticleEntity();
        article.setRowId(KBQueries.number(cursor, "_id"));
        article.setModifiedTime(KBQueries.text(cursor, "modifiedTime"));
        article.setAnswer(KBQueries.text(cursor, "solution"));
        article.setSummary(KBQueries.text(cursor, "summary"));
        article.setDislikeCount(KBQueries.number(cursor, "disLikeVotes"));
        article.setCreatedTime(KBQueries.text(cursor, "createdTime"));
        article.setLikeCount(KBQueries.number(cursor, "likeVotes"));
        article.setId(KBQueries.text(cursor, "solutionId"));
        article.setTitle(KBQueries.text(cursor, "solutionTitle"));
        article.setCategoryId(KBQueries.text(cursor, "categoryId"));
        article.setLikeOrDislike(KBQueries.number(cursor, "likeOrDislike"));
        article.setLocale(KBQueries.text(cursor, "localeId"));
        article.setPermalink(KBQueries.text(cursor, "permaLink"));
        // Author and tags are stored as text and rebuilt through the converter.
        article.setAuthor(converter.toAuthor(KBQueries.text(cursor, "author")));
        // The two-step cast through List<?> re-types the converter's list as List<String>. No
        // element is converted or checked here.
        List<String> tags = (List<String>) (List<?>) converter.toTags(KBQueries.text(cursor, "tags"));
        article.setTags(tags);
        article.setWebUrl(KBQueries.text(cursor, "webUrl"));
        article.setCategoryName(KBQueries.text(cursor, "categoryName"));
        article.setRootCategoryId(KBQueries.text(cursor, "rootCategoryId"));
        return article;
    }

    private List<KBArticleEntity> list(String where, String... args) {
        // The where text follows the fixed prefix, and args bind in order to its ? marks.
        return KBQueries.list(__db, "SELECT * FROM SolutionDetails WHERE " + where, this::read, args);
    }

    @Override
    public void insertArticle(KBArticleEntity article) {
        // transaction expects a block that returns a value; insertArticle has no result, so the 0
        // is discarded.
        KBQueries.transaction(__db, () -> {
            insertAdapter.insert(article);
            return 0;
        });
    }

    @Override
    public int update(KBArticleEntity article) {
        // The adapter's count of updated rows becomes the transaction's result and the method's
        // return value.
        return KBQueries.transaction(__db, () -> updateAdapter.handle(article));
    }

    @Override
    public void deleteByCategoryId(String categoryId) {
        // categoryId is bound into the prepared delete statement.
        KBQueries.run(__db, deleteByCategory, categoryId);
    }

    @Override
    public List<KBArticleEntity> getArticles(String locale, String portalId) {
        // portalId is bound against rootCategoryId, the same filter as the declared query.
        return list("localeId = ? AND rootCategoryId = ?", locale, portalId);
    }

    @Override
    public List<KBArticleEntity> getArticlesByCategory(String categoryId, String locale) {
        return list("categoryId = ? AND localeId = ?", categoryId, locale);
    }

    @Override
    public KBArticleEntity getArticleById(String articleId, String locale) {
        List<KBArticleEntity> found = list("solutionId = ? AND localeId = ?", articleId, locale);
        // Returns null when nothing matches; if several rows match, the first in cursor order
        // wins.
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public KBArticleEntity getArticle(String articleId, String rootCategoryId) {
        List<KBArticleEntity> found = list("solutionId = ? AND rootCategoryId = ?", articleId, rootCategoryId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Articles of the root category outside the given category whose title or summary matches a term. */
    private List<KBArticleEntity> search(String rootCategoryId, String categoryId, String... terms) {
        StringBuilder where = new StringBuilder("rootCategoryId = ? AND categoryId != ? AND (");
        // Two slots hold the root and category ids, then each term takes two slots, one for the
        // title and one for the summary. With two terms the array has 6 entries: root, category,
        // t1, t1, t2, t2.
        String[] args = new String[2 + terms.length * 2];
        args[0] = rootCategoryId;
        args[1] = categoryId;
        for (int i = 0; i < terms.length; i++) {
            where.append(i == 0 ? "" : " OR ").append("solutionTitle LIKE ? OR summary LIKE ?");
            args[2 + i * 2] = terms[i];
            args[3 + i * 2] = terms[i];
        }
        // Closes the parenthesis that groups the OR terms, so the root and category filters apply
        // to every term.
        return list(where.append(")").toString(), args);
    }

    @Override
    public List<KBArticleEntity> searchByTerms1(String rootCategoryId, String term1, String categoryId) {
        // The interface passes categoryId last, while search takes it second.
        return search(rootCategoryId, categoryId, term1);
    }

    @Override
    public List<KBArticleEntity> searchByTerms2(String rootCategoryId, String term1, String term2, String categoryId) {
        return search(rootCategoryId, categoryId, term1, term2);
    }

    @Override
    public List<KBArticleEntity> searchByTerms3(String rootCategoryId, String term1, String term2, String term3, String categoryId) {
        return search(rootCategoryId, categoryId, term1, term2, term3);
    }

    @Override
    public List<KBArticleEntity> searchByTerms4(String rootCategoryId, String term1, String term2, String term3, String term4, String categoryId) {
        return search(rootCategoryId, categoryId, term1, term2, term3, term4);
    }

    @Override
    public List<KBArticleEntity> searchByTerms5(String rootCategoryId, String term1, String term2, String term3, String term4, String term5, String categoryId) {
        return search(rootCategoryId, categoryId, term1, term2, term3, term4, term5);
    }
}
