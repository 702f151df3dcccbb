/*
 * Maps Product objects to and from rows of the Product table, whose five columns are all written
 * and read as nullable strings. Every public method passes a lambda to DBUtil.performBlocking,
 * which runs it on a database connection: reads run read-only and outside a transaction, while
 * writes run writable and inside one. Writes go through the three statement adapters built once in
 * the constructor; each pairs its SQL with a binder that copies the entity's getters into
 * positional parameters. Queries instead prepare their SQL inline, find each column's position by
 * name and fill a new Product through its setters for each row, closing the statement in a finally
 * block on every path.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.entity.Product;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class ProductDaoAccess_Impl implements ProductDaoAccess {
    /**
     * Database handed to DBUtil.performBlocking by every method; the adapters never use it
     * directly and only see the connection passed into each lambda.
     */
    private final RoomDatabase db;

    /**
     * Insert statement with REPLACE conflict handling, shared by insert, insertAll and
     * insertOrReplace, so those three calls store a row in exactly the same way.
     */
    private final EntityInsertAdapter<Product> insertAdapter;

    /**
     * Delete keyed on id alone; the other fields of the passed Product play no part in choosing
     * which row is removed.
     */
    private final EntityDeleteOrUpdateAdapter<Product> deleteAdapter;

    /**
     * Update keyed on id that rewrites all five columns; the row is found by the same id that is
     * written back, so the id itself cannot change through it.
     */
    private final EntityDeleteOrUpdateAdapter<Product> updateAdapter;

    /**
     * Builds the three adapters once so their SQL strings and binders are reused by each call;
     * nothing is prepared or run until a method executes on a connection.
     */
    public ProductDaoAccess_Impl(@NonNull final RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertAdapter<Product>() {
            @Override
            @NonNull
            protected String createQuery() {
                // The column order here fixes the bind indices 1 to 5 used below; OR REPLACE means
                // a row that collides on a uniqueness constraint, such as an existing id, is
                // deleted and the new row inserted instead of the statement failing.
                return "INSERT OR REPLACE INTO `Product` (`id`,`data`,`category`,`type`,`productName`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SQLiteStatement statement, final Product entity) {
                // Each field is checked for null and bound as SQL NULL, because bindText takes a
                // non-null string; indices are 1-based and follow the placeholder order in the SQL
                // above.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getId());
                }
                if (entity.getData() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getData());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getCategory());
                }
                if (entity.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getType());
                }
                if (entity.getProductName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getProductName());
                }
            }
        };
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter<Product>() {
            @Override
            @NonNull
            protected String createQuery() {
                // Matches with = rather than LIKE, so the stored id must be exactly equal; a null
                // id matches no row, because NULL = NULL is not true in SQL.
                return "DELETE FROM `Product` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SQLiteStatement statement, final Product entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getId());
                }
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<Product>() {
            @Override
            @NonNull
            protected String createQuery() {
                // OR ABORT makes a constraint violation end the statement with an error and undo
                // its partial change; the sixth placeholder belongs to the WHERE clause.
                return "UPDATE OR ABORT `Product` SET `id` = ?,`data` = ?,`category` = ?,`type` = ?,`productName` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SQLiteStatement statement, final Product entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getId());
                }
                if (entity.getData() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getData());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getCategory());
                }
                if (entity.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getType());
                }
                if (entity.getProductName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getProductName());
                }
                // The id is bound a second time at index 6 for the WHERE clause; because both
                // slots read the same getter, a Product whose id is X rewrites the row with id X
                // and never renames it.
                if (entity.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getId());
                }
            }
        };
    }

    @Override
    public void deleteAll() {
        // The flags mean writable and inside a transaction, as in the other write methods.
        DBUtil.performBlocking(this.db, false, true, (_connection) -> {
            final String _sql = "DELETE FROM Product";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // A DELETE returns no rows, so a single step runs it to completion; the lambda
                // returns null only because performBlocking expects a result.
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<Product> getAll() {
        // Read-only and outside a transaction, as in every query method here.
        return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
            final String _sql = "SELECT * FROM Product";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Column positions are looked up by name once before the loop, so SELECT * still
                // maps correctly whatever the table's column order; a missing column throws here
                // instead of filling the wrong field.
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfTypes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "productName");
                // An empty table yields an empty list, never null.
                final List<Product> _result = new ArrayList<Product>();
                // step returns true while a row is available and false after the last one, which
                // ends the loop.
                while (_stmt.step()) {
                    final Product _item = new Product();
                    final String _tmpId;
                    // isNull is checked first so that a NULL column becomes a null field instead
                    // of being read as text.
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _stmt.getText(_columnIndexOfId);
                    }
                    _item.setId(_tmpId);
                    final String _tmpData;
                    if (_stmt.isNull(_columnIndexOfData)) {
                        _tmpData = null;
                    } else {
                        _tmpData = _stmt.getText(_columnIndexOfData);
                    }
                    _item.setData(_tmpData);
                    final String _tmpCategory;
                    if (_stmt.isNull(_columnIndexOfCategory)) {
                        _tmpCategory = null;
                    } else {
                        _tmpCategory = _stmt.getText(_columnIndexOfCategory);
                    }
                    _item.setCategory(_tmpCategory);
                    final String _tmpTypes;
                    if (_stmt.isNull(_columnIndexOfTypes)) {
                        _tmpTypes = null;
                    } else {
                        _tmpTypes = _stmt.getText(_columnIndexOfTypes);
                    }
                    _item.setType(_tmpTypes);
                    final String _tmpProductName;
                    if (_stmt.isNull(_columnIndexOfProductName)) {
                        _tmpProductName = null;
                    } else {
                        _tmpProductName = _stmt.getText(_columnIndexOfProductName);
                    }
                    _item.setProductName(_tmpProductName);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Product getById(final String id) {
        return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
            // The id is used as a LIKE pattern: % and _ act as wildcards, and SQLite ignores ASCII
            // case by default, so an argument of ab_1 also matches a stored AB-1.
            final String _sql = "SELECT * FROM Product where id LIKE ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null id binds NULL, and id LIKE NULL is never true, so the method then returns
                // null.
                if (id == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, id);
                }
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfTypes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "productName");
                final Product _result;
                // Only the first matching row is read; when the pattern matches several rows the
                // rest are ignored, and because the query has no ORDER BY, which row comes first
                // is not fixed.
                if (_stmt.step()) {
                    _result = new Product();
                    final String _tmpId;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _stmt.getText(_columnIndexOfId);
                    }
                    _result.setId(_tmpId);
                    final String _tmpData;
                    if (_stmt.isNull(_columnIndexOfData)) {
                        _tmpData = null;
                    } else {
                        _tmpData = _stmt.getText(_columnIndexOfData);
                    }
                    _result.setData(_tmpData);
                    final String _tmpCategory;
                    if (_stmt.isNull(_columnIndexOfCategory)) {
                        _tmpCategory = null;
                    } else {
                        _tmpCategory = _stmt.getText(_columnIndexOfCategory);
                    }
                    _result.setCategory(_tmpCategory);
                    final String _tmpTypes;
                    if (_stmt.isNull(_columnIndexOfTypes)) {
                        _tmpTypes = null;
                    } else {
                        _tmpTypes = _stmt.getText(_columnIndexOfTypes);
                    }
                    _result.setType(_tmpTypes);
                    final String _tmpProductName;
                    if (_stmt.isNull(_columnIndexOfProductName)) {
                        _tmpProductName = null;
                    } else {
                        _tmpProductName = _stmt.getText(_columnIndexOfProductName);
                    }
                    _result.setProductName(_tmpProductName);
                } else {
                    // No matching row gives null rather than an empty Product, so callers must
                    // check for it.
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void insertAll(final ArrayList<Product> product) {
        // Every element is inserted within one transaction, so an exception on one element rolls
        // back the rows this call has already written; an empty list writes nothing.
        DBUtil.performBlocking(this.db, false, true, (_connection) -> {
            insertAdapter.insert(_connection, product);
            return null;
        });
    }

    @Override
    public void insert(final Product product) {
        DBUtil.performBlocking(this.db, false, true, (_connection) -> {
            // Uses the same REPLACE statement as insertOrReplace, so an existing row with this id
            // is replaced rather than rejected.
            insertAdapter.insert(_connection, product);
            return null;
        });
    }

    @Override
    public void insertOrReplace(final Product product) {
        DBUtil.performBlocking(this.db, false, true, (_connection) -> {
            // Identical to insert; both go through the one REPLACE adapter.
            insertAdapter.insert(_connection, product);
            return null;
        });
    }

    @Override
    public void delete(final Product product) {
        DBUtil.performBlocking(this.db, false, true, (_connection) -> {
            // handle binds the entity's id and runs the delete; a Product with no matching id
            // removes nothing and raises no error.
            deleteAdapter.handle(_connection, product);
            return null;
        });
    }

    @Override
    public List<Product> getByType(final String types) {
        return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
            // Uses the same LIKE pattern matching as getById but collects every matching row; a
            // null type matches nothing and yields an empty list.
            final String _sql = "SELECT * FROM Product where type LIKE ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (types == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, types);
                }
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
                final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
                final int _columnIndexOfTypes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "productName");
                final List<Product> _result = new ArrayList<Product>();
                while (_stmt.step()) {
                    final Product _item = new Product();
                    final String _tmpId;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _stmt.getText(_columnIndexOfId);
                    }
                    _item.setId(_tmpId);
                    final String _tmpData;
                    if (_stmt.isNull(_columnIndexOfData)) {
                        _tmpData = null;
                    } else {
                        _tmpData = _stmt.getText(_columnIndexOfData);
                    }
                    _item.setData(_tmpData);
                    final String _tmpCategory;
                    if (_stmt.isNull(_columnIndexOfCategory)) {
                        _tmpCategory = null;
                    } else {
                        _tmpCategory = _stmt.getText(_columnIndexOfCategory);
                    }
                    _item.setCategory(_tmpCategory);
                    final String _tmpTypes;
                    if (_stmt.isNull(_columnIndexOfTypes)) {
                        _tmpTypes = null;
                    } else {
                        _tmpTypes = _stmt.getText(_columnIndexOfTypes);
                    }
                    _item.setType(_tmpTypes);
                    final String _tmpProductName;
                    if (_stmt.isNull(_columnIndexOfProductName)) {
                        _tmpProductName = null;
                    } else {
                        _tmpProductName = _stmt.getText(_columnIndexOfProductName);
                    }
                    _item.setProductName(_tmpProductName);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, because every column is bound and read as plain text.
        return Collections.emptyList();
    }
}
