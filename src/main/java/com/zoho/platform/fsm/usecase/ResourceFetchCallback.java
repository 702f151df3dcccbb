/*
 * Takes the fetched service-resource record for one loaded resource and files it by type into the
 * shared result map. Agents and equipment are appended to the "Agent" and "Equipment" arrays at
 * once. A crew needs a second load, which is handed to one of the two crew callbacks, and that
 * callback finishes the work. Each path ends by adding the resource to addResources and calling
 * checkAndRespond, the count that tells the parent when all loaded records are handled.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.fetch.FetchRecordUseCase;
import app.strings.PickListSingleton;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceFetchCallback implements UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {

    public final RteWebView rteWebView;
    /**
     * Holds the loaded resource's own id, which onlineOnly passes as recID. It is used to find
     * records whose Parent_Id points at this resource.
     */
    public final String parentId;
    public final LinkedHashMap finalMap;
    public final JSONArray addResources;
    public final JSONObject resource;
    public final JSONArray removeResources;

    public ResourceFetchCallback(final RteWebView rteWebView, final String parentId, final LinkedHashMap finalMap, final JSONArray addResources, final JSONObject resource, final JSONArray tempLoadedArray) {
        this.rteWebView = rteWebView;
        this.parentId = parentId;
        this.finalMap = finalMap;
        this.addResources = addResources;
        this.resource = resource;
        // The copy of all loaded records; only its length matters, as the target for addResources.
        this.removeResources = tempLoadedArray;
    }

    @Override
    public void onError(ZennonixTracker response) {
        addResources.put(resource);
        rteWebView.checkAndRespond(addResources, removeResources, finalMap);
    }

    @Override
    public void onSuccess(final FetchRecordUseCase.ResponseValues response) {
        try {
            JSONObject data = response.getData();
            String typeObj = DataFormatter.getStringField(data,"Type","");
            // The Type value goes through PickListSingleton.getEngValue before the
            // case-insensitive comparison with the resource-type values.
            String eType = PickListSingleton.getEngValue(typeObj);
            String crew = AppointmentStatus.ResourceType.CREW.getValue();
            String agent = AppointmentStatus.ResourceType.AGENT.getValue();
            String equipment = AppointmentStatus.ResourceType.EQUIPMENT.getValue();
            if(eType.equalsIgnoreCase(crew)){
                JSONArray crewObjects = rteWebView.findChildRecords(parentId);
                // If child records exist, their service resources are fetched and tagged with this
                // record's Crew. Otherwise the crew's related list is loaded instead. Neither path
                // adds the resource here; the crew callback does that.
                if(crewObjects!=null && crewObjects.length()>0){
                    rteWebView.attachCrewToResources(data.optJSONObject("Crew"),crewObjects,new CrewServiceResourcesCallback(this, data));
                }else{
                    rteWebView.loadCrewServiceResources(data, new CrewServiceResourcesFallbackCallback(this, data));
                }
            }else if (eType.equalsIgnoreCase(agent)){
                JSONArray agents = (JSONArray)finalMap.get("Agent");
                // A missing array skips the append, but the resource still counts as handled.
                if(agents != null)
                    agents.put(data);
                addResources.put(resource);
                rteWebView.checkAndRespond(addResources, removeResources, finalMap);
            }else if (eType.equalsIgnoreCase(equipment)){
                JSONArray equip = (JSONArray)finalMap.get("Equipment");
                if(equip != null)
                    equip.put(data);
                addResources.put(resource);
                rteWebView.checkAndRespond(addResources, removeResources, finalMap);
            }else{
                addResources.put(resource);
                rteWebView.checkAndRespond(addResources, removeResources, finalMap);
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
            addResources.put(resource);
            rteWebView.checkAndRespond(addResources, removeResources, finalMap);
        }
    }
}
