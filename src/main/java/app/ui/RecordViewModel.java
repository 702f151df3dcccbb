/*
 * Holds the data behind a record screen and its linked parent records. loadRecord gets an access
 * token, picks a read layout name from the parent module and layout, and runs LayoutUseCase,
 * publishing the result on getRecord() or a false fetch state; loadParentRecords fetches the
 * linked company and contact through FetchRecordUseCase. Taxes and tax rules are read from
 * LocalDataSourceImpl on a new thread and handed to the main looper, addProduct sends one record
 * through UpdateRecordsUseCase, and loadBitmap decodes a downloaded signature. Callers set the
 * parent module, layout and record before these loads, because the loads read those fields. Most
 * LiveData holders are created lazily by their getters.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;
import retrofit2.Call;
import app.datastore.LocalDataSourceImpl;
import app.fetch.FetchRecordUseCase;
import app.fetch.UpdateRecordsUseCase;
import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.ZgidProvider;
import form.ReadFormView;
import app.remote.ApiClient;
import request.PayloadRequest;
import request.FlagRequest;

import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.DownloadSignatureUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordViewModel extends ViewModel {

    /**
     * contact and contactLoaded work as a pair: a fetched contact goes to contact, and
     * contactLoaded marks an attempt that ended without one; loadParentRecords treats either being
     * set as finished.
     */
    private MutableLiveData<JSONObject> contact;
    private MutableLiveData<Boolean> contactLoaded;
    /**
     * Paired with companyLoaded in the same way contact is paired with contactLoaded.
     */
    private MutableLiveData<JSONObject> company;
    private MutableLiveData<Boolean> companyLoaded;
    private String parentLayout;
    private String parentModule;
    /**
     * The record whose "Company" and "Contact" objects loadCompany and loadContact read; while it
     * is null, both loads do nothing.
     */
    private JSONObject parentRecord;
    private MutableLiveData<JSONObject> record;
    /**
     * Set to false when the token, the layout use case or its sync data fails; a successful load
     * is reported through record instead.
     */
    private MutableLiveData<Boolean> recordFetchState;
    private SingleLiveEvent<Bitmap> bitmap;
    private SingleLiveEvent<Boolean> productAddResult;
    private ReadFormView readForm;

    private SingleLiveEvent<LinkedHashMap<String, String>> fieldValues;
    private MutableLiveData<ArrayList<Tax>> taxes;
    private SingleLiveEvent<ArrayList<TaxRule>> taxRules;

    /**
     * Fetches the parent record's company from the "Accounts" module, using the id inside its
     * "Company" object, or "" when no id is present. A fetched record goes to company; a null
     * result or a missing "Company" object sets companyLoaded to false.
     */
    private void loadCompany() {
        if (getParentRecord() != null) {
            JSONObject companyJson = getParentRecord().optJSONObject("Company");
            if (companyJson != null) {
                UseCaseHandler.getInstance(FSM.instance).execute(
                        new FetchRecordUseCase(),
                        new FlagRequest.FlagBuilder()
                                .setEntityName("FETCH")
                                .setSortOrder(0)
                                .setDisplayText("ONLINE_ONLY")
                                .build(),
                        new FetchRecordUseCase.RequestValues(DataFormatter.getStringField(companyJson, "id", ""), "Accounts"),
                        new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {

                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getCompanyLoaded().setValue(true);
                            }

                            @Override
                            public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                                if (responseValue.getData() != null) {
                                    getCompany().setValue(responseValue.getData());
                                } else {
                                    getCompanyLoaded().setValue(false);
                                }
                            }
                        });
            } else {
                getCompanyLoaded().setValue(false);
            }
        }
    }

    /**
     * Same steps as loadCompany, for the "Contact" object fetched from the "Contacts" module,
     * feeding contact and contactLoaded.
     */
    private void loadContact() {
        if (getParentRecord() != null) {
            JSONObject contactJson = getParentRecord().optJSONObject("Contact");
            if (contactJson != null) {
                UseCaseHandler.getInstance(FSM.instance).execute(
                        new FetchRecordUseCase(),
                        new FlagRequest.FlagBuilder()
                                .setEntityName("FETCH")
                                .setSortOrder(0)
                                .setDisplayText("ONLINE_ONLY")
                                .build(),
                        new FetchRecordUseCase.RequestValues(DataFormatter.getStringField(contactJson, "id", ""), "Contacts"),
                        new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {

                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getContactLoaded().setValue(true);
                            }

                            @Override
                            public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                                if (responseValue.getData() != null) {
                                    getContact().setValue(responseValue.getData());
                                } else {
                                    getContactLoaded().setValue(false);
                                }
                            }
                        });
            } else {
                getContactLoaded().setValue(false);
            }
        }
    }

    public MutableLiveData<Boolean> getCompanyLoaded() {
        if (companyLoaded == null) {
            companyLoaded = new MutableLiveData<>();
        }
        return companyLoaded;
    }

    public MutableLiveData<JSONObject> getCompany() {
        if (company == null) {
            company = new MutableLiveData<>();
        }
        return company;
    }

    public MutableLiveData<Boolean> getContactLoaded() {
        if (contactLoaded == null) {
            contactLoaded = new MutableLiveData<>();
        }
        return contactLoaded;
    }

    public MutableLiveData<JSONObject> getContact() {
        if (contact == null) {
            contact = new MutableLiveData<>();
        }
        return contact;
    }

    public String getParentLayout() {
        return parentLayout;
    }

    public String getParentModule() {
        return parentModule;
    }

    public JSONObject getParentRecord() {
        return parentRecord;
    }

    public ReadFormView getReadForm() {
        return readForm;
    }

    public MutableLiveData<JSONObject> getRecord() {
        if (record == null) {
            record = new MutableLiveData<>();
        }
        return record;
    }

    public MutableLiveData<Boolean> getRecordFetchState() {
        if (recordFetchState == null) {
            recordFetchState = new MutableLiveData<>();
        }
        return recordFetchState;
    }

    /**
     * Loads the read layout for the parent module. The token callback builds a getLayouts call and
     * hands it, with the parent layout, to LayoutUseCase; sync data goes to record, and a token
     * error, a use case error or null sync data sets the fetch state to false.
     */
    public void loadRecord() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {

            @Override
            public void onError(ZennonixTracker error) {
                getRecordFetchState().setValue(false);
            }

            @Override
            public void onSuccess(String result) {
                // The read layout depends on the parent module and, for products, on the parent layout.
                String parentModule;
                // getParentModule() must be non-null here, and for "Products" getParentLayout()
                // must be too, since equals is called on them. Example: "Products" with layout
                // "Product Service Read layout pattern" gives "Services_Fsm_Read", "Products" with
                // any other layout gives "Parts_Fsm_Read", and "Contacts" gives "Fsm_Read".
                if (RecordViewModel.this.getParentModule().equals("Products")) {
                    if (RecordViewModel.this.getParentLayout().equals("Product Service Read layout pattern")) {
                        parentModule = "Services_Fsm_Read";
                    } else {
                        parentModule = "Parts_Fsm_Read";
                    }
                } else {
                    parentModule = "Fsm_Read";
                }
                // The local parentModule shadows the field: getParentModule() still supplies the
                // field's module, while the chosen layout name is passed after the empty string.
                Call<JsonObject> recordCall = ApiClient.getBaseService().getLayouts("Bearer " + result,
                        ZgidProvider.getZgid(),
                        getParentModule(),
                        "", parentModule, true);
                // This fetch uses the "OFFLINE_FIRST" display text, where the other fetches in
                // this class use "ONLINE_ONLY".
                UseCaseHandler.getInstance(FSM.instance).execute(
                        new LayoutUseCase(),
                        new FlagRequest.FlagBuilder()
                                .setEntityName("FETCH")
                                .setOfflineSync(false)
                                .setSortOrder(0)
                                .setDisplayText("OFFLINE_FIRST")
                                .build(),
                        new LayoutUseCase.LayoutRequest(getParentLayout(), recordCall),
                        new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {

                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getRecordFetchState().setValue(false);
                            }

                            @Override
                            public void onSuccess(LayoutUseCase.LayoutResponse responseValue) {
                                if (responseValue.getSyncData() != null) {
                                    getRecord().setValue(responseValue.getSyncData());
                                } else {
                                    getRecordFetchState().setValue(false);
                                }
                            }
                        });

            }
        });

    }

    private void postTaxes(ArrayList<Tax> taxes) {
        getTaxes().setValue(taxes);
    }

    /**
     * Runs on the thread started by loadTaxes: the local read happens there, and the result goes
     * to the main looper because LiveData.setValue must run on the main thread.
     */
    private void fetchTaxesInBackground() {
        ArrayList<Tax> taxes = LocalDataSourceImpl.INSTANCE.getTaxes();
        Runnable task = () -> postTaxes(taxes);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    public final void setTaxRules(ArrayList<TaxRule> list) {
        getTaxRules().setValue(list);
    }

    /**
     * Reads on the calling thread and posts the list to the main looper; loadTaxRules calls it on
     * a new thread, so a direct call from the main thread would do the local read there.
     */
    public final void fetchTaxRulesInBackground() {
        ArrayList<TaxRule> taxRules = LocalDataSourceImpl.INSTANCE.getAllTaxRules();
        Runnable task = () -> setTaxRules(taxRules);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    /**
     * Each call starts its own thread, which reads and posts its own list.
     */
    public void loadTaxRules() {
        new Thread(this::fetchTaxRulesInBackground).start();
    }

    /**
     * parentModule must be set before this call, since equals is called on it.
     */
    public void loadParentRecords() {
        // Contacts and assets need the company; assets also need the contact.
        if ((parentModule.equals("Contacts") || parentModule.equals("Assets")) && getCompany().getValue() == null && getCompanyLoaded().getValue() == null) {
            // Runs only when company holds no value and companyLoaded was never set, so an earlier
            // attempt that set either one prevents a repeat.
            loadCompany();
        }
        // Same guard for the contact, and it applies only to "Assets".
        if (parentModule.equals("Assets") && getContact().getValue() == null && getContactLoaded().getValue() == null) {
            loadContact();
        }
    }

    public void loadTaxes() {
        new Thread(this::fetchTaxesInBackground).start();
    }

    public void setParentLayout(String parentLayout) {
        this.parentLayout = parentLayout;
    }

    public void setParentModule(String parentModule) {
        this.parentModule = parentModule;
    }

    public void setParentRecord(JSONObject parentRecord) {
        this.parentRecord = parentRecord;
    }

    public void setReadForm(ReadFormView readForm) {
        this.readForm = readForm;
    }

    /**
     * Wraps data as {"data": [data]} and sends it through UpdateRecordsUseCase for the module,
     * with a null first request value and the payload assigned to finalData. productAddResult
     * becomes true when the response has records, and false for a null record list, a use case
     * error or a failure while building the JSON.
     */
    public void addProduct(JSONObject data, String module) {
        try {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(data);
            json.put("data", jsonArray);

            UpdateRecordsUseCase.UpdateRecordsRequestValues requestValues = new UpdateRecordsUseCase.UpdateRecordsRequestValues(null, module);
            requestValues.finalData = json;
            UseCaseHandler.getInstance(FSM.instance).execute(
                    new UpdateRecordsUseCase(),
                    new PayloadRequest.Builder()
                            .setEntityName("ACTION")
                            .setSortOrder(0)
                            .setDisplayText("ONLINE_ONLY")
                            .build(),
                    requestValues,
                    new UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues>() {

                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            getProductAddResult().setValue(false);
                        }

                        @Override
                        public void onSuccess(UpdateRecordsUseCase.UpdateRecordsResponseValues responseValue) {
                            try {
                                if (responseValue.getRecords() != null) {
                                    getProductAddResult().setValue(true);
                                } else {
                                    getProductAddResult().setValue(false);
                                }
                            } catch (Exception e) {
                                // An exception here is only logged, so productAddResult is not
                                // updated for that response.
                                ZennonixTracker.logThrowable(e);
                            }
                        }
                    });

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getProductAddResult().setValue(false);
        }
    }

    /**
     * Downloads the signature record and decodes it into the bitmap event. postValue is used, so
     * these callbacks may run off the main thread; a use case error, a missing stream or a decode
     * exception each post null.
     */
    public void loadBitmap(String signatureRecordId) {
        DownloadSignatureUseCase.DownloadRequest downloadRequest = new DownloadSignatureUseCase.DownloadRequest(signatureRecordId);
        // Requests the content as a stream, which onSuccess reads through getContent().
        downloadRequest.setResultStream(true);
        UseCaseHandler.getInstance(FSM.instance).execute(
                new DownloadSignatureUseCase(),
                new PayloadRequest.Builder()
                        .setEntityName("FETCH")
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build(),
                downloadRequest,
                new UseCase.UseCaseCallback<DownloadSignatureUseCase.DownloadResponse>() {

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getBitmap().postValue(null);
                    }

                    @Override
                    public void onSuccess(DownloadSignatureUseCase.DownloadResponse responseValue) {
                        if (responseValue.getContent() != null) {
                            InputStream istr = responseValue.getContent();
                            try {
                                // decodeStream returns null for data it cannot decode, and that
                                // null is posted as it is.
                                Bitmap bmp = BitmapFactory.decodeStream(istr);
                                getBitmap().postValue(bmp);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getBitmap().postValue(null);
                            } finally {
                                // The stream is closed whether decoding succeeded or threw, and a
                                // failure to close is only logged.
                                try {
                                    istr.close();
                                } catch (IOException e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            }
                        } else {
                            getBitmap().postValue(null);
                        }
                    }
                });
    }

    /**
     * Every callback above posts through this getter, so the field is never used while null.
     */
    public SingleLiveEvent<Bitmap> getBitmap() {
        if (bitmap == null) {
            bitmap = new SingleLiveEvent<>();
        }
        return bitmap;
    }

    public SingleLiveEvent<Boolean> getProductAddResult() {
        if (productAddResult == null) {
            productAddResult = new SingleLiveEvent<>();
        }
        return productAddResult;
    }

    public SingleLiveEvent<LinkedHashMap<String, String>> getFieldValues() {
        if (fieldValues == null) {
            fieldValues = new SingleLiveEvent<>();
        }
        return fieldValues;
    }

    public MutableLiveData<ArrayList<Tax>> getTaxes() {
        if (taxes == null) {
            taxes = new MutableLiveData<>();
        }
        return taxes;
    }

    public SingleLiveEvent<ArrayList<TaxRule>> getTaxRules() {
        if (taxRules == null) {
            taxRules = new SingleLiveEvent<>();
        }
        return taxRules;
    }

    /** The asset screen's image state: the image options to pick from, the upload's outcome and
     * the record image shown; and the products and services waiting to be added, with totals. */
    private final MutableLiveData<LinkedHashMap<String, String>> imagePicks = new MutableLiveData<>();
    private final MutableLiveData<Boolean> imageUploadResult = new MutableLiveData<>();
    private final MutableLiveData<Bitmap> recordImage = new MutableLiveData<>();
    private final MutableLiveData<JSONArray> pendingProducts = new MutableLiveData<>();
    private final MutableLiveData<JSONObject> pendingProductTotals = new MutableLiveData<>();
    private final MutableLiveData<JSONArray> pendingServices = new MutableLiveData<>();
    private final MutableLiveData<JSONObject> pendingServiceTotals = new MutableLiveData<>();

    /**
     * These holders are created with the instance, so their getters return the same final object
     * every time and need no null check.
     */
    public MutableLiveData<LinkedHashMap<String, String>> getImagePicks() {
        return imagePicks;
    }

    public MutableLiveData<Boolean> getImageUploadResult() {
        return imageUploadResult;
    }

    public MutableLiveData<Bitmap> getRecordImage() {
        return recordImage;
    }

    public MutableLiveData<JSONArray> getPendingProducts() {
        return pendingProducts;
    }

    public MutableLiveData<JSONObject> getPendingProductTotals() {
        return pendingProductTotals;
    }

    public MutableLiveData<JSONArray> getPendingServices() {
        return pendingServices;
    }

    public MutableLiveData<JSONObject> getPendingServiceTotals() {
        return pendingServiceTotals;
    }
}
