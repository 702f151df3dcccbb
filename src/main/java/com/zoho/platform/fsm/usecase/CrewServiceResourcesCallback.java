/*
 * Takes the service resources found for one crew-type resource from its loaded child records and
 * merges them into the parent's shared result map. The parent's resource is then counted as
 * handled whether the load succeeded or failed.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.DataFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrewServiceResourcesCallback implements ResultCallback<JSONArray>{

    public final ResourceFetchCallback parent;
    public final JSONObject record;

    public CrewServiceResourcesCallback(final ResourceFetchCallback parent, final JSONObject record) {
        this.parent = parent;
        this.record = record;
    }

    @Override
    public void onError(ZennonixTracker error) {
        parent.addResources.put(parent.resource);
        parent.rteWebView.checkAndRespond(parent.addResources, parent.removeResources, parent.finalMap);
    }

    @Override
    public void onSuccess(JSONArray namedArray) {
        String title = DataFormatter.getStringField(record,"Name","");
        // The key is "Crew___" plus the fetched record's Name, so Name "Alpha" gives
        // "Crew___Alpha". A null array adds nothing, and a later result with the same Name
        // replaces the earlier one.
        if(namedArray != null)
            parent.finalMap.put("Crew___"+title,namedArray);
        parent.addResources.put(parent.resource);
        parent.rteWebView.checkAndRespond(parent.addResources, parent.removeResources, parent.finalMap);
    }
}
