/*
 * Holds the activity-scoped state of the payment screen and makes its two network calls.
 * fetchQuickCreatePayment gets an access token, loads the quick-create layout through
 * LayoutUseCase and stores it as the pattern. It then signals "false" for success or "true" for
 * failure on a single-event channel. recordPayment reshapes the form record into the request body
 * and posts it. It reports on resultLiveData a localized success message, a server error message,
 * or "false". The form and pattern outlive recreations of the fragment's view, which lets it skip
 * the layout fetch and keep typed values.
 */
package app.jalbevan;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.localization.utils.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import app.analytics3.ZennonixTracker;
import app.remote.ApiClient;

import request.FlagRequest;

public class PaymentReceivedViewModel extends ViewModel {
    /**
     * Created lazily by its getter; callers go through the getters, which never return null.
     */
    public MutableLiveData<String> resultLiveData;
    public SingleLiveEvent<String> quickCreateResult;
    public FieldsForm paymentForm;
    /**
     * An empty string, not null, until a layout is fetched; the fragment treats empty as "not
     * loaded".
     */
    public String paymentReceivedPattern = "";
    public boolean userQuit = false;
    public JSONObject recordData;
    public SingleLiveEvent<Boolean> successLiveData;

    public PaymentReceivedViewModel() {
        recordData = new JSONObject();
    }

    public MutableLiveData<String> getResultLiveData() {
        if (resultLiveData == null) {
            resultLiveData = new MutableLiveData<>();
        }
        return resultLiveData;
    }

    /**
     * Changes jObjReq in place. Lookup objects such as {"id":"c1","name":"A"} become just "c1".
     * For an ordinary invoice, Invoice_Details gets one entry with invoice_id and amount_applied
     * copied from Amount_Received. For a retainer, the id goes in Retainer_Invoice_Id and the
     * single Invoice_Details entry is an empty object. The record is then wrapped as
     * {"data":[record]}.
     */
    public void recordPayment(JSONObject jObjReq, String invoiceId, boolean isRetainer) {
        try {
            if (jObjReq.optJSONObject("Contact_Id") != null) {
                jObjReq.put("Contact_Id", jObjReq.getJSONObject("Contact_Id").optString("id"));
            }
            if (jObjReq.optJSONObject("Company_Id") != null) {
                jObjReq.put("Company_Id", jObjReq.getJSONObject("Company_Id").optString("id"));
            }
            JSONObject invObj = new JSONObject();
            if (isRetainer) {
                jObjReq.put("Retainer_Invoice_Id", invoiceId);
            } else {
                invObj.put("invoice_id", invoiceId);
                // get throws JSONException when Amount_Received is missing; the outer catch then
                // reports "false".
                invObj.put("amount_applied", jObjReq.get("Amount_Received"));
            }
            jObjReq.put("Invoice_Details", new JSONArray().put(invObj));
            JSONObject finalObj = new JSONObject();
            finalObj.put("data", new JSONArray().put(jObjReq));
            // The request is sent only after a token is obtained; a token failure reports "false"
            // and nothing is sent.
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    RequestBody requestBody = RequestBody.create(finalObj.toString(), MediaType.parse("application/json; charset=utf-8"));
                    // The entity type argument follows isRetainer, and the same invoiceId goes
                    // both in the call and in the body.
                    ApiClient.getBaseService().recordInvoicePayment("Bearer " + result, ZgidProvider.getZgid(), requestBody, isRetainer ? "retainer_invoice" : "invoice", invoiceId).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> apiCall, @NonNull Response<JsonObject> apiResponse) {
                            try {
                                JsonElement resultObj = apiResponse.body();
                                if (resultObj != null) {
                                    JSONObject jObj = new JSONObject(resultObj.toString());
                                    // Only the first element of resp is read; a missing resp, a
                                    // null body or a non-object first element each report "false".
                                    if (!jObj.isNull("resp")) {
                                        JSONArray resArr = jObj.getJSONArray("resp");
                                        JSONObject resObj = resArr.optJSONObject(0);
                                        if (resObj != null) {
                                            if (resObj.has("status") && resObj.getString("status").equalsIgnoreCase("success")) {
                                                String successMsg = StringUtils.getStringValue(FSM.instance, R.string.invoice_info_record_pay_success);
                                                // Success is signalled on two channels: a Boolean
                                                // event and the message string the fragment compares
                                                // against.
                                                getSuccessLiveData().postValue(true);
                                                getResultLiveData().setValue(successMsg);
                                            } else {
                                                // The server's message text, possibly empty, becomes
                                                // the result; the fragment shows any such text in
                                                // its failure dialog.
                                                String error = resObj.optString("message");
                                                getResultLiveData().setValue(error);
                                            }
                                        } else {
                                            getResultLiveData().setValue("false");
                                        }
                                    } else {
                                        getResultLiveData().setValue("false");
                                    }
                                } else {
                                    getResultLiveData().setValue("false");
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getResultLiveData().setValue("false");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> apiCall, @NonNull Throwable throwable) {
                            ZennonixTracker.logThrowable(throwable);
                            getResultLiveData().setValue("false");
                        }
                    });
                }

