/*
 * Fetches layout rules for a module and layout and hands them to a DordaToFetchCallback as a
 * JSONArray. Blank input succeeds at once with an empty array. Otherwise an access token is
 * fetched first, then the request runs synchronously on the shared cached pool. Request outcomes
 * therefore reach the callback on a pool thread, while auth failures arrive on the token
 * callback's thread.
 */
package dordato;

import com.example.dynamicfields.dordato.LayoutRuleUtil;
import com.example.dynamicfields.dordato.DordaToFetchCallback;
import com.example.dynamicfields.dordato.DordaToFetchProvider;
import com.google.gson.JsonObject;

import app.analytics3.ZennonixTracker;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import app.callback.ResultCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class DordaToFetcher implements DordaToFetchProvider {



    /**
     * Shared by every instance; a cached pool creates threads as needed and reuses idle ones.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }


    @Override
    public void fetchDordaTo(String rulesModule,String layoutName ,boolean isTabExtension,DordaToFetchCallback callback){
        // The empty array is delivered on the caller's thread, before any token or network work.
        if (rulesModule == null || rulesModule.isEmpty() || layoutName==null ||layoutName.isEmpty()) {
            JSONArray emptyArray = new JSONArray();
            callback.onSuccess(emptyArray);
            return;
        }

        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // The call is built on the token callback's thread but executed on the pool, since
                // execute blocks until the response arrives.
                Call<JsonObject> call = ApiClient.getBaseService().getDordaTo(rulesModule, "Bearer " + token , ZgidProvider.getZgid(),layoutName,isTabExtension);
                getExecutor().execute(()->{

                    try{
                        Response<JsonObject> response = call.execute();
                        // A non-2xx status or an empty body becomes an error carrying the HTTP
                        // message.
                        if (!response.isSuccessful() || response.body() == null) {
                            callback.onError(new Exception("getDordaTo failed: " + response.message()));
                            return;
                        }

                        // The Gson body is turned back into text and reparsed as org.json, the
                        // type LayoutRuleUtil takes.
                        JSONObject rootObject = new JSONObject(response.body().toString());
                        JSONArray rulesArray = LayoutRuleUtil.INSTANCE.parseRulesArrayFromResponse(rootObject);

                        callback.onSuccess(rulesArray);
                    } catch (Exception e){
                        ZennonixTracker.logThrowable(e);
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                callback.onError(new Exception(error != null && error.message != null ? error.message : "auth failed"));
            }
        });
    }
}
