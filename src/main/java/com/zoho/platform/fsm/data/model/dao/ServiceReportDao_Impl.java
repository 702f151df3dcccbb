/*
 * Keeps ServiceReport records in a local SQLite table through Room. On write it flattens the
 * nested CreatedBy, Appointment, WorkOrderSf and Owner objects into prefixed columns, and on read
 * it rebuilds them from those columns. Every method passes its work to DBUtil.performBlocking with
 * the shared RoomDatabase, so the caller's thread waits until the statement finishes. Writes are
 * flagged as not read-only and run inside a transaction; reads are read-only and use no
 * transaction. Both inserts share one adapter built in the constructor, and the two reads look up
 * columns by name, so they do not depend on the table's physical column order.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReport;
import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

/**
 * Implements ServiceReportDao with no state beyond the database handle and the insert adapter,
 * both fixed at construction.
 */
public final class ServiceReportDao_Impl implements ServiceReportDao {
  /**
   * This one database is shared by every query and insert in the class, and each call gets its
   * connection through DBUtil.performBlocking.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by both insert and insertAll, so the SQL text and the bind logic live in
   * one place.
   */
  private final EntityInsertAdapter<ServiceReport> __insertAdapterOfServiceReport;

  public ServiceReportDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfServiceReport = new EntityInsertAdapter<ServiceReport>() {
      @Override
      @NonNull
      public String createQuery() {
        // Nineteen placeholders, each matching by position the column named at the same place in
        // the list. SQLite's OR REPLACE deletes any row that clashes on a unique or primary key
        // before inserting. A re-insert therefore overwrites the whole stored row, and any field
        // left null on the new entity becomes NULL rather than keeping its old value.
        return "INSERT OR REPLACE INTO `ServiceReport` (`id`,`name`,`summary`,`createdTime`,`status`,`problemStatement`,`rawJson`,`updatedSource`,`updatedDateTime`,`CreatedBy_email`,`CreatedBy_id`,`CreatedBy_name`,`Appointment_name`,`Appointment_id`,`WorkOrder_id`,`WorkOrder_name`,`Owner_email`,`Owner_id`,`Owner_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind( @NonNull final SQLiteStatement statement,final ServiceReport entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getSummary() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSummary());
        }
        // createdTime is read straight from the field rather than through a getter, matching the
        // direct field write on the read side.
        if (entity.createdTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.createdTime);
        }
        if (entity.getStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getStatus());
        }
        if (entity.getProblemStatement() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getProblemStatement());
        }
        if (entity.getRawJson() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getRawJson());
        }
        if (entity.getUpdatedSource() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getUpdatedSource());
        }
        if (entity.getUpdatedDateTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getUpdatedDateTime());
        }
        // A missing CreatedBy writes NULL into all three of its columns. A CreatedBy whose email,
        // id and name are all null writes the same three NULLs, so on read both cases come back as
        // a null createdBy rather than an empty object.
        final CreatedBy _tmpCreatedBy = entity.createdBy;
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmail() == null) {
            statement.bindNull(10);
          } else {
            statement.bindText(10, _tmpCreatedBy.getEmail());
          }
          if (_tmpCreatedBy.getId() == null) {
            statement.bindNull(11);
          } else {
            statement.bindText(11, _tmpCreatedBy.getId());
          }
          if (_tmpCreatedBy.getName() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, _tmpCreatedBy.getName());
          }
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
        }
        // Appointment is stored as name then id, the reverse of the WorkOrder pair below. Any
        // change to either order must be made in both the column list and these bind positions.
        final Appointment _tmpAppointment = entity.getAppointment();
        if (_tmpAppointment != null) {
          if (_tmpAppointment.getName() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, _tmpAppointment.getName());
          }
          if (_tmpAppointment.getId() == null) {
            statement.bindNull(14);
          } else {
            statement.bindText(14, _tmpAppointment.getId());
          }
        } else {
          statement.bindNull(13);
          statement.bindNull(14);
        }
        // A null WorkOrderSf fills positions 15 and 16 with NULL, the same way as the other nested
        // objects.
        final WorkOrderSf _tmpWorkOrder = entity.getWorkOrder();
        if (_tmpWorkOrder != null) {
          if (_tmpWorkOrder.getId() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpWorkOrder.getId());
          }
          if (_tmpWorkOrder.getName() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpWorkOrder.getName());
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
        }
        // Owner fills the last three positions, so 19 must remain the final placeholder in the
        // SQL.
        final Owner _tmpOwner = entity.getOwner();
        if (_tmpOwner != null) {
          if (_tmpOwner.getEmail() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpOwner.getEmail());
          }
          if (_tmpOwner.getId() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpOwner.getId());
          }
          if (_tmpOwner.getName() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpOwner.getName());
          }
        } else {
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
        }
      }
    };
  }

  /**
   * Returns an empty list because every column here is plain text and needs no type converter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // The arguments are false for read-only and true for transaction, so the delete runs as a
    // write inside a transaction.
    DBUtil.performBlocking(__db,false,true,(_connection) -> {
      final String _sql = "DELETE FROM ServiceReport";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the DELETE, which returns no rows. The finally block closes the
        // statement even if step throws.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insert(final ServiceReport obj) {
    DBUtil.performBlocking(__db,false,true,(_connection) -> {
      // Delegates to the shared adapter, which prepares the INSERT OR REPLACE, binds this entity
      // and executes it on the connection the block receives.
      ServiceReportDao_Impl.this.__insertAdapterOfServiceReport.insert(_connection, obj);
      return null;
    });
  }

  @Override
  public void insertAll(final List<ServiceReport> list) {
    DBUtil.performBlocking(__db,false,true,(_connection) -> {
      // The whole list is written through one adapter call inside one transaction, rather than one
      // transaction per row. Rows that share a key replace each other in list order, so the last
      // one wins.
      ServiceReportDao_Impl.this.__insertAdapterOfServiceReport.insert(_connection, list);
      return null;
    });
  }

  @Override
  public ServiceReport getById(final String id) {
    // The arguments are true for read-only and false for transaction. The result is the single
    // ServiceReport the block returns, or null.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM ServiceReport WHERE id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id is bound as NULL. In SQL, id = NULL is never true, so a null id always yields
        // null rather than matching rows whose id is NULL.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Every column index is resolved by name once, before the first step, and reused for the
        // row. This keeps the mapping right even if SELECT * returns columns in a different order.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "name");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndex(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "status");
        final int _columnIndexOfProblemStatement = SQLiteStatementUtil.getColumnIndex(_stmt, "problemStatement");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final int _columnIndexOfAppointmentName = SQLiteStatementUtil.getColumnIndex(_stmt, "Appointment_name");
        final int _columnIndexOfAppointmentId = SQLiteStatementUtil.getColumnIndex(_stmt, "Appointment_id");
        final int _columnIndexOfWorkOrderId = SQLiteStatementUtil.getColumnIndex(_stmt, "WorkOrder_id");
        final int _columnIndexOfWorkOrderName = SQLiteStatementUtil.getColumnIndex(_stmt, "WorkOrder_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final ServiceReport _result;
        // Only the first row is read. If step returns false on the first call, nothing matched and
        // the result is null.
        if (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          // CreatedBy is rebuilt only when at least one of its three columns is non-null. For
          // example, email NULL, id "a1" and name NULL gives CreatedBy(null, "a1", null), while
          // three NULLs give a null createdBy.
          if (!(_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById) && _stmt.isNull(_columnIndexOfCreatedByName))) {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpCreatedById;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpCreatedById = null;
            } else {
              _tmpCreatedById = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpCreatedByName;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpCreatedByName = null;
            } else {
              _tmpCreatedByName = _stmt.getText(_columnIndexOfCreatedByName);
            }
            // CreatedBy is the only nested type built through its constructor. The arguments go in
            // the order email, id, name, which must match that constructor's parameter order.
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpCreatedById,_tmpCreatedByName);
          } else {
            _tmpCreatedBy = null;
          }
          final Appointment _tmpAppointment;
          // Appointment follows the same rule with two columns: it is rebuilt if either its name
          // or its id is non-null, and otherwise left null.
          if (!(_stmt.isNull(_columnIndexOfAppointmentName) && _stmt.isNull(_columnIndexOfAppointmentId))) {
            _tmpAppointment = new Appointment();
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfAppointmentName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfAppointmentName);
            }
            _tmpAppointment.setName(_tmpName);
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfAppointmentId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfAppointmentId);
            }
            _tmpAppointment.setId(_tmpId);
          } else {
            _tmpAppointment = null;
          }
          final WorkOrderSf _tmpWorkOrder;
          // WorkOrderSf is rebuilt only if its id or its name is non-null, with each of those
          // fields filled by its setter.
          if (!(_stmt.isNull(_columnIndexOfWorkOrderId) && _stmt.isNull(_columnIndexOfWorkOrderName))) {
            _tmpWorkOrder = new WorkOrderSf();
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfWorkOrderId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfWorkOrderId);
            }
            _tmpWorkOrder.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfWorkOrderName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfWorkOrderName);
            }
            _tmpWorkOrder.setName(_tmpName_1);
          } else {
            _tmpWorkOrder = null;
          }
          final Owner _tmpOwner;
          // Owner is rebuilt from its three columns under the same any-non-null rule as CreatedBy.
          if (!(_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfOwnerName))) {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_2);
          } else {
            _tmpOwner = null;
          }
          // The top-level report is created after all four nested objects are ready, and they are
          // attached at the end.
          _result = new ServiceReport();
          final String _tmpId_3;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId_3 = null;
          } else {
            _tmpId_3 = _stmt.getText(_columnIndexOfId);
          }
          _result.setId(_tmpId_3);
          final String _tmpName_3;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName_3 = null;
          } else {
            _tmpName_3 = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName_3);
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          _result.setSummary(_tmpSummary);
          // createdTime is assigned directly to the field, mirroring the direct field read in
          // bind.
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _result.createdTime = null;
          } else {
            _result.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _result.setStatus(_tmpStatus);
          final String _tmpProblemStatement;
          if (_stmt.isNull(_columnIndexOfProblemStatement)) {
            _tmpProblemStatement = null;
          } else {
            _tmpProblemStatement = _stmt.getText(_columnIndexOfProblemStatement);
          }
          _result.setProblemStatement(_tmpProblemStatement);
          final String _tmpRawJson;
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _tmpRawJson = null;
          } else {
            _tmpRawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          _result.setRawJson(_tmpRawJson);
          final String _tmpUpdatedSource;
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _tmpUpdatedSource = null;
          } else {
            _tmpUpdatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          _result.setUpdatedSource(_tmpUpdatedSource);
          final String _tmpUpdatedDateTime;
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null;
          } else {
            _tmpUpdatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _result.setUpdatedDateTime(_tmpUpdatedDateTime);
          // createdBy is set by field assignment, while the other three nested objects go through
          // setters, matching how bind reads them.
          _result.createdBy = _tmpCreatedBy;
          _result.setAppointment(_tmpAppointment);
          _result.setWorkOrder(_tmpWorkOrder);
          _result.setOwner(_tmpOwner);
        } else {
          // With no row, the method returns null and no nested objects are attached anywhere.
          _result = null;
        }
        return _result;
      } finally {
        // The finally block closes the statement on both the found and not-found paths, and also
        // when reading a column throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<ServiceReport> getByAppointmentId(final String appointmentId) {
    // Runs read-only with no transaction. The result is always a list, which is empty when nothing
    // matches and never null.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM ServiceReport WHERE Appointment_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null appointmentId binds NULL, which matches no row because Appointment_id = NULL is
        // never true. Rows stored without an appointment therefore cannot be fetched through this
        // method.
        if (appointmentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, appointmentId);
        }
        // The column indices are resolved once before the loop and reused for every row.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "name");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndex(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "status");
        final int _columnIndexOfProblemStatement = SQLiteStatementUtil.getColumnIndex(_stmt, "problemStatement");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final int _columnIndexOfAppointmentName = SQLiteStatementUtil.getColumnIndex(_stmt, "Appointment_name");
        final int _columnIndexOfAppointmentId = SQLiteStatementUtil.getColumnIndex(_stmt, "Appointment_id");
        final int _columnIndexOfWorkOrderId = SQLiteStatementUtil.getColumnIndex(_stmt, "WorkOrder_id");
        final int _columnIndexOfWorkOrderName = SQLiteStatementUtil.getColumnIndex(_stmt, "WorkOrder_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final List<ServiceReport> _result = new ArrayList<ServiceReport>();
        // Each step moves to the next matching row and builds fresh objects for it. The query has
        // no ORDER BY, so SQLite does not guarantee the order of the list.
        while (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          // CreatedBy is rebuilt per row under the same any-non-null rule as in getById.
          if (!(_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById) && _stmt.isNull(_columnIndexOfCreatedByName))) {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpCreatedById;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpCreatedById = null;
            } else {
              _tmpCreatedById = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpCreatedByName;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpCreatedByName = null;
            } else {
              _tmpCreatedByName = _stmt.getText(_columnIndexOfCreatedByName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpCreatedById,_tmpCreatedByName);
          } else {
            _tmpCreatedBy = null;
          }
          final Appointment _tmpAppointment;
          // The Appointment columns are non-null on every row this query returns, since the WHERE
          // clause only matches a non-null Appointment_id. Because of that, the Appointment here
          // is never null.
          if (!(_stmt.isNull(_columnIndexOfAppointmentName) && _stmt.isNull(_columnIndexOfAppointmentId))) {
            _tmpAppointment = new Appointment();
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfAppointmentName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfAppointmentName);
            }
            _tmpAppointment.setName(_tmpName);
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfAppointmentId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfAppointmentId);
            }
            _tmpAppointment.setId(_tmpId);
          } else {
            _tmpAppointment = null;
          }
          final WorkOrderSf _tmpWorkOrder;
          // WorkOrderSf is rebuilt for this row only if its id or its name is non-null.
          if (!(_stmt.isNull(_columnIndexOfWorkOrderId) && _stmt.isNull(_columnIndexOfWorkOrderName))) {
            _tmpWorkOrder = new WorkOrderSf();
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfWorkOrderId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfWorkOrderId);
            }
            _tmpWorkOrder.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfWorkOrderName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfWorkOrderName);
            }
            _tmpWorkOrder.setName(_tmpName_1);
          } else {
            _tmpWorkOrder = null;
          }
          final Owner _tmpOwner;
          // Owner is rebuilt for this row only if at least one of its email, id or name is
          // non-null.
          if (!(_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfOwnerName))) {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_2);
          } else {
            _tmpOwner = null;
          }
          final ServiceReport _item;
          // A new ServiceReport is created for each row, so no list element shares state with
          // another.
          _item = new ServiceReport();
          final String _tmpId_3;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId_3 = null;
          } else {
            _tmpId_3 = _stmt.getText(_columnIndexOfId);
          }
          _item.setId(_tmpId_3);
          final String _tmpName_3;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName_3 = null;
          } else {
            _tmpName_3 = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName_3);
          final String _tmpSummary;
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _tmpSummary = null;
          } else {
            _tmpSummary = _stmt.getText(_columnIndexOfSummary);
          }
          _item.setSummary(_tmpSummary);
          // createdTime is written directly to the field, exactly as in getById.
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _item.setStatus(_tmpStatus);
          final String _tmpProblemStatement;
          if (_stmt.isNull(_columnIndexOfProblemStatement)) {
            _tmpProblemStatement = null;
          } else {
            _tmpProblemStatement = _stmt.getText(_columnIndexOfProblemStatement);
          }
          _item.setProblemStatement(_tmpProblemStatement);
          final String _tmpRawJson;
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _tmpRawJson = null;
          } else {
            _tmpRawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          _item.setRawJson(_tmpRawJson);
          final String _tmpUpdatedSource;
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _tmpUpdatedSource = null;
          } else {
            _tmpUpdatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          _item.setUpdatedSource(_tmpUpdatedSource);
          final String _tmpUpdatedDateTime;
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null;
          } else {
            _tmpUpdatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item.setUpdatedDateTime(_tmpUpdatedDateTime);
          // The nested objects are attached in the same way as in getById: createdBy by field
          // assignment and the rest through setters.
          _item.createdBy = _tmpCreatedBy;
          _item.setAppointment(_tmpAppointment);
          _item.setWorkOrder(_tmpWorkOrder);
          _item.setOwner(_tmpOwner);
          // Rows are added in the order the statement returns them.
          _result.add(_item);
        }
        // Returning after the loop, with the list built in full, means the statement is closed
        // before the caller sees any element.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
