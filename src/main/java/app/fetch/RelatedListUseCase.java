/*
 * Fetches the records of one related module for a parent record, from the server or from the local
 * store, and reports a RelatedListResult or a ZennonixTracker to the callback handler. onlineOnly
 * asks fetchAccessToken for a token and passes a TokenRelatedListCallback. That callback builds
 * the HTTP call and hands the reply to RelatedListResponseCallback, which saves records through
 * saveFetchedRecords and builds the result. offlineOnly picks a store query by related module name
 * and falls back to onlineOnly for names it has no query for. Both paths rewrite alias module
 * names in place on the shared RelatedListRequest before converting records.
 */
package app.fetch;

import app.analytics3.ZennonixTracker;
import app.notes.Pref;
import app.notes.Record;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;
import app.remote.ApiCallAdapter;
import app.remote.ResponseCallback;
import app.offline.sync.OfflineModeHelper;
import com.zoho.accounts.zohoaccounts.k_2;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.PartLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.AppointmentsXService;
import com.zoho.platform.fsm.data.model.offline.source.main.CrewXServiceResources;
import com.zoho.platform.fsm.data.model.offline.source.main.SaXSr;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReport;
import com.zoho.platform.fsm.data.model.offline.source.main.SkillLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet;
import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.data.model.offline.source.main.WorkOrder;
import com.zoho.platform.fsm.usecase.UseCase;
import java.util.ArrayList;
import org.json.JSONArray;
import request.FlagRequest;
import app.callback.ResultCallback;

/**
 * Fetches a related list for a particular parent record.
 */
