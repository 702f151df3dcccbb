/*
 * Shows an HTML preview of one record rendered through a chosen template, then prints it, saves it
 * as a PDF, or stores the choice as the preview template, depending on the output type passed in
 * the arguments. The activity-scoped PrintViewModel holds the template lists and the
 * selected-template LiveData. onResume picks a template and posts it, the observer renders it, and
 * missing HTML is fetched by the view model. Fetched HTML, or an empty string on failure, comes
 * back through the view model's error event to onHtmlDownloaded. A bottom sheet lists the
 * templates over a dimmed page, and picking one posts it through the same render path.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;
import app.notes.ApplicationUtil;
import app.notes.EdgeToEdgeUtil;
import app.notes.IntentUtils;
import app.notes.KeyboardUtils;
import app.offline.sync.OfflineModeHelper;
import app.servicereport.ReportDetailViewModel;
import app.strings.ModulesSingleton;
import app.ui.binding2.PrintEstimateBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONObject;

import androidx.core.content.res.ResourcesCompat;

public class PrintPreviewFragment extends Fragment {

    /**
     * Created in setupBottomSheet during onCreateView, so every sheet method assumes the view has
     * been created.
     */
    public BottomSheetBehavior<RelativeLayout> bottomSheetBehavior;
    public PrintEstimateBinding binding;
    public TemplateListAdapter templateAdapter;
    public String module;
    public String recordId;
    public String recordName;
    /**
     * Read from the "type" argument in onCreate; it selects the button look, the template list and
     * what performAction does.
     */
    public OutputType outputType;
    public PrintViewModel viewModel;

    private void onActionClick(View view) {
        performAction();
    }

    private void onChooseTemplateClick(View view) {
        try {
            showTemplateSheet();
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Download and print put only an icon on the action button, while preview shows the save label
     * with no icon. The toolbar title joins the action verb and the module name, for example the
     * print verb, a space, then the name from ModulesSingleton.
     */
    private void updateActionButton() {
        try {
            String action;
            if (outputType.isDownload()) {
                action = StringUtils.getStringValue(FSM.instance, R.string.common_action_download);
                binding.action.setText("");
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.downloading, null);
                if (drawable != null) {
                    // The download drawable is tinted white before it is set; the print drawable
                    // is used untinted.
                    drawable.setTint(Color.WHITE);
                }
                binding.action.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            } else if (outputType.isPreview()) {
                action = StringUtils.getStringValue(FSM.instance, R.string.common_action_preview);
                binding.action.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_save));
                binding.action.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                action = StringUtils.getStringValue(FSM.instance, R.string.common_action_print);
                binding.action.setText("");
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.print_icon, null);
                binding.action.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            }
            String moduleName = ModulesSingleton.getModuleName(module, true);
            action = action + " " + moduleName;
            binding.printToolbar.setTitle(action);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Removes every drawable on the page overlay, including the dimming layer added by
     * showOverlay.
     */
    private void clearOverlay() {
        binding.freezePage.getOverlay().clear();
    }

    /**
     * The chosen template is the stored preview template for PREVIEW and the current print
     * template otherwise. If none is set, the default from the list is used, for example the first
     * entry when no template is flagged default. The result is always posted to the print-template
     * event, so preview and print share the same render observer. An empty list triggers a fetch
     * instead.
     */
    private void updateSelectedTemplate() {
        try {
            ArrayList<PrintTemplate> templates = viewModel.getTemplates(outputType);
            if (templates == null || templates.isEmpty()) {
                showEmptyState(outputType);
                return;
            }
            PrintTemplate selectedTemplate;
            if (outputType.isPreview()) {
                selectedTemplate = viewModel.getPreviewTemplateEvent().getValue();
            } else {
                selectedTemplate = viewModel.getPrintTemplateEvent().getValue();
            }
            if (selectedTemplate == null) {
                selectedTemplate = PrintTemplate.findDefault(templates);
            }
            if (selectedTemplate == null) {
                showEmptyState(outputType);
                return;
            }
            viewModel.getPrintTemplateEvent().postValue(selectedTemplate);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void observeViewModel() {
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and attach again on the next onViewCreated.
        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), this::onHtmlDownloaded);
        binding.action.setOnClickListener(this::onActionClick);
        binding.printCustomViewFilter.setOnClickListener(this::onChooseTemplateClick);
        viewModel.getPrintTemplateEvent().observe(this.getViewLifecycleOwner(), this::onTemplateChosen);
    }

    /**
     * Null values are ignored, so posting null clears nothing on screen.
     */
    public final void onTemplateChosen(PrintTemplate template) {
        if (template != null) {
            try {
                renderTemplate(template);
            } catch (Exception exception) {
                ZennonixTracker.logThrowable(exception);
            }
        }
    }

    public final void fetchTemplates(OutputType outputType) {
        viewModel.loadTemplates(module, outputType);
    }

    public final void onNavigateBack(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Shows the loading state and hides the preview, action and error views while templates load.
     * The fetch is posted to the current thread's looper so it runs after the current call
     * returns; on a thread without a looper no fetch is scheduled.
     */
    public final void showEmptyState(OutputType outputType) {
        binding.loading.setVisibility(View.VISIBLE);
        binding.preview.setVisibility(View.GONE);
        binding.action.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
        if (Looper.myLooper() != null) {
            new Handler().post(() -> fetchTemplates(outputType));
        }
    }

    /**
     * A template whose previewHtml is already filled renders at once. previewHtml starts as "", so
     * a template fresh from JSON always goes to the view model fetch, and its result reaches
     * onHtmlDownloaded.
     */
    public final void renderTemplate(PrintTemplate templateType) {
        String html = templateType.getPreviewHtml();
        binding.filterName.setText(templateType.getTemplateName());
        binding.printCustomViewFilter.setVisibility(View.VISIBLE);
        binding.filterSeparator.setVisibility(View.VISIBLE);
        if (!html.isEmpty()) {
            loadHtmlPreview(html);
            return;
        }
        binding.loading.setVisibility(View.VISIBLE);
        binding.preview.setVisibility(View.GONE);
        binding.action.setVisibility(View.GONE);
        viewModel.fetchTemplateHtml(templateType, recordId, module, outputType);
    }

    /**
     * The toolbar becomes the activity's action bar with an up arrow, and its navigation click
     * runs the activity's back handling through onNavigateBack.
     */
    public final void setupToolbar() {
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        if (activity != null) {
            activity.setSupportActionBar(binding.printToolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        binding.printToolbar.setNavigationOnClickListener(this::onNavigateBack);
    }

    /**
     * Switches from loading to the preview, then sets the WebView to fit the page width with pinch
     * zoom, no on-screen zoom buttons, no JavaScript and a minimum font size of 18. The HTML is
     * wrapped by ReportDetailViewModel.wrapHtml and loaded with no base URL.
     */
    public final void loadHtmlPreview(String html) {
        try {
            binding.loading.setVisibility(View.GONE);
            binding.preview.setVisibility(View.VISIBLE);
            binding.action.setVisibility(View.VISIBLE);
            binding.errorMsg.setVisibility(View.GONE);
            WebSettings webSettings = binding.reportPdf.getSettings();
            webSettings.setMinimumFontSize(18);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setJavaScriptEnabled(false);
            binding.reportPdf.setWebChromeClient(new WebChromeClient());
            html = ReportDetailViewModel.wrapHtml(html);
            binding.reportPdf.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showTemplateSheet() {
        try {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            // Hiding the sheet and clearing the overlay first means repeated opens do not stack
            // dimming layers.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            clearOverlay();
            final ArrayList<PrintTemplate> templates = viewModel.getTemplates(outputType);
            // A new adapter is built on each open, so it always reflects the current list and
            // marks the template held by the print-template event.
            templateAdapter = new TemplateListAdapter(requireContext(), templates);
            PrintTemplate printTemplate = viewModel.getPrintTemplateEvent().getValue();
            if (printTemplate != null) {
                templateAdapter.setSelectedTemplate(printTemplate);
            }
            binding.bottomSheet.fieldList.setAdapter(templateAdapter);
            binding.bottomSheet.getRoot().setClickable(true);
            binding.bottomSheet.closeSheet.setVisibility(View.GONE);
            binding.bottomSheet.save.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setDivider(null);
            // The header inserts the template-type label into the choose-field format string.
            String headerText = StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, StringUtils.getStringValue(FSM.instance, R.string.common_text_template_type));
            binding.bottomSheet.head.setText(headerText);
            showOverlay();
            if (templates == null || templates.isEmpty()) {
                binding.bottomSheet.noList.setVisibility(View.VISIBLE);
                binding.bottomSheet.fieldList.setVisibility(View.GONE);
            } else {
                binding.bottomSheet.noList.setVisibility(View.GONE);
                binding.bottomSheet.fieldList.setVisibility(View.VISIBLE);
            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Dims the page with black at alpha 127 of 255, about half opacity. The bounds are the page
     * size at call time and do not follow later size changes.
     */
    public void showOverlay() {
        Drawable d = new ColorDrawable(Color.BLACK);
        d.setBounds(0, 0, binding.freezePage.getWidth(), binding.freezePage.getHeight());
        d.setAlpha(127);//opacity
        binding.freezePage.getOverlay().add(d);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity shares one view model with the other fragments of that activity,
        // which is how a preview choice reaches the caller.
        viewModel = new ViewModelProvider(requireActivity()).get(PrintViewModel.class);
        if (getArguments() != null) {
            module = getArguments().getString("module");
            recordId = getArguments().getString("WO_ID");
            recordName = getArguments().getString("WO_NAME");
            // A missing "type" argument defaults to PRINT's code, and fromCode also maps unknown
            // codes to PRINT.
            outputType = OutputType.fromCode(getArguments().getInt("type", OutputType.PRINT.getCode()));
            viewModel.setRecord(module, recordId, recordName);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PrintEstimateBinding.inflate(inflater, container, false);
        // setupToolbar and setupBottomSheet both need the binding, so they must run after the
        // inflate.
        setupToolbar();
        setupBottomSheet();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the selected template is posted and rendered again when the
        // user returns to this screen.
        updateActionButton();
        updateSelectedTemplate();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For an inactive user the offline notice is shown and the screen is left before observers
        // are attached, so no template is rendered.
        if (ApplicationUtil.isUserInactive()) {
            OfflineModeHelper.showOfflineNotSupported(getActivity());
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null,
                    Arrays.asList(binding.printToolbar, binding.printCustomViewFilter),
                    Arrays.asList(binding.mainLayout, binding.bottomSheet.getRoot()),
                    null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        observeViewModel();
    }

    /**
     * The host passes touch events here with raw screen coordinates. A touch outside the visible
     * sheet while it is not hidden closes it and returns true to consume the event. Any other
     * touch hides a visible keyboard and returns false so normal dispatch continues.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            Rect outRect = new Rect();
            binding.bottomSheet.bottomSheet.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                clearOverlay();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                return true;
            }
        }
        if (ApplicationUtil.isKeyboardVisible(binding.freezePage)) {
            KeyboardUtils.INSTANCE.hideKeyboard(this.requireActivity());
        }
        return false;
    }

    /**
     * Builds a save-file intent named after the record, for example "WO-12" becomes "WO-12.pdf".
     * It is started from the activity with request code 7206, so the activity's result handler
     * receives the chosen location, not this fragment.
     */
    public final void openPdfIntent() {
        try {
            String fileNameWithExt = recordName.concat(".pdf");
            Intent intent = IntentUtils.Companion.createSaveFileIntent(fileNameWithExt);
            if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) == null) {
                Toast.makeText(getActivity(), StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show();
                return;
            }
            getActivity().startActivityForResult(intent, 7206);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The sheet starts hidden and can be hidden by the user. Any slide hides the keyboard. On
     * hidden, the overlay is removed and the arrow points down. Expanded and collapsed point the
     * arrow up, and expanded shows the close button only when the sheet is at least as tall as the
     * main layout. Other states hide the close button.
     */
    public final void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet.getRoot());

        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
                KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
            }

            @Override
            public void onStateChanged(@NonNull View sheet, int state) {
                if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    clearOverlay();
                    binding.arrow.setImageResource(R.drawable.custom_view_down_arrow);
                } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    binding.arrow.setImageResource(R.drawable.custom_view_up_arrow);
                    if (sheet.getHeight() >= binding.mainLayout.getHeight()) {
                        binding.bottomSheet.closeSheet.setVisibility(View.VISIBLE);
                    } else {
                        binding.bottomSheet.closeSheet.setVisibility(View.GONE);
                    }
                } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    binding.arrow.setImageResource(R.drawable.custom_view_up_arrow);
                } else {
                    binding.bottomSheet.closeSheet.setVisibility(View.GONE);
                }
            }
        });
        binding.bottomSheet.fieldList.setOnItemClickListener(this::onTemplateItemClick);
        binding.bottomSheet.closeSheet.setOnClickListener(this::onCloseSheetClick);
    }

    /**
     * The job name is the app name, a space and the record name with ".pdf", and the WebView's own
     * print adapter supplies the content with default print attributes.
     */
    public final void printDocument() {
        try {
            PrintManager printManager = (PrintManager) requireActivity().getSystemService(Context.PRINT_SERVICE);
            String appName = StringUtils.getStringValue(FSM.instance, com.zoho.pubsub.R.string.app_name);
            String jobName = appName + " " + recordName.concat(".pdf");
            printManager.print(jobName, binding.reportPdf.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Download and print are blocked for inactive users, but preview is not. For preview, the
     * current print template is copied into the preview event on the shared view model before
     * leaving, so the previous screen can read the choice.
     */
    public final void performAction() {
        try {
            if (!outputType.isPreview() && ApplicationUtil.isUserInactive()) {
                OfflineModeHelper.showOfflineNotSupported(getActivity());
                return;
            }
            if (outputType.isDownload()) {
                openPdfIntent();
            } else if (outputType.isPreview()) {
                viewModel.getPreviewTemplateEvent().postValue(viewModel.getPrintTemplateEvent().getValue());
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                printDocument();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Posting the tapped template re-renders through onTemplateChosen, and the sheet then closes.
     */
    public final void onTemplateItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
            PrintTemplate selecedTemplate = templateAdapter.getItem(position);
            viewModel.getPrintTemplateEvent().postValue(selecedTemplate);
            clearOverlay();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onCloseSheetClick(View view) {
        clearOverlay();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * A non-empty string is treated as HTML and loaded into the preview. On an empty string, the
     * view model's message is shown, or a generic download error when none is set. The message is
     * then reset to "" so a later failure does not repeat it.
     */
    public final void onHtmlDownloaded(String pdfResponse) {
        if (pdfResponse == null) return;
        // An empty response means the download failed.
        if (pdfResponse.isEmpty()) {
            binding.loading.setVisibility(View.GONE);
            binding.preview.setVisibility(View.GONE);
            binding.action.setVisibility(View.GONE);
            binding.errorMsg.setVisibility(View.VISIBLE);
            String error = viewModel.getErrorMessage();
            if (error == null || error.isEmpty()) {
                binding.errorMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_downloading_error));
            } else {
                binding.errorMsg.setText(error);
            }
            viewModel.setErrorMessage("");
            return;
        }
        loadHtmlPreview(pdfResponse);
    }

    /**
     * Each field accepts either a snake_case or a camelCase JSON key, with snake_case checked
     * first and "" used when both are missing. defaultTemplate is true only when the value reads
     * "true" in any case.
     */
    public static class PrintTemplate {

        public String previewHtml = "";
        public String templateId;
        public String templateName;
        public String languageCode;
        public boolean defaultTemplate;

        public PrintTemplate(JSONObject jsonObject) {
            try {
                templateId = jsonObject.optString("template_id", jsonObject.optString("templateId", ""));
                templateName = jsonObject.optString("template_name", jsonObject.optString("templateName", ""));
                languageCode = jsonObject.optString("lang_code", jsonObject.optString("langCode", ""));
                defaultTemplate = "true".equalsIgnoreCase(jsonObject.optString("is_default", jsonObject.optString("isDefault", "false")));
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        /**
         * Returns the first template whose id matches ignoring case, or null for a null list or no
         * match.
         */
        public static PrintTemplate findById(@Nullable ArrayList<PrintTemplate> templates, String templateId) {
            if (templates == null) return null;
            try {
                for (PrintTemplate printTemplate : templates) {
                    if (printTemplate.getTemplateId().equalsIgnoreCase(templateId)) {
                        return printTemplate;
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
            return null;
        }

        /**
         * Returns the first template flagged default, otherwise the first entry, and null for a
         * null or empty list.
         */
        public static PrintTemplate findDefault(ArrayList<PrintTemplate> templates) {
            if (templates == null || templates.isEmpty()) return null;
            for (PrintTemplate printTemplate : templates) {
                if (printTemplate.isDefault()) {
                    return printTemplate;
                }
            }
            return templates.get(0);
        }

        public String getPreviewHtml() {
            return previewHtml;
        }

        public String getTemplateId() {
            return templateId;
        }

        public String getLanguageCode() {
            return languageCode;
        }

        public String getTemplateName() {
            return templateName;
        }

        public boolean isDefault() {
            return defaultTemplate;
        }

        public void setPreviewHtml(String previewHtml) {
            this.previewHtml = previewHtml;
        }

        public void setLanguageCode(String templateLocale) {
            this.languageCode = templateLocale;
        }

        /**
         * Shows the name with the last five characters of the id, for example id "1234567890"
         * gives "Name - 67890"; ids of five or fewer characters are shown whole.
         */
        @NonNull
        @Override
        public String toString() {
            String id = templateId;
            int len = id.length();
            if (len > 5) id = id.substring(len - 5);
            return templateName + " - " + id;
        }
    }

    /**
     * The integer codes are what the "type" fragment argument carries.
     */
    public enum OutputType {
        PRINT(1),
        DOWNLOAD(2),
        PREVIEW(3);

        public final int code;

        OutputType(int code) {
            this.code = code;
        }

        public static OutputType[] getAll() {
            return new OutputType[]{PRINT, DOWNLOAD, PREVIEW};
        }

        /**
         * Matches by code, for example 2 gives DOWNLOAD, while an unmatched code such as 9 falls
         * back to PRINT.
         */
        public static OutputType fromCode(int code) {
            for (OutputType inst : values()) {
                if (inst.getCode() == code) {
                    return inst;
                }
            }
            return PRINT;
        }

        public int getCode() {
            return code;
        }

        public boolean isDownload() {
            return this == DOWNLOAD;
        }

        public boolean isPreview() {
            return this == PREVIEW;
        }

        public boolean isPrint() {
            return this == PRINT;
        }
    }

    /**
     * Lists the templates as single-line rows, reusing row views through a tagged ViewHolder. A
     * row is highlighted when its template id matches the selected template's id ignoring case,
     * otherwise its background is set to color 0, which is transparent. A null list counts as zero
     * rows.
     */
    public static class TemplateListAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList<PrintTemplate> templateTypes;
        public final int selectedColor;
        public PrintTemplate selectedTemplate;

        public TemplateListAdapter(Context context, ArrayList<PrintTemplate> templates) {
            this.inflater = LayoutInflater.from(context);
            this.templateTypes = templates;
            this.selectedColor = context.getResources().getColor(R.color.selected_text_background);
        }

        @Override
        public PrintTemplate getItem(int position) {
            return templateTypes.get(position);
        }

        public final boolean isSelected(PrintTemplate row) {
            return selectedTemplate != null && selectedTemplate.getTemplateId().equalsIgnoreCase(row.getTemplateId());
        }

        public void setSelectedTemplate(PrintTemplate printTemplate) {
            this.selectedTemplate = printTemplate;
        }

        @Override
        public int getCount() {
            return templateTypes == null ? 0 : templateTypes.size();
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the row position.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                holder = new ViewHolder();
                holder.label = view.findViewById(android.R.id.text1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            PrintTemplate printTemplate = getItem(position);
            holder.label.setText(printTemplate.getTemplateName());
            holder.label.setBackgroundColor(isSelected(printTemplate) ? selectedColor : 0);
            return view;
        }

        public static class ViewHolder {
            public TextView label;
        }
    }
}
