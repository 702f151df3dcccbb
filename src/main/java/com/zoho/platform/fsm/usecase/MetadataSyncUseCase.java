/*
 * Decides whether tax metadata (taxes, tax exemptions, tax treatments, states) can be served from
 * local caches or must be fetched again, and fetches and stores it when needed. offlineFirst
 * checks the age of the cached copy for the requested layout and either answers at once with an
 * empty SyncResponseValues or hands over to onlineOnly; refreshIfStale does the age check for the
 * two database-backed layouts. onlineOnly enqueues the Retrofit call carried in the request
 * values, parses the nested response JSON, and writes the arrays to the database or the
 * PermissionUtils sync store before answering. Every result goes through
 * getCallbackHandler().onResponse, as SyncResponseValues, a ZennonixTracker or the server's
 * message string. The response object carries no data; the fetched lists are only written to the
 * stores.
 */
package com.zoho.platform.fsm.usecase;

import app.callback.ResultCallback;
import app.notes.DateUtils;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.analytics3.ZennonixTracker;
import retrofit2.Call;
import retrofit2.Response;
import app.permissions.PermissionUtils;
import app.remote.ApiCallAdapter;
import app.remote.ResponseCallback;
import request.FlagRequest;

import com.example.dynamicfields.pojo.Tax;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetadataSyncUseCase extends UseCase<MetadataSyncUseCase.SyncRequestValues, MetadataSyncUseCase.SyncResponseValues> {

    public final OfflineDataStore repository;
    /**
     * Adapter that enqueues a Retrofit call and reports back through ResultCallback's onSuccess or
     * onError.
     */
    public final ResponseCallback apiClient;

    public MetadataSyncUseCase() {
        this.repository = LocalDataSourceImpl.INSTANCE;
        this.apiClient = ApiCallAdapter.getInstance();
        // Default config built as FETCH, sort order 0, ONLINE_ONLY, and handed to the UseCase base
        // class.
        setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build());
    }

    /**
     * Does nothing and sends no callback; offlineOnly below behaves the same way.
     */
    @Override
    public void offlineLastWithTimeout(SyncRequestValues requestValues){

    }

    @Override
    public void offlineFirst(SyncRequestValues requestValues) {
        try {
            // A null layout name makes this call throw, and the catch then falls back to
            // onlineOnly. A layout name that matches none of the four branches returns without any
            // callback.
            if (requestValues.layoutNameOf(requestValues).equalsIgnoreCase("taxes")) {
                ArrayList<Tax> tax = LocalDataSourceImpl.INSTANCE.getTaxes();
                // Only the first stored tax's updatedDateTime is checked, and an empty table goes
                // straight to the network.
                if (tax.size() > 0) {
                    refreshIfStale(tax.get(0).updatedDateTime, requestValues);
                } else {
                    onlineOnly(requestValues);
                }
            } else if (requestValues.layoutNameOf(requestValues).equalsIgnoreCase("tax_exemptions")) {
                JSONArray taxExemptionArray = LocalDataSourceImpl.INSTANCE.getTaxExemptions();
                if (taxExemptionArray.length() > 0) {
                    JSONObject jsonObject = taxExemptionArray.getJSONObject(0);
                    // A missing time field yields an empty string, which refreshIfStale sends to
                    // onlineOnly.
                    refreshIfStale(jsonObject.optString("time", ""), requestValues);
                } else {
                    onlineOnly(requestValues);
                }
            } else if (requestValues.layoutNameOf(requestValues).equalsIgnoreCase("tax_treatments") || requestValues.layoutNameOf(requestValues).equalsIgnoreCase("states")) {
                String layoutName=requestValues.getLayoutName();
                // States are cached under the key POS, the same key onlineOnly stores them under,
                // so both places must agree.
                if(requestValues.layoutNameOf(requestValues).equalsIgnoreCase("states"))layoutName="POS";
                JSONObject syncDataJson = PermissionUtils.getCachedJson(layoutName);
                if (syncDataJson != null) {
                    // A missing Modified_Time makes getString throw; the catch then forces a
                    // fetch.
                    Date dateCachedAt = DateUtils.parseServerDateTime(syncDataJson.getString("Modified_Time"));
                    // Whole hours, truncated: an age of 1 h 59 min gives 1 and counts as fresh,
                    // while 2 h 0 min gives 2 and triggers a fetch.
                    long diffHours = (DateUtils.getUserCalendar().getTime().getTime() - dateCachedAt.getTime()) / (1000 * 60 * 60);
                    if (diffHours > 1) {
                        // Putting the stale cache in syncData makes getSyncData() non-null, which
                        // changes the last argument onlineOnly passes to storeSyncData.
                        requestValues.setSyncData(syncDataJson);
                        onlineOnly(requestValues);
                    } else {
                        // Fresh cache: answer with an empty response and make no network call.
                        SyncResponseValues response = new SyncResponseValues();
                        getCallbackHandler().onResponse(response);
                    }
                } else {
                    onlineOnly(requestValues);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            onlineOnly(requestValues);
        }
    }

    /**
     * Freshness check for the two database-backed layouts. An empty string, an unparsable date, a
     * null parse result or any exception all lead to onlineOnly.
     */
    public final void refreshIfStale(String updated, SyncRequestValues requestValues) {
        try {
            if (!updated.isEmpty()) {
                // Parsed in the device's default time zone and locale, so the stored text must
                // match this pattern, milliseconds included.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
                Date dateCachedAt = format.parse(updated);
                Date currentDate = new Date();
                if (dateCachedAt != null) {
                    long diff = currentDate.getTime() - dateCachedAt.getTime();
                    long seconds = diff / 1000;
                    long minutes = seconds / 60;
                    // Truncating division: an age of 3 h 59 min gives hours = 3, which is not
                    // above 3, so the cache is used. The data counts as stale only from 4 full
                    // hours.
                    long hours = minutes / 60;
                    if (hours > 3) {
                        onlineOnly(requestValues);
                    } else {
                        SyncResponseValues response = new SyncResponseValues();
                        getCallbackHandler().onResponse(response);
                    }
                } else {
                    onlineOnly(requestValues);
                }
            } else {
                onlineOnly(requestValues);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            onlineOnly(requestValues);
        }
    }

    @Override
    public void offlineOnly(SyncRequestValues requestValues) {

    }

    @Override
    public void onlineOnly(SyncRequestValues requestValues) {
        // The call comes from getRequestValues(), while the requestValues argument supplies the
        // layout name and syncData read in the callbacks below.
        apiClient.enqueue(SyncRequestValues.callOf(getRequestValues()), new ResultCallback<Response>() {
            @Override
            public void onError(ZennonixTracker t) {
                // A failure reported by the adapter is passed on unchanged.
                getCallbackHandler().onResponse(t);
            }

            @Override
            public void onSuccess(Response responseBody) {
                try {
                    if (responseBody.body() != null) {
                        JsonObject jsonFactory = (JsonObject) responseBody.body();
                        JsonElement root = jsonFactory.get("response");
                        // The response member holds JSON encoded as a string, so it is read as
                        // text and parsed a second time. A missing member throws and ends in the
                        // catch.
                        JSONObject jsonResponse = new JSONObject(root.getAsString());
                        String message = jsonResponse.getString("message");
                        // Anything but "success" (ignoring case) is logged, and the raw message
                        // string, not an ZennonixTracker, is sent to the callback.
                        if (message.equalsIgnoreCase("success")) {
                            // tax_treatments returns several lists in one payload. Each array that
                            // is present is stored under its own key, and absent ones are skipped.
                            if (requestValues.layoutNameOf(requestValues).equalsIgnoreCase("tax_treatments")) {

                                JSONArray gstArray = jsonResponse.optJSONArray("gst_treatments");
                                if (gstArray != null) {
                                    // The last argument is true unless offlineFirst found a stale
                                    // cached entry and put it in syncData.
                                    PermissionUtils.storeSyncData("gst_treatments", gstArray.toString(), requestValues.getSyncData() == null);
                                }

                                JSONArray treatmentsArray = jsonResponse.optJSONArray("tax_treatments");
                                if (treatmentsArray != null) {
                                    PermissionUtils.storeSyncData("tax_treatments", treatmentsArray.toString(), requestValues.getSyncData() == null);
                                }

                                JSONArray gccCountries = jsonResponse.optJSONArray("gcccountries");
                                if (gccCountries != null) {
                                    PermissionUtils.storeSyncData("gcccountries", gccCountries.toString(), requestValues.getSyncData() == null);
                                }

                                JSONArray euCountries = jsonResponse.optJSONArray("eucountries");
                                if (euCountries != null) {
                                    PermissionUtils.storeSyncData("eucountries", euCountries.toString(), requestValues.getSyncData() == null);
                                }
                                JSONArray uaeEmirates = jsonResponse.optJSONArray("uae_emirates");
                                if (uaeEmirates != null) {
                                    // Stored under a different key than the server field:
                                    // uae_emirates becomes emirateCountries.
                                    PermissionUtils.storeSyncData("emirateCountries", uaeEmirates.toString(), requestValues.getSyncData() == null);

                                }
                                JSONArray saudiArabiaEmirates=jsonResponse.optJSONArray("tax_regime");
                                if(saudiArabiaEmirates!=null){
                                    // The server field tax_regime is stored under tax_regimes.
                                    PermissionUtils.storeSyncData("tax_regimes", saudiArabiaEmirates.toString(), requestValues.getSyncData() == null);
                                }
                                SyncResponseValues response = new SyncResponseValues();
                                getCallbackHandler().onResponse(response);
                            } else if (jsonResponse.has(requestValues.layoutNameOf(requestValues))) {

                                JSONArray array = jsonResponse.getJSONArray(requestValues.layoutNameOf(requestValues));
                                if (requestValues.layoutNameOf(requestValues).equalsIgnoreCase("taxes")) {
                                    // The save runs on its own thread, so the response below can
                                    // be sent before the taxes are written.
                                    new Thread(() -> LocalDataSourceImpl.INSTANCE.saveTaxes(array)).start();
                                } else if (requestValues.layoutNameOf(requestValues).equalsIgnoreCase("tax_exemptions")) {
                                    new Thread(() -> LocalDataSourceImpl.INSTANCE.saveTaxExemptions(array)).start();
                                }else if(requestValues.layoutNameOf(requestValues).equalsIgnoreCase("states")){

                                    // POS is the key offlineFirst reads for states.
                                    PermissionUtils.storeSyncData("POS", array.toString(), requestValues.getSyncData() == null);
                                }
                                SyncResponseValues response = new SyncResponseValues();
                                getCallbackHandler().onResponse(response);
                            } else {
                                // The message was success but the response has no array for this
                                // layout, so it is reported as an error built from the HTTP status
                                // message.
                                getCallbackHandler().onResponse(new ZennonixTracker(responseBody.message()));
                            }

                        } else {
                            String errorMessage = "loadTaxExemption-" + jsonResponse;
                            ZennonixTracker.logThrowableWithMessage(new Throwable(errorMessage), errorMessage);
                            getCallbackHandler().onResponse(message);
                        }
                    } else {
                        // A null body, which Retrofit gives for non-2xx responses, is logged and
                        // reported with the HTTP message.
                        String errorMessage = "LoadModuleLayout-" + responseBody.message();
                        ZennonixTracker.logThrowableWithMessage(new Throwable(errorMessage), "LoadModuleLayout");
                        getCallbackHandler().onResponse(new ZennonixTracker(responseBody.message()));
                    }
                } catch (Exception e) {
                    // Parse failures end here, such as invalid JSON, a missing message or a body
                    // that is not a JsonObject, and are reported the same way as a null body.
                    String errorMessage = "LoadModuleLayout-" + responseBody.message();
                    ZennonixTracker.logThrowableWithMessage(new Throwable(errorMessage), "LoadModuleLayout");
                    getCallbackHandler().onResponse(new ZennonixTracker(responseBody.message()));
                }
            }
        });
    }

    /**
     * Carries the layout name, the Retrofit call to run and, after a stale cache check, the cached
     * JSON.
     */
    public static class SyncRequestValues implements RequestValues {
        public String layoutName;
        public JSONObject syncData;
        public Call<JsonObject> call;

        public Call<JsonObject> getCall() {
            return call;
        }

        public String getLayoutName() {
            return layoutName;
        }

        public JSONObject getSyncData() {
            return syncData;
        }

        public SyncRequestValues(String layoutName, Call<JsonObject> call) {
            this.layoutName = layoutName;
            this.call = call;
        }

        public void setCall(Call<JsonObject> call) {
            this.call = call;
        }

        public void setLayoutName(String layoutName) {
            this.layoutName = layoutName;
        }

        @Override
        public Long getGroupId() {
            return null;
        }

        /**
         * Static accessors that the use case calls in place of the getters.
         */
        public static Call callOf(SyncRequestValues context) {
            return context.call;
        }

        public static String layoutNameOf(SyncRequestValues context) {
            return context.layoutName;
        }

        public void setSyncData(JSONObject syncData) {
            this.syncData = syncData;
        }
    }

    public static class SyncResponseValues implements ResponseValues {
        public SyncResponseValues() {
        }
    }
}
