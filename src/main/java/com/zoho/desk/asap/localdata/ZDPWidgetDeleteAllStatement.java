package com.zoho.desk.asap.localdata;

import androidx.room.y2_2;

public final class ZDPWidgetDeleteAllStatement extends y2_2 {

    @Override
    public final String e() {
        // No WHERE clause and no parameters, so this removes every widget row.
        return "DELETE from ASAPWidgets";
    }

    public ZDPWidgetDeleteAllStatement(ZDPHomeDatabase database) {
        super(database);
    }
}
