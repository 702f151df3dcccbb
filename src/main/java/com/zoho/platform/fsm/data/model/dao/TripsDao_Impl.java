/*
 * Implements TripsDao against a Room database through prepared SQLiteConnection statements. Writes
 * run through DBUtil.performBlocking as write transactions and reach one shared
 * EntityInsertAdapter. Its bind method flattens a Trip and its five embedded objects into 31
 * statement slots. Reads run read-only and rebuild each Trip from the same flat column set. Both
 * paths use one DataConverter instance for locationLog. The column order in the INSERT text, the
 * bind indices and the column names looked up on read must all stay in step.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.ModifiedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.RalriLorSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceResourceSf;
import com.zoho.platform.fsm.data.model.offline.source.type_convertors.DataConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TripsDao_Impl implements TripsDao {
  /**
   * Database whose connections every public method reaches through DBUtil.performBlocking; no
   * statement is run outside that call.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both insert and insertAll. Its SQL uses INSERT OR
   * REPLACE, so a trip whose key already exists overwrites the stored row instead of failing.
   */
  private final EntityInsertAdapter<Trip> __insertAdapterOfTrip;

  /**
   * Single converter shared by bind, through getDataConverter, and by queryByRalriLorId, so
   * writing and reading locationLog always go through the same instance.
   */
  private final DataConverter __dataConverter = new DataConverter();

  public TripsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the statement text, and bind fills that statement with one entity's
    // values each time the adapter inserts.
    this.__insertAdapterOfTrip = new EntityInsertAdapter<Trip>() {
      @Override
      @NonNull
      public String createQuery() {
        // 31 columns and 31 placeholders: placeholder n takes whatever bind puts at index n.
        // Adding or reordering a column means changing this list, every bind index below and the
        // read mapping together.
        return "INSERT OR REPLACE INTO `Trips` (`id`,`createdTime`,`currency`,`currencySymbol`,`description`,`editable`,`endLocation`,`endTime`,`exchangeRate`,`locationLog`,`modifiedTime`,`name`,`startLocation`,`startTime`,`tag`,`rawJson`,`updatedSource`,`updatedDateTime`,`RalriLor_id`,`RalriLor_name`,`CreatedBy_email`,`CreatedBy_id`,`CreatedBy_name`,`ModifiedBy_email`,`ModifiedBy_id`,`ModifiedBy_name`,`Owner_email`,`Owner_id`,`Owner_name`,`ServiceResource_id`,`ServiceResource_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final Trip entity) {
        // Each nullable field is bound as NULL rather than skipped, so every slot gets a value for
        // every entity, even when one prepared statement is reused across the elements of a list.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.createdTime == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.createdTime);
        }
        if (entity.currency == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.currency);
        }
        if (entity.currencySymbol == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.currencySymbol);
        }
        if (entity.description == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.description);
        }
        // Booleans are stored as 0/1 integers
        final Integer _tmp = entity.editable == null ? null : (entity.editable ? 1 : 0);
        // Three states survive the round trip: true binds 1, false binds 0, and a null editable
        // binds NULL rather than 0.
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        if (entity.endLocation == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.endLocation);
        }
        if (entity.endTime == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.endTime);
        }
        // The null check must come first: bindDouble takes a primitive double, and unboxing a null
        // exchangeRate would throw.
        if (entity.exchangeRate == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.exchangeRate);
        }
        // locationLog is not stored as a list. The shared converter turns it into a string, and
        // the column is NULL only when the converter returns null.
        final String _tmp_1 = TripsDao_Impl.getDataConverter(TripsDao_Impl.this).locationLogListToJsonString(entity.locationLog);
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp_1);
        }
        if (entity.modifiedTime == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.modifiedTime);
        }
        if (entity.name == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.name);
        }
        if (entity.startLocation == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.startLocation);
        }
        if (entity.startTime == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.startTime);
        }
        if (entity.tag == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.tag);
        }
        if (entity.rawJson == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.updatedDateTime);
        }
        // Embedded objects are flattened into prefixed columns. appointment fills RalriLor_id and
        // RalriLor_name, slots 19 and 20.
        final RalriLorSf _tmp_2 = entity.appointment;
        if (_tmp_2 != null) {
          if (_tmp_2.getId() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmp_2.getId());
          }
          if (_tmp_2.getName() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmp_2.getName());
          }
        } else {
          // An absent object nulls all of its slots, which is the same as storing an object whose
          // fields are all null, so the two cases cannot be told apart after a read.
          statement.bindNull(19);
          statement.bindNull(20);
        }
        // createdBy, modifiedBy and owner each take three slots in email, id, name order: 21 to
        // 23, 24 to 26 and 27 to 29.
        final CreatedBy _tmp_3 = entity.createdBy;
        if (_tmp_3 != null) {
          if (_tmp_3.getEmail() == null) {
            statement.bindNull(21);
          } else {
            statement.bindText(21, _tmp_3.getEmail());
          }
          if (_tmp_3.getId() == null) {
            statement.bindNull(22);
          } else {
            statement.bindText(22, _tmp_3.getId());
          }
          if (_tmp_3.getName() == null) {
            statement.bindNull(23);
          } else {
            statement.bindText(23, _tmp_3.getName());
          }
        } else {
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
        }
        final ModifiedBy _tmp_4 = entity.modifiedBy;
        if (_tmp_4 != null) {
          if (_tmp_4.getEmail() == null) {
            statement.bindNull(24);
          } else {
            statement.bindText(24, _tmp_4.getEmail());
          }
          if (_tmp_4.getId() == null) {
            statement.bindNull(25);
          } else {
            statement.bindText(25, _tmp_4.getId());
          }
          if (_tmp_4.getName() == null) {
            statement.bindNull(26);
          } else {
            statement.bindText(26, _tmp_4.getName());
          }
        } else {
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
        }
        final Owner _tmp_5 = entity.owner;
        if (_tmp_5 != null) {
          if (_tmp_5.getEmail() == null) {
            statement.bindNull(27);
          } else {
            statement.bindText(27, _tmp_5.getEmail());
          }
          if (_tmp_5.getId() == null) {
            statement.bindNull(28);
          } else {
            statement.bindText(28, _tmp_5.getId());
          }
          if (_tmp_5.getName() == null) {
            statement.bindNull(29);
          } else {
            statement.bindText(29, _tmp_5.getName());
          }
        } else {
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
        }
        // serviceResource takes the last two slots, 30 for id and 31 for name, which matches the
        // end of the column list.
        final ServiceResourceSf _tmp_6 = entity.serviceResource;
        if (_tmp_6 != null) {
          if (_tmp_6.getId() == null) {
            statement.bindNull(30);
          } else {
            statement.bindText(30, _tmp_6.getId());
          }
          if (_tmp_6.getName() == null) {
            statement.bindNull(31);
          } else {
            statement.bindText(31, _tmp_6.getName());
          }
        } else {
          statement.bindNull(30);
          statement.bindNull(31);
        }
      }
    };
  }

  /**
   * Static accessor that lets the anonymous adapter reach the converter of the enclosing instance.
   * It returns the same field that the read path uses directly.
   */
  public static DataConverter getDataConverter(TripsDao_Impl impl) {
    return impl.__dataConverter;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // The arguments false, true ask for a writable connection inside a transaction. The lambda
    // returns null only because performBlocking needs a result value.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM Trips";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        // Closing in finally frees the prepared statement even when step throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void insertAll(final List<Trip> orders) {
    // The whole list goes through the adapter inside one write transaction, so an exception
    // partway through rolls back every row from this call. An empty list writes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> insertTrips(orders, _connection));
  }

  @Override
  public void insert(final Trip order) {
    // Same write path as insertAll, for a single Trip; a key that is already stored is replaced.
    DBUtil.performBlocking(__db, false, true, (_connection) -> insertTrip(order, _connection));
  }

  @Override
  public List<Trip> findByRalriLorId(final String saId) {
    // The arguments true, false request a read-only connection without a transaction; the rows
    // themselves come from queryByRalriLorId.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> queryByRalriLorId(saId, _connection));
  }

  /**
   * Runs the filtered select on a connection the caller already holds and maps each row back into
   * a Trip. A null saId is bound as NULL, and since RalriLor_id = NULL never matches, the result
   * is an empty list. Rows arrive in descending createdTime under SQLite's comparison of the
   * stored text values.
   */
  public final List<Trip> queryByRalriLorId(final String saId, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM Trips WHERE RalriLor_id = ? ORDER BY createdTime DESC";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (saId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, saId);
      }
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // if the result set lacks a named column, for example when the table schema and this mapping
      // disagree.
      final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _cursorIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
      final int _cursorIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
      final int _cursorIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currencySymbol");
      final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
      final int _cursorIndexOfEditable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "editable");
      final int _cursorIndexOfEndLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endLocation");
      final int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
      final int _cursorIndexOfExchangeRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exchangeRate");
      final int _cursorIndexOfLocationLog = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locationLog");
      final int _cursorIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedTime");
      final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _cursorIndexOfStartLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startLocation");
      final int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
      final int _cursorIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
      final int _cursorIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
      final int _cursorIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
      final int _cursorIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
      final int _cursorIndexOfRalriLorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RalriLor_id");
      final int _cursorIndexOfRalriLorName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RalriLor_name");
      final int _cursorIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
      final int _cursorIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
      final int _cursorIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
      final int _cursorIndexOfModifiedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_email");
      final int _cursorIndexOfModifiedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_id");
      final int _cursorIndexOfModifiedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ModifiedBy_name");
      final int _cursorIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
      final int _cursorIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
      final int _cursorIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
      final int _cursorIndexOfServiceResourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_id");
      final int _cursorIndexOfServiceResourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_name");
      // Created before any row is read, so a query that matches nothing still returns an empty,
      // non-null list.
      final List<Trip> _result = new ArrayList<Trip>();
      // step returns true once per row and false after the last, so each pass builds exactly one
      // Trip.
      while (_stmt.step()) {
        final RalriLorSf _tmpAppointment;
        // An embedded object is rebuilt only when at least one of its columns is non-null. For
        // example, RalriLor_id 'A1' with a NULL name gives an appointment with id 'A1' and name
        // null, while both NULL gives a null appointment.
        if ((_stmt.isNull(_cursorIndexOfRalriLorId) && _stmt.isNull(_cursorIndexOfRalriLorName))) {
          _tmpAppointment = null;
        } else {
          _tmpAppointment = new RalriLorSf();
          final String _tmpId;
          if (_stmt.isNull(_cursorIndexOfRalriLorId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_cursorIndexOfRalriLorId);
          }
          _tmpAppointment.setId(_tmpId);
          final String _tmpName;
          if (_stmt.isNull(_cursorIndexOfRalriLorName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_cursorIndexOfRalriLorName);
          }
          _tmpAppointment.setName(_tmpName);
        }
        final CreatedBy _tmpCreatedBy;
        // Same rule over three columns: a CreatedBy stored with email, id and name all null reads
        // back as a null createdBy, not as an empty object.
        if (((_stmt.isNull(_cursorIndexOfCreatedByEmail) && _stmt.isNull(_cursorIndexOfCreatedById)) && _stmt.isNull(_cursorIndexOfCreatedByName))) {
          _tmpCreatedBy = null;
        } else {
          final String _tmpEmail;
          if (_stmt.isNull(_cursorIndexOfCreatedByEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_cursorIndexOfCreatedByEmail);
          }
          final String _tmpId_1;
          if (_stmt.isNull(_cursorIndexOfCreatedById)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _stmt.getText(_cursorIndexOfCreatedById);
          }
          final String _tmpName_1;
          if (_stmt.isNull(_cursorIndexOfCreatedByName)) {
            _tmpName_1 = null;
          } else {
            _tmpName_1 = _stmt.getText(_cursorIndexOfCreatedByName);
          }
          // CreatedBy is built through its constructor, so the arguments must stay in email, id,
          // name order. The other embedded types are filled through setters after construction.
          _tmpCreatedBy = new CreatedBy(_tmpEmail, _tmpId_1, _tmpName_1);
        }
        final ModifiedBy _tmpModifiedBy;
        // ModifiedBy and Owner below follow the all-three-NULL rule, then set email, id and name
        // one at a time.
        if (((_stmt.isNull(_cursorIndexOfModifiedByEmail) && _stmt.isNull(_cursorIndexOfModifiedById)) && _stmt.isNull(_cursorIndexOfModifiedByName))) {
          _tmpModifiedBy = null;
        } else {
          _tmpModifiedBy = new ModifiedBy();
          final String _tmpEmail_1;
          if (_stmt.isNull(_cursorIndexOfModifiedByEmail)) {
            _tmpEmail_1 = null;
          } else {
            _tmpEmail_1 = _stmt.getText(_cursorIndexOfModifiedByEmail);
          }
          _tmpModifiedBy.setEmail(_tmpEmail_1);
          final String _tmpId_2;
          if (_stmt.isNull(_cursorIndexOfModifiedById)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_cursorIndexOfModifiedById);
          }
          _tmpModifiedBy.setId(_tmpId_2);
          final String _tmpName_2;
          if (_stmt.isNull(_cursorIndexOfModifiedByName)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_cursorIndexOfModifiedByName);
          }
          _tmpModifiedBy.setName(_tmpName_2);
        }
        final Owner _tmpOwner;
        if (((_stmt.isNull(_cursorIndexOfOwnerEmail) && _stmt.isNull(_cursorIndexOfOwnerId)) && _stmt.isNull(_cursorIndexOfOwnerName))) {
          _tmpOwner = null;
        } else {
          _tmpOwner = new Owner();
          final String _tmpEmail_2;
          if (_stmt.isNull(_cursorIndexOfOwnerEmail)) {
            _tmpEmail_2 = null;
          } else {
            _tmpEmail_2 = _stmt.getText(_cursorIndexOfOwnerEmail);
          }
          _tmpOwner.setEmail(_tmpEmail_2);
          final String _tmpId_3;
          if (_stmt.isNull(_cursorIndexOfOwnerId)) {
            _tmpId_3 = null;
          } else {
            _tmpId_3 = _stmt.getText(_cursorIndexOfOwnerId);
          }
          _tmpOwner.setId(_tmpId_3);
          final String _tmpName_3;
          if (_stmt.isNull(_cursorIndexOfOwnerName)) {
            _tmpName_3 = null;
          } else {
            _tmpName_3 = _stmt.getText(_cursorIndexOfOwnerName);
          }
          _tmpOwner.setName(_tmpName_3);
        }
        final ServiceResourceSf _tmpServiceResource;
        // serviceResource is null only when both ServiceResource_id and ServiceResource_name are
        // NULL.
        if ((_stmt.isNull(_cursorIndexOfServiceResourceId) && _stmt.isNull(_cursorIndexOfServiceResourceName))) {
          _tmpServiceResource = null;
        } else {
          _tmpServiceResource = new ServiceResourceSf();
          final String _tmpId_4;
          if (_stmt.isNull(_cursorIndexOfServiceResourceId)) {
            _tmpId_4 = null;
          } else {
            _tmpId_4 = _stmt.getText(_cursorIndexOfServiceResourceId);
          }
          _tmpServiceResource.setId(_tmpId_4);
          final String _tmpName_4;
          if (_stmt.isNull(_cursorIndexOfServiceResourceName)) {
            _tmpName_4 = null;
          } else {
            _tmpName_4 = _stmt.getText(_cursorIndexOfServiceResourceName);
          }
          _tmpServiceResource.setName(_tmpName_4);
        }
        final Trip _item;
        // The Trip starts empty and every plain field is set explicitly from its column. The
        // embedded objects built above are attached at the end.
        _item = new Trip();
        if (_stmt.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _stmt.getText(_cursorIndexOfId);
        }
        if (_stmt.isNull(_cursorIndexOfCreatedTime)) {
          _item.createdTime = null;
        } else {
          _item.createdTime = _stmt.getText(_cursorIndexOfCreatedTime);
        }
        if (_stmt.isNull(_cursorIndexOfCurrency)) {
          _item.currency = null;
        } else {
          _item.currency = _stmt.getText(_cursorIndexOfCurrency);
        }
        if (_stmt.isNull(_cursorIndexOfCurrencySymbol)) {
          _item.currencySymbol = null;
        } else {
          _item.currencySymbol = _stmt.getText(_cursorIndexOfCurrencySymbol);
        }
        if (_stmt.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _stmt.getText(_cursorIndexOfDescription);
        }
        final Integer _tmp;
        // editable is read back from an integer: 0 gives false, any other stored value such as 1
        // or 2 gives true, and NULL gives null.
        if (_stmt.isNull(_cursorIndexOfEditable)) {
          _tmp = null;
        } else {
          _tmp = (int) (_stmt.getLong(_cursorIndexOfEditable));
        }
        _item.editable = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
        if (_stmt.isNull(_cursorIndexOfEndLocation)) {
          _item.endLocation = null;
        } else {
          _item.endLocation = _stmt.getText(_cursorIndexOfEndLocation);
        }
        if (_stmt.isNull(_cursorIndexOfEndTime)) {
          _item.endTime = null;
        } else {
          _item.endTime = _stmt.getText(_cursorIndexOfEndTime);
        }
        // getDouble is called only after the NULL check, so a missing rate stays null instead of
        // becoming 0.0.
        if (_stmt.isNull(_cursorIndexOfExchangeRate)) {
          _item.exchangeRate = null;
        } else {
          _item.exchangeRate = _stmt.getDouble(_cursorIndexOfExchangeRate);
        }
        final String _tmp_1;
        // The raw text, or null for a NULL column, is handed to the shared converter, and whatever
        // it returns becomes locationLog.
        if (_stmt.isNull(_cursorIndexOfLocationLog)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.getText(_cursorIndexOfLocationLog);
        }
        _item.locationLog = __dataConverter.jsonStringToLocationLogList(_tmp_1);
        if (_stmt.isNull(_cursorIndexOfModifiedTime)) {
          _item.modifiedTime = null;
        } else {
          _item.modifiedTime = _stmt.getText(_cursorIndexOfModifiedTime);
        }
        if (_stmt.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _stmt.getText(_cursorIndexOfName);
        }
        if (_stmt.isNull(_cursorIndexOfStartLocation)) {
          _item.startLocation = null;
        } else {
          _item.startLocation = _stmt.getText(_cursorIndexOfStartLocation);
        }
        if (_stmt.isNull(_cursorIndexOfStartTime)) {
          _item.startTime = null;
        } else {
          _item.startTime = _stmt.getText(_cursorIndexOfStartTime);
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
        // Attached last, so each of these fields holds either null or an object already filled
        // from its own columns.
        _item.appointment = _tmpAppointment;
        _item.createdBy = _tmpCreatedBy;
        _item.modifiedBy = _tmpModifiedBy;
        _item.owner = _tmpOwner;
        _item.serviceResource = _tmpServiceResource;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether the loop finishes or throws, so the statement is always closed before the
      // method exits.
      _stmt.close();
    }
  }

  /**
   * Inserts one Trip on an already open connection. The Object return type and null value exist
   * only so the method can serve as the performBlocking lambda.
   */
  public final Object insertTrip(final Trip order, final SQLiteConnection _connection) {
    __insertAdapterOfTrip.insert(_connection, order);
    return null;
  }

  /**
   * List form of insertTrip: the adapter binds and steps the statement once per element, in list
   * order.
   */
  public final Object insertTrips(final List<Trip> orders, final SQLiteConnection _connection) {
    __insertAdapterOfTrip.insert(_connection, orders);
    return null;
  }
}
