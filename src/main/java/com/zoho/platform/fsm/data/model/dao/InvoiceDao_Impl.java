/*
 * Reads and writes Invoice rows through Room, copying the four public fields id, rawJson,
 * updatedSource and updatedDateTime to and from text columns. insert and deleteAll run through
 * DBUtil.performBlocking as write transactions, and getById runs on a read-only connection. Only
 * an insert adapter is built, because this DAO has no update or single-row delete.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.Invoice;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class InvoiceDao_Impl implements InvoiceDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<Invoice> __insertAdapterOfInvoice;

    public InvoiceDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfInvoice = new EntityInsertAdapter<Invoice>() {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE overwrites a row that clashes on a unique key such as id, so
                // inserting an id that is already stored replaces its rawJson, updatedSource and
                // updatedDateTime.
                return "INSERT OR REPLACE INTO `Invoice` (`id`,`rawJson`,`updatedSource`,`updatedDateTime`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SQLiteStatement statement, final Invoice invoice) {
                // Fields are read directly, not through getters. A null field binds NULL, so all
                // four parameters are always bound.
                if (invoice.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, invoice.id);
                }
                if (invoice.rawJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, invoice.rawJson);
                }
                if (invoice.updatedSource == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, invoice.updatedSource);
                }
                if (invoice.updatedDateTime == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, invoice.updatedDateTime);
                }
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void deleteAll() {
        // Empties the whole Invoice table in one write transaction.
        androidx.room.util.DBUtil.performBlocking(this.__db, false, true, connection -> {
            final SQLiteStatement statement = connection.prepare("DELETE FROM Invoice");
            try {
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    /**
     * The adapter's insert gives back no row id. null is returned so that the lambda has a value
     * for the void insert.
     */
    public final Object insertOnConnection(Invoice invoice, SQLiteConnection connection) {
        this.__insertAdapterOfInvoice.insert(connection, invoice);
        return null;
    }

    @Override
    public void insert(final Invoice invoice) {
        androidx.room.util.DBUtil.performBlocking(this.__db, false, true, connection -> insertOnConnection(invoice, connection));
    }

    @Override
    public Invoice getById(final String id) {
        return androidx.room.util.DBUtil.performBlocking(this.__db, true, false, connection -> {
            // A null id binds NULL, which = never matches, so the result is null. Otherwise the
            // result is the row with that id, or null when none exists.
            final SQLiteStatement statement = connection.prepare("SELECT * FROM Invoice WHERE id = ?");
            try {
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, id);
                }
                int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rawJson");
                int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedSource");
                int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedDateTime");
                Invoice invoice = null;
                if (statement.step()) {
                    invoice = new Invoice();
                    // Each field is set explicitly, so a NULL column leaves the field null instead
                    // of keeping whatever new Invoice() put there.
                    if (statement.isNull(columnIndex)) {
                        invoice.id = null;
                    } else {
                        invoice.id = statement.getText(columnIndex);
                    }
                    if (statement.isNull(columnIndex2)) {
                        invoice.rawJson = null;
                    } else {
                        invoice.rawJson = statement.getText(columnIndex2);
                    }
                    if (statement.isNull(columnIndex3)) {
                        invoice.updatedSource = null;
                    } else {
                        invoice.updatedSource = statement.getText(columnIndex3);
                    }
                    if (statement.isNull(columnIndex4)) {
                        invoice.updatedDateTime = null;
                    } else {
                        invoice.updatedDateTime = statement.getText(columnIndex4);
                    }
                }
                return invoice;
            } finally {
                statement.close();
            }
        });
    }
}
