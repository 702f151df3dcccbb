/*
 * Stores and queries TaxRules rows for the TaxRulesDao interface through a RoomDatabase. The
 * constructor builds three reusable adapters: insert-or-replace, delete by ruleId, and update by
 * ruleId. Each binds the six text fields and the int isDefault flag in the column order
 * updatedDateTime, ruleId, ruleName, ruleType, transactionType, isDefault, taxRules. Writes run in
 * DBUtil.performBlocking with a transaction. Reads run read-only, find column indexes by name, and
 * copy each row into a new TaxRules, turning SQL NULL into Java null for text. The filtered
 * queries differ only in their WHERE clause: rule type, transaction type, the isDefault flag, or a
 * combination of these.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;

import com.zoho.platform.fsm.data.model.entity.TaxRules;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class TaxRulesDao_Impl implements TaxRulesDao {
  /**
   * Every method borrows a connection from this database through DBUtil.performBlocking, which
   * blocks the calling thread until the work finishes.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll, so both write all seven columns with replace-on-conflict
   * behaviour.
   */
  private final EntityInsertAdapter<TaxRules> __insertionAdapterOfTaxRules;

  /**
   * Finds the row by ruleId alone; the other fields of the entity passed in are not consulted.
   */
  private final EntityDeleteOrUpdateAdapter<TaxRules> __deletionAdapterOfTaxRules;

  /**
   * Rewrites every column of the row whose ruleId matches the entity's ruleId.
   */
  private final EntityDeleteOrUpdateAdapter<TaxRules> __updateAdapterOfTaxRules;

  public TaxRulesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaxRules = new EntityInsertAdapter<TaxRules>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE removes an existing row that clashes on a unique key before writing the new
        // one. Saving a rule with a ruleId that is already stored therefore replaces it instead of
        // failing. Unlike the exemptions table, updatedDateTime comes first in the column list.
        return "INSERT OR REPLACE INTO `TaxRules` (`updatedDateTime`,`ruleId`,`ruleName`,`ruleType`,`transactionType`,`isDefault`,`taxRules`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final TaxRules entity) {
        // Positions follow the column list above: 1 updatedDateTime, 2 ruleId, 3 ruleName, 4
        // ruleType, 5 transactionType, 6 isDefault, 7 taxRules. Reordering either the list or
        // these binds breaks the mapping.
        if (entity.updatedDateTime == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.updatedDateTime);
        }
        if (entity.getRuleId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getRuleId());
        }
        if (entity.getRuleName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getRuleName());
        }
        if (entity.getRuleType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getRuleType());
        }
        if (entity.getTransactionType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTransactionType());
        }
        // isDefault is an int, so it is always bound as a number and never as NULL; a rule built
        // without setting it is stored with whatever default the entity holds.
        statement.bindLong(6, entity.getIsDefault());
        if (entity.getTaxRules() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getTaxRules());
        }
      }
    };
    this.__deletionAdapterOfTaxRules = new EntityDeleteOrUpdateAdapter<TaxRules>() {
      @Override
      @NonNull
      public String createQuery() {
        // If no row has the given ruleId, the statement removes nothing and raises no error.
        return "DELETE FROM `TaxRules` WHERE `ruleId` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final TaxRules entity) {
        if (entity.getRuleId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getRuleId());
        }
      }
    };
    this.__updateAdapterOfTaxRules = new EntityDeleteOrUpdateAdapter<TaxRules>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT fails the statement on a constraint violation instead of replacing rows. An
        // entity whose ruleId has no stored row updates nothing.
        return "UPDATE OR ABORT `TaxRules` SET `updatedDateTime` = ?,`ruleId` = ?,`ruleName` = ?,`ruleType` = ?,`transactionType` = ?,`isDefault` = ?,`taxRules` = ? WHERE `ruleId` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final TaxRules entity) {
        if (entity.updatedDateTime == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.updatedDateTime);
        }
        if (entity.getRuleId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getRuleId());
        }
        if (entity.getRuleName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getRuleName());
        }
        if (entity.getRuleType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getRuleType());
        }
        if (entity.getTransactionType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTransactionType());
        }
        // The flag is bound the same way as in the insert adapter, so an update can switch a rule
        // between default and non-default.
        statement.bindLong(6, entity.getIsDefault());
        if (entity.getTaxRules() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getTaxRules());
        }
        // Parameter 8 fills the WHERE clause from the same ruleId as parameter 2, so the key
        // column is written back with the value it already has.
        if (entity.getRuleId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getRuleId());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because the mapped columns are text or int, and those need no type converter.
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // The flags ask for a writable connection and a transaction. The lambda returns null since
    // there is no result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM TaxRules";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the DELETE, which removes every rule; on an empty table it removes
        // nothing.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public List<TaxRules> getAll() {
    final String _sql = "SELECT * FROM TaxRules";
    // Runs read-only and outside a transaction, unlike the write methods.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are looked up by name once, before the loop, so the mapping does not depend on
        // the column order that SELECT * returns. A column missing from the table throws here.
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfRuleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleId");
        final int _columnIndexOfRuleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleName");
        final int _columnIndexOfRuleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleType");
        final int _columnIndexOfTransactionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transactionType");
        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
        final int _columnIndexOfTaxRules = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxRules");
        final List<TaxRules> _result = new ArrayList<TaxRules>();
        // Each step yields one row, so an empty table gives an empty list, never null.
        while (_stmt.step()) {
          final TaxRules _item;
          _item = new TaxRules();
          final String _tmpUpdatedDateTime;
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null;
          } else {
            _tmpUpdatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item.updatedDateTime = _tmpUpdatedDateTime;
          final String _tmpRuleId;
          if (_stmt.isNull(_columnIndexOfRuleId)) {
            _tmpRuleId = null;
          } else {
            _tmpRuleId = _stmt.getText(_columnIndexOfRuleId);
          }
          _item.setRuleId(_tmpRuleId);
          final String _tmpRuleName;
          if (_stmt.isNull(_columnIndexOfRuleName)) {
            _tmpRuleName = null;
          } else {
            _tmpRuleName = _stmt.getText(_columnIndexOfRuleName);
          }
          _item.setRuleName(_tmpRuleName);
          final String _tmpRuleType;
          if (_stmt.isNull(_columnIndexOfRuleType)) {
            _tmpRuleType = null;
          } else {
            _tmpRuleType = _stmt.getText(_columnIndexOfRuleType);
          }
          _item.setRuleType(_tmpRuleType);
          final String _tmpTransactionType;
          if (_stmt.isNull(_columnIndexOfTransactionType)) {
            _tmpTransactionType = null;
          } else {
            _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType);
          }
          _item.setTransactionType(_tmpTransactionType);
          final int _tmpIsDefault;
          // The column is read as a long and narrowed to int, which keeps the low 32 bits. A
          // stored 1 reads as 1, but 4294967297 would read as 1 as well.
          _tmpIsDefault = (int) (_stmt.getLong(_columnIndexOfIsDefault));
          _item.setIsDefault(_tmpIsDefault);
          final String _tmpTaxRules;
          if (_stmt.isNull(_columnIndexOfTaxRules)) {
            _tmpTaxRules = null;
          } else {
            _tmpTaxRules = _stmt.getText(_columnIndexOfTaxRules);
          }
          _item.setTaxRules(_tmpTaxRules);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public TaxRules getById(final String id) {
    // LIKE instead of = makes ASCII letters in ruleId match regardless of case and treats % and _
    // as wildcards. For example, "r_1" matches both "rx1" and "R91".
    final String _sql = "SELECT * FROM TaxRules WHERE ruleId LIKE ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, and NULL LIKE anything yields NULL, so no row matches and null is
        // returned.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfRuleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleId");
        final int _columnIndexOfRuleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleName");
        final int _columnIndexOfRuleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleType");
        final int _columnIndexOfTransactionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transactionType");
        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
        final int _columnIndexOfTaxRules = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxRules");
        final TaxRules _result;
        // Only the first matching row is read; later matches are dropped.
        if (_stmt.step()) {
          _result = new TaxRules();
          final String _tmpUpdatedDateTime;
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null;
          } else {
            _tmpUpdatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _result.updatedDateTime = _tmpUpdatedDateTime;
          final String _tmpRuleId;
          if (_stmt.isNull(_columnIndexOfRuleId)) {
            _tmpRuleId = null;
          } else {
            _tmpRuleId = _stmt.getText(_columnIndexOfRuleId);
          }
          _result.setRuleId(_tmpRuleId);
          final String _tmpRuleName;
          if (_stmt.isNull(_columnIndexOfRuleName)) {
            _tmpRuleName = null;
          } else {
            _tmpRuleName = _stmt.getText(_columnIndexOfRuleName);
          }
          _result.setRuleName(_tmpRuleName);
          final String _tmpRuleType;
          if (_stmt.isNull(_columnIndexOfRuleType)) {
            _tmpRuleType = null;
          } else {
            _tmpRuleType = _stmt.getText(_columnIndexOfRuleType);
          }
          _result.setRuleType(_tmpRuleType);
          final String _tmpTransactionType;
          if (_stmt.isNull(_columnIndexOfTransactionType)) {
            _tmpTransactionType = null;
          } else {
            _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType);
          }
          _result.setTransactionType(_tmpTransactionType);
          final int _tmpIsDefault;
          _tmpIsDefault = (int) (_stmt.getLong(_columnIndexOfIsDefault));
          _result.setIsDefault(_tmpIsDefault);
          final String _tmpTaxRules;
          if (_stmt.isNull(_columnIndexOfTaxRules)) {
            _tmpTaxRules = null;
          } else {
            _tmpTaxRules = _stmt.getText(_columnIndexOfTaxRules);
          }
          _result.setTaxRules(_tmpTaxRules);
        } else {
          // Null when nothing matches, so callers must check before use.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insertAll(final List<TaxRules> rules) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Every rule in the list is written within this one transactional call, with
      // replace-on-conflict behaviour.
      __insertionAdapterOfTaxRules.insert(_connection, rules);
      return null;
    });
  }

  @Override
  public TaxRules getDefaultProductRule() {
    // isDefault LIKE 1 compares the column's text form with '1', so only a stored 1 qualifies; 0
    // and 2 do not. The transaction type is not filtered, so a product-based default rule of any
    // transaction type can be returned.
    final String _sql = "SELECT * FROM TaxRules WHERE isDefault LIKE 1 AND ruleType IS 'product_based'";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfRuleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleId");
        final int _columnIndexOfRuleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleName");
        final int _columnIndexOfRuleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleType");
        final int _columnIndexOfTransactionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transactionType");
        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
        final int _columnIndexOfTaxRules = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxRules");
        final TaxRules _result;
        // Only the first match is read, so if several product-based rules are flagged default,
        // only one comes back and the others are ignored.
        if (_stmt.step()) {
          _result = new TaxRules();
          final String _tmpUpdatedDateTime;
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null;
          } else {
            _tmpUpdatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _result.updatedDateTime = _tmpUpdatedDateTime;
          final String _tmpRuleId;
          if (_stmt.isNull(_columnIndexOfRuleId)) {
            _tmpRuleId = null;
          } else {
            _tmpRuleId = _stmt.getText(_columnIndexOfRuleId);
          }
          _result.setRuleId(_tmpRuleId);
          final String _tmpRuleName;
          if (_stmt.isNull(_columnIndexOfRuleName)) {
            _tmpRuleName = null;
          } else {
            _tmpRuleName = _stmt.getText(_columnIndexOfRuleName);
          }
          _result.setRuleName(_tmpRuleName);
          final String _tmpRuleType;
          if (_stmt.isNull(_columnIndexOfRuleType)) {
            _tmpRuleType = null;
          } else {
            _tmpRuleType = _stmt.getText(_columnIndexOfRuleType);
          }
          _result.setRuleType(_tmpRuleType);
          final String _tmpTransactionType;
          if (_stmt.isNull(_columnIndexOfTransactionType)) {
            _tmpTransactionType = null;
          } else {
            _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType);
          }
          _result.setTransactionType(_tmpTransactionType);
          final int _tmpIsDefault;
          _tmpIsDefault = (int) (_stmt.getLong(_columnIndexOfIsDefault));
          _result.setIsDefault(_tmpIsDefault);
          final String _tmpTaxRules;
          if (_stmt.isNull(_columnIndexOfTaxRules)) {
            _tmpTaxRules = null;
          } else {
            _tmpTaxRules = _stmt.getText(_columnIndexOfTaxRules);
          }
          _result.setTaxRules(_tmpTaxRules);
        } else {
          // Null when no product-based rule has isDefault set to 1.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insert(final TaxRules rule) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Replaces any stored rule that clashes on a unique key, in the same way as insertAll.
      __insertionAdapterOfTaxRules.insert(_connection, rule);
      return null;
    });
  }

  @Override
  public void delete(final TaxRules rule) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes the row with this entity's ruleId; a ruleId with no stored row removes nothing.
      __deletionAdapterOfTaxRules.handle(_connection, rule);
      return null;
    });
  }

  @Override
  public void update(final TaxRules rule) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Rewrites all seven columns of the stored rule with the same ruleId.
      __updateAdapterOfTaxRules.handle(_connection, rule);
      return null;
    });
  }

  @Override
  public List<TaxRules> getContactBasedRules() {
    // IS behaves like = but treats NULL as a comparable value, so rows whose ruleType is NULL
    // never match this literal.
    final String _sql = "SELECT * FROM TaxRules WHERE ruleType IS 'contact_based'";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfRuleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleId");
        final int _columnIndexOfRuleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleName");
        final int _columnIndexOfRuleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleType");
        final int _columnIndexOfTransactionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transactionType");
        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
        final int _columnIndexOfTaxRules = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxRules");
        final List<TaxRules> _result = new ArrayList<TaxRules>();
        // Rules come back as separate objects in the order SQLite returns them; an absence of
        // contact-based rules gives an empty list.
        while (_stmt.step()) {
          final TaxRules _item;
          _item = new TaxRules();
          final String _tmpUpdatedDateTime;
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null;
          } else {
            _tmpUpdatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item.updatedDateTime = _tmpUpdatedDateTime;
          final String _tmpRuleId;
          if (_stmt.isNull(_columnIndexOfRuleId)) {
            _tmpRuleId = null;
          } else {
            _tmpRuleId = _stmt.getText(_columnIndexOfRuleId);
          }
          _item.setRuleId(_tmpRuleId);
          final String _tmpRuleName;
          if (_stmt.isNull(_columnIndexOfRuleName)) {
            _tmpRuleName = null;
          } else {
            _tmpRuleName = _stmt.getText(_columnIndexOfRuleName);
          }
          _item.setRuleName(_tmpRuleName);
          final String _tmpRuleType;
          if (_stmt.isNull(_columnIndexOfRuleType)) {
            _tmpRuleType = null;
          } else {
            _tmpRuleType = _stmt.getText(_columnIndexOfRuleType);
          }
          _item.setRuleType(_tmpRuleType);
          final String _tmpTransactionType;
          if (_stmt.isNull(_columnIndexOfTransactionType)) {
            _tmpTransactionType = null;
          } else {
            _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType);
          }
          _item.setTransactionType(_tmpTransactionType);
          final int _tmpIsDefault;
          _tmpIsDefault = (int) (_stmt.getLong(_columnIndexOfIsDefault));
          _item.setIsDefault(_tmpIsDefault);
          final String _tmpTaxRules;
          if (_stmt.isNull(_columnIndexOfTaxRules)) {
            _tmpTaxRules = null;
          } else {
            _tmpTaxRules = _stmt.getText(_columnIndexOfTaxRules);
          }
          _item.setTaxRules(_tmpTaxRules);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<TaxRules> getNonDefaultSalesProductRules() {
    // isDefault IS 0 keeps only rules explicitly stored with 0; a NULL isDefault does not match.
    // Given two product-based sales rules with isDefault 0 and 1, only the first is returned.
    final String _sql = "SELECT * FROM TaxRules WHERE ruleType IS 'product_based' AND transactionType IS 'sales' AND isDefault IS 0";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfRuleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleId");
        final int _columnIndexOfRuleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleName");
        final int _columnIndexOfRuleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleType");
        final int _columnIndexOfTransactionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transactionType");
        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
        final int _columnIndexOfTaxRules = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxRules");
        final List<TaxRules> _result = new ArrayList<TaxRules>();
        // An empty list, never null, means every product-based sales rule is the default or none
        // exist.
        while (_stmt.step()) {
          final TaxRules _item;
          _item = new TaxRules();
          final String _tmpUpdatedDateTime;
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null;
          } else {
            _tmpUpdatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item.updatedDateTime = _tmpUpdatedDateTime;
          final String _tmpRuleId;
          if (_stmt.isNull(_columnIndexOfRuleId)) {
            _tmpRuleId = null;
          } else {
            _tmpRuleId = _stmt.getText(_columnIndexOfRuleId);
          }
          _item.setRuleId(_tmpRuleId);
          final String _tmpRuleName;
          if (_stmt.isNull(_columnIndexOfRuleName)) {
            _tmpRuleName = null;
          } else {
            _tmpRuleName = _stmt.getText(_columnIndexOfRuleName);
          }
          _item.setRuleName(_tmpRuleName);
          final String _tmpRuleType;
          if (_stmt.isNull(_columnIndexOfRuleType)) {
            _tmpRuleType = null;
          } else {
            _tmpRuleType = _stmt.getText(_columnIndexOfRuleType);
          }
          _item.setRuleType(_tmpRuleType);
          final String _tmpTransactionType;
          if (_stmt.isNull(_columnIndexOfTransactionType)) {
            _tmpTransactionType = null;
          } else {
            _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType);
          }
          _item.setTransactionType(_tmpTransactionType);
          final int _tmpIsDefault;
          // Each matching row here holds 0 in isDefault, so the narrowed value is always 0.
          _tmpIsDefault = (int) (_stmt.getLong(_columnIndexOfIsDefault));
          _item.setIsDefault(_tmpIsDefault);
          final String _tmpTaxRules;
          if (_stmt.isNull(_columnIndexOfTaxRules)) {
            _tmpTaxRules = null;
          } else {
            _tmpTaxRules = _stmt.getText(_columnIndexOfTaxRules);
          }
          _item.setTaxRules(_tmpTaxRules);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<TaxRules> getSalesProductRules() {
    // Has no isDefault filter, so the result is the non-default sales rules plus any product-based
    // sales rule flagged default. With rules flagged 0 and 1, both come back.
    final String _sql = "SELECT * FROM TaxRules WHERE ruleType IS 'product_based' AND transactionType IS 'sales'";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfRuleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleId");
        final int _columnIndexOfRuleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleName");
        final int _columnIndexOfRuleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ruleType");
        final int _columnIndexOfTransactionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transactionType");
        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
        final int _columnIndexOfTaxRules = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxRules");
        final List<TaxRules> _result = new ArrayList<TaxRules>();
        // Each product-based sales row becomes its own TaxRules object; no matches give an empty
        // list.
        while (_stmt.step()) {
          final TaxRules _item;
          _item = new TaxRules();
          final String _tmpUpdatedDateTime;
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null;
          } else {
            _tmpUpdatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item.updatedDateTime = _tmpUpdatedDateTime;
          final String _tmpRuleId;
          if (_stmt.isNull(_columnIndexOfRuleId)) {
            _tmpRuleId = null;
          } else {
            _tmpRuleId = _stmt.getText(_columnIndexOfRuleId);
          }
          _item.setRuleId(_tmpRuleId);
          final String _tmpRuleName;
          if (_stmt.isNull(_columnIndexOfRuleName)) {
            _tmpRuleName = null;
          } else {
            _tmpRuleName = _stmt.getText(_columnIndexOfRuleName);
          }
          _item.setRuleName(_tmpRuleName);
          final String _tmpRuleType;
          if (_stmt.isNull(_columnIndexOfRuleType)) {
            _tmpRuleType = null;
          } else {
            _tmpRuleType = _stmt.getText(_columnIndexOfRuleType);
          }
          _item.setRuleType(_tmpRuleType);
          final String _tmpTransactionType;
          if (_stmt.isNull(_columnIndexOfTransactionType)) {
            _tmpTransactionType = null;
          } else {
            _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType);
          }
          _item.setTransactionType(_tmpTransactionType);
          final int _tmpIsDefault;
          // Default and non-default rows both pass the filter here, so the flag read back can be 0
          // or 1.
          _tmpIsDefault = (int) (_stmt.getLong(_columnIndexOfIsDefault));
          _item.setIsDefault(_tmpIsDefault);
          final String _tmpTaxRules;
          if (_stmt.isNull(_columnIndexOfTaxRules)) {
            _tmpTaxRules = null;
          } else {
            _tmpTaxRules = _stmt.getText(_columnIndexOfTaxRules);
          }
          _item.setTaxRules(_tmpTaxRules);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
