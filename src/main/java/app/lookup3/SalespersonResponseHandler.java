/*
 * Turns the salesperson response into lookup rows and moves the chain forward. The body's response
 * field holds JSON text. When its message is success and it has a salespersons array, each entry
 * is copied with id, name and email taken from the salesperson_ keys, the service resources header
 * is appended, and postResultsToMain starts the agent query. Every other outcome, exceptions
 * included, goes through publishResourcesWithHeader, which adds an Empty placeholder before the
 * header.
 */
package app.lookup3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;

import app.analytics3.ZennonixTracker;
import app.strings.ModulesSingleton;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalespersonResponseHandler implements UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
    public final SalespersonLoader loader;

    public SalespersonResponseHandler(final SalespersonLoader loader) {
        this.loader = loader;
    }
    @Override
    public void onError(ZennonixTracker errer) {
        loader.viewModel.publishResourcesWithHeader(loader.results);
    }

    @Override
    public void onSuccess(ModuleDataUseCase.ModuleDataResponse bodys) {
        JsonObject contactBodyResponse = bodys.getContact();
        try {
            if (contactBodyResponse != null) {
                JsonElement responseJson = contactBodyResponse.get("response");
                // A missing response key makes getAsString fail on null, and the catch takes the
                // fallback path.
                JSONObject valueJson = new JSONObject(responseJson.getAsString());
                // A missing message key throws JSONException here, which also ends in the
                // fallback.
                if (valueJson.getString("message").equalsIgnoreCase("success")) {
                    // An empty salespersons array adds no rows and no Empty placeholder before the
                    // next header.
                    if (valueJson.has("salespersons") && valueJson.optJSONArray("salespersons") != null) {
                        JSONArray salespersonsArray = valueJson.getJSONArray("salespersons");
                        for (int salesIndex = 0; salesIndex < salespersonsArray.length(); salesIndex++) {
                            JSONObject obj = salespersonsArray.getJSONObject(salesIndex);
                            // Copies keep every original key. For example, {salesperson_id: 9,
                            // salesperson_name: S1} gains id 9 and name S1, while email becomes
                            // empty when salesperson_email is absent.
                            JSONObject newObj = new JSONObject(obj.toString());
                            newObj.put("id", obj.optString("salesperson_id"));
                            newObj.put("name", obj.optString("salesperson_name"));
                            newObj.put("email", obj.optString("salesperson_email"));
                            loader.results.put(newObj);
                        }
                    } else {
                        loader.viewModel.publishResourcesWithHeader(loader.results);
                        return;
                    }
                    String resourcesLabel = "FSM " + ModulesSingleton.getModuleName("Service_Resources", false);
                    loader.results.put(new JSONObject().put("header", resourcesLabel));
                    loader.viewModel.postResultsToMain(loader.results);
                } else {
                    loader.viewModel.publishResourcesWithHeader(loader.results);
                }
            } else {
                loader.viewModel.publishResourcesWithHeader(loader.results);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            loader.viewModel.publishResourcesWithHeader(loader.results);
        }

    }

}
