/*
 * Loads the custom views of one module and answers through the callback handler inherited from
 * UseCase, with either a CustomViewResponse or an error object. offlineFirst serves the cached
 * list while the first entry's timestamp is at most three whole hours old; otherwise, or on any
 * failure, it falls through to onlineOnly. onlineOnly gets an access token, calls the custom-views
 * endpoint, saves a successful body to the local store on a new thread and answers with what the
 * store then returns for the module. A 403 status in the body becomes a response with no list and
 * the no-permission flag set.
 */
package com.zoho.platform.fsm.usecase;

import com.zoho.platform.fsm.data.model.entity.CustomView;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import request.FlagRequest;
import app.callback.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CustomViewUseCase extends UseCase<CustomViewUseCase.CustomViewRequest, CustomViewUseCase.CustomViewResponse> {

    /**
     * Shared adapter that runs each Retrofit call and reports back through a ResultCallback of
     * Response.
     */
    public final ResponseCallback api = ApiCallAdapter.getInstance();

    public CustomViewUseCase() {
        // The display text carries "ONLINE_ONLY", the same mode string UseCaseHandler.execute
        // tests on the configuration it is given.
        setDefaultConfig(new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
    }
    @Override
    public void offlineOnly(CustomViewRequest values) {
        try {
            // Reads only the local store, so an empty or null list is passed on as it is with no
            // server call.
            List<CustomView> cachedViews = LocalDataSourceImpl.INSTANCE.getCustomViewsByModule(values.getModule());
            CustomViewResponse response = new CustomViewResponse(cachedViews);
            getCallbackHandler().onResponse(response);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // Any failure is logged and reported as an ZennonixTracker built with 500, never
            // thrown.
            getCallbackHandler().onResponse(new ZennonixTracker(500));
        }
    }

    @Override
    public void offlineFirst(CustomViewRequest values) {
        try {
            List<CustomView> cachedViews = LocalDataSourceImpl.INSTANCE.getCustomViewsByModule(values.getModule());

            // A null or empty cache skips to the onlineOnly call at the end of the try block.
            if (cachedViews != null && cachedViews.size() > 0) {
                // The first cached view's timestamp stands for the age of the whole list.
                String updateDateTime = cachedViews.get(0).updatedDateTime;

                // The string must match this millisecond pattern; a mismatch makes parse throw,
                // and the catch block logs it and goes online.
                Date cacheDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                        .parse(updateDateTime);
                Date currentDate = new Date();

                if (cacheDate != null) {
                    long diffInMillis = currentDate.getTime() - cacheDate.getTime();
                    // Integer division drops partial hours: a cache written 3 h 59 min ago gives
                    // 14,340,000 ms, then 14,340 s, 239 min and 3 h, so it is still served. From 4
                    // whole hours on the request goes online, and a timestamp later than now gives
                    // a negative age that is served.
                    long hours = (diffInMillis / 1000) / 60 / 60;
                    if (hours > 3) {
                        onlineOnly(values);
                        return;
                    }
                    CustomViewResponse response = new CustomViewResponse(cachedViews);
                    getCallbackHandler().onResponse(response);
                    return;
                }

                onlineOnly(values);
                return;
            }

            onlineOnly(values);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            onlineOnly(values);
        }
    }

    @Override
    public void offlineLastWithTimeout(CustomViewRequest values) {

    }

    @Override
    public void onlineOnly(CustomViewRequest values) {
        // The token is fetched asynchronously; a token failure goes to the callback handler
        // unchanged and no request is sent.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                // The request carries the token as a Bearer credential, the zgid and the module
                // name.
                Call<JsonObject> apiCall = ApiClient.getBaseService().getCustomViews(
                        "Bearer " + accessToken,
                        ZgidProvider.getZgid(),
                        values.getModule()
                );
                api.enqueue(apiCall, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response result) {
                        try {
                            JsonObject body = (JsonObject) result.body();
                            // A body with "custom_views" counts as success; it is copied from Gson
                            // into org.json through its text, since saveCustomViews is given an
                            // org.json object.
                            if (body != null && body.has("custom_views")) {
                                JSONObject jsonData = new JSONObject(body.toString());
                                // Perform disk I/O in background thread
                                new Thread(() -> {
                                    try {
                                        LocalDataSourceImpl.INSTANCE.saveCustomViews(jsonData, values.getModule());
                                        // After saving, fetch from cache to get fresh data
                                        List<CustomView> customViews = LocalDataSourceImpl.INSTANCE.getCustomViewsByModule(values.getModule());
                                        CustomViewResponse response = new CustomViewResponse(customViews);
                                        // The answer is sent from the new worker thread, not from
                                        // the thread that received the network reply.
                                        getCallbackHandler().onResponse(response);
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                        // A store failure is reported with the HTTP status of the
                                        // reply, not a fixed code.
                                        getCallbackHandler().onResponse(new ZennonixTracker(result.code()));
                                    }
                                }).start();
                                // Returning here skips the diagnostic log below, so that log
                                // records only the no-permission and error outcomes.
                                return;
                            } else if (body != null && body.has("status_code")) {
                                int statusCode = body.get("status_code").getAsInt();
                                if (statusCode == 403) {
                                    // A 403 in the body is answered as a normal response with a
                                    // null list, so callers must check noPermission before reading
                                    // views.
                                    CustomViewResponse customViewResponse = new CustomViewResponse(null);
                                    customViewResponse.setNoPermission(true);
                                    getCallbackHandler().onResponse(customViewResponse);
                                } else {
                                    getCallbackHandler().onResponse(new ZennonixTracker(result.code()));
                                }
                            } else {
                                // A null body, or one with neither "custom_views" nor
                                // "status_code", is reported as an error built from the HTTP
                                // status.
                                getCallbackHandler().onResponse(new ZennonixTracker(result.code()));
                            }
                            ZennonixTracker.logThrowableWithMessage(new Throwable("customView-" + result.code() + "___" + values.getModule()), "customView___" + values.getModule());
                        }catch (Exception e){
                            // Any exception while reading the body, such as a failed cast, is
                            // logged under the module name and reported with the HTTP status.
                            ZennonixTracker.logThrowableWithMessage(new Throwable("customView-" + result.code() + "___" + values.getModule()), "customView___" + values.getModule());
                            getCallbackHandler().onResponse(new ZennonixTracker(result.code()));
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                        getCallbackHandler().onResponse(error);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getCallbackHandler().onResponse(error);
            }
        });
    }

    /**
     * Carries only the module; getGroupId returns null.
     */
    public static class CustomViewRequest implements RequestValues {
        public String module;

        public CustomViewRequest(String module) {
            this.module = module;
        }

        @Override
        public Long getGroupId() {
            return null;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }
    }

    public static class CustomViewResponse implements UseCase.ResponseValues {
        public final List<CustomView> customViews;
        /**
         * Stays null unless the 403 path sets it, so getNoPermission and getSynced return null,
         * not false, for ordinary responses.
         */
        public Boolean noPermission;

        public CustomViewResponse(List<CustomView> customViews) {
            this.customViews = customViews;
        }

        public List<CustomView> getCustomViews() {
            return customViews;
        }

        public Boolean getNoPermission() {
            return noPermission;
        }

        public void setNoPermission(Boolean noPermission) {
            this.noPermission = noPermission;
        }

        /** getCustomViews under the name the sync page reads it by. */
        public List<CustomView> getViews() {
            return getCustomViews();
        }

        /** The module needs no views synced: the user has no permission for it (getNoPermission). */
        public Boolean getSynced() {
            return getNoPermission();
        }
    }
}
