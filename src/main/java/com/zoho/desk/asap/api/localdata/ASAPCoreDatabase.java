package com.zoho.desk.asap.api.localdata;

import androidx.room.o_2;
import androidx.room.x1_2;

@o_2(entities = {ASAPProfileEntity.class}, version = 1)
public abstract class ASAPCoreDatabase extends x1_2 {

    public abstract ProfileDetailsDao getProfileDetailsDao();

    // Shared instance holder. Nothing in this class assigns it, so it stays null until set
    // elsewhere.
    public static ASAPCoreDatabase instance;

}
