/*
 * Implements KBCategoryDAO by hand. Inserts, updates and deletes of a given list go through
 * adapter objects inside KBQueries.transaction, and the fixed deletes run prepared queries through
 * KBQueries.run. The delete-by-parent statement runs directly on the writable database inside a
 * transaction. Reads map rows with read through KBQueries.list, or with readFirstColumn through
 * KBQueries.first for single-column lookups.
 */
package com.zoho.desk.asap.kb.localdata;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;

import java.util.List;

/**
 * Runs KBCategoryDAO's queries on the knowledge-base database's KBCategoryDetails table, with the
 * insert, update and delete statements of this folder.
 */
public final class KBCategoryDAOImpl extends KBCategoryDAO {
    public final RoomDatabase __db;
    private final KBCategoryDetailsInsertAdapter insertAdapter;
    private final KBCategoryDetailsUpdateAdapter updateAdapter;
    private final KBCategoryDetailsDeleteAdapter deleteAdapter;
    private final KBCategoryDetailsDeleteAllQuery deleteAll;
    private final KBCategoryDetailsDeleteByRootCategoryQuery deleteByRootCategory;

    public KBCategoryDAOImpl(RoomDatabase database) {
        this.__db = database;
        this.insertAdapter = new KBCategoryDetailsInsertAdapter(database);
        this.updateAdapter = new KBCategoryDetailsUpdateAdapter(database);
        this.deleteAdapter = new KBCategoryDetailsDeleteAdapter(database);
        this.deleteAll = new KBCategoryDetailsDeleteAllQuery(database);
        this.deleteByRootCategory = new KBCategoryDetailsDeleteByRootCategoryQuery(database);
    }

    /**
     * Unlike the article reader, this needs no converter, so it is static and is passed as a
     * method reference.
     */
    private static KBCategoryEntitiy read(Cursor cursor) {
        KBCategoryEntitiy category = new KBCategoryEntitiy();
        category.setRowId(KBQueries.number(cursor, "_id"));
        category.setId(KBQueries.text(cursor, "categoryId"));
        category.setParentCategoryId(KBQueries.text(cursor, "parentCategoryId"));
        category.setName(KBQueries.text(cursor, "title"));
        category.setDepartmentId(KBQueries.text(cursor, "departmentId"));
        category.setArticlesCount(KBQueries.text(cursor, "articlesCount"));
        category.setLogoUrl(KBQueries.text(cursor, "logoUrl"));
        category.setDescription(KBQueries.text(cursor, "description"));
        category.setTranslatedName(KBQueries.text(cursor, "translatedName"));
        // articlesCount and sectionsCount are read as text, not numbers.
        category.setSectionsCount(KBQueries.text(cursor, "sectionsCount"));
        category.setRootCategId(KBQueries.text(cursor, "rootCategId"));
        category.setPosition(KBQueries.number(cursor, "position"));
        category.setLocale(KBQueries.text(cursor, "locale"));
        return category;
    }

    private static String readFirstColumn(Cursor cursor) {
        // Column 0 is the only selected column. A NULL value is checked first and returned as
        // null.
        return cursor.isNull(0) ? null : cursor.getString(0);
    }

    @Override
    public void insertCategories(List<KBCategoryEntitiy> categories) {
        KBQueries.transaction(__db, () -> {
            insertAdapter.insert(categories);
            return 0;
        });
    }

    @Override
    public void updateCategories(List<KBCategoryEntitiy> categories) {
        // The result of handleMultiple is returned out of the transaction and then dropped, since
        // this method returns nothing.
        KBQueries.transaction(__db, () -> updateAdapter.handleMultiple(categories));
    }

    @Override
    public void deleteCategories(List<KBCategoryEntitiy> categories) {
        KBQueries.transaction(__db, () -> deleteAdapter.handleMultiple(categories));
    }

    @Override
    public void deleteByRootCategoryId(String rootCategoryId) {
        KBQueries.run(__db, deleteByRootCategory, rootCategoryId);
    }

    @Override
    public void _deleteAllKBCategories() {
        KBQueries.run(__db, deleteAll);
    }

    @Override
    public void _deleteKBCategoriesByParent(String parentCategoryId) {
        KBQueries.transaction(__db, () -> {
            // Runs the SQL with parentCategoryId bound. A null parent deletes nothing here,
            // because = never matches NULL, whereas getKBCategories uses IS.
            __db.getOpenHelper().getWritableDatabase().execSQL(
                    "DELETE FROM KBCategoryDetails WHERE parentCategoryId = ?", new Object[]{parentCategoryId});
            return 0;
        });
    }

    @Override
    public List<KBCategoryEntitiy> getCategoryEntities(String locale) {
        // The locale argument is bound against the rootCategId column.
        return KBQueries.list(__db, "SELECT * FROM KBCategoryDetails WHERE rootCategId = ? ORDER BY position",
                KBCategoryDAOImpl::read, locale);
    }

    @Override
    public List<KBCategoryEntitiy> getCategories(String locale, String portalId) {
        return KBQueries.list(__db, "SELECT * FROM KBCategoryDetails WHERE locale = ? AND departmentId = ? ORDER BY position",
                KBCategoryDAOImpl::read, locale, portalId);
    }

    @Override
    public List<KBCategoryEntitiy> getKBCategories(String parentCategoryId, String locale) {
        // Binding a null parent with IS returns the rows that have no parent.
        return KBQueries.list(__db, "SELECT * FROM KBCategoryDetails WHERE parentCategoryId IS ? AND locale = ? ORDER BY position",
                KBCategoryDAOImpl::read, parentCategoryId, locale);
    }

    @Override
    public String getParentCategoryId(String categoryId) {
        // Yields the first row's parentCategoryId, mapped through readFirstColumn.
        return KBQueries.first(__db, "SELECT parentCategoryId FROM KBCategoryDetails WHERE categoryId = ?",
                KBCategoryDAOImpl::readFirstColumn, categoryId);
    }

    @Override
    public String getRootCategoryId(String categoryId) {
        // Same lookup as getParentCategoryId, but reads rootCategId.
        return KBQueries.first(__db, "SELECT rootCategId FROM KBCategoryDetails WHERE categoryId = ?",
                KBCategoryDAOImpl::readFirstColumn, categoryId);
    }
}
