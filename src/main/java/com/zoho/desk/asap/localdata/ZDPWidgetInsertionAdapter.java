package com.zoho.desk.asap.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import com.zoho.desk.asap.entities.ZDPWidgetEntity;

public final class ZDPWidgetInsertionAdapter extends EntityInsertionAdapter<ZDPWidgetEntity> {


    public ZDPWidgetInsertionAdapter(ZDPHomeDatabase database) {
        super(database);
    }

    @Override
    public final String e() {
        // nullif(?, 0) turns a rowId of 0 into NULL, so SQLite assigns a fresh _id. For example,
        // rowId 0 inserts under the next id, while rowId 5 replaces row 5. REPLACE also removes
        // any other row with the same widgetId, because widgetId has a unique index.
        return "INSERT OR REPLACE INTO `ASAPWidgets` (`_id`,`widgetId`,`type`,`showName`,`content`,`name`,`order`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void j(SupportSQLiteStatement statement, ZDPWidgetEntity entity) {
        statement.A(1, entity.getRowId());

        if (entity.getWidgetId() == null) {
            statement.E(2);
        } else {
            statement.z(2, entity.getWidgetId());
        }

        if (entity.getType() == null) {
            statement.E(3);
        } else {
            statement.z(3, entity.getType());
        }

        // showName is stored as 1 or 0; a null Boolean stays NULL in column 4.
        Integer temp;
        if (entity.getShowName() == null) {
            temp = null;
        } else {
            temp = entity.getShowName() ? 1 : 0;
        }
        if (temp == null) {
            statement.E(4);
        } else {
            statement.A(4, temp);
        }

        if (entity.getContent() == null) {
            statement.E(5);
        } else {
            statement.z(5, entity.getContent());
        }

        if (entity.getName() == null) {
            statement.E(6);
        } else {
            statement.z(6, entity.getName());
        }

        if (entity.getOrder() == null) {
            statement.E(7);
        } else {
            statement.A(7, entity.getOrder());
        }
    }
}
