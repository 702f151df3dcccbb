/*
 * Gson maps a response's data array into workOrderList and info into an Info record.
 * applyResponseData then reparses the same text with org.json and hands each work order the raw
 * object at its index, so it must run after Gson has filled the list from that text.
 */
package com.zoho.platform.fsm.data.model.responses;

import com.zoho.platform.fsm.data.model.offline.source.sub.Info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkOrderResponse {

    @Expose
    @SerializedName("data")
    public List<WorkOrderList> workOrderList = new ArrayList<>();

    @Expose
    @SerializedName("info")
    public Info info = new Info();

    public void applyResponseData(String rawResponseData){
        try{
            JSONArray dataArray = new JSONObject(rawResponseData).optJSONArray("data");
            if(workOrderList != null && dataArray != null){
                for(int index = 0; index < workOrderList.size(); index++){
                    WorkOrderList workOrder = workOrderList.get(index);
                    // Failures are caught per item, so with three orders and two data elements,
                    // orders 0 and 1 get their objects and only index 2 is logged.
                    try { workOrder.setRawJson(dataArray.getJSONObject(index));} catch (Exception ex){app.analytics3.ZennonixTracker.logThrowable(ex);}
                }
            }
        }catch (Exception ex){
            app.analytics3.ZennonixTracker.logThrowable(ex);
        }
    }
}
