/*
 * Maps RalriLor objects to and from rows of one SQLite table through Room's connection API. Writes
 * go through three statement adapters built once in the constructor. Each public write runs inside
 * DBUtil.performBlocking on a writable connection within a transaction. The blocking reads run on
 * a read-only connection without a transaction: they prepare SQL, resolve column positions by
 * name, rebuild one object per row, and close the statement in a finally block. The raw-query
 * methods pass caller-supplied SQL to four helpers that share one lenient row reader. getCount
 * alone is observable, re-running its query through the invalidation tracker whenever the table
 * changes.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.sqlite.db.SimpleSQLiteQuery;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.RoomSQLiteQuery;

import com.zoho.platform.fsm.data.model.offline.source.main.RalriLor;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Data access for the RalriLor table. Each row has 20 text-bound columns: 14 plain
 * fields, then CreatedBy and Owner flattened into three columns each under the CreatedBy_ and
 * Owner_ prefixes. Every read method builds fresh objects, so the caller owns the returned list
 * and its items.
 */
public final class RalriLorDao_Impl implements RalriLorDao {
  /**
   * Source of every connection used here, and of the invalidation tracker that getCount registers
   * with.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole row with INSERT OR REPLACE. It is shared by insert and insertAll and by the
   * connection-taking helpers insertAppointment and insertAppointments.
   */
  private final EntityInsertAdapter<RalriLor> __insertAdapterOfRalriLor;

  /**
   * Deletes by exact id and is used by delete and deleteAppointment. Only the id field of the
   * passed object matters to it.
   */
  private final EntityDeleteOrUpdateAdapter<RalriLor> __deleteAdapterOfRalriLor;

  /**
   * Rewrites all 20 columns of the row whose id equals the object's id. It is used by update and
   * updateAppointment.
   */
  private final EntityDeleteOrUpdateAdapter<RalriLor> __updateAdapterOfRalriLor;

