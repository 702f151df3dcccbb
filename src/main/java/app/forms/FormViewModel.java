package app.forms;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.appcompat.widget.ListPopupWindow;
import android.view.View;
import java.util.HashMap;

import com.google.gson.JsonElement;
import com.zoho.platform.fsm.application.FSM;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.SingleLiveEvent;
import app.notes.ZgidProvider;
import app.remote.ApiClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State shared by a record form and the dialogs it opens (the result intent of a screen that a
 * dialog started), and the form's calls for a file and for the integration settings.
 */
public class FormViewModel extends ViewModel {

    private SingleLiveEvent<Intent> intentEvent;

    public SingleLiveEvent<Intent> getIntentEvent() {
        if (intentEvent == null) {
            intentEvent = new SingleLiveEvent<>();
        }
        return intentEvent;
    }

    private MutableLiveData<ListPopupWindow> openPopup;
    private MutableLiveData<View> activeField;
    private MutableLiveData<HashMap<String, String>> contactsEvent;
    private MutableLiveData<JSONObject> downloadRequest;

    /** The form field being edited, null when none; a touch elsewhere clears its focus. */
    public MutableLiveData<View> getActiveField() {
        if (activeField == null) {
            activeField = new MutableLiveData<>();
        }
        return activeField;
    }

    /** The phone numbers and emails (label to value) a form field offers to call or mail. */
    public MutableLiveData<HashMap<String, String>> getContactsEvent() {
        if (contactsEvent == null) {
            contactsEvent = new MutableLiveData<>();
        }
        return contactsEvent;
    }

    /** The file a form field asked to download, null once handled. */
    public MutableLiveData<JSONObject> getDownloadRequest() {
        if (downloadRequest == null) {
            downloadRequest = new MutableLiveData<>();
        }
        return downloadRequest;
    }

    /** The popup a form field has open, null when none; a touch outside it closes it. */
    public MutableLiveData<ListPopupWindow> getOpenPopup() {
        if (openPopup == null) {
            openPopup = new MutableLiveData<>();
        }
        return openPopup;
    }

    /**
     * Downloads the file of the given id into the attachment previews, where the form looks for
     * it first next time, and hands the saved file on.
     */
    public static void downloadFile(String fileId, ResultCallback<File> callback) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                Call<ResponseBody> call = ApiClient.getBaseService()
                        .downloadStratusObject("Bearer " + token, ZgidProvider.getZgid(), fileId);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            callback.onError(new ZennonixTracker(String.valueOf(response.code()), response.message()));
                            return;
                        }
                        File folder = new File(FSM.Companion.getContext().getFilesDir(), "Attachments/Previews");
                        File file = new File(folder, fileId + "_Preview.jpg");
                        try (InputStream in = body.byteStream()) {
                            folder.mkdirs();
                            try (OutputStream out = new FileOutputStream(file)) {
                                byte[] buffer = new byte[8192];
                                for (int n; (n = in.read(buffer)) > 0; ) {
                                    out.write(buffer, 0, n);
                                }
                            }
                            callback.onSuccess(file);
                        } catch (Exception e) {
                            file.delete();
                            callback.onError(new ZennonixTracker("300", e.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        callback.onError(new ZennonixTracker("300", t.getMessage()));
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                callback.onError(error);
            }
        });
    }

    /** The books integration of the org. */
    public static void loadIntegrationDetails(ResultCallback<JSONObject> callback) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                enqueueJson(ApiClient.getBaseService().getBooksIntegration("Bearer " + token, ZgidProvider.getZgid()), callback);
            }

            @Override
            public void onError(ZennonixTracker error) {
                callback.onError(error);
            }
        });
    }

    /** The integration settings of one service (such as a help desk) for the given module. */
    public static void loadIntegrationStatus(String module, String service, ResultCallback<JSONObject> callback) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                enqueueJson(ApiClient.getBaseService().getIntegrationSettings("Bearer " + token, ZgidProvider.getZgid(), service), callback);
            }

            @Override
            public void onError(ZennonixTracker error) {
                callback.onError(error);
            }
        });
    }

    private static void enqueueJson(Call<JsonObject> call, ResultCallback<JSONObject> callback) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                try {
                    if (response.isSuccessful() && response.body() != null && response.body().isJsonObject()) {
                        callback.onSuccess(new JSONObject(response.body().toString()));
                    } else {
                        callback.onError(new ZennonixTracker(String.valueOf(response.code()), response.message()));
                    }
                } catch (Exception e) {
                    callback.onError(new ZennonixTracker("300", e.getMessage()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                callback.onError(new ZennonixTracker("300", t.getMessage()));
            }
        });
    }
}
