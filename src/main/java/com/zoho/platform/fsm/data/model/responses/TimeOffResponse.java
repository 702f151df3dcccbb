/*
 * Carries one page of time-off entries: Gson fills timeOffLists from "data" and info from "info",
 * and bindData must then get the same JSON text to attach each entry's raw object by position.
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

public class TimeOffResponse {

	@Expose
	@SerializedName("data")
	public List<TimeOffList> timeOffLists = new ArrayList<>();

	@Expose
	@SerializedName("info")
	public Info info = new Info();

	public void bindData(String json){
		try {
			JSONObject object = new JSONObject(json);
			JSONArray data = object.optJSONArray("data");
			// Unparsable text is logged and a missing "data" array is ignored; because the loop
			// follows the list's size, a missing or non-object element is logged and only that
			// entry gets no raw JSON.
			if (timeOffLists != null && data != null) {
				for (int i = 0; i < timeOffLists.size(); i++) {
					TimeOffList userList = timeOffLists.get(i);
					try {
						JSONObject obj = data.getJSONObject(i);
						userList.setRawJson(obj);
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
