/*
 * Implements ContactsOfflineDao on Room with fixed SQL against the ContactsOffline table, and each
 * operation blocks the caller inside DBUtil.performBlocking. A single insert adapter flattens a
 * ContactsOffline into seventeen text columns: twelve plain fields, then a company Appointment
 * (name, id), then a CreatedBy (email, id, name). findById rebuilds the object from the same
 * columns by name. Writes run in a transaction on a write connection, and the lookup runs on a
 * read-only one.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zoho.platform.fsm.data.model.offline.source.main.ContactsOffline;
import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;

import java.util.Collections;
import java.util.List;

/**
 * Keeps only the database and the insert adapter, and both are assigned once in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactsOfflineDao_Impl implements ContactsOfflineDao {
  private final RoomDatabase __db;

  // Used by both insert and insertAll, so single and batch writes share one statement text and one
  // binding.
  private final EntityInsertAdapter<ContactsOffline> __insertAdapterOfContactsOffline;

  // Only stores the database and builds the adapter. No database work happens here.
  public ContactsOfflineDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfContactsOffline = new EntityInsertAdapter<ContactsOffline>() {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE removes any existing row that conflicts on a unique or primary key and
        // inserts the new one, so saving a contact again overwrites it. The column order here
        // fixes the bind positions: id is 1, updatedDateTime is 12, Company_name and Company_id
        // are 13 and 14, and the CreatedBy columns are 15 to 17.
        return "INSERT OR REPLACE INTO `ContactsOffline` (`id`,`email`,`firstName`,`fullName`,`lastName`,`mobile`,`phone`,`name`,`createdTime`,`rawJson`,`updatedSource`,`updatedDateTime`,`Company_name`,`Company_id`,`CreatedBy_email`,`CreatedBy_id`,`CreatedBy_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds positions 1 to 17 in the column order of createQuery, and each null field becomes
      // SQL NULL instead of text.
      @Override
      public void bind(@NonNull final SQLiteStatement statement, final ContactsOffline entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.email == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.email);
        }
        if (entity.firstName == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.firstName);
        }
        if (entity.fullName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.fullName);
        }
        if (entity.lastName == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.lastName);
        }
        if (entity.mobile == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.mobile);
        }
        if (entity.phone == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.phone);
        }
        if (entity.name == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.name);
        }
        if (entity.createdTime == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.createdTime);
        }
        if (entity.rawJson == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.updatedDateTime);
        }
        // A null company writes NULL to positions 13 and 14. A company whose name and id are both
        // null writes the same NULLs, so findById later returns company as null rather than an
        // empty Appointment.
        final Appointment _tmpValue = entity.company;
        if (_tmpValue != null) {
          if (_tmpValue.getName() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, _tmpValue.getName());
          }
          if (_tmpValue.getId() == null) {
            statement.bindNull(14);
          } else {
            statement.bindText(14, _tmpValue.getId());
          }
        } else {
          statement.bindNull(13);
          statement.bindNull(14);
        }
        // A null createdBy sets all three of positions 15 to 17 to NULL. Otherwise email, id and
        // name are each bound on their own.
        final CreatedBy _tmpValue_1 = entity.createdBy;
        if (_tmpValue_1 != null) {
          if (_tmpValue_1.getEmail() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpValue_1.getEmail());
          }
          if (_tmpValue_1.getId() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpValue_1.getId());
          }
          if (_tmpValue_1.getName() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpValue_1.getName());
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
        }
      }
    };
  }

  // Deletes every row in a write transaction. The statement is closed in finally even when the
  // delete fails.
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM ContactsOffline");
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Inserts the whole list inside one transaction, so a failing row rolls back the rows written
  // before it. An empty list changes nothing.
  @Override
  public void insertAll(final List<ContactsOffline> list) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfContactsOffline.insert(_connection, list);
      return null;
    });
  }

  // Single-row form of insertAll, using the same adapter and the same conflict rule.
  @Override
  public void insert(final ContactsOffline contactsOffline) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfContactsOffline.insert(_connection, contactsOffline);
      return null;
    });
  }

  // Reads on a read-only connection and returns null when no row has contactId. A null contactId
  // produces id = NULL, which SQL never treats as true, so findById(null) always returns null.
  @Override
  public ContactsOffline findById(final String contactId) {
    final String _sql = "SELECT * FROM ContactsOffline WHERE id = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (contactId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, contactId);
        }
        // Indexes come from the SELECT * result by column name, so they do not depend on the
        // table's column order. A missing column throws before the query steps.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _cursorIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _cursorIndexOfFullName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fullName");
        final int _cursorIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _cursorIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _cursorIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
        final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _cursorIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _cursorIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _cursorIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _cursorIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _cursorIndexOfCompanyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_name");
        final int _cursorIndexOfCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_id");
        final int _cursorIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _cursorIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _cursorIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final ContactsOffline _result;
        // Because of LIMIT 1, a single step is enough. True means the one matching row is
        // positioned, and false means no match.
        if (_stmt.step()) {
          final Appointment _tmpCompany;
          // Company is built only if Company_name or Company_id is non-null. For example,
          // Company_name set with Company_id NULL yields an Appointment with that name and a null
          // id.
          if (!(_stmt.isNull(_cursorIndexOfCompanyName) && _stmt.isNull(_cursorIndexOfCompanyId))) {
            _tmpCompany = new Appointment();
            if (_stmt.isNull(_cursorIndexOfCompanyName)) {
              _tmpCompany.setName(null);
            } else {
              _tmpCompany.setName(_stmt.getText(_cursorIndexOfCompanyName));
            }
            if (_stmt.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompany.setId(null);
            } else {
              _tmpCompany.setId(_stmt.getText(_cursorIndexOfCompanyId));
            }
          } else {
            _tmpCompany = null;
          }
          final CreatedBy _tmpCreatedBy;
          // CreatedBy is null only when all three of its columns are NULL. Any one non-null value
          // creates it, with the other two left null.
          if (!(_stmt.isNull(_cursorIndexOfCreatedByEmail) && _stmt.isNull(_cursorIndexOfCreatedById) && _stmt.isNull(_cursorIndexOfCreatedByName))) {
            final String _tmpEmail;
            if (_stmt.isNull(_cursorIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_cursorIndexOfCreatedByEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_cursorIndexOfCreatedById)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_cursorIndexOfCreatedById);
            }
            final String _tmpName;
            if (_stmt.isNull(_cursorIndexOfCreatedByName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_cursorIndexOfCreatedByName);
            }
            // Built through the constructor, so the argument order email, id, name must match its
            // parameters.
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          } else {
            _tmpCreatedBy = null;
          }
          // The plain fields are copied one by one, and then the company and createdBy built above
          // are attached.
          _result = new ContactsOffline();
          if (_stmt.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_cursorIndexOfId);
          }
          if (_stmt.isNull(_cursorIndexOfEmail)) {
            _result.email = null;
          } else {
            _result.email = _stmt.getText(_cursorIndexOfEmail);
          }
          if (_stmt.isNull(_cursorIndexOfFirstName)) {
            _result.firstName = null;
          } else {
            _result.firstName = _stmt.getText(_cursorIndexOfFirstName);
          }
          if (_stmt.isNull(_cursorIndexOfFullName)) {
            _result.fullName = null;
          } else {
            _result.fullName = _stmt.getText(_cursorIndexOfFullName);
          }
          if (_stmt.isNull(_cursorIndexOfLastName)) {
            _result.lastName = null;
          } else {
            _result.lastName = _stmt.getText(_cursorIndexOfLastName);
          }
          if (_stmt.isNull(_cursorIndexOfMobile)) {
            _result.mobile = null;
          } else {
            _result.mobile = _stmt.getText(_cursorIndexOfMobile);
          }
          if (_stmt.isNull(_cursorIndexOfPhone)) {
            _result.phone = null;
          } else {
            _result.phone = _stmt.getText(_cursorIndexOfPhone);
          }
          if (_stmt.isNull(_cursorIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_cursorIndexOfName);
          }
          if (_stmt.isNull(_cursorIndexOfCreatedTime)) {
            _result.createdTime = null;
          } else {
            _result.createdTime = _stmt.getText(_cursorIndexOfCreatedTime);
          }
          if (_stmt.isNull(_cursorIndexOfRawJson)) {
            _result.rawJson = null;
          } else {
            _result.rawJson = _stmt.getText(_cursorIndexOfRawJson);
          }
          if (_stmt.isNull(_cursorIndexOfUpdatedSource)) {
            _result.updatedSource = null;
          } else {
            _result.updatedSource = _stmt.getText(_cursorIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_cursorIndexOfUpdatedDateTime)) {
            _result.updatedDateTime = null;
          } else {
            _result.updatedDateTime = _stmt.getText(_cursorIndexOfUpdatedDateTime);
          }
          _result.company = _tmpCompany;
          _result.createdBy = _tmpCreatedBy;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Runs on every path, so the statement is released whether a row was found, none was
        // found, or reading threw.
        _stmt.close();
      }
    });
  }

  // Empty because every column is bound and read as text, so no type converters are involved.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
