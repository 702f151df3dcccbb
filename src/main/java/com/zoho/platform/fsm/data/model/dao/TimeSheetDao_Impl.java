/*
 * Stores and loads TimeSheet records in one SQLite table through Room, flattening each record and
 * its five nested objects into a single row of 29 columns and rebuilding them on read. Every write
 * method runs its work as a blocking call inside a write transaction on the shared RoomDatabase.
 * The three readers run as blocking read-only calls without a transaction. Insert and update bind
 * the same 29 indexes in the same order, and update repeats the key at index 30 for its WHERE
 * clause. The readers locate columns by name, not position, and recreate a nested object only when
 * at least one of its columns holds a value.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.annotation.NonNull;

import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.ModifiedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.RalriLorSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceResourceSf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

/**
 * TimeSheet rows are read and written here, with each embedded object flattened into its own
 * prefixed columns (RalriLor_, Owner_, ServiceResource_, CreatedBy_, ModifiedBy_). The
 * column list in the INSERT, the SET list in the UPDATE, the bind indexes and the column names
 * looked up by the three readers must all agree. Adding or renaming a field means changing every
 * one of them together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TimeSheetDao_Impl implements TimeSheetDao {
  // Shared database handle that every method passes to DBUtil.performBlocking, which supplies the
  // connection the lambda prepares its statement on.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE SQL and the 29-column bind logic. Both insert and insertAll use
  // it, so a row written singly and a row written in a batch end up identical.
  private final EntityInsertAdapter<TimeSheet> __insertAdapterOfTimeSheet;

  // Binds only the id, so a delete finds its row by key alone. Every other field of the TimeSheet
  // passed in is ignored, and a stale copy of a record still deletes the stored row.
  private final EntityDeleteOrUpdateAdapter<TimeSheet> __deleteAdapterOfTimeSheet;

  // Rewrites every column of the row whose id matches. A field left null in the object passed in
  // overwrites the stored value with NULL instead of keeping it, so update replaces the whole row
  // and never merges into it.
  private final EntityDeleteOrUpdateAdapter<TimeSheet> __updateAdapterOfTimeSheet;

  // Builds the three adapters once for each DAO instance. They hold only fixed SQL and bind code,
  // so no statement is prepared until a method runs on a connection.
  public TimeSheetDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter prepares the SQL from createQuery and calls bind with each entity before running
    // the statement, once for a single insert and once per element for a list.
    this.__insertAdapterOfTimeSheet = new EntityInsertAdapter<TimeSheet>() {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, a new row that collides with an existing one on a primary-key or unique
        // constraint makes SQLite delete the old row and insert the new one. This lets insert act
        // as an upsert, but nothing from the replaced row is merged in. The 29 names here are
        // listed in the same order as bind indexes 1 to 29.
        return "INSERT OR REPLACE INTO `TimeSheet` (`id`,`name`,`description`,`startDateTime`,`endDateTime`,`exchangeRate`,`editable`,`modifiedTime`,`createdTime`,`currency`,`currencySymbol`,`tag`,`unsubscribedTime`,`rawJson`,`updatedSource`,`updatedDateTime`,`RalriLor_id`,`RalriLor_name`,`Owner_email`,`Owner_id`,`Owner_name`,`ServiceResource_id`,`ServiceResource_name`,`CreatedBy_email`,`CreatedBy_id`,`CreatedBy_name`,`ModifiedBy_email`,`ModifiedBy_id`,`ModifiedBy_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final TimeSheet entity) {
        // Indexes 1 to 16 are the top-level fields in the order of the column list. Each nullable
        // field binds NULL explicitly rather than passing null to bindText.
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
        if (entity.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.description);
        }
        if (entity.startDateTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.startDateTime);
        }
        if (entity.endDateTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.endDateTime);
        }
        // exchangeRate is written with bindDouble, which widens the float value: 0.1f is stored as
        // 0.10000000149011612. The readers narrow it back with a (float) cast, which gives 0.1f
        // again, so the value survives a round trip.
        if (entity.exchangeRate == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.exchangeRate);
        }
        // A Boolean is stored in an integer column as 1 for true, 0 for false and NULL for null,
        // so all three states stay distinct. The readers turn any non-zero value back into true.
        final Integer _tmp = entity.editable == null ? null : (entity.editable ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        if (entity.modifiedTime == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.modifiedTime);
        }
        if (entity.createdTime == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.createdTime);
        }
        if (entity.currency == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.currency);
        }
        if (entity.currencySymbol == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.currencySymbol);
        }
        if (entity.tag == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.tag);
        }
        if (entity.unsubscribedTime == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.unsubscribedTime);
        }
        // rawJson is bound as ordinary text; nothing in this class parses or checks its contents.
        if (entity.rawJson == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.updatedDateTime);
        }
        // Each embedded object owns a fixed block of indexes: RalriLor 17 to 18, Owner
        // 19 to 21, ServiceResource 22 to 23, CreatedBy 24 to 26 and ModifiedBy 27 to 29. A new
        // top-level column added before index 17 shifts every block after it.
        final RalriLorSf _tmpRalriLor = entity.ralriLor;
        if (_tmpRalriLor != null) {
          if (_tmpRalriLor.getId() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpRalriLor.getId());
          }
          if (_tmpRalriLor.getName() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpRalriLor.getName());
          }
        } else {
          // A null RalriLor writes NULL to both of its columns. The readers turn exactly
          // that state back into a null object.
          statement.bindNull(17);
          statement.bindNull(18);
        }
        // Owner, CreatedBy and ModifiedBy each take three indexes in the order email, id, name.
        // The readers rebuild them from their columns in that same order.
        final Owner _tmpOwner = entity.owner;
        if (_tmpOwner != null) {
          if (_tmpOwner.getEmail() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpOwner.getEmail());
          }
          if (_tmpOwner.getId() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpOwner.getId());
          }
          if (_tmpOwner.getName() == null) {
            statement.bindNull(21);
          } else {
            statement.bindText(21, _tmpOwner.getName());
          }
        } else {
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
        }
        // ServiceResource follows the RalriLor layout: two indexes, id then name, and both are
        // NULL when the object itself is null.
        final ServiceResourceSf _tmpServiceResource = entity.serviceResource;
        if (_tmpServiceResource != null) {
          if (_tmpServiceResource.getId() == null) {
            statement.bindNull(22);
          } else {
            statement.bindText(22, _tmpServiceResource.getId());
          }
          if (_tmpServiceResource.getName() == null) {
            statement.bindNull(23);
          } else {
            statement.bindText(23, _tmpServiceResource.getName());
          }
        } else {
          statement.bindNull(22);
          statement.bindNull(23);
        }
        // CreatedBy is read through getters here but rebuilt in the readers through a
        // three-argument constructor. The bind order and the constructor call both use email, id,
        // name.
        final CreatedBy _tmpCreatedBy = entity.createdBy;
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmail() == null) {
            statement.bindNull(24);
          } else {
            statement.bindText(24, _tmpCreatedBy.getEmail());
          }
          if (_tmpCreatedBy.getId() == null) {
            statement.bindNull(25);
          } else {
            statement.bindText(25, _tmpCreatedBy.getId());
          }
          if (_tmpCreatedBy.getName() == null) {
            statement.bindNull(26);
          } else {
            statement.bindText(26, _tmpCreatedBy.getName());
          }
        } else {
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
        }
        // Every index from 1 to 29 is bound on each call, in both branches of every null check.
        // Each row's values therefore come only from the entity passed in, even when one prepared
        // statement runs for a whole list.
        final ModifiedBy _tmpModifiedBy = entity.modifiedBy;
        if (_tmpModifiedBy != null) {
          if (_tmpModifiedBy.getEmail() == null) {
            statement.bindNull(27);
          } else {
            statement.bindText(27, _tmpModifiedBy.getEmail());
          }
          if (_tmpModifiedBy.getId() == null) {
            statement.bindNull(28);
          } else {
            statement.bindText(28, _tmpModifiedBy.getId());
          }
          if (_tmpModifiedBy.getName() == null) {
            statement.bindNull(29);
          } else {
            statement.bindText(29, _tmpModifiedBy.getName());
          }
        } else {
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
        }
      }
    };
    this.__deleteAdapterOfTimeSheet = new EntityDeleteOrUpdateAdapter<TimeSheet>() {
      @Override
      @NonNull
      public String createQuery() {
        // Matches the id exactly with =, unlike deleteById, which uses LIKE. A null id binds NULL,
        // and `id = NULL` is never true in SQL, so nothing is deleted.
        return "DELETE FROM `TimeSheet` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final TimeSheet entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
      }
    };
    this.__updateAdapterOfTimeSheet = new EntityDeleteOrUpdateAdapter<TimeSheet>() {
      @Override
      @NonNull
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint violation and undoes its change, and
        // the error propagates out of update. If no row has the given id, zero rows change and no
        // error is raised, so update never creates a row the way insert does.
        return "UPDATE OR ABORT `TimeSheet` SET `id` = ?,`name` = ?,`description` = ?,`startDateTime` = ?,`endDateTime` = ?,`exchangeRate` = ?,`editable` = ?,`modifiedTime` = ?,`createdTime` = ?,`currency` = ?,`currencySymbol` = ?,`tag` = ?,`unsubscribedTime` = ?,`rawJson` = ?,`updatedSource` = ?,`updatedDateTime` = ?,`RalriLor_id` = ?,`RalriLor_name` = ?,`Owner_email` = ?,`Owner_id` = ?,`Owner_name` = ?,`ServiceResource_id` = ?,`ServiceResource_name` = ?,`CreatedBy_email` = ?,`CreatedBy_id` = ?,`CreatedBy_name` = ?,`ModifiedBy_email` = ?,`ModifiedBy_id` = ?,`ModifiedBy_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final TimeSheet entity) {
        // Index 1 and index 30 both carry entity.id, so `SET id = ?` writes back the same key the
        // WHERE clause matched and the row keeps its id.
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
        if (entity.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.description);
        }
        if (entity.startDateTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.startDateTime);
        }
        if (entity.endDateTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.endDateTime);
        }
        if (entity.exchangeRate == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.exchangeRate);
        }
        // Uses the same Boolean-to-integer mapping as the insert adapter: 1, 0 or NULL.
        final Integer _tmp = entity.editable == null ? null : (entity.editable ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        if (entity.modifiedTime == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.modifiedTime);
        }
        if (entity.createdTime == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.createdTime);
        }
        if (entity.currency == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.currency);
        }
        if (entity.currencySymbol == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.currencySymbol);
        }
        if (entity.tag == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.tag);
        }
        if (entity.unsubscribedTime == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.unsubscribedTime);
        }
        if (entity.rawJson == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.updatedDateTime);
        }
        // Each nested block binds exactly as in the insert adapter. The two bind methods must
        // change together, or update would write values into the neighbouring columns.
        final RalriLorSf _tmpRalriLor = entity.ralriLor;
        if (_tmpRalriLor != null) {
          if (_tmpRalriLor.getId() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpRalriLor.getId());
          }
          if (_tmpRalriLor.getName() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpRalriLor.getName());
          }
        } else {
          statement.bindNull(17);
          statement.bindNull(18);
        }
        final Owner _tmpOwner = entity.owner;
        if (_tmpOwner != null) {
          if (_tmpOwner.getEmail() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpOwner.getEmail());
          }
          if (_tmpOwner.getId() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpOwner.getId());
          }
          if (_tmpOwner.getName() == null) {
            statement.bindNull(21);
          } else {
            statement.bindText(21, _tmpOwner.getName());
          }
        } else {
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
        }
        final ServiceResourceSf _tmpServiceResource = entity.serviceResource;
        if (_tmpServiceResource != null) {
          if (_tmpServiceResource.getId() == null) {
            statement.bindNull(22);
          } else {
            statement.bindText(22, _tmpServiceResource.getId());
          }
          if (_tmpServiceResource.getName() == null) {
            statement.bindNull(23);
          } else {
            statement.bindText(23, _tmpServiceResource.getName());
          }
        } else {
          statement.bindNull(22);
          statement.bindNull(23);
        }
        final CreatedBy _tmpCreatedBy = entity.createdBy;
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmail() == null) {
            statement.bindNull(24);
          } else {
            statement.bindText(24, _tmpCreatedBy.getEmail());
          }
          if (_tmpCreatedBy.getId() == null) {
            statement.bindNull(25);
          } else {
            statement.bindText(25, _tmpCreatedBy.getId());
          }
          if (_tmpCreatedBy.getName() == null) {
            statement.bindNull(26);
          } else {
            statement.bindText(26, _tmpCreatedBy.getName());
          }
        } else {
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
        }
        final ModifiedBy _tmpModifiedBy = entity.modifiedBy;
        if (_tmpModifiedBy != null) {
          if (_tmpModifiedBy.getEmail() == null) {
            statement.bindNull(27);
          } else {
            statement.bindText(27, _tmpModifiedBy.getEmail());
          }
          if (_tmpModifiedBy.getId() == null) {
            statement.bindNull(28);
          } else {
            statement.bindText(28, _tmpModifiedBy.getId());
          }
          if (_tmpModifiedBy.getName() == null) {
            statement.bindNull(29);
          } else {
            statement.bindText(29, _tmpModifiedBy.getName());
          }
        } else {
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
        }
        // key for the WHERE clause
        if (entity.id == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.id);
        }
      }
    };
  }

  // Runs with readOnly false and inTransaction true, so the insert commits when the lambda returns
  // and rolls back if it throws. The lambda returns null only because the block has to produce a
  // value.
  @Override
  public void insert(final TimeSheet timeSheet) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfTimeSheet.insert(_connection, timeSheet);
      return null;
    });
  }

  // The whole list is written inside one transaction, so if any row fails, none of the list is
  // kept. An empty list opens the transaction and writes nothing. If id is a unique key, a later
  // entry with the same id replaces an earlier one through OR REPLACE.
  @Override
  public void insertAll(final List<TimeSheet> serviceAppointments) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfTimeSheet.insert(_connection, serviceAppointments);
      return null;
    });
  }

  // Deleting a TimeSheet whose id is not stored changes nothing and raises no error.
  @Override
  public void delete(final TimeSheet timeSheet) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfTimeSheet.handle(_connection, timeSheet);
      return null;
    });
  }

  // Unlike insert, update leaves the table unchanged when timeSheet.id matches no stored row.
  @Override
  public void update(final TimeSheet timeSheet) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfTimeSheet.handle(_connection, timeSheet);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    // A DELETE with no WHERE clause empties the table in one statement. step() is called once
    // because the statement returns no rows, and the finally block closes the statement even if
    // step throws.
    final String _sql = "DELETE FROM TimeSheet";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Every column is mapped by hand to a text, double or integer value, so no converter classes are
  // needed and the list returned is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public TimeSheet findById(final String id) {
    // LIKE instead of = changes how ids match. SQLite's LIKE ignores ASCII case and treats % and _
    // in the argument as wildcards, so findById("abc") also finds an id "ABC", and "a%" matches
    // any id starting with a. LIMIT 1 keeps one row, and with no ORDER BY, which of several
    // matches comes back is not fixed.
    final String _sql = "SELECT * FROM TimeSheet WHERE id LIKE ? LIMIT 1";
    // Runs with readOnly true and inTransaction false. Only this one SELECT runs inside the
    // lambda.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The statement is prepared before the try block, so close runs only for a statement that
      // was actually created.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, and `id LIKE NULL` is never true, so the method returns null
        // instead of throwing.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Columns are found by name in the SELECT * result. getColumnIndexOrThrow throws if any of
        // the 29 names is missing, so a table without one of these columns fails here before any
        // row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startDateTime");
        final int _columnIndexOfEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endDateTime");
        final int _columnIndexOfExchangeRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exchangeRate");
        final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "editable");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedTime");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currencySymbol");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfUnsubscribedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unsubscribedTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RalriLor_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RalriLor_name");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_name");
        final TimeSheet _result;
        // step() moves to the first result row and returns false when nothing matched. Only that
        // first row is read.
        if (_stmt.step()) {
          final RalriLorSf _tmpRalriLor;
          // RalriLorSf is null only when both of its columns are null. One non-null
          // column is enough to create the object, with the other field left null.
          if (_stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
            _tmpRalriLor = null;
          } else {
            // RalriLorSf is filled through setters. A new field added to it needs a column here, a
            // bind index in both adapters and a read in all three readers.
            _tmpRalriLor = new RalriLorSf();
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfId_1);
            }
            _tmpRalriLor.setId(_tmpId);
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpRalriLor.setName(_tmpName);
          }
          // Owner follows the same all-null rule over its three columns. An Owner whose email, id
          // and name are all null is written as three NULLs and comes back as a null Owner, not an
          // empty one.
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfId_2) && _stmt.isNull(_columnIndexOfName_2)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
            }
            _tmpOwner.setEmail(_tmpEmail);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpOwner.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpOwner.setName(_tmpName_1);
          }
          // ServiceResourceSf uses the same two-column null test as RalriLorSf.
          final ServiceResourceSf _tmpServiceResource;
          if (_stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpServiceResource = null;
          } else {
            _tmpServiceResource = new ServiceResourceSf();
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpServiceResource.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpServiceResource.setName(_tmpName_2);
          }
          // CreatedBy is built only after all three of its values are read, because it is created
          // through its constructor with arguments in email, id, name order rather than filled
          // through setters.
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_4) && _stmt.isNull(_columnIndexOfName_4)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfEmail_1)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfEmail_1);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_4)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_4);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_4)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_4);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_1,_tmpId_3,_tmpName_3);
          }
          // ModifiedBy is filled through setters, the same way as Owner.
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_5) && _stmt.isNull(_columnIndexOfName_5)) {
            _tmpModifiedBy = null;
          } else {
            _tmpModifiedBy = new ModifiedBy();
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            _tmpModifiedBy.setEmail(_tmpEmail_2);
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfId_5)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfId_5);
            }
            _tmpModifiedBy.setId(_tmpId_4);
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfName_5)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfName_5);
            }
            _tmpModifiedBy.setName(_tmpName_4);
          }
          // The TimeSheet is created only after its nested objects are built. Its top-level fields
          // are then copied one by one, each behind an isNull check.
          _result = new TimeSheet();
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _result.description = null;
          } else {
            _result.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfStartDateTime)) {
            _result.startDateTime = null;
          } else {
            _result.startDateTime = _stmt.getText(_columnIndexOfStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _result.endDateTime = null;
          } else {
            _result.endDateTime = _stmt.getText(_columnIndexOfEndDateTime);
          }
          // The isNull check keeps a NULL exchangeRate as null. getDouble alone on a NULL column
          // gives 0.0, which could not be told apart from a stored zero.
          if (_stmt.isNull(_columnIndexOfExchangeRate)) {
            _result.exchangeRate = null;
          } else {
            _result.exchangeRate = (float) (_stmt.getDouble(_columnIndexOfExchangeRate));
          }
          // editable is read into an Integer first so that a NULL column stays null. Otherwise 0
          // becomes false, and any other value, such as 1 or 2, becomes true.
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
          }
          if (_tmp == null) {
            _result.editable = null;
          } else {
            _result.editable = _tmp != 0;
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _result.modifiedTime = null;
          } else {
            _result.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _result.createdTime = null;
          } else {
            _result.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          if (_stmt.isNull(_columnIndexOfCurrency)) {
            _result.currency = null;
          } else {
            _result.currency = _stmt.getText(_columnIndexOfCurrency);
          }
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _result.currencySymbol = null;
          } else {
            _result.currencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _result.tag = null;
          } else {
            _result.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfUnsubscribedTime)) {
            _result.unsubscribedTime = null;
          } else {
            _result.unsubscribedTime = _stmt.getText(_columnIndexOfUnsubscribedTime);
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _result.rawJson = null;
          } else {
            _result.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _result.updatedSource = null;
          } else {
            _result.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _result.updatedDateTime = null;
          } else {
            _result.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          // The nested objects built above are attached last, and each one can be null
          // independently of the others.
          _result.ralriLor = _tmpRalriLor;
          _result.owner = _tmpOwner;
          _result.serviceResource = _tmpServiceResource;
          _result.createdBy = _tmpCreatedBy;
          _result.modifiedBy = _tmpModifiedBy;
        } else {
          // When no row matches, the method returns null, not an empty TimeSheet.
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement whether the lambda returns normally
        // or a column lookup throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteById(final String id) {
    // Like findById, this matches with LIKE, so ASCII case is ignored and % and _ act as
    // wildcards: deleteById("%") removes every row whose id is not NULL. A null argument matches
    // nothing and deletes no rows.
    final String _sql = "DELETE FROM TimeSheet WHERE id LIKE ?";
    // Runs in a write transaction like the other deletes. The single step() executes the DELETE
    // once.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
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

  @Override
  public List<TimeSheet> findByRalriLorId(final String saId) {
    // RalriLor_id is matched with =, so no wildcards apply. Rows are sorted by startDateTime as
    // text, comparing characters from the left, so in descending order a value starting with "9"
    // comes before one starting with "10".
    final String _sql = "SELECT * FROM TimeSheet WHERE RalriLor_id = ?  ORDER BY startDateTime DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null saId binds NULL, and `RalriLor_id = NULL` is never true, so rows with a NULL
        // RalriLor_id are not returned and the result is an empty list.
        if (saId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, saId);
        }
        // Columns are looked up by name as in findById. The indexes are resolved once, before the
        // loop, and reused for every row.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startDateTime");
        final int _columnIndexOfEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endDateTime");
        final int _columnIndexOfExchangeRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exchangeRate");
        final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "editable");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedTime");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currencySymbol");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfUnsubscribedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unsubscribedTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RalriLor_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RalriLor_name");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_name");
        // An empty result gives an empty list, never null. Rows are added in the order SQLite
        // returns them, which is the ORDER BY order.
        final List<TimeSheet> _result = new ArrayList<TimeSheet>();
        // Each step() advances to the next row, and the loop ends when step() returns false after
        // the last one.
        while (_stmt.step()) {
          final TimeSheet _item;
          // Every row gets its own nested objects, so no two TimeSheets in the list share an Owner
          // or any other nested instance, even when their stored values are equal.
          final RalriLorSf _tmpRalriLor;
          if (_stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
            _tmpRalriLor = null;
          } else {
            _tmpRalriLor = new RalriLorSf();
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfId_1);
            }
            _tmpRalriLor.setId(_tmpId);
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpRalriLor.setName(_tmpName);
          }
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfId_2) && _stmt.isNull(_columnIndexOfName_2)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
            }
            _tmpOwner.setEmail(_tmpEmail);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpOwner.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpOwner.setName(_tmpName_1);
          }
          final ServiceResourceSf _tmpServiceResource;
          if (_stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpServiceResource = null;
          } else {
            _tmpServiceResource = new ServiceResourceSf();
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpServiceResource.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpServiceResource.setName(_tmpName_2);
          }
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_4) && _stmt.isNull(_columnIndexOfName_4)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfEmail_1)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfEmail_1);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_4)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_4);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_4)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_4);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_1,_tmpId_3,_tmpName_3);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_5) && _stmt.isNull(_columnIndexOfName_5)) {
            _tmpModifiedBy = null;
          } else {
            _tmpModifiedBy = new ModifiedBy();
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            _tmpModifiedBy.setEmail(_tmpEmail_2);
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfId_5)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfId_5);
            }
            _tmpModifiedBy.setId(_tmpId_4);
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfName_5)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfName_5);
            }
            _tmpModifiedBy.setName(_tmpName_4);
          }
          // The top-level fields are read exactly as in findById, with the same NULL handling for
          // exchangeRate and editable.
          _item = new TimeSheet();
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
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfStartDateTime)) {
            _item.startDateTime = null;
          } else {
            _item.startDateTime = _stmt.getText(_columnIndexOfStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _item.endDateTime = null;
          } else {
            _item.endDateTime = _stmt.getText(_columnIndexOfEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfExchangeRate)) {
            _item.exchangeRate = null;
          } else {
            _item.exchangeRate = (float) (_stmt.getDouble(_columnIndexOfExchangeRate));
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
          }
          if (_tmp == null) {
            _item.editable = null;
          } else {
            _item.editable = _tmp != 0;
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          if (_stmt.isNull(_columnIndexOfCurrency)) {
            _item.currency = null;
          } else {
            _item.currency = _stmt.getText(_columnIndexOfCurrency);
          }
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _item.currencySymbol = null;
          } else {
            _item.currencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _item.tag = null;
          } else {
            _item.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfUnsubscribedTime)) {
            _item.unsubscribedTime = null;
          } else {
            _item.unsubscribedTime = _stmt.getText(_columnIndexOfUnsubscribedTime);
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
          _item.ralriLor = _tmpRalriLor;
          _item.owner = _tmpOwner;
          _item.serviceResource = _tmpServiceResource;
          _item.createdBy = _tmpCreatedBy;
          _item.modifiedBy = _tmpModifiedBy;
          // Each item is added only after all of its fields and nested objects are set.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns every row in the table. There is no WHERE clause and no argument, so nothing is bound
  // before the columns are looked up.
  @Override
  public List<TimeSheet> getAll() {
    // Ordering is the same as findByRalriLorId: text comparison of startDateTime, newest
    // string first, with null start times last.
    final String _sql = "SELECT * FROM TimeSheet ORDER BY startDateTime DESC";
    // Read-only and outside a transaction, like the other two readers.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // These lookups succeed even on an empty table, because column names come from the
        // prepared statement rather than from a row. In that case the method returns an empty
        // list.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startDateTime");
        final int _columnIndexOfEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endDateTime");
        final int _columnIndexOfExchangeRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exchangeRate");
        final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "editable");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedTime");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currencySymbol");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfUnsubscribedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unsubscribedTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RalriLor_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RalriLor_name");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_name");
        final List<TimeSheet> _result = new ArrayList<TimeSheet>();
        // The row loop maps each row the same way as findByRalriLorId. Any change to how a row
        // becomes a TimeSheet has to be made in all three readers.
        while (_stmt.step()) {
          final TimeSheet _item;
          final RalriLorSf _tmpRalriLor;
          if (_stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
            _tmpRalriLor = null;
          } else {
            _tmpRalriLor = new RalriLorSf();
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfId_1);
            }
            _tmpRalriLor.setId(_tmpId);
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpRalriLor.setName(_tmpName);
          }
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfId_2) && _stmt.isNull(_columnIndexOfName_2)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
            }
            _tmpOwner.setEmail(_tmpEmail);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpOwner.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpOwner.setName(_tmpName_1);
          }
          final ServiceResourceSf _tmpServiceResource;
          if (_stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpServiceResource = null;
          } else {
            _tmpServiceResource = new ServiceResourceSf();
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpServiceResource.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpServiceResource.setName(_tmpName_2);
          }
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_4) && _stmt.isNull(_columnIndexOfName_4)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfEmail_1)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfEmail_1);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_4)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_4);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_4)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_4);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_1,_tmpId_3,_tmpName_3);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_5) && _stmt.isNull(_columnIndexOfName_5)) {
            _tmpModifiedBy = null;
          } else {
            _tmpModifiedBy = new ModifiedBy();
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            _tmpModifiedBy.setEmail(_tmpEmail_2);
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfId_5)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfId_5);
            }
            _tmpModifiedBy.setId(_tmpId_4);
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfName_5)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfName_5);
            }
            _tmpModifiedBy.setName(_tmpName_4);
          }
          _item = new TimeSheet();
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
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfStartDateTime)) {
            _item.startDateTime = null;
          } else {
            _item.startDateTime = _stmt.getText(_columnIndexOfStartDateTime);
          }
          if (_stmt.isNull(_columnIndexOfEndDateTime)) {
            _item.endDateTime = null;
          } else {
            _item.endDateTime = _stmt.getText(_columnIndexOfEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfExchangeRate)) {
            _item.exchangeRate = null;
          } else {
            _item.exchangeRate = (float) (_stmt.getDouble(_columnIndexOfExchangeRate));
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
          }
          if (_tmp == null) {
            _item.editable = null;
          } else {
            _item.editable = _tmp != 0;
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          if (_stmt.isNull(_columnIndexOfCurrency)) {
            _item.currency = null;
          } else {
            _item.currency = _stmt.getText(_columnIndexOfCurrency);
          }
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _item.currencySymbol = null;
          } else {
            _item.currencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _item.tag = null;
          } else {
            _item.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfUnsubscribedTime)) {
            _item.unsubscribedTime = null;
          } else {
            _item.unsubscribedTime = _stmt.getText(_columnIndexOfUnsubscribedTime);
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
          _item.ralriLor = _tmpRalriLor;
          _item.owner = _tmpOwner;
          _item.serviceResource = _tmpServiceResource;
          _item.createdBy = _tmpCreatedBy;
          _item.modifiedBy = _tmpModifiedBy;
          _result.add(_item);
        }
        // The list is built fully in memory: one TimeSheet per stored row, including its rawJson
        // text, all held at once before it is returned.
        return _result;
      } finally {
        // Closed in finally, so the statement does not outlive the call if mapping throws partway
        // through the rows.
        _stmt.close();
      }
    });
  }
}
