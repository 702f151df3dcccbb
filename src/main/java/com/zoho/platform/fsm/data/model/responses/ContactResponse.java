/*
 * Carries one page of contacts that Gson parses from "data", plus the "info" block; bindData must
 * then receive the same JSON text to attach each contact's raw object by position.
 */
package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.Info;

import app.analytics3.ZennonixTracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactResponse {

	@Expose
	@SerializedName("data")
	public List<ContactList> contactList = new ArrayList<>();

	@Expose
	@SerializedName("info")
	public Info info = new Info();

	public void bindData(String json){
		try {
			JSONObject object = new JSONObject(json);
			JSONArray data = object.optJSONArray("data");
			// Unparsable text is logged and a missing "data" array is ignored; a contact whose
			// index has no object in the array is logged and keeps no raw JSON.
			if (contactList != null && data != null) {
				for (int i = 0; i < contactList.size(); i++) {
					ContactList list = contactList.get(i);
					try {
						JSONObject obj = data.getJSONObject(i);
						list.setRawJson(obj);
					} catch (Exception e) {
						ZennonixTracker.logThrowable(e);
					}
				}
			}
		} catch (Exception e) {
			ZennonixTracker.logThrowable(e);
		}
	}

}
