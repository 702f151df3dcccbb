/*
 * Maps ResourceAbsence objects to and from the ResourceAbsence table, whose six columns, including
 * the start, end and created times, are all stored and read as nullable text. Each public method
 * passes a lambda to DBUtil.performBlocking: reads run read-only without a transaction, while
 * inserts, updates and deletes run writable inside one. Writes go through three adapters created
 * once in the constructor, each pairing its SQL with a binder that copies getters into 1-based
 * placeholders. Queries prepare their SQL inline, bind their arguments, look up column positions
 * by name and build one entity per row through its setters, closing the statement in a finally
 * block.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.entity.ResourceAbsence;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class ResourceAbsenceDaoAccess_Impl implements ResourceAbsenceDaoAccess {
    /**
     * Database passed to DBUtil.performBlocking by every method; the adapters only ever see the
     * connection handed to each lambda.
     */
    private final RoomDatabase db;

    /**
     * REPLACE insert used by insertResourceAbsences, so inserting a list can overwrite existing
     * absences that have the same ids.
     */
    private final EntityInsertAdapter<ResourceAbsence> insertAdapter;

    /**
     * Delete that matches on id alone; the other fields of the passed absence do not affect which
     * row is removed.
     */
    private final EntityDeleteOrUpdateAdapter<ResourceAbsence> deleteAdapter;

    /**
     * Update used by updateResourceAbsence; it finds the row by id and rewrites every column.
     */
    private final EntityDeleteOrUpdateAdapter<ResourceAbsence> updateAdapter;

    /**
     * Creates the adapters once; their SQL is prepared only when a method runs on a connection.
     */
    public ResourceAbsenceDaoAccess_Impl(@NonNull final RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertAdapter<ResourceAbsence>() {
            @Override
            @NonNull
            protected String createQuery() {
                // The column list fixes the bind indices 1 to 6 used below; on a uniqueness
                // conflict, such as an existing id, SQLite deletes the old row and inserts this
                // one.
                return "INSERT OR REPLACE INTO `ResourceAbsence` (`id`,`startTime`,`endTime`,`reason`,`data`,`createdTime`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SQLiteStatement statement, final ResourceAbsence entity) {
                // Times are bound as text exactly as the entity holds them, and a null field is
                // bound as SQL NULL because bindText takes a non-null string; the range query
                // depends on this text being something Date() can parse.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getId());
                }
                if (entity.getStartTime() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getStartTime());
                }
                if (entity.getEndTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getEndTime());
                }
                if (entity.getReason() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getReason());
                }
                if (entity.getData() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getData());
                }
                if (entity.getCreatedTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getCreatedTime());
                }
            }
        };
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter<ResourceAbsence>() {
            @Override
            @NonNull
            protected String createQuery() {
                // Exact equality on id, unlike the LIKE lookups, so a null id deletes nothing.
                return "DELETE FROM `ResourceAbsence` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SQLiteStatement statement, final ResourceAbsence entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getId());
                }
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<ResourceAbsence>() {
            @Override
            @NonNull
            protected String createQuery() {
                // OR ABORT ends the statement with an error on a constraint violation and undoes
                // its partial change; the seventh placeholder belongs to the WHERE clause.
                return "UPDATE OR ABORT `ResourceAbsence` SET `id` = ?,`startTime` = ?,`endTime` = ?,`reason` = ?,`data` = ?,`createdTime` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SQLiteStatement statement, final ResourceAbsence entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getId());
                }
                if (entity.getStartTime() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getStartTime());
                }
                if (entity.getEndTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getEndTime());
                }
                if (entity.getReason() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getReason());
                }
                if (entity.getData() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getData());
                }
                if (entity.getCreatedTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getCreatedTime());
                }
                // The id is bound again at index 7 for the WHERE clause; since both slots read
                // getId, updateResourceAbsence can change only the other five columns and never an
                // absence's id.
                if (entity.getId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getId());
                }
            }
        };
    }

    @Override
    public void deleteAllResourceAbsences() {
        // Writable and inside a transaction, like every write here.
        DBUtil.performBlocking(this.db, false, true, (_connection) -> {
            final String _sql = "DELETE FROM ResourceAbsence";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // One step runs the DELETE to completion; null is returned only because
                // performBlocking expects a result.
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<ResourceAbsence> getAllResourceAbsences() {
        // Read-only and outside a transaction, as in every query method here.
        return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
            final String _sql = "SELECT * FROM ResourceAbsence";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Positions are found by name once before any row is read, so the mapping does not
                // depend on the table's column order; a missing column throws here.
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
                final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
                final int _columnIndexOfReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reason");
                final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
                final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
                // An empty table gives an empty list, never null.
                final List<ResourceAbsence> _result = new ArrayList<ResourceAbsence>();
                while (_stmt.step()) {
                    final ResourceAbsence _item = new ResourceAbsence();
                    final String _tmpId;
                    // Checking isNull first keeps a NULL column as a null field in the entity.
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _stmt.getText(_columnIndexOfId);
                    }
                    _item.setId(_tmpId);
                    final String _tmpStartTime;
                    if (_stmt.isNull(_columnIndexOfStartTime)) {
                        _tmpStartTime = null;
                    } else {
                        _tmpStartTime = _stmt.getText(_columnIndexOfStartTime);
                    }
                    _item.setStartTime(_tmpStartTime);
                    final String _tmpEndTime;
                    if (_stmt.isNull(_columnIndexOfEndTime)) {
                        _tmpEndTime = null;
                    } else {
                        _tmpEndTime = _stmt.getText(_columnIndexOfEndTime);
                    }
                    _item.setEndTime(_tmpEndTime);
                    final String _tmpReason;
                    if (_stmt.isNull(_columnIndexOfReason)) {
                        _tmpReason = null;
                    } else {
                        _tmpReason = _stmt.getText(_columnIndexOfReason);
                    }
                    _item.setReason(_tmpReason);
                    final String _tmpData;
                    if (_stmt.isNull(_columnIndexOfData)) {
                        _tmpData = null;
                    } else {
                        _tmpData = _stmt.getText(_columnIndexOfData);
                    }
                    _item.setData(_tmpData);
                    final String _tmpCreatedTime;
                    if (_stmt.isNull(_columnIndexOfCreatedTime)) {
                        _tmpCreatedTime = null;
                    } else {
                        _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
                    }
                    _item.setCreatedTime(_tmpCreatedTime);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public ResourceAbsence getResourceAbsenceById(final String id) {
        return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
            // The id is a LIKE pattern: % and _ are wildcards and SQLite ignores ASCII case by
            // default, so more than one row can match.
            final String _sql = "SELECT * FROM ResourceAbsence WHERE id LIKE ?";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // A null id binds NULL; id LIKE NULL is never true, so the result is then null.
                if (id == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, id);
                }
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
                final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
                final int _columnIndexOfReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reason");
                final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
                final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
                final ResourceAbsence _result;
                // Only the first row is read, and with no ORDER BY, which of several matching rows
                // comes first is not fixed.
                if (_stmt.step()) {
                    _result = new ResourceAbsence();
                    final String _tmpId;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _stmt.getText(_columnIndexOfId);
                    }
                    _result.setId(_tmpId);
                    final String _tmpStartTime;
                    if (_stmt.isNull(_columnIndexOfStartTime)) {
                        _tmpStartTime = null;
                    } else {
                        _tmpStartTime = _stmt.getText(_columnIndexOfStartTime);
                    }
                    _result.setStartTime(_tmpStartTime);
                    final String _tmpEndTime;
                    if (_stmt.isNull(_columnIndexOfEndTime)) {
                        _tmpEndTime = null;
                    } else {
                        _tmpEndTime = _stmt.getText(_columnIndexOfEndTime);
                    }
                    _result.setEndTime(_tmpEndTime);
                    final String _tmpReason;
                    if (_stmt.isNull(_columnIndexOfReason)) {
                        _tmpReason = null;
                    } else {
                        _tmpReason = _stmt.getText(_columnIndexOfReason);
                    }
                    _result.setReason(_tmpReason);
                    final String _tmpData;
                    if (_stmt.isNull(_columnIndexOfData)) {
                        _tmpData = null;
                    } else {
                        _tmpData = _stmt.getText(_columnIndexOfData);
                    }
                    _result.setData(_tmpData);
                    final String _tmpCreatedTime;
                    if (_stmt.isNull(_columnIndexOfCreatedTime)) {
                        _tmpCreatedTime = null;
                    } else {
                        _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
                    }
                    _result.setCreatedTime(_tmpCreatedTime);
                } else {
                    // No match returns null rather than an empty entity, so callers must check for
                    // it.
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void insertResourceAbsences(final List<ResourceAbsence> users) {
        // The whole list is written within one transaction, so an exception on one element rolls
        // back the rows this call has already written; an empty list writes nothing.
        DBUtil.performBlocking(this.db, false, true, (_connection) -> {
            insertAdapter.insert(_connection, users);
            return null;
        });
    }

    @Override
    public void updateResourceAbsence(final ResourceAbsence user) {
        // Rewrites all six columns of the row whose id equals this entity's id; when no row
        // matches, nothing changes and no error is raised.
        DBUtil.performBlocking(this.db, false, true, (_connection) -> {
            updateAdapter.handle(_connection, user);
            return null;
        });
    }

    @Override
    public List<ResourceAbsence> getResourceAbsencesBetween(final String sTime, final String eTime) {
        return DBUtil.performBlocking(this.db, true, false, (_connection) -> {
            // The six placeholders pair up as start and end of the range three times, so sTime
            // goes to indices 1, 3 and 5 and eTime to 2, 4 and 6. Date() cuts each value down to
            // its calendar day before comparing, so times within a day are ignored, and a value
            // Date() cannot parse becomes NULL, which makes that comparison fail.
            final String _sql = "SELECT * FROM ResourceAbsence WHERE (((Date(startTime) BETWEEN Date(?) AND Date(?))  OR  Date(endTime) BETWEEN Date(?) AND Date(?)) OR  (Date(startTime) <= Date(?) AND Date(endTime) >= Date(?)))";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // If either bound is null, each of the three OR branches evaluates to NULL or
                // false, so no row matches and an empty list is returned.
                int _argIndex = 1;
                if (sTime == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, sTime);
                }
                _argIndex = 2;
                if (eTime == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, eTime);
                }
                _argIndex = 3;
                if (sTime == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, sTime);
                }
                _argIndex = 4;
                if (eTime == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, eTime);
                }
                _argIndex = 5;
                if (sTime == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, sTime);
                }
                _argIndex = 6;
                if (eTime == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, eTime);
                }
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
                final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
                final int _columnIndexOfReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reason");
                final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
                final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
                // For a range from day 5 to day 10, an absence from day 1 to day 20 matches only
                // through the third branch, one from day 8 to day 12 through the first, and one
                // from day 1 to day 4 through none.
                final List<ResourceAbsence> _result = new ArrayList<ResourceAbsence>();
                // A row that satisfies more than one branch still appears once, because all the
                // branches sit in a single WHERE clause.
                while (_stmt.step()) {
                    final ResourceAbsence _item = new ResourceAbsence();
                    final String _tmpId;
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _stmt.getText(_columnIndexOfId);
                    }
                    _item.setId(_tmpId);
                    final String _tmpStartTime;
                    if (_stmt.isNull(_columnIndexOfStartTime)) {
                        _tmpStartTime = null;
                    } else {
                        _tmpStartTime = _stmt.getText(_columnIndexOfStartTime);
                    }
                    _item.setStartTime(_tmpStartTime);
                    final String _tmpEndTime;
                    if (_stmt.isNull(_columnIndexOfEndTime)) {
                        _tmpEndTime = null;
                    } else {
                        _tmpEndTime = _stmt.getText(_columnIndexOfEndTime);
                    }
                    _item.setEndTime(_tmpEndTime);
                    final String _tmpReason;
                    if (_stmt.isNull(_columnIndexOfReason)) {
                        _tmpReason = null;
                    } else {
                        _tmpReason = _stmt.getText(_columnIndexOfReason);
                    }
                    _item.setReason(_tmpReason);
                    final String _tmpData;
                    if (_stmt.isNull(_columnIndexOfData)) {
                        _tmpData = null;
                    } else {
                        _tmpData = _stmt.getText(_columnIndexOfData);
                    }
                    _item.setData(_tmpData);
                    final String _tmpCreatedTime;
                    if (_stmt.isNull(_columnIndexOfCreatedTime)) {
                        _tmpCreatedTime = null;
                    } else {
                        _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
                    }
                    _item.setCreatedTime(_tmpCreatedTime);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void deleteResourceAbsence(final ResourceAbsence user) {
        // Removes the row whose id equals the entity's id; no match is not an error.
        DBUtil.performBlocking(this.db, false, true, (_connection) -> {
            deleteAdapter.handle(_connection, user);
            return null;
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No converters are needed, because every column is plain text.
        return Collections.emptyList();
    }
}
