/*
 * Keeps the state of a print and preview screen for one record: it fetches the list of print
 * templates for a module, picks which one to show, and downloads a chosen template's HTML. Each
 * network path first gets an access token through ApplicationUtil.fetchAccessToken and then calls
 * the API with a "Bearer " header. loadTemplates goes through the static PrintTemplateFetcher and
 * a use case, while fetchTemplateHtml enqueues a Retrofit call directly. Results reach the UI
 * through three lazily created SingleLiveEvent objects, and parsed templates are cached per output
 * type in templatesByType. A form id set with setPendingFormId is used by the next loadTemplates
 * call.
 */
package app.ui;

import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiClient;

import com.example.localization.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import request.FlagRequest;

public class PrintViewModel extends ViewModel {

    private SingleLiveEvent<PrintPreviewFragment.PrintTemplate> previewTemplateEvent;

    /**
     * Carries failures as an empty string, and in fetchTemplateHtml also the downloaded HTML; the
     * readable text for the no-template case is kept separately in errorMessage.
     */
    private SingleLiveEvent<String> errorEvent;

    public String getErrorMessage() {
        return errorMessage;
    }

    private String errorMessage;

    /**
     * Created on first call; every callback in this class posts through this getter rather than
     * the field, so the field is never read while null.
     */
    public SingleLiveEvent<String> getErrorEvent() {
        if (errorEvent == null) {
            errorEvent = new SingleLiveEvent<>();
        }
        return errorEvent;
    }

    public SingleLiveEvent<PrintPreviewFragment.PrintTemplate> getPrintTemplateEvent() {
        if (printTemplateEvent == null) {
            printTemplateEvent = new SingleLiveEvent<>();
        }
        return printTemplateEvent;
    }

    private SingleLiveEvent<PrintPreviewFragment.PrintTemplate> printTemplateEvent;

    public SingleLiveEvent<PrintPreviewFragment.PrintTemplate> getPreviewTemplateEvent() {
        if (previewTemplateEvent == null) {
            previewTemplateEvent = new SingleLiveEvent<>();
        }
        return previewTemplateEvent;
    }

    private String pendingFormId;
    /**
     * getTemplates returns null for an output type that neither parseTemplates nor setTemplates
     * has filled yet, and clear() empties every type at once.
     */
    private final ArrayMap<PrintPreviewFragment.OutputType, ArrayList<PrintPreviewFragment.PrintTemplate>> templatesByType = new ArrayMap<>();
    private String module;
    private String recordId;
    private String recordName;

    public void clear() {
        templatesByType.clear();
    }

    public String getModule() {
        return module;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRecordName() {
        return recordName;
    }

    public ArrayList<PrintPreviewFragment.PrintTemplate> getTemplates(PrintPreviewFragment.OutputType outputType) {
        return templatesByType.get(outputType);
    }

    /**
     * Downloads the template's HTML for one record: the token callback builds the request, and the
     * enqueued call stores the body on the template with setPreviewHtml and then posts the HTML
     * through the error event. A token or network failure posts an empty string.
     */
    public void fetchTemplateHtml(PrintPreviewFragment.PrintTemplate template, String recordId, String module, PrintPreviewFragment.OutputType type) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getErrorEvent().setValue("");
            }

