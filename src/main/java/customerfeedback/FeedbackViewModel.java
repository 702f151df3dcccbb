/*
 * Holds the state of a customer feedback screen and talks to the remote record service for it.
 * loadLayout fetches an access token, runs a layout request for the Service_Reports module through
 * the use-case handler, and posts the result to jsonResult. submitFeedback fetches a token, sends
 * a JSON update for one record, and reports the outcome through the submitted LiveData. When the
 * server rejects the update, it leaves a readable message in errorMessage. Form, feedback data and
 * signature map are holders that the screen fills in between those calls. The feedback data,
 * signature map and both LiveData getters create their value on first use.
 */
package customerfeedback;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiClient;
import com.example.dynamicfields.FieldsForm;
import com.example.localization.utils.StringUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import request.FlagRequest;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class FeedbackViewModel extends ViewModel {

    public FieldsForm form;
    public JSONObject feedbackData;
    public SingleLiveEvent<JSONObject> jsonResult;
    public LinkedHashMap<String, String> signatureMap;

    public MutableLiveData<Boolean> submitted;

    /**
     * Creates the LiveData lazily, so the callbacks in submitFeedback and any observers share one
     * instance even if nothing asked for it before a response arrives.
     */
    public MutableLiveData<Boolean> getSubmitted() {
        if (submitted == null) {
            submitted = new MutableLiveData<>();
        }
        return submitted;
    }


    /**
     * Returns a new object in which each nested object that has an "id" is replaced by that id
     * string. Other nested objects are kept as copies, and non-object values are copied as they
     * are. For example, {"Account":{"id":"7","name":"A"},"qty":2} becomes {"Account":"7","qty":2}.
     * A null or empty input yields an empty object, never null.
     */
    public JSONObject flattenRecordIds(JSONObject jsonObject) {
        JSONObject jsonObject2 = new JSONObject();
        if (jsonObject != null) {
            try {
                if (jsonObject.length() > 0) {
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        // A failure on one key is logged and that key is left out, so the
                        // remaining keys are still copied.
                        try {
                            String key = it.next();
                            Object obj = jsonObject.get(key);
                            if (obj instanceof JSONObject) {
                                // Re-parsing the text makes a separate copy, so the result does
                                // not share the nested object with the input.
                                JSONObject jsonObject2Value = new JSONObject(obj.toString());
                                if (jsonObject2Value.has("id")) {
                                    jsonObject2.put(key, jsonObject2Value.getString("id"));
                                } else {
                                    jsonObject2.put(key, jsonObject2Value);
                                }

                            } else {
                                jsonObject2.put(key, jsonObject.get(key));
                            }
                        } catch (Exception e1) {
                            ZennonixTracker.logThrowable(e1);
                        }
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }

        }

        return jsonObject2;
    }

    /**
     * Only the error-body branch of submitFeedback sets this; every other path leaves the previous
     * message in place.
     */
    public String errorMessage;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sends jsonObject as the request body to update record id, with signatureFieldName passed as
     * the fourth service argument. submitted becomes false only when the response body carries
     * code "success". It becomes true on every other path, including a token error, a network
     * failure, an unreadable error body or any thrown exception.
     */
    public void submitFeedback(JSONObject jsonObject, String id, String signatureFieldName) {
        try {
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The payload is sent as UTF-8 JSON text, and the token becomes a Bearer
                    // authorization value in the next call.
                    RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
                    ApiClient.getBaseService().updateRecord("Bearer " + result, ZgidProvider.getZgid(), id, signatureFieldName, body).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject body = response.body();
                            try {
                                if (body != null) {
                                    // A body without a "code" member counts as not successful, as
                                    // does any code other than "success" in any letter case.
                                    JsonElement code = body.get("code");
                                    if (code != null && code.getAsString().equalsIgnoreCase("success")) {
                                        getSubmitted().setValue(false);
                                    } else {
                                        getSubmitted().setValue(true);
                                    }
                                } else {
                                    // OkHttp's ResponseBody.string() consumes the stream, so the
                                    // error body is read only once here. This local jsonObject is
                                    // the parsed error, not the request payload.
                                    if (response.errorBody() != null) {
                                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                        String code1 = jsonObject.optString("code");
                                        // The branches are checked in order and only the first
                                        // match applies. FORBIDDEN gives the localized
                                        // already-added text, INTERNAL_ERROR sets an empty string,
                                        // and STORAGE_EXHAUSTED stores the whole error JSON as
                                        // text.
                                        if (code1.equalsIgnoreCase("FORBIDDEN")) {
                                            setErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.report_info_customer_feedback_already_added));
                                        } else if (code1.equalsIgnoreCase("INTERNAL_ERROR")) {
                                            setErrorMessage("");
                                        } else if (code1.equalsIgnoreCase("STORAGE_EXHAUSTED")) {
                                            setErrorMessage(jsonObject.toString());
                                        } else if (jsonObject.has("details")) {
                                            JSONObject details = jsonObject.getJSONObject("details");
                                            if (details.has("Service_Reports")) {
                                                JSONArray datas = details.getJSONArray("Service_Reports");
                                                if (datas.length() > 0) {
                                                    JSONObject object = datas.getJSONObject(0);
                                                    if (object.has("message")) {
                                                        setErrorMessage(object.getString("message"));
                                                    }
                                                }
                                            } else if (jsonObject.has("message")) {
                                                setErrorMessage(jsonObject.getString("message"));
                                            }
                                        } else if (jsonObject.has("data")) {
                                            JSONArray arr = jsonObject.getJSONArray("data");
                                            if (arr.length() > 0) {
                                                JSONObject sign = arr.getJSONObject(0);
                                                if (sign.has("message")) {
                                                    setErrorMessage(sign.getString("message"));
                                                }
                                            }
                                        }
                                    }

                                    // This runs after errorMessage is set, because setValue
                                    // notifies active observers at once and an observer reacting
                                    // to true can then already read the message.
                                    getSubmitted().setValue(true);
                                }
                            } catch (Exception e) {
                                // A malformed error body lands here, so submitted still changes
                                // even when no message could be extracted.
                                ZennonixTracker.logThrowable(e);
                                getSubmitted().setValue(true);
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable throwable) {
                            getSubmitted().setValue(true);
                        }
                    });
                }

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    getSubmitted().setValue(true);
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the token request itself, before any
            // callback runs.
            ZennonixTracker.logThrowable(e);
            getSubmitted().setValue(true);
        }

    }

    /**
     * Creates an empty object on first access, and again after setFeedbackData(null).
     */
    public JSONObject getFeedbackData() {
        if (feedbackData == null) {
            feedbackData = new JSONObject();
        }
        return feedbackData;
    }

    public void setFeedbackData(JSONObject feedbackData) {
        this.feedbackData = feedbackData;
    }

    public FieldsForm getForm() {
        return form;
    }

    public void setForm(FieldsForm form) {
        this.form = form;
    }

    /**
     * Created lazily, so loadLayout callbacks and observers use the same event holder.
     */
    public SingleLiveEvent<JSONObject> getJsonResult() {
        if (jsonResult == null) {
            jsonResult = new SingleLiveEvent<>();
        }
        return jsonResult;
    }

    /**
     * The LinkedHashMap keeps signature entries in insertion order; it is created empty on first
     * access and again after setSignatureMap(null).
     */
    public LinkedHashMap<String, String> getSignatureMap() {
        if (signatureMap == null) {
            signatureMap = new LinkedHashMap<>();
        }
        return signatureMap;
    }

    public void setSignatureMap(LinkedHashMap<String, String> signatureMap) {
        this.signatureMap = signatureMap;
    }

    /**
     * Every outcome posts a non-null JSONObject to jsonResult: the layout's sync data on success,
     * or an empty object when the token fetch fails, the use case reports an error, or no sync
     * data comes back. postValue is used because LiveData allows it from any thread.
     */
    public void loadLayout() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                // The call is only built here. It is not enqueued directly but handed to
                // LayoutUseCase inside the LayoutRequest, with offline sync turned off in the
                // request flags.
                Call<JsonObject> call = ApiClient.getBaseService().getLayoutsExtended("Bearer " + result, ZgidProvider.getZgid(), "Service_Reports", "", "Fsm_Standard", true, true, true);
                UseCaseHandler.getInstance(FSM.instance).execute(new LayoutUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new LayoutUseCase.LayoutRequest("Technician Customer layout pattern", call), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        getJsonResult().postValue(new JSONObject());
                    }

                    @Override
                    public void onSuccess(LayoutUseCase.LayoutResponse result) {
                        if (result.getSyncData() != null) {
                            getJsonResult().postValue(result.getSyncData());
                        } else {
                            getJsonResult().postValue(new JSONObject());
                        }
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                getJsonResult().postValue(new JSONObject());
            }
        });
    }


}
