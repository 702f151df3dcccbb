/*
 * Maps one USER row holding profile fields and OAuth client credentials for one user on one
 * portal, keyed by ZUID and portalId together. The unique index covers the same pair in the order
 * portalId then ZUID, and token rows refer to this pair through their foreign key.
 */
package com.zoho.accounts.externalportal.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import androidx.annotation.NonNull;

@Entity(tableName = "USER",
        indices = {@Index(value = {"portalId", "ZUID"}, unique = true)},
        primaryKeys = {"ZUID", "portalId"})
public class User {

    @NonNull
    public String ZUID;

    @NonNull
    public String portalId;

    @ColumnInfo(name = "EMAIL")
    public String email;

    @ColumnInfo(name = "DISPLAYNAME")
    public String displayName;

    @ColumnInfo(name = "FIRSTNAME")
    public String firstName;

    @ColumnInfo(name = "LASTNAME")
    public String lastName;


    @ColumnInfo(name = "CLIENT_SECRET")
    public String clientSecret;

    @ColumnInfo(name = "CLIENT_ID")
    public String clientId;

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
