/*
 * Finishes an online related-list fetch started by TokenRelatedListCallback, and reaches the use
 * case and the request through that callback's fields. For a body with status 200 or 204, a
 * missing "data" array becomes an empty one and three alias module names are rewritten on the
 * request. The records then go to RelatedListUseCase.saveFetchedRecords, and a RelatedListResult
 * goes to the use case's handler. Other statuses and failures become ZennonixTracker errors,
 * except a 204 without a body, which yields an empty result.
 */
package app.fetch;

import app.analytics3.ZennonixTracker;
import app.fetch.RelatedListUseCase.RelatedListRequest;
import app.fetch.RelatedListUseCase.RelatedListResult;
import app.notes.Record;
import com.google.gson.JsonObject;
import retrofit2.Response;
import org.json.JSONArray;
import app.callback.ResultCallback;

public class RelatedListResponseCallback implements ResultCallback<Response> {

    /**
     * Supplies both the use case whose handler receives the outcome and the request whose module
     * name is read and rewritten here.
     */
    public final TokenRelatedListCallback tokenCallback;

    public RelatedListResponseCallback(final TokenRelatedListCallback relatedListCallback) {
        this.tokenCallback = relatedListCallback;
    }

    @Override
    public void onError(ZennonixTracker tracker) {
        // Network-level failures reported by the adapter are forwarded unchanged.
        tokenCallback.useCase.getCallbackHandler().onResponse(tracker);
    }

    @Override
    public void onSuccess(Response response) {
        if (response != null) {
            try {
                JsonObject responseObj = (JsonObject) response.body();
                int responseCode = response.code();

                if (responseObj != null) {
                    if (responseCode == 200 || responseCode == 204) {

                        com.google.gson.JsonArray responseJson =  responseObj.getAsJsonArray("data");

                        // A 200 or 204 body without "data" is treated as an empty list rather than
                        // an error.
                        if (responseJson == null){
                            responseJson = new com.google.gson.JsonArray();
                        }

                        // The rewrites change the shared request object. For example,
                        // "Follow_Up_Work_Orders" is then saved and converted as "Work_Orders",
                        // and later readers of the request see that name too. A null module name
                        // throws here and ends as 500.
                        if(RelatedListRequest.getRelatedModuleApiName(tokenCallback.request).equalsIgnoreCase("Follow_Up_Estimates")){
                            RelatedListRequest.setRelatedModuleApiName(tokenCallback.request, "Estimates");
                        }

                        if(RelatedListRequest.getRelatedModuleApiName(tokenCallback.request).equalsIgnoreCase("Follow_Up_Work_Orders")){
                            RelatedListRequest.setRelatedModuleApiName(tokenCallback.request, "Work_Orders");
                        }

                        if (RelatedListRequest.getRelatedModuleApiName(tokenCallback.request).equalsIgnoreCase("workorder_skill_line_items")) {
                            RelatedListRequest.setRelatedModuleApiName(tokenCallback.request,"Skill_Line_Items");
                        }
                        // This stores anything only when offline mode and data sync are both on,
                        // and only for the module names saveOnTheFlyRecords handles.
                        RelatedListUseCase.saveFetchedRecords(tokenCallback.useCase, RelatedListRequest.getRelatedModuleApiName(tokenCallback.request), responseJson);
                        RelatedListResult result = new RelatedListResult();

                        // Record objects are built only when convertJson is true; a null
                        // convertJson throws on unboxing and becomes 500.
                        if (RelatedListRequest.getConvertJson(tokenCallback.request)) {
                            result.setRecords(Record.listFromGson(
                                    responseJson,
                                    RelatedListRequest.getRelatedModuleApiName(tokenCallback.request)));
                        }
                        // The Gson array is serialised and re-parsed into an org.json JSONArray,
                        // the same type the offline path returns.
                        result.setJsonArray(new JSONArray(responseJson.toString()));
                        tokenCallback.useCase.getCallbackHandler().onResponse(result);

                    } else {
                        Throwable error = new Throwable("fetchRelatedList-" + responseObj);
                        ZennonixTracker.logThrowableWithMessage(error, "fetchRelatedList-" + responseObj);
                        tokenCallback.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
                    }
                } else {
                  if (responseCode == 204) {
                        // This result has a null jsonArray and no records, so getRecords returns
                        // an empty list.
                        RelatedListResult result = new RelatedListResult();
                        tokenCallback.useCase.getCallbackHandler().onResponse(result);
                    } else {
                        ZennonixTracker.log(new Throwable("fetchRelatedList" + responseObj));
                        tokenCallback.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.log(e);
                tokenCallback.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
        } else {
            ZennonixTracker.log(new Throwable("fetchRelatedList-" + response));
            tokenCallback.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
        }
    }
}