  /**
   * Builds the three write adapters. No statement is prepared here: the adapters supply only SQL
   * text and binding logic, and each call brings the connection to run them on.
   */
  public RalriLorDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Running the statement is left to EntityInsertAdapter.insert, which uses createQuery for the
    // SQL and bind for the values of each object.
    this.__insertAdapterOfRalriLor = new EntityInsertAdapter<RalriLor>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes SQLite delete an existing row that conflicts with the incoming one on a
        // unique or primary key, then write the new one. Inserting two objects with the same key
        // therefore leaves one row holding the second object's values. The order of this column
        // list fixes bind positions 1 to 20 below.
        return "INSERT OR REPLACE INTO `RalriLor` (`id`,`name`,`status`,`scheduledEndDateTime`,`scheduledStartDateTime`,`appointmentDate`,`scheduleType`,`actualEndDateTime`,`actualStartDateTime`,`summary`,`createdTime`,`rawJson`,`updatedSource`,`updatedDateTime`,`CreatedBy_email`,`CreatedBy_id`,`CreatedBy_name`,`Owner_email`,`Owner_id`,`Owner_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final RalriLor entity) {
        // Position 1 is the id. The delete and update adapters read the same field for their WHERE
        // clauses, so it must be set for either of them to find the row.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        if (entity.status == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.status);
        }
        if (entity.scheduledEndDateTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.scheduledEndDateTime);
        }
        if (entity.scheduledStartDateTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.scheduledStartDateTime);
        }
        if (entity.appointmentDate == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.appointmentDate);
        }
        if (entity.scheduleType == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.scheduleType);
        }
        if (entity.actualEndDateTime == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.actualEndDateTime);
        }
        if (entity.actualStartDateTime == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.actualStartDateTime);
        }
        if (entity.summary == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.summary);
        }
        if (entity.createdTime == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.createdTime);
        }
        if (entity.rawJson == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.updatedDateTime);
        }
        // The nested CreatedBy is read through its field, while Owner below goes through a getter.
        // Either way, a null object and an object whose three fields are all null produce the same
        // three NULLs.
        final CreatedBy _tmpCreatedBy = entity.createdBy;
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmail() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpCreatedBy.getEmail());
          }
          if (_tmpCreatedBy.getId() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpCreatedBy.getId());
          }
          if (_tmpCreatedBy.getName() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpCreatedBy.getName());
          }
        } else {
          // Writing three NULLs here is what lets the readers return a null CreatedBy, since they
          // treat three NULL columns as no object.
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
        }
        // Owner fills positions 18 to 20 with the same null rules as CreatedBy, including three
        // NULLs when the object itself is null.
        final Owner _tmpOwner = entity.getOwner();
        if (_tmpOwner != null) {
          if (_tmpOwner.getEmail() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpOwner.getEmail());
          }
          if (_tmpOwner.getId() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpOwner.getId());
          }
          if (_tmpOwner.getName() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpOwner.getName());
          }
        } else {
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
        }
      }
    };
    // Deletion needs only the key, so this adapter binds a single parameter.
    this.__deleteAdapterOfRalriLor = new EntityDeleteOrUpdateAdapter<RalriLor>() {
      @Override
      @NonNull
      public String createQuery() {
        // Matches with =, so the id must equal the stored value exactly. deleteById, by contrast,
        // matches with LIKE.
        return "DELETE FROM `RalriLor` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final RalriLor entity) {
        // A null id binds NULL, and id = NULL is never true in SQL. Deleting an object that has no
        // id therefore removes no row and raises no error.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
      }
    };
    // Reuses the insert adapter's 20-position layout and adds the id once more for the WHERE
    // clause.
    this.__updateAdapterOfRalriLor = new EntityDeleteOrUpdateAdapter<RalriLor>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation end this statement with an error and undo its
        // changes. An id that matches no row is not a violation, so it changes nothing and raises
        // nothing. The trailing WHERE placeholder is parameter 21.
        return "UPDATE OR ABORT `RalriLor` SET `id` = ?,`name` = ?,`status` = ?,`scheduledEndDateTime` = ?,`scheduledStartDateTime` = ?,`appointmentDate` = ?,`scheduleType` = ?,`actualEndDateTime` = ?,`actualStartDateTime` = ?,`summary` = ?,`createdTime` = ?,`rawJson` = ?,`updatedSource` = ?,`updatedDateTime` = ?,`CreatedBy_email` = ?,`CreatedBy_id` = ?,`CreatedBy_name` = ?,`Owner_email` = ?,`Owner_id` = ?,`Owner_name` = ? WHERE `id` = ?";
      }

      // Positions 1 to 20 follow the same layout and null rules as the insert binder. Both binders
      // must stay in step with their SQL column lists, or values land in the wrong columns.
      @Override
      public void bind(@NonNull final SQLiteStatement statement, final RalriLor entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        if (entity.status == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.status);
        }
        if (entity.scheduledEndDateTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.scheduledEndDateTime);
        }
        if (entity.scheduledStartDateTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.scheduledStartDateTime);
        }
        if (entity.appointmentDate == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.appointmentDate);
        }
        if (entity.scheduleType == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.scheduleType);
        }
        if (entity.actualEndDateTime == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.actualEndDateTime);
        }
        if (entity.actualStartDateTime == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.actualStartDateTime);
        }
        if (entity.summary == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.summary);
        }
        if (entity.createdTime == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.createdTime);
        }
        if (entity.rawJson == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.updatedDateTime);
        }
        final CreatedBy _tmpCreatedBy = entity.createdBy;
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmail() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpCreatedBy.getEmail());
          }
          if (_tmpCreatedBy.getId() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpCreatedBy.getId());
          }
          if (_tmpCreatedBy.getName() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpCreatedBy.getName());
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
        }
        final Owner _tmpOwner = entity.getOwner();
        if (_tmpOwner != null) {
          if (_tmpOwner.getEmail() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpOwner.getEmail());
          }
          if (_tmpOwner.getId() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpOwner.getId());
          }
          if (_tmpOwner.getName() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpOwner.getName());
          }
        } else {
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
        }
        // Parameter 21 is the WHERE key. Because parameter 1 binds the same id, an update never
        // changes a row's id. A null id matches no row.
        if (entity.id == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.id);
        }
      }
    };
  }

  /**
   * Returns an empty list because every column is bound and read as plain text, so no type
   * converter classes are involved.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * The flags passed to performBlocking are read-only false and in-transaction true. The insert
   * runs on a writable connection inside a transaction that commits when the lambda returns and
   * rolls back if it throws.
   */
  @Override
  public void insert(final RalriLor ralriLor) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The lambda returns null because performBlocking expects a result and a write produces
      // none.
      __insertAdapterOfRalriLor.insert(_connection, ralriLor);
      return null;
    });
  }

  /**
   * Writes the whole list inside one transaction, so a failure on any element rolls back the rows
   * already written in this call. Two elements with the same key follow OR REPLACE, so the later
   * one in the list wins.
   */
  @Override
  public void insertAll(final List<RalriLor> serviceAppointments) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfRalriLor.insert(_connection, serviceAppointments);
      return null;
    });
  }

  /**
   * Removes the row matching the object's id inside a writable transaction. Every other field of
   * the object is ignored.
   */
  @Override
  public void delete(final RalriLor ralriLor) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfRalriLor.handle(_connection, ralriLor);
      return null;
    });
  }

  /**
   * Overwrites every column of the row with the object's id, and nulls on the object become NULLs
   * in the row. If no row has that id, nothing is written and no row is added.
   */
  @Override
  public void update(final RalriLor ralriLor) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfRalriLor.handle(_connection, ralriLor);
      return null;
    });
  }

  /**
   * Removes every row in one statement inside a writable transaction. The table change makes
   * active getCount observers re-run, and they then report 0.
   */
  @Override
  public void deleteAll() {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM RalriLor";
      // Prepared on the connection handed to the lambda, so it executes inside the transaction
      // performBlocking opened.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // DELETE returns no rows, so a single step executes it and its boolean result is not
        // needed. The finally block closes the statement even if execution throws.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Deletes the rows whose id matches the argument as a LIKE pattern, not by equality.
   */
  @Override
  public void deleteById(final String id) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Under LIKE, % and _ in the argument act as wildcards, and ASCII letters compare without
      // regard to case. An argument such as a% removes every row whose id starts with a or A.
      final String _sql = "DELETE FROM RalriLor WHERE id LIKE ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument binds NULL. id LIKE NULL is NULL for every row, so nothing is deleted.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Live count of all appointments. It is recomputed when the RalriLor table changes.
   */
  @Override
  public LiveData<Integer> getCount() {
    // COUNT(*) counts every row, including rows whose columns are all NULL.
    final String _sql = "SELECT COUNT(*) FROM RalriLor";
    // The table name listed here must name the table the query reads, RalriLor.
    return __db.getInvalidationTracker().createLiveData(new String[] {"RalriLor"}, false, (_connection) -> {
      // Prepared afresh on each recomputation and closed at its end, so no statement outlives a
      // single run.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // An aggregate without GROUP BY yields exactly one row, so step returns true and the count
        // is read from column 0.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // SQLite returns the count as a long; the cast to int keeps only its low 32 bits.
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns one page of rows in descending scheduledStartDateTime order; pageIndex counts from 0.
   */
  @Override
  public List<RalriLor> getPage(final int pageSize, final int pageIndex) {
    // The column holds text, so rows are ordered by string comparison rather than by time value,
    // and SQLite places NULL values last in descending order. Rows with equal start values have no
    // defined order relative to each other.
    final String _sql = "SELECT * FROM RalriLor ORDER BY scheduledStartDateTime DESC LIMIT ? OFFSET ? * ?";
    // With read-only true and in-transaction false, performBlocking runs the query on a read
    // connection without opening a transaction.
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The offset is bound as pageIndex * pageSize
        int _argIndex = 1;
        // Example: pageSize 20 and pageIndex 2 bind 20, 2 and 20, giving LIMIT 20 OFFSET 40, which
        // returns rows 41 to 60. pageIndex 0 gives OFFSET 0 and the first page. A negative
        // pageSize makes SQLite apply no limit.
        _stmt.bindLong(_argIndex, (long) pageSize);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, (long) pageIndex);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, (long) pageSize);
        // Each lookup throws if the result lacks the named column, so a schema that drops or
        // renames a column fails here before any row is read. The indices are resolved once and
        // reused for every row.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfScheduledEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledEndDateTime");
        final int _columnIndexOfScheduledStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledStartDateTime");
        final int _columnIndexOfAppointmentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appointmentDate");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfActualEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualEndDateTime");
        final int _columnIndexOfActualStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualStartDateTime");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        // Starts empty, so a page past the last row returns an empty list rather than null.
        final List<RalriLor> _result = new ArrayList<RalriLor>();
        while (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          // A CreatedBy is created unless all three of its columns are NULL. For example, a
          // non-NULL CreatedBy_email with the other two NULL gives a CreatedBy with that email and
          // null id and name.
          if (_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById) && _stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfCreatedByName);
            }
            // Constructor arguments go in the order email, id, name, matching the three columns
            // read just above.
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          }
          final Owner _tmpOwner;
          // Owner follows the same all-NULL rule, but it is built empty and filled through
          // setters.
          if (_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfOwnerName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_1);
          }
          // Every plain field is assigned, NULL columns included, so no default set by the
          // RalriLor constructor survives in objects read here.
          final RalriLor _item = new RalriLor();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item.status = null;
          } else {
            _item.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfScheduledEndDateTime)) {
            _item.scheduledEndDateTime = null;
          } else {
            _item.scheduledEndDateTime = _stmt.getText(_columnIndexOfScheduledEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfScheduledStartDateTime)) {
            _item.scheduledStartDateTime = null;
          } else {
            _item.scheduledStartDateTime = _stmt.getText(_columnIndexOfScheduledStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfAppointmentDate)) {
            _item.appointmentDate = null;
          } else {
            _item.appointmentDate = _stmt.getText(_columnIndexOfAppointmentDate);
          }
          if (_stmt.isNull(_columnIndexOfScheduleType)) {
            _item.scheduleType = null;
          } else {
            _item.scheduleType = _stmt.getText(_columnIndexOfScheduleType);
          }
          if (_stmt.isNull(_columnIndexOfActualEndDateTime)) {
            _item.actualEndDateTime = null;
          } else {
            _item.actualEndDateTime = _stmt.getText(_columnIndexOfActualEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfActualStartDateTime)) {
            _item.actualStartDateTime = null;
          } else {
            _item.actualStartDateTime = _stmt.getText(_columnIndexOfActualStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _item.summary = null;
          } else {
            _item.summary = _stmt.getText(_columnIndexOfSummary);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _item.updatedSource = null;
          } else {
            _item.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          // The nested objects are attached after all 14 plain fields, which leaves every field of
          // the item set by this row.
          _item.createdBy = _tmpCreatedBy;
          _item.setOwner(_tmpOwner);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement whether mapping finishes or a column lookup
        // throws.
        _stmt.close();
      }
    });
  }

  /**
   * Returns every row whose scheduledStartDateTime begins with datePrefix, in ascending text
   * order.
   */
  @Override
  public List<RalriLor> getByScheduledDate(final String datePrefix) {
    // The pattern is the argument followed by %, so it matches by prefix: ab matches abc and ab
    // but not xab. LIKE also treats % and _ in the argument as wildcards and compares ASCII
    // letters without regard to case.
    final String _sql = "SELECT * FROM RalriLor where scheduledStartDateTime LIKE ?||'%' ORDER BY scheduledStartDateTime ASC";
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null prefix binds NULL, and NULL || '%' is NULL, so no row matches and the list is
        // empty.
        if (datePrefix == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, datePrefix);
        }
        // Positions are looked up by name, so the column order that SELECT * produces does not
        // matter to the mapping below.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfScheduledEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledEndDateTime");
        final int _columnIndexOfScheduledStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledStartDateTime");
        final int _columnIndexOfAppointmentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appointmentDate");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfActualEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualEndDateTime");
        final int _columnIndexOfActualStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualStartDateTime");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        // An empty list means no stored start value begins with the prefix.
        final List<RalriLor> _result = new ArrayList<RalriLor>();
        while (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          // Paired with the write binders' three NULLs for a null CreatedBy, this all-NULL test
          // lets a null CreatedBy survive a write and a read. A CreatedBy whose three fields were
          // all null also comes back as null, not as an empty object.
          if (_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById) && _stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfCreatedByName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          }
          final Owner _tmpOwner;
          // The same round trip holds for Owner: a null Owner and one with three null fields both
          // read back as null.
          if (_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfOwnerName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_1);
          }
          final RalriLor _item = new RalriLor();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item.status = null;
          } else {
            _item.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfScheduledEndDateTime)) {
            _item.scheduledEndDateTime = null;
          } else {
            _item.scheduledEndDateTime = _stmt.getText(_columnIndexOfScheduledEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfScheduledStartDateTime)) {
            _item.scheduledStartDateTime = null;
          } else {
            _item.scheduledStartDateTime = _stmt.getText(_columnIndexOfScheduledStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfAppointmentDate)) {
            _item.appointmentDate = null;
          } else {
            _item.appointmentDate = _stmt.getText(_columnIndexOfAppointmentDate);
          }
          if (_stmt.isNull(_columnIndexOfScheduleType)) {
            _item.scheduleType = null;
          } else {
            _item.scheduleType = _stmt.getText(_columnIndexOfScheduleType);
          }
          if (_stmt.isNull(_columnIndexOfActualEndDateTime)) {
            _item.actualEndDateTime = null;
          } else {
            _item.actualEndDateTime = _stmt.getText(_columnIndexOfActualEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfActualStartDateTime)) {
            _item.actualStartDateTime = null;
          } else {
            _item.actualStartDateTime = _stmt.getText(_columnIndexOfActualStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _item.summary = null;
          } else {
            _item.summary = _stmt.getText(_columnIndexOfSummary);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _item.updatedSource = null;
          } else {
            _item.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item.createdBy = _tmpCreatedBy;
          _item.setOwner(_tmpOwner);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the first row whose id matches the argument as a LIKE pattern, or null when none does.
   */
  @Override
  public RalriLor getById(final String id) {
    // There is no ORDER BY, so when a pattern matches several rows, which one LIMIT 1 keeps is not
    // defined. Wildcards and case-insensitive ASCII comparison both make several matches possible.
    final String _sql = "SELECT * FROM RalriLor WHERE id LIKE ? LIMIT 1";
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL and matches no row, so the method returns null.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // These strict lookups run before the first step, so a missing column throws even when no
        // row would match.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfScheduledEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledEndDateTime");
        final int _columnIndexOfScheduledStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledStartDateTime");
        final int _columnIndexOfAppointmentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appointmentDate");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfActualEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualEndDateTime");
        final int _columnIndexOfActualStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualStartDateTime");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        final RalriLor _result;
        // step returns false when no row matched, which yields a null result that callers must
        // check for.
        if (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          // Nested objects follow the same all-NULL rules as the list queries, so a stored row
          // with no CreatedBy or Owner values returns them as null.
          if (_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById) && _stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfCreatedByName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          }
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfOwnerName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_1);
          }
          final RalriLor _item = new RalriLor();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item.status = null;
          } else {
            _item.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfScheduledEndDateTime)) {
            _item.scheduledEndDateTime = null;
          } else {
            _item.scheduledEndDateTime = _stmt.getText(_columnIndexOfScheduledEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfScheduledStartDateTime)) {
            _item.scheduledStartDateTime = null;
          } else {
            _item.scheduledStartDateTime = _stmt.getText(_columnIndexOfScheduledStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfAppointmentDate)) {
            _item.appointmentDate = null;
          } else {
            _item.appointmentDate = _stmt.getText(_columnIndexOfAppointmentDate);
          }
          if (_stmt.isNull(_columnIndexOfScheduleType)) {
            _item.scheduleType = null;
          } else {
            _item.scheduleType = _stmt.getText(_columnIndexOfScheduleType);
          }
          if (_stmt.isNull(_columnIndexOfActualEndDateTime)) {
            _item.actualEndDateTime = null;
          } else {
            _item.actualEndDateTime = _stmt.getText(_columnIndexOfActualEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfActualStartDateTime)) {
            _item.actualStartDateTime = null;
          } else {
            _item.actualStartDateTime = _stmt.getText(_columnIndexOfActualStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _item.summary = null;
          } else {
            _item.summary = _stmt.getText(_columnIndexOfSummary);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _item.updatedSource = null;
          } else {
            _item.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item.createdBy = _tmpCreatedBy;
          _item.setOwner(_tmpOwner);
          _result = _item;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<RalriLor> findByRawQuery(final androidx.sqlite.db.SupportSQLiteQuery query) {
    // copyFrom copies the caller's SQL and argument bindings into Room's query type. That query is
    // then turned into a RoomRawQuery holding the SQL and a function that applies those bindings
    // to a statement.
    final RoomSQLiteQuery _rawQuery = RoomSQLiteQuery.copyFrom(query);
    final RoomRawQuery _statement = _rawQuery.toRoomRawQuery();
    // The SQL is extracted before the blocking call and passed into the helper along with the
    // query, so the helper can prepare it and then bind the arguments.
    final String _sql = _statement.getSql();
    // Runs on a read connection without a transaction. The caller's SQL may select any subset of
    // the columns, because queryAppointmentsByFilter maps rows through the lenient reader. No
    // table is registered with the tracker, so nothing refreshes these results when the data
    // changes.
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> queryAppointmentsByFilter(_sql, _statement, _connection));
  }

  /**
   * Follows the same steps as findByRawQuery but hands the query to queryAppointmentsByCompiled.
   * The four raw-query helpers have identical bodies, so these four public methods return the same
   * rows for the same query.
   */
  @Override
  public List<RalriLor> findByRawQueryList(final androidx.sqlite.db.SupportSQLiteQuery query) {
    final RoomSQLiteQuery _rawQuery = RoomSQLiteQuery.copyFrom(query);
    final RoomRawQuery _statement = _rawQuery.toRoomRawQuery();
    final String _sql = _statement.getSql();
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> queryAppointmentsByCompiled(_sql, _statement, _connection));
  }

  /**
   * Uses queryAppointments. Like the other raw-query methods, its row order is whatever the
   * caller's SQL specifies.
   */
  @Override
  public List<RalriLor> findByRawQueryCursor(final androidx.sqlite.db.SupportSQLiteQuery query) {
    final RoomSQLiteQuery _rawQuery = RoomSQLiteQuery.copyFrom(query);
    final RoomRawQuery _statement = _rawQuery.toRoomRawQuery();
    final String _sql = _statement.getSql();
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> queryAppointments(_sql, _statement, _connection));
  }

  /**
   * Uses queryAppointmentsByRaw. Bindings in the caller's query are copied before the read starts,
   * so changing the query object afterwards has no effect on this call.
   */
  @Override
  public List<RalriLor> findByQuerySpec(final androidx.sqlite.db.SupportSQLiteQuery query) {
    final RoomSQLiteQuery _rawQuery = RoomSQLiteQuery.copyFrom(query);
    final RoomRawQuery _statement = _rawQuery.toRoomRawQuery();
    final String _sql = _statement.getSql();
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> queryAppointmentsByRaw(_sql, _statement, _connection));
  }

  @Override
  public List<RalriLor> getAll() {
    // Ascending text order on scheduledStartDateTime puts rows with a NULL start first. An empty
    // table gives an empty list.
    final String _sql = "SELECT * FROM RalriLor ORDER BY scheduledStartDateTime ASC";
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfScheduledEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledEndDateTime");
        final int _columnIndexOfScheduledStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledStartDateTime");
        final int _columnIndexOfAppointmentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appointmentDate");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfActualEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualEndDateTime");
        final int _columnIndexOfActualStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualStartDateTime");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        final List<RalriLor> _result = new ArrayList<RalriLor>();
        while (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById) && _stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfCreatedByName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          }
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfOwnerName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_1);
          }
          final RalriLor _item = new RalriLor();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item.status = null;
          } else {
            _item.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfScheduledEndDateTime)) {
            _item.scheduledEndDateTime = null;
          } else {
            _item.scheduledEndDateTime = _stmt.getText(_columnIndexOfScheduledEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfScheduledStartDateTime)) {
            _item.scheduledStartDateTime = null;
          } else {
            _item.scheduledStartDateTime = _stmt.getText(_columnIndexOfScheduledStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfAppointmentDate)) {
            _item.appointmentDate = null;
          } else {
            _item.appointmentDate = _stmt.getText(_columnIndexOfAppointmentDate);
          }
          if (_stmt.isNull(_columnIndexOfScheduleType)) {
            _item.scheduleType = null;
          } else {
            _item.scheduleType = _stmt.getText(_columnIndexOfScheduleType);
          }
          if (_stmt.isNull(_columnIndexOfActualEndDateTime)) {
            _item.actualEndDateTime = null;
          } else {
            _item.actualEndDateTime = _stmt.getText(_columnIndexOfActualEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfActualStartDateTime)) {
            _item.actualStartDateTime = null;
          } else {
            _item.actualStartDateTime = _stmt.getText(_columnIndexOfActualStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _item.summary = null;
          } else {
            _item.summary = _stmt.getText(_columnIndexOfSummary);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _item.updatedSource = null;
          } else {
            _item.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item.createdBy = _tmpCreatedBy;
          _item.setOwner(_tmpOwner);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<RalriLor> getAllDescending() {
    // The reverse of getAll: descending order puts NULL starts last. getPage uses this same
    // ordering, so its pages taken from index 0 upward cover this list, apart from the undefined
    // order of ties.
    final String _sql = "SELECT * FROM RalriLor ORDER BY scheduledStartDateTime DESC";
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfScheduledEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledEndDateTime");
        final int _columnIndexOfScheduledStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledStartDateTime");
        final int _columnIndexOfAppointmentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appointmentDate");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfActualEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualEndDateTime");
        final int _columnIndexOfActualStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualStartDateTime");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        final List<RalriLor> _result = new ArrayList<RalriLor>();
        while (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById) && _stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfCreatedByName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          }
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfOwnerName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_1);
          }
          final RalriLor _item = new RalriLor();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item.status = null;
          } else {
            _item.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfScheduledEndDateTime)) {
            _item.scheduledEndDateTime = null;
          } else {
            _item.scheduledEndDateTime = _stmt.getText(_columnIndexOfScheduledEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfScheduledStartDateTime)) {
            _item.scheduledStartDateTime = null;
          } else {
            _item.scheduledStartDateTime = _stmt.getText(_columnIndexOfScheduledStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfAppointmentDate)) {
            _item.appointmentDate = null;
          } else {
            _item.appointmentDate = _stmt.getText(_columnIndexOfAppointmentDate);
          }
          if (_stmt.isNull(_columnIndexOfScheduleType)) {
            _item.scheduleType = null;
          } else {
            _item.scheduleType = _stmt.getText(_columnIndexOfScheduleType);
          }
          if (_stmt.isNull(_columnIndexOfActualEndDateTime)) {
            _item.actualEndDateTime = null;
          } else {
            _item.actualEndDateTime = _stmt.getText(_columnIndexOfActualEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfActualStartDateTime)) {
            _item.actualStartDateTime = null;
          } else {
            _item.actualStartDateTime = _stmt.getText(_columnIndexOfActualStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _item.summary = null;
          } else {
            _item.summary = _stmt.getText(_columnIndexOfSummary);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _item.updatedSource = null;
          } else {
            _item.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item.createdBy = _tmpCreatedBy;
          _item.setOwner(_tmpOwner);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the rows whose id equals any of the given ids. Matching is exact, through IN, not
   * through LIKE.
   */
  @Override
  public List<RalriLor> getByIds(final List<String> ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM RalriLor WHERE id IN (");
    // A null list still gets one placeholder, which is later bound to NULL. id IN (NULL) matches
    // nothing, so the result is empty.
    final int _inputSize = ids == null ? 1 : ids.size();
    // Appends one ? per id, separated by commas: three ids give IN (?,?,?). The number of
    // placeholders must equal the number of values bound below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL is built outside the lambda because its shape depends only on the size of the list.
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The statement is prepared with exactly as many placeholders as there are bindings to
      // follow.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ids == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // Binds the ids in list order to positions 1 upward. A null element binds NULL and
          // matches no row. A repeated id still returns its row once, because IN tests membership.
          // A list longer than SQLite's host-parameter limit makes prepare throw.
          for (String _item : ids) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfScheduledEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledEndDateTime");
        final int _columnIndexOfScheduledStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduledStartDateTime");
        final int _columnIndexOfAppointmentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appointmentDate");
        final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scheduleType");
        final int _columnIndexOfActualEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualEndDateTime");
        final int _columnIndexOfActualStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualStartDateTime");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        // Only ids present in the table produce entries, and there is no ORDER BY. The list can be
        // shorter than ids and need not follow their order.
        final List<RalriLor> _result = new ArrayList<RalriLor>();
        while (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById) && _stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfCreatedByName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          }
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfOwnerName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_1);
          }
          final RalriLor _item_1 = new RalriLor();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item_1.id = null;
          } else {
            _item_1.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item_1.name = null;
          } else {
            _item_1.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item_1.status = null;
          } else {
            _item_1.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfScheduledEndDateTime)) {
            _item_1.scheduledEndDateTime = null;
          } else {
            _item_1.scheduledEndDateTime = _stmt.getText(_columnIndexOfScheduledEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfScheduledStartDateTime)) {
            _item_1.scheduledStartDateTime = null;
          } else {
            _item_1.scheduledStartDateTime = _stmt.getText(_columnIndexOfScheduledStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfAppointmentDate)) {
            _item_1.appointmentDate = null;
          } else {
            _item_1.appointmentDate = _stmt.getText(_columnIndexOfAppointmentDate);
          }
          if (_stmt.isNull(_columnIndexOfScheduleType)) {
            _item_1.scheduleType = null;
          } else {
            _item_1.scheduleType = _stmt.getText(_columnIndexOfScheduleType);
          }
          if (_stmt.isNull(_columnIndexOfActualEndDateTime)) {
            _item_1.actualEndDateTime = null;
          } else {
            _item_1.actualEndDateTime = _stmt.getText(_columnIndexOfActualEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfActualStartDateTime)) {
            _item_1.actualStartDateTime = null;
          } else {
            _item_1.actualStartDateTime = _stmt.getText(_columnIndexOfActualStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _item_1.summary = null;
          } else {
            _item_1.summary = _stmt.getText(_columnIndexOfSummary);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item_1.createdTime = null;
          } else {
            _item_1.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _item_1.rawJson = null;
          } else {
            _item_1.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _item_1.updatedSource = null;
          } else {
            _item_1.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _item_1.updatedDateTime = null;
          } else {
            _item_1.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item_1.createdBy = _tmpCreatedBy;
          _item_1.setOwner(_tmpOwner);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads one row of a raw query; columns missing from the result are skipped
  public final RalriLor __InstanceHelper_readAppointment(@NonNull final SQLiteStatement _stmt) {
    // getColumnIndex returns -1 instead of throwing when the result lacks a column, so this reader
    // accepts a projection of any subset of the 20 columns.
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "name");
    final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "status");
    final int _columnIndexOfScheduledEndDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "scheduledEndDateTime");
    final int _columnIndexOfScheduledStartDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "scheduledStartDateTime");
    final int _columnIndexOfAppointmentDate = SQLiteStatementUtil.getColumnIndex(_stmt, "appointmentDate");
    final int _columnIndexOfScheduleType = SQLiteStatementUtil.getColumnIndex(_stmt, "scheduleType");
    final int _columnIndexOfActualEndDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "actualEndDateTime");
    final int _columnIndexOfActualStartDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "actualStartDateTime");
    final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndex(_stmt, "summary");
    final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
    final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
    final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
    final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
    final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
    final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
    final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
    final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
    final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
    final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
    final CreatedBy _tmpCreatedBy;
    // A CreatedBy is built when at least one of its columns is both present and non-NULL. For
    // example, a query selecting only id and a non-NULL CreatedBy_name gives a CreatedBy with null
    // email and id. A query selecting none of the three gives null.
    if ((_columnIndexOfCreatedByEmail != -1 && !_stmt.isNull(_columnIndexOfCreatedByEmail)) || (_columnIndexOfCreatedById != -1 && !_stmt.isNull(_columnIndexOfCreatedById)) || (_columnIndexOfCreatedByName != -1 && !_stmt.isNull(_columnIndexOfCreatedByName))) {
      final String _tmpEmail;
      if (_columnIndexOfCreatedByEmail == -1 || _stmt.isNull(_columnIndexOfCreatedByEmail)) {
        _tmpEmail = null;
      } else {
        _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
      }
      final String _tmpId;
      if (_columnIndexOfCreatedById == -1 || _stmt.isNull(_columnIndexOfCreatedById)) {
        _tmpId = null;
      } else {
        _tmpId = _stmt.getText(_columnIndexOfCreatedById);
      }
      final String _tmpName;
      if (_columnIndexOfCreatedByName == -1 || _stmt.isNull(_columnIndexOfCreatedByName)) {
        _tmpName = null;
      } else {
        _tmpName = _stmt.getText(_columnIndexOfCreatedByName);
      }
      _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
    } else {
      _tmpCreatedBy = null;
    }
    final Owner _tmpOwner;
    // Owner uses the same rule: it is built only when some present Owner column is non-NULL.
    if ((_columnIndexOfOwnerEmail != -1 && !_stmt.isNull(_columnIndexOfOwnerEmail)) || (_columnIndexOfOwnerId != -1 && !_stmt.isNull(_columnIndexOfOwnerId)) || (_columnIndexOfOwnerName != -1 && !_stmt.isNull(_columnIndexOfOwnerName))) {
      _tmpOwner = new Owner();
      // An absent CreatedBy column becomes null through the constructor. An absent Owner column,
      // by contrast, skips its setter and leaves whatever the new Owner held.
      if (_columnIndexOfOwnerEmail != -1) {
        final String _tmpEmail_1;
        if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
          _tmpEmail_1 = null;
        } else {
          _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
        }
        _tmpOwner.setEmail(_tmpEmail_1);
      }
      if (_columnIndexOfOwnerId != -1) {
        final String _tmpId_1;
        if (_stmt.isNull(_columnIndexOfOwnerId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _stmt.getText(_columnIndexOfOwnerId);
        }
        _tmpOwner.setId(_tmpId_1);
      }
      if (_columnIndexOfOwnerName != -1) {
        final String _tmpName_1;
        if (_stmt.isNull(_columnIndexOfOwnerName)) {
          _tmpName_1 = null;
        } else {
          _tmpName_1 = _stmt.getText(_columnIndexOfOwnerName);
        }
        _tmpOwner.setName(_tmpName_1);
      }
    } else {
      _tmpOwner = null;
    }
    final RalriLor _item = new RalriLor();
    // A missing plain column leaves its field as the new RalriLor set it, which may
    // differ from null.
    if (_columnIndexOfId != -1) {
      // An object read without the id column keeps the constructor's id, and delete and update
      // would use that value as their key.
      if (_stmt.isNull(_columnIndexOfId)) {
        _item.id = null;
      } else {
        _item.id = _stmt.getText(_columnIndexOfId);
      }
    }
    if (_columnIndexOfName != -1) {
      if (_stmt.isNull(_columnIndexOfName)) {
        _item.name = null;
      } else {
        _item.name = _stmt.getText(_columnIndexOfName);
      }
    }
    if (_columnIndexOfStatus != -1) {
      if (_stmt.isNull(_columnIndexOfStatus)) {
        _item.status = null;
      } else {
        _item.status = _stmt.getText(_columnIndexOfStatus);
      }
    }
    if (_columnIndexOfScheduledEndDateTime != -1) {
      if (_stmt.isNull(_columnIndexOfScheduledEndDateTime)) {
        _item.scheduledEndDateTime = null;
      } else {
        _item.scheduledEndDateTime = _stmt.getText(_columnIndexOfScheduledEndDateTime);
      }
    }
    if (_columnIndexOfScheduledStartDateTime != -1) {
      if (_stmt.isNull(_columnIndexOfScheduledStartDateTime)) {
        _item.scheduledStartDateTime = null;
      } else {
        _item.scheduledStartDateTime = _stmt.getText(_columnIndexOfScheduledStartDateTime);
      }
    }
    if (_columnIndexOfAppointmentDate != -1) {
      if (_stmt.isNull(_columnIndexOfAppointmentDate)) {
        _item.appointmentDate = null;
      } else {
        _item.appointmentDate = _stmt.getText(_columnIndexOfAppointmentDate);
      }
    }
    if (_columnIndexOfScheduleType != -1) {
      if (_stmt.isNull(_columnIndexOfScheduleType)) {
        _item.scheduleType = null;
      } else {
        _item.scheduleType = _stmt.getText(_columnIndexOfScheduleType);
      }
    }
    if (_columnIndexOfActualEndDateTime != -1) {
      if (_stmt.isNull(_columnIndexOfActualEndDateTime)) {
        _item.actualEndDateTime = null;
      } else {
        _item.actualEndDateTime = _stmt.getText(_columnIndexOfActualEndDateTime);
      }
    }
    if (_columnIndexOfActualStartDateTime != -1) {
      if (_stmt.isNull(_columnIndexOfActualStartDateTime)) {
        _item.actualStartDateTime = null;
      } else {
        _item.actualStartDateTime = _stmt.getText(_columnIndexOfActualStartDateTime);
      }
    }
    if (_columnIndexOfSummary != -1) {
      if (_stmt.isNull(_columnIndexOfSummary)) {
        _item.summary = null;
      } else {
        _item.summary = _stmt.getText(_columnIndexOfSummary);
      }
    }
    if (_columnIndexOfCreatedTime != -1) {
      if (_stmt.isNull(_columnIndexOfCreatedTime)) {
        _item.createdTime = null;
      } else {
        _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
      }
    }
    if (_columnIndexOfRawJson != -1) {
      if (_stmt.isNull(_columnIndexOfRawJson)) {
        _item.rawJson = null;
      } else {
        _item.rawJson = _stmt.getText(_columnIndexOfRawJson);
      }
    }
    if (_columnIndexOfUpdatedSource != -1) {
      if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
        _item.updatedSource = null;
      } else {
        _item.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
      }
    }
    if (_columnIndexOfUpdatedDateTime != -1) {
      if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
        _item.updatedDateTime = null;
      } else {
        _item.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
      }
    }
    // Both nested fields are assigned on every call, so when their columns are absent they are
    // null rather than a constructor default.
    _item.createdBy = _tmpCreatedBy;
    _item.setOwner(_tmpOwner);
    return _item;
  }

  /**
   * Writes one object on the connection passed in and opens no transaction of its own, so several
   * such calls can share the caller's transaction. It returns null because a write has no result.
   */
  public final Object insertAppointment(final RalriLor entity,
      final SQLiteConnection _connection) {
    __insertAdapterOfRalriLor.insert(_connection, entity);
    return null;
  }

  /**
   * The list parameter is a raw List, so its elements reach the insert adapter without type
   * checks. Each element must be a RalriLor at run time for binding to work.
   */
  public final Object insertAppointments(final List serviceAppointments,
      final SQLiteConnection _connection) {
    __insertAdapterOfRalriLor.insert(_connection, serviceAppointments);
    return null;
  }

  /**
   * Deletes by the object's id on the given connection, with the same exact-match and null-id
   * rules as delete.
   */
  public final Object deleteAppointment(final RalriLor appointment,
      final SQLiteConnection _connection) {
    __deleteAdapterOfRalriLor.handle(_connection, appointment);
    return null;
  }

  /**
   * Runs the 21-parameter update on the given connection; the caller controls any transaction
   * around it.
   */
  public final Object updateAppointment(final RalriLor appointment,
      final SQLiteConnection _connection) {
    __updateAdapterOfRalriLor.handle(_connection, appointment);
    return null;
  }

  /**
   * Prepares the SQL, applies the caller's argument bindings, and maps each row through the
   * lenient reader; the statement is closed in finally. It is called by findByRawQueryCursor.
   */
  public final List queryAppointments(final String _sql, final RoomRawQuery _statement,
      final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Bindings are applied after prepare and before the first step, since stepping executes the
      // statement with whatever values are bound at that point.
      _statement.getBindingFunction().invoke(_stmt);
      final List<RalriLor> _result = new ArrayList<RalriLor>();
      // The reader resolves column indices on each call, so names are looked up again for every
      // row. An empty result gives an empty list.
      while (_stmt.step()) {
        final RalriLor _item = __InstanceHelper_readAppointment(_stmt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Same body as queryAppointments; called by findByRawQuery.
   */
  public final List queryAppointmentsByFilter(final String _sql, final RoomRawQuery _statement,
      final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      _statement.getBindingFunction().invoke(_stmt);
      final List<RalriLor> _result = new ArrayList<RalriLor>();
      while (_stmt.step()) {
        final RalriLor _item = __InstanceHelper_readAppointment(_stmt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Same body as queryAppointments; called by findByQuerySpec.
   */
  public final List queryAppointmentsByRaw(final String _sql, final RoomRawQuery _statement,
      final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      _statement.getBindingFunction().invoke(_stmt);
      final List<RalriLor> _result = new ArrayList<RalriLor>();
      while (_stmt.step()) {
        final RalriLor _item = __InstanceHelper_readAppointment(_stmt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Same body as queryAppointments; called by findByRawQueryList.
   */
  public final List queryAppointmentsByCompiled(final String _sql, final RoomRawQuery _statement,
      final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      _statement.getBindingFunction().invoke(_stmt);
      final List<RalriLor> _result = new ArrayList<RalriLor>();
      while (_stmt.step()) {
        final RalriLor _item = __InstanceHelper_readAppointment(_stmt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }
}
