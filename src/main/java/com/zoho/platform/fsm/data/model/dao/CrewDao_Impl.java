/*
 * Implements CrewDao against a Room database, storing each Crew as one row of the Crew table.
 * Writes go through one insert adapter that turns a Crew into an INSERT OR REPLACE statement,
 * binding its scalar fields and flattening its lead, territory and user lead objects into id and
 * name column pairs. findById reverses that mapping row by row, rebuilding each nested object only
 * when at least one of its two columns holds a value. Each method hands its work to
 * DBUtil.performBlocking on the shared database, so the calling thread waits until the statement
 * finishes.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.Crew;
import com.zoho.platform.fsm.data.model.offline.source.sub.Lead;
import com.zoho.platform.fsm.data.model.offline.source.sub.Territory;
import com.zoho.platform.fsm.data.model.offline.source.sub.UserLead;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class CrewDao_Impl implements CrewDao {
  /**
   * Every method borrows its connection from this database through DBUtil.performBlocking.
   */
  private final RoomDatabase database;

  /**
   * Built once and shared by insert and insertAll, so both use the same SQL and the same binding
   * order.
   */
  private final EntityInsertAdapter<Crew> insertAdapterOfCrew;

  public CrewDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.insertAdapterOfCrew = new EntityInsertAdapter<Crew>() {
      // The fifteen placeholders are filled by position in bind, so this column order and the
      // index numbers there must change together. OR REPLACE means a new row that conflicts with
      // an existing one on a unique or primary key removes the old row first, so insert also acts
      // as an update.
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Crew` (`id`,`crewSize`,`description`,`isActive`,`name`,`tag`,`rawJson`,`updatedSource`,`updatedDateTime`,`Lead_id`,`Lead_name`,`Territory_id`,`Territory_name`,`UserLead_id`,`UserLead_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // A null reference binds SQL NULL rather than a default, so the wrapper fields crewSize and
      // isActive keep null apart from 0 or false.
      @Override
      public void bind(@NonNull final SQLiteStatement statement, final Crew entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.crewSize == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.crewSize);
        }
        if (entity.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.description);
        }
        // Booleans are stored as 0/1 integers.
        final Integer _tmp;
        // A null isActive stays NULL rather than becoming 0, so findById can tell "not set" apart
        // from false.
        if (entity.isActive == null) {
          _tmp = null;
        } else {
          _tmp = entity.isActive ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        if (entity.name == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.name);
        }
        if (entity.tag == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.tag);
        }
        if (entity.rawJson == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.updatedDateTime);
        }
        // A missing lead binds NULL to both Lead_id and Lead_name. A lead whose id and name are
        // both null gives the same two NULLs, and findById reads either case back as a null lead.
        // Territory uses columns 12 and 13, and user lead uses 14 and 15, in the same way.
        if (entity.lead != null) {
          if (entity.lead.getId() == null) {
            statement.bindNull(10);
          } else {
            statement.bindText(10, entity.lead.getId());
          }
          if (entity.lead.getName() == null) {
            statement.bindNull(11);
          } else {
            statement.bindText(11, entity.lead.getName());
          }
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
        }
        if (entity.territory != null) {
          if (entity.territory.getId() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, entity.territory.getId());
          }
          if (entity.territory.getName() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, entity.territory.getName());
          }
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
        }
        if (entity.userLead != null) {
          if (entity.userLead.getId() == null) {
            statement.bindNull(14);
          } else {
            statement.bindText(14, entity.userLead.getId());
          }
          if (entity.userLead.getName() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, entity.userLead.getName());
          }
        } else {
          statement.bindNull(14);
          statement.bindNull(15);
        }
      }
    };
  }

  /**
   * Empty because every column maps straight to text or integer, with the boolean conversion done
   * inline.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * The flags ask for a writable connection inside a transaction. step runs the DELETE once, and
   * the finally block closes the statement even if step throws.
   */
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final String _sql = "DELETE FROM Crew";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * The whole list is written inside one transaction, and each element replaces any row that has
   * the same key.
   */
  @Override
  public void insertAll(final List<Crew> crew) {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      insertAdapterOfCrew.insert(_connection, crew);
      return null;
    });
  }

  /**
   * Returns a new list with every row whose id equals the argument, which is empty when nothing
   * matches. A null id binds SQL NULL, and because id = NULL is never true in SQL, findById(null)
   * returns an empty list even when rows with a null id exist. Unlike the write methods, this runs
   * read-only and outside a transaction.
   */
  @Override
  public List<Crew> findById(final String id) {
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM Crew WHERE id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
        // fails when a column is missing, so a changed table shape fails here instead of producing
        // misplaced values.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfCrewSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "crewSize");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _cursorIndexOfIsActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isActive");
        final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _cursorIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _cursorIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _cursorIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _cursorIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _cursorIndexOfLeadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Lead_id");
        final int _cursorIndexOfLeadName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Lead_name");
        final int _cursorIndexOfTerritoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Territory_id");
        final int _cursorIndexOfTerritoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Territory_name");
        final int _cursorIndexOfUserLeadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "UserLead_id");
        final int _cursorIndexOfUserLeadName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "UserLead_name");
        final List<Crew> _result = new ArrayList<Crew>();
        // step moves to the next row and returns false after the last one, so an empty result
        // never enters the loop.
        while (_stmt.step()) {
          final Crew _item;
          final Lead _tmpLead;
          // A Lead is built only when at least one of its two columns is non-null. For example,
          // Lead_id 'L1' with a NULL Lead_name gives a Lead with id L1 and a null name, while two
          // NULLs give a null lead.
          if (_stmt.isNull(_cursorIndexOfLeadId) && _stmt.isNull(_cursorIndexOfLeadName)) {
            _tmpLead = null;
          } else {
            _tmpLead = new Lead();
            if (_stmt.isNull(_cursorIndexOfLeadId)) {
              _tmpLead.setId(null);
            } else {
              _tmpLead.setId(_stmt.getText(_cursorIndexOfLeadId));
            }
            if (_stmt.isNull(_cursorIndexOfLeadName)) {
              _tmpLead.setName(null);
            } else {
              _tmpLead.setName(_stmt.getText(_cursorIndexOfLeadName));
            }
          }
          final Territory _tmpTerritory;
          if (_stmt.isNull(_cursorIndexOfTerritoryId) && _stmt.isNull(_cursorIndexOfTerritoryName)) {
            _tmpTerritory = null;
          } else {
            _tmpTerritory = new Territory();
            if (_stmt.isNull(_cursorIndexOfTerritoryId)) {
              _tmpTerritory.setId(null);
            } else {
              _tmpTerritory.setId(_stmt.getText(_cursorIndexOfTerritoryId));
            }
            if (_stmt.isNull(_cursorIndexOfTerritoryName)) {
              _tmpTerritory.setName(null);
            } else {
              _tmpTerritory.setName(_stmt.getText(_cursorIndexOfTerritoryName));
            }
          }
          final UserLead _tmpUserLead;
          if (_stmt.isNull(_cursorIndexOfUserLeadId) && _stmt.isNull(_cursorIndexOfUserLeadName)) {
            _tmpUserLead = null;
          } else {
            _tmpUserLead = new UserLead();
            if (_stmt.isNull(_cursorIndexOfUserLeadId)) {
              _tmpUserLead.setId(null);
            } else {
              _tmpUserLead.setId(_stmt.getText(_cursorIndexOfUserLeadId));
            }
            if (_stmt.isNull(_cursorIndexOfUserLeadName)) {
              _tmpUserLead.setName(null);
            } else {
              _tmpUserLead.setName(_stmt.getText(_cursorIndexOfUserLeadName));
            }
          }
          // Each isNull check turns SQL NULL into a Java null rather than calling a getter on a
          // NULL column.
          _item = new Crew();
          if (_stmt.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_cursorIndexOfId);
          }
          if (_stmt.isNull(_cursorIndexOfCrewSize)) {
            _item.crewSize = null;
          } else {
            _item.crewSize = (int) (_stmt.getLong(_cursorIndexOfCrewSize));
          }
          if (_stmt.isNull(_cursorIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_cursorIndexOfDescription);
          }
          final Integer _tmp;
          if (_stmt.isNull(_cursorIndexOfIsActive)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_cursorIndexOfIsActive));
          }
          // Any non-zero value reads back as true: 1 gives true, 0 gives false, a stored 2 would
          // also give true, and NULL stays null.
          _item.isActive = _tmp == null ? null : _tmp != 0;
          if (_stmt.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_cursorIndexOfName);
          }
          if (_stmt.isNull(_cursorIndexOfTag)) {
            _item.tag = null;
          } else {
            _item.tag = _stmt.getText(_cursorIndexOfTag);
          }
          if (_stmt.isNull(_cursorIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_cursorIndexOfRawJson);
          }
          if (_stmt.isNull(_cursorIndexOfUpdatedSource)) {
            _item.updatedSource = null;
          } else {
            _item.updatedSource = _stmt.getText(_cursorIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_cursorIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_cursorIndexOfUpdatedDateTime);
          }
          _item.lead = _tmpLead;
          _item.territory = _tmpTerritory;
          _item.userLead = _tmpUserLead;
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement whether the loop completes or a
        // getter throws.
        _stmt.close();
      }
    });
  }

  /**
   * Single-entity form of insertAll, with the same adapter, transaction and replace behaviour.
   */
  @Override
  public void insert(final Crew crew) {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      insertAdapterOfCrew.insert(_connection, crew);
      return null;
    });
  }
}
