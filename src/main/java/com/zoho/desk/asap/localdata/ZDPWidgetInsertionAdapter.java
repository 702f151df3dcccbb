/*
 * Writes ZDPWidgetEntity objects into ASAPWidgets for Room's EntityInsertionAdapter, which
 * compiles createQuery and calls bind for each entity, with parameters in that SQL's column order.
 */
package com.zoho.desk.asap.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import com.zoho.desk.asap.entities.ZDPWidgetEntity;

public final class ZDPWidgetInsertionAdapter extends EntityInsertionAdapter<ZDPWidgetEntity> {


    public ZDPWidgetInsertionAdapter(ZDPHomeDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif turns a rowId of 0 into NULL so SQLite assigns a new _id, while a rowId of 5
        // targets _id 5. OR REPLACE then overwrites any row that clashes on _id or on the unique
        // widgetId.
        return "INSERT OR REPLACE INTO `ASAPWidgets` (`_id`,`widgetId`,`type`,`showName`,`content`,`name`,`order`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ZDPWidgetEntity entity) {
        // rowId is primitive and always bound; 0 is the value that marks a new row.
        statement.bindLong(1, entity.getRowId());

        if (entity.getWidgetId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getWidgetId());
        }

        if (entity.getType() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getType());
        }

        Integer temp;
        // A Boolean showName becomes 1 or 0 and null stays NULL, which is the mapping the read
        // side reverses.
        if (entity.getShowName() == null) {
            temp = null;
        } else {
            temp = entity.getShowName() ? 1 : 0;
        }
        if (temp == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, temp);
        }

        if (entity.getContent() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getContent());
        }

        if (entity.getName() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getName());
        }

        if (entity.getOrder() == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, entity.getOrder());
        }
    }
}