                @Override
                public void onError(ZennonixTracker error) {
                    getResultLiveData().setValue("false");
                }
            });

        } catch (Exception e) {
            // recordPayment is called from the fragment's background executor, and setValue may
            // only be called on the main thread. postValue hands the value to the main thread
            // instead.
            getResultLiveData().postValue("false");
            ZennonixTracker.logThrowable(e);

        }
    }

    public FieldsForm getPaymentForm() {
        return paymentForm;
    }

    public String getPaymentReceivedPattern() {
        return paymentReceivedPattern;
    }

    public SingleLiveEvent<String> getQuickCreateLiveData() {
        if (quickCreateResult == null) {
            quickCreateResult = new SingleLiveEvent<>();
        }
        return quickCreateResult;
    }

    public SingleLiveEvent<Boolean> getSuccessLiveData() {
        if (successLiveData == null) {
            successLiveData = new SingleLiveEvent<>();
        }
        return successLiveData;
    }

    public JSONObject getRecordData() {
        return recordData;
    }

    public boolean isUserQuit() {
        return userQuit;
    }

    /**
     * Fetches the quick-create layout for Payments_Received with offline sync turned off. The
     * result is reported only through getQuickCreateLiveData.
     */
    public void fetchQuickCreatePayment(String recordId, boolean isRetainer) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Call<JsonObject> postApiCall;
                // retainer invoices pass the id in the last argument, other invoices in the one before
                if (isRetainer) {
                    postApiCall = ApiClient.getBaseService().getLayoutsForInvoice("Bearer " + result, ZgidProvider.getZgid(), "Payments_Received", "", "Payments_Received_Quick_Create", true, null, recordId);
                } else {
                    postApiCall = ApiClient.getBaseService().getLayoutsForInvoice("Bearer " + result, ZgidProvider.getZgid(), "Payments_Received", "", "Payments_Received_Quick_Create", true, recordId, null);
                }
                UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flag = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
                executor.execute(new LayoutUseCase(), flag, new LayoutUseCase.LayoutRequest("Payments_Received_Quick_Create", postApiCall), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                    @Override
                    public void onSuccess(LayoutUseCase.LayoutResponse result) {
                        if (result.getSyncData() != null) {
                            // The pattern is stored before "false" is emitted, so the
                            // showPaymentForm triggered by that event reads the new layout.
                            setPaymentReceivedPattern(result.getSyncData().toString());
                            getQuickCreateLiveData().setValue("false");
                        } else {
                            // A response without sync data counts as a failure, the same as an
                            // error from the use case or the token fetch.
                            getQuickCreateLiveData().setValue("true");
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getQuickCreateLiveData().setValue("true");
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getQuickCreateLiveData().setValue("true");
            }
        });
    }

    public void setUserQuit(boolean userQuit) {
        this.userQuit = userQuit;
    }

    public void setPaymentForm(FieldsForm paymentForm) {
        this.paymentForm = paymentForm;
    }

    public void setPaymentReceivedPattern(String paymentReceivedPattern) {
        try {
            this.paymentReceivedPattern = paymentReceivedPattern;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setRecordData(JSONObject recordData) {
        this.recordData = recordData;
    }
}
