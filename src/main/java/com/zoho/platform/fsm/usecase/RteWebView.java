/*
 * Gathers the service-resource details for the request's records and answers with a map of
 * resource type to records. onlineOnly walks the records and fetches each top-level resource's
 * service resource through ResourceFetchCallback. Each record is counted as handled in a shared
 * addResources array, and checkAndRespond replies when that array is as long as a copy of the
 * input. For crews, findChildRecords, attachCrewToResources and loadCrewServiceResources with
 * loadServiceResourcesForRecords fetch the members. Each reports an array once its own count of
 * pending fetches settles. Fetches run offline-only when the user is inactive and online-only
 * otherwise.
 */
package com.zoho.platform.fsm.usecase;

import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.fetch.FetchRecordUseCase;
import app.fetch.RelatedListUseCase;
import app.remote.ApiCallAdapter;
import app.remote.ResponseCallback;
import request.FlagRequest;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RteWebView extends UseCase<RteWebView.SyncRequestValues, RteWebView.SyncResponseValues> {
    public final OfflineDataStore config;
    public final ResponseCallback apiClient;

    public RteWebView() {
        this.config = LocalDataSourceImpl.INSTANCE;
        this.apiClient = ApiCallAdapter.getInstance();
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build();
        // The default config is FETCH in ONLINE_ONLY mode, and offlineOnly forwards to onlineOnly
        // too.
        this.setDefaultConfig(flagRequest);
    }

    /**
     * Tells whether the appointment window lies inside the crew member's window, with both ends
     * inclusive. The appointment start comes from getEndTime, which returns the startTime field,
     * and the end comes from getRecords, which returns the endTime field. An empty crew start, an
     * empty appointment value or any error counts as within range. A null from an unset getter
     * also throws on isEmpty and ends as true.
     */
    public final boolean isWithinRange(JSONObject crew_x_sr){
        try {
            String crewStart = DataFormatter.getStringField(crew_x_sr,"Start_Date_Time","");
            String crewEnd = DataFormatter.getStringField(crew_x_sr,"End_Date_Time","");
            if(crewStart.isEmpty())
                return true;
            String apptStart = getRequestValues().getEndTime();
            String apptEnd = getRequestValues().getRecords();
            if(!apptStart.isEmpty() && !apptEnd.isEmpty()){
                // All four values must be server date-times, with their zone offset (+05:30).
                Date crewStartDate = DateUtils.parseDateTime(crewStart,DateUtils.SERVER_DATE_TIME_FORMAT);
                Date apptStartDate = DateUtils.parseDateTime(apptStart,DateUtils.SERVER_DATE_TIME_FORMAT);
                Date apptEndDate = DateUtils.parseDateTime(apptEnd,DateUtils.SERVER_DATE_TIME_FORMAT);
                Date crewEndDate = null;
                if(!crewEnd.isEmpty()){
                    crewEndDate = DateUtils.parseDateTime(crewEnd,DateUtils.SERVER_DATE_TIME_FORMAT);
                }
                if(crewEndDate != null){
                    // For example, a crew window of 09:00 to 17:00 and an appointment from 10:00
                    // to 11:00 give true. An appointment starting at 08:00 or ending at 18:00
                    // gives false. With no crew end, only the start is checked.
                    return !apptStartDate.before(crewStartDate) && !apptEndDate.after(crewEndDate);
                }else{
                    return !apptStartDate.before(crewStartDate);
                }
            }else{
                return true;
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
        return true;
    }

    /**
     * Loads the service resources of the crew named in the record's Crew field. The field is read
     * as text and parsed into an object. Its id selects the Crew_X_Service_Resources related list
     * of the Crews module, and those entries are then fetched through
     * loadServiceResourcesForRecords. An empty Crew field, a parse failure, a missing id or a
     * related-list error all go to callback.onError.
     */
    public final void loadCrewServiceResources(JSONObject crew_x_sr, final ResultCallback<JSONArray> callback){
        try {
            String crewObj = DataFormatter.getStringField(crew_x_sr,"Crew","");
            if (!crewObj.isEmpty()){
                JSONObject crew = new JSONObject(crewObj);
                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                            .setEntityName("FETCH")
                            .setSortOrder(0)
                            .setDisplayText(ApplicationUtil.isUserInactive()?"OFFLINE_ONLY":"ONLINE_ONLY")
                            .build();
                useCaseExecutor.execute(new RelatedListUseCase(), flagRequest,
                        new RelatedListUseCase.RelatedListRequest(crew.getString("id"),"Crews","Crew_X_Service_Resources", false),
                        new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
                            @Override
                            public void onSuccess(RelatedListUseCase.RelatedListResult responseValue) {
                                // A null or empty related list is reported as an error, not as an
                                // empty success.
                                JSONArray namedArray = responseValue.getJsonArray();
                                if(namedArray != null && namedArray.length()>0){
                                    try {
                                        loadServiceResourcesForRecords(namedArray, new ResultCallback<JSONArray>() {
                                            @Override
                                            public void onError(ZennonixTracker error) {
                                                callback.onError(new ZennonixTracker(error.detail, "Error"));
                                            }

                                            @Override
                                            public void onSuccess(JSONArray response) {
                                                callback.onSuccess(response);
                                            }
                                        });
                                    }catch (Exception e){
                                        ZennonixTracker.logThrowable(e);
                                        callback.onError(new ZennonixTracker(e.getMessage(),"Error"));
                                    }
                                }else{
                                    callback.onError(new ZennonixTracker("Error"));
                                }
                            }
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                callback.onError(new ZennonixTracker(errorResponse.detail, "Error"));
                            }
                        });
            }else{
                callback.onError(new ZennonixTracker("Error"));
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
            callback.onError(new ZennonixTracker("Error"));
        }
    }

    /**
     * Fetches the service resource of each child record, sets the given crew object on each
     * fetched record, and reports all the successes together. Each entry that yields nothing
     * removes one entry from copyOfList: no Service_Resource, null data or an error. Successes
     * then equal the copy's length exactly when successes plus failures equal the list length,
     * that is, when each entry is settled.
     */
    public final void attachCrewToResources(final JSONObject crew, final JSONArray list, final ResultCallback<JSONArray> dataLoaderCallback){
        JSONArray successResources = new JSONArray();
        try {
            JSONArray copyOfList = new JSONArray(list.toString());
            // An empty list reports an empty array at once, and the loop below has nothing to run.
            if (list.length() == 0) {
                dataLoaderCallback.onSuccess(successResources);
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.getJSONObject(i);
                JSONObject sr = object.optJSONObject("Service_Resource");
                if(sr != null){
                    String srId = sr.optString("id");
                    UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
                    FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                            .setEntityName("FETCH")
                            .setSortOrder(0)
                            .setDisplayText(ApplicationUtil.isUserInactive()?"OFFLINE_ONLY":"ONLINE_ONLY")
                            .build();
                    FetchRecordUseCase fetchRecordUseCase = new FetchRecordUseCase();
                    FetchRecordUseCase.RequestValues fetchRequest = new FetchRecordUseCase.RequestValues(srId, "Service_Resources");
                    // Dropping one pending entry from the copy; only its length is compared
                    useCaseExecutor.execute(fetchRecordUseCase, flagRequest, fetchRequest, new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                            try {
                                JSONObject copy = response.getData();
                                if(copy != null){
                                    // The same crew object is put on each fetched record of this
                                    // list.
                                    copy.put("Crew",crew);
                                    successResources.put(copy);
                                }else{
                                    copyOfList.remove(copyOfList.length() - 1);
                                }
                                // For example, three entries with one failure leave a copy of
                                // length two, and the second success meets it.
                                if(successResources.length() == copyOfList.length()){
                                    dataLoaderCallback.onSuccess(successResources);
                                }
                            }catch (Exception e){
                                ZennonixTracker.logThrowable(e);
                                copyOfList.remove(copyOfList.length() - 1);
                                if(successResources.length() == copyOfList.length()){
                                    dataLoaderCallback.onSuccess(successResources);
                                }
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker response) {
                            copyOfList.remove(copyOfList.length() - 1);
                            if(successResources.length() == copyOfList.length()){
                                dataLoaderCallback.onSuccess(successResources);
                            }
                        }
                    });
                } else {
                    copyOfList.remove(copyOfList.length() - 1);
                    if(successResources.length() == copyOfList.length()){
                        dataLoaderCallback.onSuccess(successResources);
                    }
                }
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
            // A failure outside the fetch callbacks, such as an entry that is not an object,
            // reports the successes collected so far.
            dataLoaderCallback.onSuccess(successResources);
        }
    }

    /**
     * Works like attachCrewToResources, but each fetched record takes the Crew object of its own
     * related-list entry. A failed entry is removed from copyOfList by its id through
     * removeRecordById, not by position. The callback fires when the number of successes equals
     * the entries still left in the copy.
     */
    public final void loadServiceResourcesForRecords(final JSONArray list, final ResultCallback<JSONArray> dataLoaderCallback){
        JSONArray successResources = new JSONArray();
        try {
            JSONArray copyOfList = new JSONArray(list.toString());
            for (int i = 0; i < list.length(); i++) {
                final JSONObject record = list.getJSONObject(i);
                // A record without an id throws here, outside the inner try. The outer catch then
                // ends the loop and reports the successes collected so far.
                final String recID = record.getString("id");
                try {
                    JSONObject sr = record.optJSONObject("Service_Resource");
                    if (sr != null) {
                        String srId = sr.getString("id");
                        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
                        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                                .setEntityName("FETCH")
                                .setSortOrder(0)
                                .setDisplayText(ApplicationUtil.isUserInactive()?"OFFLINE_ONLY":"ONLINE_ONLY")
                                .build();
                        FetchRecordUseCase fetchRecordUseCase = new FetchRecordUseCase();
                        FetchRecordUseCase.RequestValues fetchRequest = new FetchRecordUseCase.RequestValues(srId, "Service_Resources");
                        useCaseExecutor.execute(fetchRecordUseCase, flagRequest, fetchRequest, new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                            @Override
                            public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                                try {
                                    JSONObject copy = response.getData();
                                    if (copy != null) {
                                        copy.put("Crew", record.optJSONObject("Crew"));
                                        successResources.put(copy);
                                    } else {
                                        // Null data removes this entry's id and shrinks the target
                                        // by one. With duplicate ids, each removal takes the first
                                        // match.
                                        removeRecordById(recID, copyOfList);
                                    }
                                    if (successResources.length() == copyOfList.length()) {
                                        dataLoaderCallback.onSuccess(successResources);
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    removeRecordById(recID, copyOfList);
                                    if (successResources.length() == copyOfList.length()) {
                                        dataLoaderCallback.onSuccess(successResources);
                                    }
                                }
                            }

                            @Override
                            public void onError(ZennonixTracker response) {
                                removeRecordById(recID, copyOfList);
                                if (successResources.length() == copyOfList.length()) {
                                    dataLoaderCallback.onSuccess(successResources);
                                }
                            }
                        });
                    } else {
                        removeRecordById(recID, copyOfList);
                        if (successResources.length() == copyOfList.length()) {
                            dataLoaderCallback.onSuccess(successResources);
                        }
                    }
                }catch (Exception e){
                    ZennonixTracker.logThrowable(e);
                    removeRecordById(recID, copyOfList);
                    if(successResources.length() == copyOfList.length()){
                        dataLoaderCallback.onSuccess(successResources);
                    }
                }
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
            dataLoaderCallback.onSuccess(successResources);
        }
    }

    /**
     * Returns, in their original order, the request's records whose Parent_Id.id equals the given
     * id, skipping records without a Parent_Id. An empty array means there are no children. Null
     * means the scan failed, for example on a Parent_Id without an id, and the caller treats both
     * as no children.
     */
    public final JSONArray findChildRecords(String apptId) {
        try {
            JSONArray result = new JSONArray();
            JSONArray allRecords = getRequestValues().getStartTime();
            for (int i=0; i<allRecords.length(); i++){
                JSONObject parentId = allRecords.getJSONObject(i).optJSONObject("Parent_Id");
                if(parentId != null){
                    if(parentId.getString("id").equals(apptId)){
                        result.put(allRecords.getJSONObject(i));
                    }
                }
            }
            return result;
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    @Override
    public void offlineOnly(SyncRequestValues requestValues) {
        onlineOnly(requestValues);
    }

    @Override
    public void offlineFirst(SyncRequestValues requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(SyncRequestValues requestValues) {

    }

    /**
     * finalMap starts with empty Agent and Equipment arrays, so those keys are present even with
     * no matches. tempLoadedArray is the copy whose length checkAndRespond compares against.
     */
    @Override
    public void onlineOnly(final SyncRequestValues requestValues) {
        try {
            final JSONArray loadedRecords = requestValues.getStartTime();
            JSONArray tempLoadedArray = new JSONArray(loadedRecords.toString());
            final JSONArray addResources = new JSONArray();
            final LinkedHashMap<String, JSONArray> finalMap = new LinkedHashMap<>();
            finalMap.put("Agent", new JSONArray());
            finalMap.put("Equipment", new JSONArray());
            // With no records the loop does not run, so the reply with the two empty arrays is
            // sent here.
            if(loadedRecords.length() == 0){
                checkAndRespond(addResources, tempLoadedArray, finalMap);
            }
            // For example, one child record and two top-level records with service resources give
            // one addResources entry now and two more as the fetches finish. The reply comes with
            // the third entry.
            for(int i=0;i<loadedRecords.length();i++){
                final JSONObject resource = loadedRecords.getJSONObject(i);
                JSONObject parent_ID = resource.optJSONObject("Parent_Id");
                // Records with a Parent_Id are counted at once and not fetched themselves. They
                // are reached as children through findChildRecords when their parent is a crew.
                if(parent_ID == null) {
                    final String recID = resource.getString("id");
                    JSONObject sr = resource.optJSONObject("Service_Resource");
                    if (sr != null) {
                        String srId = sr.getString("id");
                        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
                        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                                .setEntityName("FETCH")
                                .setSortOrder(0)
                                .setDisplayText(ApplicationUtil.isUserInactive()?"OFFLINE_ONLY":"ONLINE_ONLY")
                                .build();
                        FetchRecordUseCase fetchRecordUseCase = new FetchRecordUseCase();
                        FetchRecordUseCase.RequestValues fetchRequest = new FetchRecordUseCase.RequestValues(srId, "Service_Resources");
                        // The resource's own id fills the callback's parentId slot, so its
                        // children can be found later.
                        useCaseExecutor.execute(fetchRecordUseCase, flagRequest, fetchRequest, new ResourceFetchCallback(this, recID, finalMap, addResources, resource, tempLoadedArray));
                    } else {
                        // A record without a Service_Resource counts as handled, with nothing
                        // added to the map.
                        addResources.put(resource);
                        checkAndRespond(addResources, tempLoadedArray, finalMap);
                    }
                }else{
                    addResources.put(resource);
                    checkAndRespond(addResources, tempLoadedArray, finalMap);
                }
            }
        } catch (Exception e) {
            // A malformed record, such as a top-level one without an id, reports an error through
            // the handler.
            getCallbackHandler().onResponse(new ZennonixTracker(e.getMessage()));
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Removes only the first entry whose id matches, and a missing id leaves the list as it was.
     * An entry without an id throws and stops the search.
     */
    public final void removeRecordById(String id, JSONArray list){
        try {
            for(int i=0; i<list.length(); i++){
                JSONObject object = list.getJSONObject(i);
                String oId = object.getString("id");
                if(oId.equals(id)){
                    list.remove(i);
                    break;
                }
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    // Responds once every loaded record has been handled
    public final void checkAndRespond(JSONArray resourceOnlyArr, JSONArray allListArr, LinkedHashMap<String, JSONArray> map){
        // The lengths must match exactly, so a reply comes only on the call where addResources
        // reaches the input's length, for example the third put for three records.
        if(resourceOnlyArr.length() == allListArr.length()){
            SyncResponseValues responseValues = new SyncResponseValues(map);
            getCallbackHandler().onResponse(responseValues);
        }
    }

    /**
     * getStartTime returns the records array, getEndTime returns the startTime field and
     * getRecords returns the endTime field. Both times stay null until their setters are called.
     */
    public static class SyncRequestValues implements UseCase.RequestValues {
        public String startTime = null;
        public String endTime = null;
        public JSONArray records;

        public SyncRequestValues(JSONArray records) {
            this.records = records;
        }

        public String getRecords() {
            return endTime;
        }

        public JSONArray getStartTime() {
            return records;
        }

        public String getEndTime() {
            return startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }

    public static class SyncResponseValues implements UseCase.ResponseValues {
        /**
         * When built by checkAndRespond this holds the LinkedHashMap from onlineOnly. Iteration
         * then follows insertion order: Agent, Equipment, then the Crew___ keys as they arrived.
         */
        public HashMap<String, JSONArray> resourceMap;

        public SyncResponseValues(HashMap<String, JSONArray> resourceMap) {
            this.resourceMap = resourceMap;
        }

        public HashMap<String, JSONArray> getResourceMap() {
            return resourceMap;
        }

        public void setResourceMap(HashMap<String, JSONArray> typeVsResourceMap) {
            this.resourceMap = typeVsResourceMap;
        }
    }
}
