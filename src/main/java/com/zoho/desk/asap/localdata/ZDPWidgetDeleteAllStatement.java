/*
 * Shared, reusable statement that deletes every ASAPWidgets row; callers acquire it, execute it,
 * then release it.
 */
package com.zoho.desk.asap.localdata;

import androidx.room.SharedSQLiteStatement;

public final class ZDPWidgetDeleteAllStatement extends SharedSQLiteStatement {

    @Override
    public final String createQuery() {
        return "DELETE from ASAPWidgets";
    }

    public ZDPWidgetDeleteAllStatement(ZDPHomeDatabase database) {
        super(database);
    }
}