public class RelatedListUseCase extends UseCase<RelatedListUseCase.RelatedListRequest,
        RelatedListUseCase.RelatedListResult> {

    public final OfflineDataStore recordStore;
    /**
     * TokenRelatedListCallback reads this through getApiClient to enqueue the related-records
     * call.
     */
    public final ResponseCallback apiClient;

    public RelatedListUseCase() {
        super();
        this.recordStore = LocalDataSourceImpl.INSTANCE;
        this.apiClient = ApiCallAdapter.getInstance();
        setDefaultConfig(new FlagRequest
                .FlagBuilder()
                .setEntityName("FETCH")
                .setDisplayText("ONLINE_ONLY")
                .build());
    }

    /**
     * Static accessor used by TokenRelatedListCallback, which holds the use case but calls through
     * this class.
     */
    public static ResponseCallback getApiClient(RelatedListUseCase useCase) {
        return useCase.apiClient;
    }

    /**
     * Entry point used by RelatedListResponseCallback; it forwards to saveOnTheFlyRecords on the
     * given instance.
     */
    public static void saveFetchedRecords(RelatedListUseCase useCase, String relatedModuleApiName, com.google.gson.JsonArray data) {
        useCase.saveOnTheFlyRecords(relatedModuleApiName, data);
    }

    // Stores fetched records locally when offline mode with data sync is on.
    public final void saveOnTheFlyRecords(String relatedModuleApiName, com.google.gson.JsonArray object) {
        // Names are matched without regard to case, and callers have already rewritten aliases. So
        // "Follow_Up_Work_Orders" is saved as WorkOrder and "workorder_skill_line_items" as
        // SkillLineItem. A name with no branch, such as "Estimates" or "Service_Line_Items", is
        // not stored.
        if (Pref.isOfflineMode() && OfflineModeHelper.isDataSyncEnabled()) {
            if ("Part_Line_Items".equalsIgnoreCase(relatedModuleApiName)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(object.toString(), "ON_THE_FLY", PartLineItem.class);
            }else if ("Appointments_X_Services".equalsIgnoreCase(relatedModuleApiName)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(object.toString(), "ON_THE_FLY", AppointmentsXService.class);
            }else if ("Crew_X_Service_Resources".equalsIgnoreCase(relatedModuleApiName)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(object.toString(), "ON_THE_FLY", CrewXServiceResources.class);
            } else if ("Skill_Line_Items".equalsIgnoreCase(relatedModuleApiName)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(object.toString(), "ON_THE_FLY", SkillLineItem.class);
            } else if ("Work_Orders".equalsIgnoreCase(relatedModuleApiName)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(object.toString(), "ON_THE_FLY", WorkOrder.class);
            }else if ("Service_Appointment_X_Service_Resources".equalsIgnoreCase(relatedModuleApiName)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(object.toString(), "ON_THE_FLY", SaXSr.class);
            }else if ("Trips".equalsIgnoreCase(relatedModuleApiName)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(object.toString(), "ON_THE_FLY", Trip.class);
            }else if ("Time_Sheets".equalsIgnoreCase(relatedModuleApiName)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(object.toString(), "ON_THE_FLY", TimeSheet.class);
            }else if ("Service_Reports".equalsIgnoreCase(relatedModuleApiName)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(object.toString(), "ON_THE_FLY", ServiceReport.class);
            }
        }
    }

    @Override
    public void onlineOnly(RelatedListRequest requestValues) {
        // No network work happens here; the request is issued only when the token reaches
        // TokenRelatedListCallback.onSuccess.
        fetchAccessToken(new TokenRelatedListCallback(this, requestValues));
    }

    /**
     * Turns the IamToken outcome into a ResultCallback. A token error becomes an ZennonixTracker
     * carrying the error code.
     */
    public final void fetchAccessToken(final ResultCallback<String> callback) {
        // Only the completion and failure events are forwarded; the started event is ignored.
        k_2.a.a(FSM.instance).S(
                new IAMTokenCallback2() {

                    @Override
                    public void onTokenFetchComplete(IamToken iamToken) {
                        // The bare token is passed on, and TokenRelatedListCallback adds the
                        // "Bearer " prefix.
                        callback.onSuccess(iamToken.getToken());
                    }

                    @Override
                    public void onTokenFetchFailed(ErrorCode iamErrorCodes) {
                        callback.onError(new ZennonixTracker(iamErrorCodes.getErrorCode()));
                    }

                    @Override
                    public void onTokenFetchStarted() {
                    }
                });
    }

    // Serves the related list from the local store; modules without local data fall back to the server.
    @Override
    public void offlineOnly(RelatedListRequest request) {

        // Any exception in this block ends in a logged error and an ZennonixTracker(500). A null
        // related module name, a null convertJson or a null array from the store all end this way.
        try {

            JSONArray relatedListRecords;
            // The alias is rewritten on the request before any lookup, so the skill query and the
            // final result both use "Skill_Line_Items".
            if (RelatedListRequest.getRelatedModuleApiName(request).equalsIgnoreCase("workorder_skill_line_items")) {
                RelatedListRequest.setRelatedModuleApiName(request,"Skill_Line_Items");
            }
            // Part and skill line items are queried by work order id when the parent module is
            // "Work_Orders", and by service id for any other parent, a null one included.
            if("Part_Line_Items".equalsIgnoreCase(RelatedListRequest.getRelatedModuleApiName(request))){
                if("Work_Orders".equalsIgnoreCase(RelatedListRequest.getParentModuleApiName(request))){
                    relatedListRecords = LocalDataSourceImpl.INSTANCE.getPartLineItemsJsonByWoId(RelatedListRequest.getRecordId(request));
                }else {
                    relatedListRecords = LocalDataSourceImpl.INSTANCE.getPartLineItemsJsonByServiceId(RelatedListRequest.getRecordId(request));
                }
            } else if("Skill_Line_Items".equalsIgnoreCase(RelatedListRequest.getRelatedModuleApiName(request))||"workorder_skill_line_items".equalsIgnoreCase(RelatedListRequest.getRelatedModuleApiName(request))) {
            if("Work_Orders".equalsIgnoreCase(RelatedListRequest.getParentModuleApiName(request))){
                relatedListRecords = LocalDataSourceImpl.INSTANCE.getSkillLineItemsJsonByWoId(RelatedListRequest.getRecordId(request));
            }else {
                relatedListRecords = LocalDataSourceImpl.INSTANCE.getSkillLineItemsJsonByServiceId(RelatedListRequest.getRecordId(request));
            }

        }else if("Appointments_X_Services".equalsIgnoreCase(RelatedListRequest.getRelatedModuleApiName(request))){
            // Each remaining module maps to a single store query keyed by the request's record id.
            relatedListRecords = LocalDataSourceImpl.INSTANCE.getAppointmentsXServiceJson(RelatedListRequest.getRecordId(request));
        }else if("Crew_X_Service_Resources".equalsIgnoreCase(RelatedListRequest.getRelatedModuleApiName(request))){
            relatedListRecords = LocalDataSourceImpl.INSTANCE.getCrewXServiceResourcesJson(RelatedListRequest.getRecordId(request));
        }else if("Service_Appointment_X_Service_Resources".equalsIgnoreCase(RelatedListRequest.getRelatedModuleApiName(request))){
            relatedListRecords = LocalDataSourceImpl.INSTANCE.getSaXSrJson(RelatedListRequest.getRecordId(request));
        } else if("Trips".equalsIgnoreCase(RelatedListRequest.getRelatedModuleApiName(request))) {

            relatedListRecords = LocalDataSourceImpl.INSTANCE.getTripsJsonBySaId(RelatedListRequest.getRecordId(request));

         }else if("Time_Sheets".equalsIgnoreCase(RelatedListRequest.getRelatedModuleApiName(request))) {

        relatedListRecords = LocalDataSourceImpl.INSTANCE.getTimeSheetsJsonBySaId(RelatedListRequest.getRecordId(request));

    }else if("Service_Line_Items".equalsIgnoreCase(RelatedListRequest.getRelatedModuleApiName(request))) {

        relatedListRecords = LocalDataSourceImpl.INSTANCE.getServiceLineItemsJsonByWoId(RelatedListRequest.getRecordId(request));

    }else if("Service_Tasks_Line_Items".equalsIgnoreCase(RelatedListRequest.getRelatedModuleApiName(request))) {

        relatedListRecords = LocalDataSourceImpl.INSTANCE.getServiceTaskLineItemsJsonByWoId(RelatedListRequest.getRecordId(request));

    }else if("Service_Reports".equalsIgnoreCase(RelatedListRequest.getRelatedModuleApiName(request))){
            relatedListRecords = LocalDataSourceImpl.INSTANCE.getServiceReportsBySaIdJson(RelatedListRequest.getRecordId(request));
        } else if(RelatedListRequest.getRelatedModuleApiName(request).equalsIgnoreCase("Follow_Up_Work_Orders")){
            relatedListRecords = LocalDataSourceImpl.INSTANCE.getWorkOrdersByParentJson(RelatedListRequest.getRecordId(request));
        } else if(RelatedListRequest.getRelatedModuleApiName(request).equalsIgnoreCase("Follow_Up_Estimates")){
            // Follow-up estimates have no store query, so offline they yield an empty list and
            // never go to the server.
            relatedListRecords = new JSONArray();
        }
        else {
            // Any other module, for example "Estimates", is fetched online; the return skips
            // building a result here because the online path reports its own.
            onlineOnly(request);
            return;
        }

        // The follow-up aliases are rewritten only after the lookup because the branches above
        // choose the query by the alias; conversion then uses the canonical name, as the online
        // path does.
        if(RelatedListRequest.getRelatedModuleApiName(request).equalsIgnoreCase("Follow_Up_Work_Orders")){
            RelatedListRequest.setRelatedModuleApiName(request, "Work_Orders");
        }
        if(RelatedListRequest.getRelatedModuleApiName(request).equalsIgnoreCase("Follow_Up_Estimates")){
            RelatedListRequest.setRelatedModuleApiName(request, "Estimates");
        }
        RelatedListResult result = new RelatedListResult();
            // When convertJson is false, records stay null and getRecords returns a fresh empty
            // list.
            if (RelatedListRequest.getConvertJson(request)) {
                result.setRecords(Record.listFromJson(
                        relatedListRecords,
                        RelatedListRequest.getRelatedModuleApiName(request)));
            }
            // Serialising and re-parsing makes a separate JSONArray, so the result does not share
            // the instance returned by the store.
            result.setJsonArray(new JSONArray(relatedListRecords.toString()));
            getCallbackHandler().onResponse(result);


        }catch (Exception e){
            ZennonixTracker.log(e);
            getCallbackHandler().onResponse(new ZennonixTracker(500));
        }

    }

    @Override
    public void offlineFirst(RelatedListRequest request) {
    }

    @Override
    public void offlineLastWithTimeout(RelatedListRequest request) {
    }

    /**
     * Parameters for one related-list fetch. Only recordId is final. Both fetch paths rewrite
     * relatedModuleApiName in place, so a reused request keeps the canonical name after its first
     * use.
     */
    public static class RelatedListRequest implements RequestValues {

        public final String recordId;

        public String parentModuleApiName;
        public String relatedModuleApiName;
        public String layoutId;
        public String type;
        /**
         * Boxed, so a null value makes either fetch path throw on unboxing and report 500.
         */
        public Boolean convertJson;
        /**
         * page and perPage are 0 unless set; the HTTP call sends perPage as a string and page as
         * an int.
         */
        public int page;
        public int perPage;
        public String sortByField;
        public String sortOrder;
        public String status;

        public RelatedListRequest(String recordId, String parentModuleApiName, String relatedModuleApiName, Boolean convertJson) {
            this.recordId = recordId;
            this.parentModuleApiName = parentModuleApiName;
            this.relatedModuleApiName = relatedModuleApiName;
            this.convertJson = convertJson;
        }

        /**
         * The fetch code reads the request only through these static accessors; the static
         * setRelatedModuleApiName below is how the alias rewrites change it.
         */
        public static Boolean getConvertJson(RelatedListRequest RelatedListRequest) {
            return RelatedListRequest.convertJson;
        }
        public static String getLayoutId(RelatedListRequest RelatedListRequest) {
            return RelatedListRequest.layoutId;
        }
        public static int getPage(RelatedListRequest RelatedListRequest) {
            return RelatedListRequest.page;
        }
        public static String getParentModuleApiName(RelatedListRequest RelatedListRequest) {
            return RelatedListRequest.parentModuleApiName;
        }
        public static int getPerPage(RelatedListRequest RelatedListRequest) {
            return RelatedListRequest.perPage;
        }
        public static String getRecordId(RelatedListRequest RelatedListRequest) {
            return RelatedListRequest.recordId;
        }
        public static String getType(RelatedListRequest RelatedListRequest) {
            return RelatedListRequest.type;
        }

        public static String getRelatedModuleApiName(RelatedListRequest RelatedListRequest) {
            return RelatedListRequest.relatedModuleApiName;
        }
        public static String getSortByField(RelatedListRequest RelatedListRequest) {
            return RelatedListRequest.sortByField;
        }
        public static String getSortOrder(RelatedListRequest RelatedListRequest) {
            return RelatedListRequest.sortOrder;
        }

        public static String getStatus(RelatedListRequest RelatedListRequest) {
            return RelatedListRequest.status;
        }



        public String getLayoutId() {
            return layoutId;
        }

        public int getPage() {
            return page;
        }

        public String getParentModuleApiName() {
            return parentModuleApiName;
        }

        public int getPerPage() {
            return perPage;
        }

        public String getRelatedModuleApiName() {
            return relatedModuleApiName;
        }

        public String getSortByField() {
            return sortByField;
        }

        public String getSortOrder() {
            return sortOrder;
        }

        public void setLayoutId(String layoutId) {
            this.layoutId = layoutId;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setParentModuleApiName(String parentModuleApiName) {
            this.parentModuleApiName = parentModuleApiName;
        }

        public void setPerPage(int perPage) {
            this.perPage = perPage;
        }

        public static void setRelatedModuleApiName(RelatedListRequest RelatedListRequest, String relatedModuleApiName) {
            RelatedListRequest.relatedModuleApiName = relatedModuleApiName;
        }

        public void setRelatedModuleApiName(String relatedModuleApiName){
            this.relatedModuleApiName = relatedModuleApiName;
        }
        public void setSortByField(String sortByField){
            this.sortByField = sortByField;
        }
        public void setSortOrder(String sortOrder){
            this.sortOrder = sortOrder;
        }
        public void setType(String type){this.type = type;}
        public void setStatus(String status){this.status = status;
        }
        /**
         * Always null, so no group id is attached to this request.
         */
        @Override
        public Long getGroupId() {
            return null;
        }
    }

    /**
     * jsonArray is null only for a result built from a 204 without a body; records is null unless
     * conversion ran.
     */
    public static class RelatedListResult implements ResponseValues {
        public ArrayList<Record> records;
        public JSONArray jsonArray;


        public JSONArray getJsonArray() {
            return jsonArray;
        }

        public ArrayList<Record> getRecords() {
            // A fresh list is returned each time records is null, so additions to it are not kept
            // in the result.
            if (records == null) {
                return new ArrayList<>();
            }
            return records;
        }

        public void setJsonArray(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        public void setRecords(ArrayList<Record> records) {
            this.records = records;
        }
    }
}