            @Override
            public void onSuccess(String result) {
                // The output type maps to a mode string: PRINT gives "print", DOWNLOAD gives
                // "download" and any other type gives "preview"; a null type throws here, inside
                // the token callback, before any request is made.
                Call<ResponseBody> templateHtml = ApiClient.getBaseService().downloadRecordTemplate(
                        module,
                        recordId,
                        Objects.requireNonNull(type) == PrintPreviewFragment.OutputType.PRINT ? "print" : type == PrintPreviewFragment.OutputType.DOWNLOAD ? "download" : "preview",
                        "Bearer " + result,
                        ZgidProvider.getZgid(),
                        template.getTemplateId(),
                        "html");
                // On Android, Retrofit runs enqueue callbacks on the main thread, which the
                // LiveData.setValue calls below require.
                templateHtml.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // html starts empty so every path has a value: with no body the template
                        // gets "" and "" is posted; if string() throws, setPreviewHtml is skipped,
                        // the error is logged, and "" is still posted because body is non-null.
                        String html = "";
                        ResponseBody body = response.body();
                        try {
                            if (body != null)
                                html = body.string();
                            template.setPreviewHtml(html);
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        if (body != null) {
                            getErrorEvent().setValue(html);
                        } else {
                            getErrorEvent().setValue("");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        getErrorEvent().setValue("");
                    }
                });
            }
        });
    }

    public void loadTemplates(String module, PrintPreviewFragment.OutputType outputType) {
        String formId = null;
        // The pending form id applies only to the "Job_Sheets" module, yet it is cleared for every
        // module, so it is used at most once: setPendingFormId("F1") then
        // loadTemplates("Job_Sheets", t) sends F1, and a second call sends null.
        if ("Job_Sheets".equals(module)) {
            formId = pendingFormId;
        }
        pendingFormId = null;
        final PrintViewModel viewModel = this;
        final PrintTemplateFetcher fetcher = new PrintTemplateFetcher(viewModel, module, formId, outputType);

        ApplicationUtil.fetchAccessToken(fetcher);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setRecord(String module, String recordId, String recordName) {
        this.module = module;
        this.recordId = recordId;
        this.recordName = recordName;
    }

    /**
     * Builds PrintTemplate objects from the array, stores them for the output type and sends one
     * selection to both template events. The first element whose isDefault() is true is chosen;
     * with none, the first element; with an empty array, the no-template message is stored and an
     * empty error is posted.
     */
    public void parseTemplates(PrintPreviewFragment.OutputType outputType, JsonArray templates) {
        try {
            PrintPreviewFragment.PrintTemplate defaultTemp = null;
            ArrayList temp = new ArrayList<>();
            for (int i = 0; i < templates.size(); i++) {
                // Each Gson element is serialized again and parsed as an org.json object because
                // PrintTemplate is built from a JSONObject; a parse failure ends the loop and
                // leaves templatesByType unchanged, since setTemplates runs only after the loop.
                JSONObject jsonObject = new JSONObject(templates.get(i).toString());
                PrintPreviewFragment.PrintTemplate printTemplate = new PrintPreviewFragment.PrintTemplate(jsonObject);
                temp.add(printTemplate);
                // The null check keeps the first default: for [A, B(default), C(default)] B is
                // selected, not C.
                if (defaultTemp == null && printTemplate.isDefault()) {
                    defaultTemp = printTemplate;
                }
            }
            setTemplates(outputType, temp);
            if (defaultTemp != null) {
                getPrintTemplateEvent().setValue(defaultTemp);
                getPreviewTemplateEvent().setValue(defaultTemp);
            } else if (!temp.isEmpty()) {
                getPrintTemplateEvent().setValue((PrintPreviewFragment.PrintTemplate) temp.get(0));
                getPreviewTemplateEvent().setValue((PrintPreviewFragment.PrintTemplate) temp.get(0));
            } else {
                setErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_template));
                getErrorEvent().setValue("");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setPendingFormId(String formId) {
        pendingFormId = formId;
    }

    public void setTemplates(PrintPreviewFragment.OutputType outputType, ArrayList<PrintPreviewFragment.PrintTemplate> templates) {
        templatesByType.put(outputType, templates);
    }

    /**
     * Token callback for loadTemplates: it holds the view model, module, optional form id and
     * output type, and once a token arrives it requests the module's "PDF" templates through
     * ModuleDataUseCase. Being static, it reaches the view model only through its explicit field.
     */
    private static class PrintTemplateFetcher implements ResultCallback<String> {
        private final PrintViewModel viewModel;
        private final String module;
        private final String formId;
        private final PrintPreviewFragment.OutputType type;

        PrintTemplateFetcher(PrintViewModel viewModel, String module, String formId, PrintPreviewFragment.OutputType type) {
            this.viewModel = viewModel;
            this.module = module;
            this.formId = formId;
            this.type = type;
        }

        @Override
        public void onError(ZennonixTracker error) {
            viewModel.getErrorEvent().setValue("");
        }

        @Override
        public void onSuccess(String result) {
            // formId is null when the module is not "Job_Sheets" or when no id was pending.
            Call<JsonObject> templatesCall = ApiClient.getBaseService().getTemplates(
                    "Bearer " + result,
                    ZgidProvider.getZgid(),
                    module,
                    "PDF",
                    formId);

            UseCaseHandler.getInstance(FSM.instance).execute(
                    new ModuleDataUseCase(),
                    new FlagRequest.FlagBuilder()
                            .setEntityName("FETCH")
                            .setOfflineSync(false)
                            .setSortOrder(0)
                            .setDisplayText("ONLINE_ONLY")
                            .build(),
                    new ModuleDataUseCase.ModuleDataRequest(templatesCall),
                    new TemplateFetchCallback(this)
            );

        }

        /**
         * Reads the use case response: the JSON object from getContact() must hold a "templates"
         * array, which goes to parseTemplates with the fetcher's output type. A null object, a
         * missing key or an exception thrown here posts an empty error.
         */
        private static class TemplateFetchCallback implements UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
            private final PrintTemplateFetcher fetcher;

            TemplateFetchCallback(PrintTemplateFetcher fetcher) {
                this.fetcher = fetcher;
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                fetcher.viewModel.getErrorEvent().setValue("");
            }

            @Override
            public void onSuccess(ModuleDataUseCase.ModuleDataResponse responseValue) {
                try {
                    JsonObject dataObj = responseValue.getContact();
                    if (dataObj != null) {
                        if (dataObj.has("templates")) {
                            JsonArray templates = dataObj.getAsJsonArray("templates");
                            fetcher.viewModel.parseTemplates(fetcher.type, templates);
                        } else {
                            fetcher.viewModel.getErrorEvent().setValue("");
                        }
                    } else {
                        fetcher.viewModel.getErrorEvent().setValue("");
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    fetcher.viewModel.getErrorEvent().setValue("");
                }
            }
        }
    }
}
