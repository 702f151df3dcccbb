package com.zoho.desk.asap.api.localdata;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** One property of the signed-in user's portal profile: its name and value. */
@Entity(tableName = "ProfileDetails", indices = {@Index(value = "propName", unique = true)})
public class ASAPProfileEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String propName;

    public String propValue;
}
