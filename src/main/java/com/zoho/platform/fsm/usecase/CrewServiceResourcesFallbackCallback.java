/*
 * Takes the crew's service resources loaded through the crew's related list, used when no loaded
 * record points at the resource as its parent. They are merged into the parent's shared map just
 * as the child-record callback does.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.DataFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrewServiceResourcesFallbackCallback implements ResultCallback<JSONArray> {

    public final ResourceFetchCallback parent;
    public final JSONObject record;

    public CrewServiceResourcesFallbackCallback(final ResourceFetchCallback parent, final JSONObject record) {
        this.parent = parent;
        this.record = record;
    }

    @Override
    public void onError(ZennonixTracker error) {
        parent.addResources.put(parent.resource);
        parent.rteWebView.checkAndRespond(parent.addResources, parent.removeResources, parent.finalMap);
    }

    @Override
    public void onSuccess(JSONArray response) {
        String title = DataFormatter.getStringField(record,"Name","");
        // An empty Name gives the bare key "Crew___". A null response skips the map, yet the
        // resource is still marked handled so the parent's count can complete.
        if(response != null)
            parent.finalMap.put("Crew___"+title,response);
        parent.addResources.put(parent.resource);
        parent.rteWebView.checkAndRespond(parent.addResources, parent.removeResources, parent.finalMap);
    }
}
