/*
 * Reads and writes UserOffline objects as flat rows of eighteen columns in the UsersOffline table.
 * A single insert adapter, built in the constructor, turns the nullable Boolean fields into 1, 0
 * or NULL. It also splits the nested Profile and Role objects into Profile_id/Profile_name and
 * Role_id/Role_name columns, and getById reverses both mappings when it reads a row back. Writes
 * go through performBlocking as writable transactions and the lookup runs read-only; both raw
 * statements are closed in finally blocks.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.UserOffline;
import com.zoho.platform.fsm.data.model.offline.source.sub.Profile;
import com.zoho.platform.fsm.data.model.offline.source.sub.Role;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class UsersOfflineDao_Impl implements UsersOfflineDao {
  /**
   * Database handed to every performBlocking call.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll. INSERT OR REPLACE replaces a row that clashes on a unique or
   * primary key instead of failing.
   */
  private final EntityInsertAdapter<UserOffline> __insertAdapterOfUserOffline;

  public UsersOfflineDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserOffline = new EntityInsertAdapter<UserOffline>() {
      @Override
      @NonNull
      public String createQuery() {
        // Eighteen placeholders, in the same order as bind indexes 1 to 18; the Profile and Role
        // fields fill the last four.
        return "INSERT OR REPLACE INTO `UsersOffline` (`id`,`confirm`,`email`,`firstName`,`fullName`,`lastName`,`mobile`,`phone`,`srCreation`,`status`,`zuid`,`rawJson`,`updatedSource`,`updatedDateTime`,`Profile_id`,`Profile_name`,`Role_id`,`Role_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final UserOffline entity) {
        // Fields are read and written directly rather than through getters, here and in getById.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        // Booleans are stored as integers with three states: true becomes 1, false becomes 0 and
        // null becomes NULL, so an unknown confirm stays distinct from false.
        final Integer _tmp;
        if (entity.confirm == null) {
          _tmp = null;
        } else {
          _tmp = entity.confirm ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        if (entity.email == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.email);
        }
        if (entity.firstName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.firstName);
        }
        if (entity.fullName == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.fullName);
        }
        if (entity.lastName == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.lastName);
        }
        if (entity.mobile == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.mobile);
        }
        if (entity.phone == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.phone);
        }
        // The same three-state encoding applies to srCreation at index 9.
        final Integer _tmp_1;
        if (entity.srCreation == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.srCreation ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_1);
        }
        if (entity.status == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.status);
        }
        if (entity.zuid == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.zuid);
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
        // Profile is flattened into indexes 15 and 16. A null profile writes NULL to both columns,
        // exactly as a Profile whose id and name are both null would.
        final Profile _tmpProfile = entity.profile;
        if (_tmpProfile != null) {
          if (_tmpProfile.getId() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpProfile.getId());
          }
          if (_tmpProfile.getName() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpProfile.getName());
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
        }
        // Role is flattened the same way into indexes 17 and 18.
        final Role _tmpRole = entity.role;
        if (_tmpRole != null) {
          if (_tmpRole.getId() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpRole.getId());
          }
          if (_tmpRole.getName() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpRole.getName());
          }
        } else {
          statement.bindNull(17);
          statement.bindNull(18);
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because the Boolean-to-integer and nested-object mappings are written inline, so no
    // type converters are needed.
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<UserOffline> users) {
    // All users in the list are written in one transaction, so if one insert throws the whole
    // batch rolls back.
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUserOffline.insert(_connection, users);
      return null;
    });
  }

  @Override
  public void insert(final UserOffline user) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUserOffline.insert(_connection, user);
      return null;
    });
  }

  @Override
  public UserOffline getById(final String id) {
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // LIMIT 1 caps the result at one row. A null id binds NULL, and since id = NULL never
      // matches, the method returns null.
      final String _sql = "SELECT * FROM UsersOffline WHERE id = ? LIMIT 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // All eighteen column positions are resolved before stepping, and a missing column throws
        // here.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfConfirm = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "confirm");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfFullName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fullName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
        final int _columnIndexOfSrCreation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "srCreation");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfZuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "zuid");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfProfileId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Profile_id");
        final int _columnIndexOfProfileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Profile_name");
        final int _columnIndexOfRoleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Role_id");
        final int _columnIndexOfRoleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Role_name");
        final UserOffline _result;
        if (_stmt.step()) {
          final Profile _tmpProfile;
          // A Profile is created only when at least one of its two columns is non-null. For
          // example, (NULL, NULL) reads back as a null profile even if an empty Profile was
          // written, while ("p1", NULL) gives a Profile with id "p1" and a null name.
          if (_stmt.isNull(_columnIndexOfProfileId) && _stmt.isNull(_columnIndexOfProfileName)) {
            _tmpProfile = null;
          } else {
            _tmpProfile = new Profile();
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfProfileId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfProfileId);
            }
            _tmpProfile.setId(_tmpId);
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfProfileName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfProfileName);
            }
            _tmpProfile.setName(_tmpName);
          }
          final Role _tmpRole;
          // Role follows the same rule: if both columns are NULL the role is null.
          if (_stmt.isNull(_columnIndexOfRoleId) && _stmt.isNull(_columnIndexOfRoleName)) {
            _tmpRole = null;
          } else {
            _tmpRole = new Role();
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfRoleId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfRoleId);
            }
            _tmpRole.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfRoleName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfRoleName);
            }
            _tmpRole.setName(_tmpName_1);
          }
          _result = new UserOffline();
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_columnIndexOfId);
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfConfirm)) {
            _tmp = null;
          } else {
            // The stored integer is read as a long and narrowed to int before the zero test below.
            _tmp = (int) (_stmt.getLong(_columnIndexOfConfirm));
          }
          // NULL stays null, 0 reads as false and any other value reads as true. For example, a
          // stored 1 gives true and a stored 0 gives false.
          _result.confirm = _tmp == null ? null : _tmp != 0;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _result.email = null;
          } else {
            _result.email = _stmt.getText(_columnIndexOfEmail);
          }
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _result.firstName = null;
          } else {
            _result.firstName = _stmt.getText(_columnIndexOfFirstName);
          }
          if (_stmt.isNull(_columnIndexOfFullName)) {
            _result.fullName = null;
          } else {
            _result.fullName = _stmt.getText(_columnIndexOfFullName);
          }
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _result.lastName = null;
          } else {
            _result.lastName = _stmt.getText(_columnIndexOfLastName);
          }
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _result.mobile = null;
          } else {
            _result.mobile = _stmt.getText(_columnIndexOfMobile);
          }
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _result.phone = null;
          } else {
            _result.phone = _stmt.getText(_columnIndexOfPhone);
          }
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfSrCreation)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSrCreation));
          }
          _result.srCreation = _tmp_1 == null ? null : _tmp_1 != 0;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _result.status = null;
          } else {
            _result.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfZuid)) {
            _result.zuid = null;
          } else {
            _result.zuid = _stmt.getText(_columnIndexOfZuid);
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
          // The nested objects are built before the UserOffline itself and attached last; either
          // one may be null.
          _result.profile = _tmpProfile;
          _result.role = _tmpRole;
        } else {
          // When no row has that id, null is returned rather than an empty object.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAll() {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM UsersOffline";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The DELETE runs in a single step, and finally closes the statement even when step
        // throws.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }
}
