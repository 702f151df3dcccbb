package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository;

import java.util.HashMap;

/**
 * The portal's contact calls: a contact by its email, and contacts searched within the user's
 * account. Each one answers its callback once; when the SDK is not initialised the callback hears that.
 */
public class ZDPortalContactsAPI {

    public static void getContactByEmail(ZDPortalCallback.ContactCallback callback, String email, HashMap<String, String> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().getContactByEmail(email, DeskBaseAPIRepository.query(params), null), callback, callback::onContactDownloaded);
    }

    /** Contacts of the user's account whose name or email matches "searchStr". */
    public static void searchByAccount(ZDPortalCallback.ContactsCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().searchContactsByAccount(DeskBaseAPIRepository.query(params), null), callback, callback::onContactsDownloaded);
    }
}
