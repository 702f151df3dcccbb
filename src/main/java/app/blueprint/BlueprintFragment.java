/*
 * Shows one blueprint transition and turns the user's input into a JSON payload for the host's
 * TransitionListener. Arguments are stored in the activity-scoped BlueprintManager. The fragment
 * then either fetches a task layout and renders it as a FieldsForm, or builds inline sections
 * (checklist, notes, attachment, message) and places the remaining fields in a generated
 * FieldsForm. Forms are built on single-thread executors and posted back to the main looper before
 * they are attached. Saving goes either through the form's saveForm, which reaches
 * SubmitFormCallback or TransitionSaveCallback, or through validateMandatory and
 * buildTransitionData, which find the inline views by the tags the layout builder gave them.
 */
package app.blueprint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;
import androidx.annotation.NonNull;
import app.ui.binding2.BlueprintTransitionBinding;
import app.callback.ResultCallback;
import androidx.core.content.ContextCompat;
import app.fields.ui.PickListAdapter;
import kotlin.collections.CollectionsKt;
import app.lookup3.SearchLookupFragment;
import app.notes.ApplicationUtil;
import app.notes.DateUtils;
import app.notes.EdgeToEdgeUtil;
import app.notes.FileUtils;
import app.notes.KeyboardUtils;
import kotlin.collections.CollectionsKt;
import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlueprintFragment extends Fragment {

    /**
     * View references are bound in onCreateView and stay valid for that view's lifetime. The
     * picklist bottom sheet and its list reuse the same views on every open.
     */
    public TextView saveButton;
    public LinearLayout container;
    public LinearLayout transitionLayout;
    /**
     * Receives the finished payload. When it is null, a save shows the progress bar and sends
     * nothing, so the host must call setCallback first.
     */
    public TransitionListener callback;
    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * its LiveData values.
     */
    public BlueprintManager viewModel;
    public TextView errorText;
    public ProgressBar progressBar;
    public Toolbar toolbar;
    /**
     * Replaced on each showLoadingDialog call, so dismissLoading closes only the most recently
     * shown dialog.
     */
    public ProgressDialog loadingDialog;
    /**
     * Its overlay holds the black dim drawables that dimBackground adds while the picklist sheet
     * is open. clearOverlay removes all of them.
     */
    public RelativeLayout freezeLayout;
    public RelativeLayout bottomSheetLayout;
    public ImageButton closeSheetButton;
    public BottomSheetBehavior<RelativeLayout> bottomSheet;
    public TextView headText;
    public ListView fieldList;
    public TextView noListText;

    /**
     * Set in bindListeners so that a Bitmap delivered to it goes to onImageLoaded.
     */
    public Observer<Bitmap> bitmapCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the parent. The fragment manager adds the returned root
        // itself.
        BlueprintTransitionBinding binding = BlueprintTransitionBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                binding.displayLayout,
                binding.viewStatusBarSpacer,
                null,
                    CollectionsKt.listOf(binding.blueprintToolbar),
                CollectionsKt.listOf(binding.layoutContainer,
                binding.bottomSheet.getRoot()
                ),
                null
            );
        } catch (Exception e) {
            // A failure in the inset setup is only logged, and the view is still built and
            // returned without insets.
            ZennonixTracker.logThrowable(e);
        }

        this.container = view.findViewById(R.id.layout_container);
        saveButton = view.findViewById(R.id.save_blueprint);
        toolbar = view.findViewById(R.id.blueprint_toolbar);
        progressBar = view.findViewById(R.id.blueprint_progress);
        errorText = view.findViewById(R.id.error_msg);
        freezeLayout = view.findViewById(R.id.freeze_page);
        bottomSheetLayout = view.findViewById(R.id.bottom_sheet);
        headText = view.findViewById(R.id.head);
        closeSheetButton = view.findViewById(R.id.close_sheet);
        noListText = view.findViewById(R.id.no_list);
        fieldList = view.findViewById(R.id.fieldList);
        // The sheet starts hidden. showPicklist is what fills and opens it.
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheet.setSkipCollapsed(true);
        bottomSheet.setHideable(true);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Assumes the host is an AppCompatActivity. Any other Activity subclass makes this cast
        // throw ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        toolbar.setNavigationOnClickListener(v -> goBack());
        // The view model must exist before loadArguments runs, because loadArguments writes every
        // argument into it.
        viewModel = createViewModel(this);
        loadArguments();

        return view;
    }

    /**
     * Bundle keys are "Data", "TransitionId", "Blueprint", "module" and "recordData". The
     * transition id and module are stored even when null. A JSON parse error stops the rest of the
     * method and is logged, so a bad "Blueprint" string also leaves the transition unrendered.
     */
    private void loadArguments() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                String data = bundle.getString("Data");
                String transitionId = bundle.getString("TransitionId");
                viewModel.setTransactionId(transitionId);
                String blueprintData = bundle.getString("Blueprint");
                String module = bundle.getString("module");
                String parentRecord = bundle.getString("recordData");
                viewModel.setParentModule(module);

                if (blueprintData != null) {
                    JSONObject blueprint = new JSONObject(blueprintData);
                    viewModel.setBlueprintData(blueprint);
                }

                if (parentRecord != null && !parentRecord.isEmpty()) {
                    JSONObject record = new JSONObject(parentRecord);
                    viewModel.setParentRecordData(record);
                }

                if (data != null) {
                    JSONObject transitionData = new JSONObject(data);
                    viewModel.setTransactionData(transitionData);

                    // get throws when "name" is missing, which aborts loading. A JSON null value
                    // becomes the text "null".
                    String name = String.valueOf(transitionData.get("name"));
                    if (!name.isEmpty()) {
                        saveButton.setText(name);
                    }

                    // Any "transition_tasks" array, even an empty one, selects the task path. With
                    // an empty array, processTasks finds no first task and ends on the "unable to
                    // fetch" message.
                    JSONArray tasks = transitionData.optJSONArray("transition_tasks");
                    if (tasks != null) {
                        toolbar.setTitle(name);
                        // On the task path the button label set from the name just above is
                        // replaced with the generic save label, and the name moves to the toolbar
                        // title.
                        saveButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_save));
                        processTasks(transitionData.getJSONArray("transition_tasks"));
                    } else {
                        // The inline layout is assigned to the field before use, because
                        // addAttachmentView, removeAttachment and the save path look views up
                        // under this field.
                        transitionLayout = buildTransitionLayout(transitionData, getContext());
                        saveButton.setVisibility(View.VISIBLE);
                        container.addView(transitionLayout);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here and not in onCreateView, so the view lifecycle owner exists before the
        // observers below are registered.
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs once per view, from onViewCreated. All observers use the view lifecycle. Each LiveData
     * feeds the handler named beside it, whatever that handler is called.
     */
    private void bindListeners() {
        // The layout fetched by openLayout arrives here. onTransitionLoaded ignores null values.
        viewModel.getListData().observe(getViewLifecycleOwner(), this::onTransitionLoaded);

        saveButton.setOnClickListener(this::saveTransition);

        // LiveData replays its last value to a new observer. For that reason the handlers for
        // this, getLoading, getFailure and getTouchEvents set the value back to null after acting,
        // so a recreated view does not act on the same event twice.
        viewModel.getProgress().observe(getViewLifecycleOwner(), this::onPickerResult);

        viewModel.getLoading().observe(getViewLifecycleOwner(), this::onAttachmentError);

        bitmapCallback = this::onImageLoaded;

        viewModel.getFailure().observe(getViewLifecycleOwner(), this::onAttachmentSaveError);

        // A true value opens the file-name dialog for a captured photo. showFileNameDialog sets it
        // back to false.
        viewModel.getValidState().observe(getViewLifecycleOwner(), this::onAttachmentPrompt);

        // A non-null file description from an upload adds the attachment row. removeAttachment
        // sets it to null, which the handler ignores.
        viewModel.getFileInfo().observe(getViewLifecycleOwner(), this::onAttachmentFetched);

        viewModel.getTouchEvents().observe(getViewLifecycleOwner(), this::onTouchEvent);

        // Hiding the sheet here triggers the sheet callback's hidden branch, and that branch
        // clears the dim overlay.
        closeSheetButton.setOnClickListener(this::onCloseSheet);
    }

    /**
     * Only the first task is used. The progress bar is shown first, and renderForm or
     * addFormToContainer later swaps it for the form or the error text.
     */
    public final void processTasks(JSONArray transitionTasks) {
        try {
            JSONObject tasks = transitionTasks.optJSONObject(0);
            showProgress();

            // A first task whose "type" is the string "0" has its layout id fetched. Any other
            // type, or a missing first task, goes to renderForm with an empty object, which shows
            // the fetch error.
            if (tasks != null && tasks.optString("type").equals("0")) {
                JSONObject layout = tasks.getJSONObject("layout");
                String layoutId = layout.optString("id");

                Runnable r = () -> openLayout(layoutId);
                // Posting to the main looper starts the fetch after the current call stack
                // finishes rather than in the middle of argument loading.
                new Handler(Looper.getMainLooper()).post(r);
            } else {
                renderForm(new JSONObject());
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public final void openLayout(String layoutId) {
        // The fetched layout comes back through getListData, which bindListeners routes to
        // onTransitionLoaded.
        viewModel.fetchLayout(layoutId, viewModel.getParentModule(), false, null);
    }

    public final void onTransitionLoaded(JSONObject data) {
        if (data != null) {
            renderForm(data);
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    /**
     * An empty object (length 0) means there is nothing to render, so the error text replaces both
     * spinner and form. A non-empty layout is built on a new single-thread executor. shutdown
     * right after submit lets that one task finish and then ends the thread.
     */
    public final void renderForm(JSONObject recordData) {
        try {
            if (recordData.length() > 0) {
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.submit(() -> renderTransitionForm(recordData));
                executorService.shutdown();
            } else {
                progressBar.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                errorText.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_unable_fetch_data_from_account));
                errorText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on the executor thread. The record comes from the form built earlier, if any, so values
     * already entered are carried into the new form. Otherwise the parent record from the
     * arguments is used.
     */
    public final void renderTransitionForm(JSONObject layout) {

        JSONObject record;

        if (viewModel.getForm() != null) {
            record = viewModel.getForm().getRecordData();
        } else {
            record = viewModel.getParentRecordData();
        }

        FieldsForm form = new FieldsForm("transitionForm", getActivity(), record,
                layout, false, false);

        form.setShowSave(false);
        form.setLayoutPattern(layout);
        form.setShowParaSub(false);

        // When form.saveForm is called from saveTransition, SubmitFormCallback receives the record
        // and builds the task payload.
        form.sendListener(new SubmitFormCallback(this));

        // A picklist tap in the form opens this fragment's bottom sheet, and the chosen value is
        // written back into the form's TextView.
        form.setPickListCallback((jsonObject, txt, fieldDataArray) -> onPicklistCallback(jsonObject, txt, fieldDataArray));

        form.setLookupSearchCallback((jsonObject, jsonObject1, aBoolean) -> openDetailPage(jsonObject, jsonObject1, aBoolean));

        // The ready flag is not used. Completion always leads to postFormToContainer.
        form.createLayout(ready -> postFormToContainer(form, ready));
    }

    /**
     * Opens SearchLookupFragment over R.id.detail_page with the field and record as JSON strings
     * and the module fixed to "Blueprint". addToBackStack means Back returns to this form. A null
     * argument throws inside the try and is only logged.
     */
    private void openDetailPage(JSONObject jsonObject, JSONObject jsonObject1, Boolean aBoolean) {
        try {
            Fragment fragment = new SearchLookupFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", jsonObject.toString());
            bundle.putString("record", jsonObject1.toString());
            bundle.putString("module", "Blueprint");
            bundle.putBoolean("isSearch", true);

            fragment.setArguments(bundle);
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                            R.anim.slide_from_left, R.anim.slide_to_right)
                    .add(R.id.detail_page, fragment)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onPicklistCallback(JSONObject jsonObject, TextView txt, LinkedHashMap fieldDataArray) {
        // Only reorders the arguments: the map of values comes first and the field definition
        // second.
        showPicklist(fieldDataArray, jsonObject, txt);
    }

    /**
     * The ready flag is ignored. Posting to the main looper keeps the view changes on the UI
     * thread whichever thread calls back.
     */
    public final void postFormToContainer(FieldsForm form, boolean ready) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> addFormToContainer(form));
    }

    public final void addFormToContainer(FieldsForm form) {
        // Old children such as the spinner-era form are removed first, so only one form is in the
        // container.
        container.removeAllViews();

        // A View may have only one parent, and addView throws IllegalStateException otherwise. A
        // form that was attached before is detached first.
        if (form.getParent() != null) {
            ((ViewGroup) form.getParent()).removeView(form);
        }

        container.addView(form);
        // Stored so that saveTransition and later renders can reach this form and its record.
        viewModel.setForm(form);
        saveButton.setVisibility(View.VISIBLE);
        showForm();
    }

    private void showForm() {
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the transition and blueprint stored in the view model by loadArguments. Any exception,
     * such as missing transaction data, is logged and the click does nothing further.
     */
    private void saveTransition(View view) {
        try {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);

            // Transitions with tasks are submitted through the loaded task form
            JSONArray tasks = viewModel.getTransactionData().optJSONArray("transition_tasks");
            if (tasks != null && tasks.length() > 0) {
                FieldsForm form = viewModel.getForm();
                if (form != null) {
                    // If the task form has not finished building, no form is stored yet and the
                    // click does nothing.
                    form.saveForm();
                }
                return;
            }

            // Otherwise the inline transition fields are validated and collected
            if (validateMandatory(viewModel.getTransactionId(), viewModel.getBlueprintData(), transitionLayout)) {

                // When leftover fields went into a dynamic form inside this transition's layout,
                // its TransitionSaveCallback builds and sends the payload. Returning here keeps
                // that payload from being sent twice.
                FieldsForm form = viewModel.getForm();
                // The nesting form, margined wrapper, transitionLayout is exactly what
                // addFormToLayout builds, so this parent chain identifies the leftover-field form
                // of this inline layout.
                if (form != null && form.getParent() != null && form.getParent().getParent() == transitionLayout) {
                    form.saveForm();
                    return;
                }

                // The progress bar hides the container while the host handles the request.
                showProgress();
                // A fresh object collects the inline values. The result is null when the
                // transition id is not found in the blueprint.
                JSONObject inputData = buildTransitionData(viewModel.getTransactionId(), viewModel.getBlueprintData(), transitionLayout, new JSONObject());

                if (callback != null) {
                    callback.onTransitionRequested(
                            inputData,
                            true,
                            new JSONObject(),
                            new JSONObject()
                    );
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Must be set by the host before the user saves. Both callback classes read it through
     * getCallback.
     */
    public void setCallback(TransitionListener callback) {
        this.callback = callback;
    }

    /**
     * The root is tagged "transition_field_list", which later lookups depend on. Checklist, notes,
     * Attachment and message fields get their own inflated section. "Attachments" is skipped
     * entirely. Every other type except ownerlookup is gathered for a generated FieldsForm that is
     * appended later from a background build. A missing "fields" array returns the empty root.
     */
    @SuppressLint("SetTextI18n")
    public LinearLayout buildTransitionLayout(JSONObject inputData, Context context) {

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParam);
        linearLayout.setTag("transition_field_list");
        linearLayout.setBackgroundColor(getResources().getColor(com.zoho.im.sdk.R.color.white));

        try {
            JSONArray inputArray = inputData.getJSONArray("fields");
            JSONObject data = new JSONObject();

            // "data" is optional and holds existing values: checklist items, notes text and
            // attachments.
            if (inputData.has("data")) {
                data = inputData.getJSONObject("data");
            }


            JSONArray formList = new JSONArray();

            for (int i = 0; i < inputArray.length(); i++) {
                JSONObject input = inputArray.getJSONObject(i);

                // These getters sit outside the per-field try, so a field lacking data_type,
                // display_label or mandatory aborts the whole loop. No later sections are built
                // and no generated form is loaded.
                String dataType = input.getString("data_type");
                String label = input.getString("display_label");
                boolean mandatory = input.getBoolean("mandatory");

                // Inflated with the root as parent only for its layout params. Each branch decides
                // whether to add it.
                View taskView = getLayoutInflater().inflate(R.layout.blueprint_transaction_section, linearLayout, false);
                LinearLayout sectionLayout = taskView.findViewById(R.id.section_container);
                TextView header = taskView.findViewById(R.id.section_header);

                try {
                    // Sections rendered here are not passed on to the dynamic form
                    switch (dataType) {
                        // Expects data.CheckLists with "title" and "items". Each item is a one-key
                        // object such as {"Safety check": true}, which becomes a checked box with
                        // text and tag "Safety check". buildTransitionData finds the box again by
                        // that tag. A missing CheckLists object throws into the inner catch, and
                        // the section is neither added nor passed to the form.
                        case "CheckLists":

                            sectionLayout.setTag("CheckLists");
                            JSONObject cData = data.getJSONObject("CheckLists");
                            String cTitle = cData.getString("title");
                            JSONArray cArray = cData.getJSONArray("items");
                            header.setText(cTitle);

                            for (int checkValue = 0; checkValue < cArray.length(); checkValue++) {

                                JSONObject object = cArray.getJSONObject(checkValue);

                                String check = "";
                                Iterator<String> checkKeys = object.keys();

                                if (checkKeys.hasNext()) {
                                    check = checkKeys.next();
                                }

                                // An item with no keys gives a box with an empty label, left
                                // unchecked.
                                boolean value = false;

                                if (!check.equals("")) {
                                    value = object.getBoolean(check);
                                }

                                CheckBox checkBox = new CheckBox(context);
                                checkBox.setText(check);
                                checkBox.setTag(check);

                                if (value) {
                                    checkBox.setChecked(true);
                                }

                                sectionLayout.addView(checkBox);
                            }

                            linearLayout.addView(taskView);
                            // continue skips the form-field collection below, so rendered sections
                            // never appear twice.
                            continue;

                        case "notes":

                            // The tags "notesLayout" and "noteField" are how validateMandatory and
                            // buildTransitionData read the note back.
                            sectionLayout.setTag("notesLayout");

                            String note = "";

                            if (data.has("Notes")) {
                                note = data.getString("Notes");
                            }

                            if (mandatory) {
                                // Mandatory fields get a red asterisk by rendering the label as
                                // HTML.
                                header.setText(Html.fromHtml(label + " <font color=red>*</font>"));
                            } else {
                                header.setText(label);
                            }

                            EditText noteField = new EditText(context);
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f);
                            noteField.setLayoutParams(param);
                            noteField.setTag("noteField");
                            noteField.setText(note);
                            noteField.setTextSize(16.0f);
                            noteField.setTextColor(ColorStateList.valueOf(Color.BLACK));
                            sectionLayout.addView(noteField);
                            linearLayout.addView(taskView);
                            continue;
                        // Neither rendered nor passed to the generated form.
                        case "Attachments":
                            continue;
                        // The section lists the attachment and the "attach" button opens the
                        // picker. They are shown alternately: with at least one existing
                        // attachment, only the first is listed and the button is hidden; otherwise
                        // the button shows and the empty section is hidden.
                        case "Attachment":
                            sectionLayout.setTag("attachmentSection");

                            AppCompatButton cloudButton = taskView.findViewById(R.id.attachment);
                            cloudButton.setTag("attach");

                            if (data.has("Attachments")) {
                                JSONArray attachments = data.getJSONArray("Attachments");

                                if (attachments != null && attachments.length() > 0) {
                                    cloudButton.setVisibility(View.GONE);
                                    addAttachmentView(sectionLayout, attachments.getJSONObject(0));
                                    cloudButton.setVisibility(View.GONE);
                                    sectionLayout.setVisibility(View.VISIBLE);
                                } else {
                                    cloudButton.setVisibility(View.VISIBLE);
                                    sectionLayout.setVisibility(View.GONE);
                                }
                            } else {
                                cloudButton.setVisibility(View.VISIBLE);
                                sectionLayout.setVisibility(View.GONE);
                            }

                            if (mandatory) {
                                header.setText(Html.fromHtml(label + " <font color=red>*</font>"));
                            } else {
                                header.setText(label);
                            }

                            linearLayout.addView(taskView);

                            // Leads to the camera or gallery choice. The result comes back later
                            // through onAttachmentFetched.
                            cloudButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showAttachmentOptions();
                                }
                            });
                            continue;
                        case "message":

                            // Read-only text from the field's own "content". A JSON null or the
                            // literal string "null" shows as empty, and a missing key throws into
                            // the inner catch. buildTransitionData sends the shown text back as
                            // "message".
                            sectionLayout.setTag("msgLayout");
                            String msg = "";

                            if (input.get("content") != JSONObject.NULL && !input.get("content").equals("null")) {
                                msg = input.get("content").toString();
                            }

                            if (mandatory) {
                                header.setText(Html.fromHtml(label + " <font color=red>*</font>"));
                            } else {
                                header.setText(label);
                            }

                            TextView messageField = new TextView(context);

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            messageField.setLayoutParams(layoutParams);
                            messageField.setTag("msgField");
                            messageField.setText(msg);
                            messageField.setTextColor(Color.BLACK);
                            sectionLayout.addView(messageField);
                            linearLayout.addView(taskView);
                            continue;
                        // Unhandled types leave the switch and go on to the form-field collection
                        // below.
                        default:
                            break;
                    }

                    // Owner lookups are dropped and not rendered anywhere.
                    if (!dataType.equalsIgnoreCase("ownerlookup")) {
                        formList.put(input);
                    }

                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

            if (formList.length() > 0) {
                // Runs only when leftovers exist. The generated form is appended to this same root
                // after the method has returned.
                loadFormInBackground(formList, linearLayout, data);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return linearLayout;

    }

    /**
     * Each call starts its own single-thread executor, which ends after this one task because of
     * shutdown.
     */
    public final void loadFormInBackground(JSONArray formArray, LinearLayout transitionLayout, JSONObject data) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            buildFormSections(formArray, data, transitionLayout);
        });
        executor.shutdown();
    }

    public final void addFormToLayout(LinearLayout mainLayout, FieldsForm form, LinearLayout transitionLayout) {
        // mainLayout is the margined wrapper created in buildFormSections. Clearing it and
        // detaching the form from any old parent keeps addView from throwing.
        mainLayout.removeAllViews();

        if (form.getParent() != null) {
            ((ViewGroup) form.getParent()).removeView(form);
        }

        mainLayout.addView(form);
        // The wrapper lands after all inline sections, and saveTransition relies on this nesting
        // to recognise the form.
        transitionLayout.addView(mainLayout);
        viewModel.setForm(form);
    }

    /**
     * Runs on a background thread. Each leftover field becomes its own one-field section of type
     * "simple" that is visible, editable on create and edit, and not required. Existing values are
     * collected into fsmData keyed by the field's api_name. A single try wraps everything, so any
     * missing key, including pick_list_values, aborts the build and no form is added.
     */
    public final void buildFormSections(JSONArray formArray, JSONObject data, LinearLayout transitionLayout) {
        try {

            JSONArray sectionArray = new JSONArray();
            JSONObject fsmData = new JSONObject();

            for (int i = 0; i < formArray.length(); i++) {
                /**
                 * Generate Section JSON
                 */

                JSONObject section = new JSONObject();
                JSONArray fieldArr = new JSONArray();

                JSONObject input = formArray.getJSONObject(i);
                JSONObject fieldObj = new JSONObject();
                fieldObj.put("fsm_field_label", input.getString("field_label"));

                JSONObject viewType = new JSONObject();
                viewType.put("create", true);
                viewType.put("edit", true);
                fieldObj.put("view_type", viewType);

                fieldObj.put("fsm_visible", true);

                JSONObject readOnly = new JSONObject();
                readOnly.put("create", false);
                fieldObj.put("fsm_read_only", readOnly);

                fieldObj.put("required", false);
                fieldObj.put("pick_list_values", input.getJSONArray("pick_list_values"));
                // The source data type is copied as it is, then the branches below adjust it. For
                // example, "text" becomes "textarea", and date and datetime get a custom range and
                // a display format.
                fieldObj.put("fsm_data_type", input.getString("data_type"));

                if (input.getString("data_type").equalsIgnoreCase("datetime")) {
                    fieldObj.put("fsm_date_range", "Custom Range");
                    fieldObj.put("fsm_date_format", "DD MMM YY, h:mm" + " a");
                } else if (input.getString("data_type").equalsIgnoreCase("date")) {
                    fieldObj.put("fsm_date_range", "Custom Range");
                    fieldObj.put("fsm_date_format", "DD MMM YY");
                } else if (input.getString("data_type").equalsIgnoreCase("text")) {
                    fieldObj.put("fsm_data_type", "textarea");
                }

                /**
                 * Related Field
                 */

                if (input.has("related_details")) {
                    JSONObject relatedField = input.getJSONObject("related_details");
                    // Related fields are named related api_name, three underscores, field
                    // api_name. For example, related "Contact" with field "Email" gives
                    // "Contact___Email", and the section is labelled with the related field's
                    // label.
                    fieldObj.put("fsm_field_api_name", relatedField.getString("api_name") + "___" + input.getString("api_name"));
                    section.put("fsm_section_label", relatedField.getString("field_label"));

                    // A related field whose details carry a module becomes a lookup that searches
                    // that module's display label, with an empty query list.
                    if (relatedField.has("module")) {
                        fieldObj.put("fsm_data_type", "lookup");
                        JSONObject object = new JSONObject();
                        object.put("fsm_search_module", relatedField.getJSONObject("module").getString("display_label"));

                        JSONArray fields = new JSONArray();
                        object.put("query", fields);

                        fieldObj.put("fsm_refer_from_fields", object);
                    }

                    fieldObj.put("fsm_search_by", input.getString("api_name"));

                    // The prefill reads data[related api_name] as an object. Its "id" is required,
                    // and its label comes from the key named by the field's api_name, or "" when
                    // that key is absent.
                    if (data.has(relatedField.getString("api_name"))) {
                        JSONObject value = data.getJSONObject(relatedField.getString("api_name"));
                        JSONObject valueObj = new JSONObject();
                        valueObj.put("id", value.getString("id"));

                        if (value.has(input.getString("api_name"))) {
                            valueObj.put("label", value.getString(input.getString("api_name")));
                        } else {
                            valueObj.put("label", "");
                        }

                        fsmData.put(input.getString("api_name"), valueObj);
                    }

                } else {

                    /**
                     * Normal Field
                     */

                    fieldObj.put("fsm_field_api_name", "Service_Appointments___" + input.getString("api_name"));
                    section.put("fsm_section_label", "Service Appointment");

                    if (input.getString("data_type").equalsIgnoreCase("lookup")) {

                        JSONObject lookupJSON = input.getJSONObject("lookup");
                        JSONObject lookupObj = new JSONObject();
                        lookupObj.put("fsm_search_module", lookupJSON.getString("module"));
                        JSONArray fieldArray = new JSONArray();
                        lookupObj.put("query", fieldArray);

                        fieldObj.put("fsm_refer_from_fields", lookupObj);
                        fieldObj.put("fsm_search_by", input.getString("api_name"));

                        // The lookup prefill needs both "id" and "name" in the data object,
                        // otherwise the whole build aborts.
                        if (data.has(input.getString("api_name"))) {
                            JSONObject lookupValue = data.getJSONObject(input.getString("api_name"));
                            JSONObject lookupObj1 = new JSONObject();
                            lookupObj1.put("id", lookupValue.getString("id"));
                            lookupObj1.put("label", lookupValue.getString("name"));

                            fsmData.put(input.getString("api_name"), lookupObj1);
                        }

                    } else {
                        // Plain values are copied as strings under the bare api_name.
                        if (data.has(input.getString("api_name"))) {
                            String value = data.getString(input.getString("api_name"));
                            fsmData.put(input.getString("api_name"), value);
                        }
                    }
                }

                fieldArr.put(fieldObj);
                section.put("fields", fieldArr);
                section.put("fsm_section_type", "simple");
                sectionArray.put(section);
            }

            /**
             * Generate Layout JSON
             */

            JSONObject sectionsObject = new JSONObject();
            sectionsObject.put("sections", sectionArray);
            JSONObject layoutObj = new JSONObject();
            layoutObj.put("layout", sectionsObject);

            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // LayoutParams margins are in pixels, so these raw values look different on screens of
            // different density.
            layoutParams.leftMargin = 30;
            layoutParams.rightMargin = 30;
            layoutParams.topMargin = 50;

            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            JSONObject recordData;

            // When a form was already stored, its record is used instead of the freshly collected
            // prefill values.
            if (viewModel.getForm() != null) {
                recordData = viewModel.getForm().getRecordData();
            } else {
                recordData = fsmData;
            }

            FieldsForm fieldsForm = new FieldsForm("form1", getActivity(), recordData, layoutObj, false, false);

            fieldsForm.setShowSave(false);
            fieldsForm.setLayoutPattern(layoutObj);
            fieldsForm.setShowParaSub(false);

            // Gets the original field definitions so the form's record can be mapped back into the
            // transition payload.
            fieldsForm.sendListener(new TransitionSaveCallback(this, formArray));
            fieldsForm.setLookupSearchCallback((jsonObject, jsonObject1, aBoolean) -> openDetailPage(jsonObject, jsonObject1, aBoolean));
            // The ready flag is ignored. The wrapper and form are attached on the main looper by
            // postAddForm.
            fieldsForm.createLayout(ready -> postAddForm(linearLayout, fieldsForm, transitionLayout, ready));

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public final void postAddForm(LinearLayout mainLayout, FieldsForm form, LinearLayout transitionLayout, boolean ready) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> addFormToLayout(mainLayout, form, transitionLayout));
    }

    /**
     * With the soft keyboard open, the first tap only hides the keyboard and returns, so the user
     * taps again to open the sheet. The adapter is typed by the field's data_type, and picklists
     * also get a color map. The list's click listener and header are replaced on every call.
     */
    public final void showPicklist(HashMap<String, String> data, JSONObject fieldObj, TextView txt) {

        if (ApplicationUtil.isKeyboardVisible(container)) {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            return;
        }

        PickListAdapter pickListAdapter;

        if (fieldObj != null) {
            String type = fieldObj.optString("data_type");
            pickListAdapter = new PickListAdapter(getActivity(), data, type);

            if (type.equalsIgnoreCase("picklist")) {
                pickListAdapter.colorMap = FormUtil.getPickListWithColor(fieldObj);
            }
        } else {
            pickListAdapter = new PickListAdapter(getActivity(), data, null);
        }

        try {
            fieldList.setOnItemClickListener((parent1, view1, position, id) -> onPickItemSelected(pickListAdapter, txt, parent1, view1, position, id));

            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            clearOverlay();
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomSheetLayout.setClickable(true);
            // The field's label fills the placeholder of the header string. A call without a field
            // definition passes an empty label.
            Object[] arr = {fieldObj != null ? fieldObj.optString("fsm_field_label") : ""};
            closeSheetButton.setVisibility(View.GONE);
            fieldList.setAdapter(pickListAdapter);
            fieldList.setDivider(null);
            String msg = StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, arr);
            headText.setText(msg);
            // Any earlier dim is cleared just above, so one dim layer at half opacity sits over
            // the page while the sheet is open.
            dimBackground(0.5f);

            // An empty value map shows the "no list" text in place of the list.
            if (data.size() == 0) {
                noListText.setVisibility(View.VISIBLE);
                fieldList.setVisibility(View.GONE);
            } else {
                noListText.setVisibility(View.GONE);
                fieldList.setVisibility(View.VISIBLE);
            }

            bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheetView, int newState) {

                    // Every way of hiding the sheet, whether a swipe, an item pick or the close
                    // button, ends here and removes the dim.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        clearOverlay();
                        return;
                    }

                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        // The close button is shown only when the expanded sheet is at least as
                        // tall as the content area, that is, when it covers the whole form.
                        if (bottomSheetView.getHeight() >= container.getHeight()) {
                            getCloseSheetButton(BlueprintFragment.this).setVisibility(View.VISIBLE);
                        } else {
                            getCloseSheetButton(BlueprintFragment.this).setVisibility(View.GONE);
                        }
                    } else {
                        getCloseSheetButton(BlueprintFragment.this).setVisibility(View.GONE);
                    }

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            // The sheet opens in the collapsed state.
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Used by the anonymous sheet callback to reach the close button.
     */
    public static ImageButton getCloseSheetButton(BlueprintFragment blueprintFragment) {
        return blueprintFragment.closeSheetButton;
    }

    /**
     * Adds one black drawable sized to the freeze layout at that moment. Its alpha is 255 times
     * the level truncated to int, so 0.5 gives 127. Each call adds another drawable until
     * clearOverlay runs.
     */
    public void dimBackground(float level) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, freezeLayout.getWidth(), freezeLayout.getHeight());
        dim.setAlpha((int) (255 * level));
        ViewGroupOverlay overlay = freezeLayout.getOverlay();
        overlay.add(dim);
    }

    /**
     * size is in whole megabytes with the remainder dropped by integer division, so a 20.9 MB file
     * counts as 20 and passes the 20 limit. A camera capture goes on to the file-name prompt
     * through getValidState. A gallery pick is uploaded by its path after the loading dialog
     * appears. Over the limit, the error is shown and the dialog stays open.
     */
    public final void validateAttachment(int size, boolean captured, String path, AlertDialog alertDialog, TextView attachmentError, View view) {
        if (size <= 20) {
            if (captured) {
                viewModel.getValidState().setValue(true);
            } else {
                showLoadingDialog();

                Handler handler = new Handler(Looper.getMainLooper());
                Runnable r = () -> setPath(path);
                handler.post(r);
            }
            alertDialog.cancel();
        } else {
            attachmentError.setText(StringUtils.getStringValue(FSM.instance, R.string.note_info_attachments_size_exceeded_delete_files, 20));
            attachmentError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first bitmap is previewed. A null or empty path shows the save error and hides the
     * confirm button, leaving only cancel. Otherwise the path is stored in getMessage, which is
     * where showFileNameDialog reads it.
     */
    public void showAttachmentConfirm(final ArrayList<Bitmap> bitmaps, final String path, final boolean captured) {

        if (getContext() != null) {

            AlertDialog.Builder clickBuilder = new AlertDialog.Builder(getContext());
            clickBuilder.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_action_attach_file));

            LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.attachment_view, null);
            clickBuilder.setView(view);

            ImageView imageView = view.findViewById(R.id.downloaded_image);
            TextView attachmentError = view.findViewById(R.id.error_msg);
            AppCompatButton attachmentConfirm = view.findViewById(R.id.attach_img);
            AppCompatButton attachmentCancel = view.findViewById(R.id.cancel_img);

            Bitmap bitmap = bitmaps.get(0);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // This uses the size of the file at path, not the decoded bitmap size. A missing
            // path gives 0.
            int size = path == null ? 0 : (int) (new File(path).length() / 1024 / 1024);

            if (path == null || path.isEmpty()) {
                imageView.setVisibility(View.GONE);
                attachmentError.setText(StringUtils.getStringValue(FSM.instance, R.string.note_info_attachment_save_error));
                attachmentError.setVisibility(View.VISIBLE);
                attachmentConfirm.setVisibility(View.GONE);
            } else {
                viewModel.getMessage().setValue(path);
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                attachmentError.setVisibility(View.GONE);
                attachmentConfirm.setVisibility(View.VISIBLE);
            }

            AlertDialog attachmentDialog = clickBuilder.create();
            attachmentDialog.show();

            // Listeners are set after show. The buttons belong to the custom view, so the dialog
            // itself has no default buttons.
            attachmentCancel.setOnClickListener(v -> attachmentDialog.dismiss());
            attachmentConfirm.setOnClickListener(view1 -> validateAttachment(size, captured, path, attachmentDialog, attachmentError, view1));
        }
    }

    public final void setPath(String path) {
        // The upload result comes back through getFileInfo, which feeds onAttachmentFetched.
        viewModel.uploadImage(path);
    }

    private void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * attachObj needs "name" and "fileSize". A non-empty size in bytes is shown in KB with integer
     * division, so "2048000" shows "2000 KB". An empty size leaves the layout's default text.
     * After the row is added, the section and "attach" button are looked up under the
     * transitionLayout field, so that field must already be set.
     */
    public final void addAttachmentView(LinearLayout sectionLayout, JSONObject attachObj) {

        try {
            String name = attachObj.getString("name");
            String fileSize = attachObj.getString("fileSize");

            View attachment = getLayoutInflater().inflate(R.layout.attachment_item, null, false);
            TextView size = attachment.findViewById(R.id.file_size);

            if (!fileSize.isEmpty()) {
                size.setText(String.valueOf(Long.parseLong(fileSize) / 1024).concat(" KB"));
            }

            TextView fileName = attachment.findViewById(R.id.attachment_title);
            ImageView removeAttachment = attachment.findViewById(R.id.attachment_delete);
            removeAttachment.setVisibility(View.VISIBLE);

            fileName.setText(name);
            removeAttachment.setOnClickListener(this::removeAttachment);
            sectionLayout.addView(attachment);

            LinearLayout tasksLayout = transitionLayout.findViewWithTag("transition_field_list");
            AppCompatButton cloud = tasksLayout.findViewWithTag("attach");
            LinearLayout attachmentList = tasksLayout.findViewWithTag("attachmentSection");
            attachmentList.setVisibility(View.VISIBLE);
            cloud.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Setting fileInfo to null means validateMandatory no longer counts a new upload and
     * buildTransitionData leaves Attachments out. The observer ignores the null value.
     */
    public final void removeAttachment(View view) {
        viewModel.getFileInfo().setValue(null);
        LinearLayout tasksLayout = transitionLayout.findViewWithTag("transition_field_list");
        LinearLayout attachmentList = tasksLayout.findViewWithTag("attachmentSection");
        AppCompatButton cloud = tasksLayout.findViewWithTag("attach");
        attachmentList.removeAllViews();
        attachmentList.setVisibility(View.GONE);
        cloud.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false at the first mandatory notes or Attachment field that fails, after showing a
     * toast. It returns true when the transition is not found, the layout is null, or an exception
     * is logged, and other field types are never checked here.
     */
    public Boolean validateMandatory(String taskId, JSONObject blueprintData, View transitionLayout) {

        JSONObject transitionData = findTransition(taskId, blueprintData);

        if (transitionData != null && transitionLayout != null) {
            try {
                LinearLayout tasksLayout = transitionLayout.findViewWithTag("transition_field_list");
                JSONArray fieldData = transitionData.getJSONArray("fields");

                for (int i = 0; i < fieldData.length(); i++) {
                    JSONObject field = fieldData.getJSONObject(i);
                    boolean mandatory = false;

                    if (field.has("mandatory")) {
                        mandatory = field.getBoolean("mandatory");
                    }

                    String data_type = field.getString("data_type");

                    if ("notes".equalsIgnoreCase(data_type)) {
                        LinearLayout notesLayout = tasksLayout.findViewWithTag("notesLayout");
                        EditText noteField = notesLayout.findViewWithTag("noteField");
                        String note = noteField.getText().toString();

                        // Whitespace-only notes count as empty: "   " trims to length 0 and fails.
                        if (mandatory && (note.isEmpty() || note.trim().length() == 0)) {
                            Toast.makeText(getContext(), R.string.note_info_empty_note_error, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } else if ("Attachment".equalsIgnoreCase(data_type)) {
                        JsonObject fileInfo = viewModel.getFileInfo().getValue();

                        // A mandatory attachment passes if a file was uploaded in this session or
                        // the transition's own data already lists at least one attachment.
                        if (mandatory && fileInfo == null) {
                            JSONObject data = transitionData.optJSONObject("data");
                            if (data == null || !data.has("Attachments")) {
                                Toast.makeText(getContext(), R.string.note_info_attachment_mandatory, Toast.LENGTH_SHORT).show();
                                return false;
                            } else {
                                if (data.getJSONArray("Attachments").length() <= 0) {
                                    Toast.makeText(getContext(), R.string.note_info_attachment_mandatory, Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        return true;
    }

    /**
     * Reads each inline field's current UI value into customerData, which is changed in place. The
     * result has the shape {"blueprint":[{"transition_id":id,"data":customerData}]}. A failing
     * field is logged and skipped. Null is returned when the transition or layout is missing or
     * the outer block fails.
     */
    public JSONObject buildTransitionData(String taskId, JSONObject blueprintData, View transitionLayout, JSONObject customerData) {

        JSONObject transitionData = findTransition(taskId, blueprintData);
        JSONObject result = null;

        if (transitionData != null && transitionLayout != null) {
            try {
                LinearLayout tasksLayout = transitionLayout.findViewWithTag("transition_field_list");
                String transitionName = transitionData.getString("name");
                JSONArray fieldData = transitionData.getJSONArray("fields");

                for (int i = 0; i < fieldData.length(); i++) {
                    try {
                        JSONObject field = fieldData.getJSONObject(i);
                        String data_type = field.getString("data_type");

                        switch (data_type) {
                            case "CheckLists":
                                LinearLayout noteLayout = tasksLayout.findViewWithTag("CheckLists");
                                JSONArray checkArray = new JSONArray();

                                // Item keys come from the transition's original data, and each box
                                // is found by the tag set from that key. A ticked "Safety check"
                                // gives {"Safety check":"true"}, with the value as a string rather
                                // than a boolean.
                                JSONArray checkItems = transitionData.getJSONObject("data").getJSONObject("CheckLists").getJSONArray("items");

                                for (int j = 0; j < checkItems.length(); j++) {
                                    try {
                                        JSONObject check = checkItems.getJSONObject(j);
                                        String key = "";

                                        Iterator<String> keys = check.keys();
                                        if (keys.hasNext()) {
                                            key = keys.next();
                                        }

                                        CheckBox checkView = noteLayout.findViewWithTag(key);
                                        JSONObject checkObj = new JSONObject();
                                        checkObj.put((String) checkView.getText(), Boolean.toString(checkView.isChecked()));
                                        checkArray.put(checkObj);
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }

                                customerData.put("CheckLists", checkArray);
                                break;
                            case "notes":
                                LinearLayout notesLayout = tasksLayout.findViewWithTag("notesLayout");
                                EditText noteField = notesLayout.findViewWithTag("noteField");
                                String note = noteField.getText().toString();
                                customerData.put("Notes", note);
                                break;
                            case "message":
                                LinearLayout msgLayout = tasksLayout.findViewWithTag("msgLayout");
                                TextView msgField = msgLayout.findViewWithTag("msgField");
                                String msg = msgField.getText().toString();
                                customerData.put("message", msg);
                                break;
                            case "Attachment":
                                // Only a file uploaded in this session is sent, as
                                // {"$file_id":[id]}. Attachments already present in the
                                // transition's data are not added here.
                                JsonObject file = viewModel.getFileInfo().getValue();

                                if (file != null) {
                                    JSONArray files = new JSONArray();
                                    files.put(file.get("id").getAsString());
                                    JSONObject attachment = new JSONObject();
                                    attachment.put("$file_id", files);
                                    customerData.put("Attachments", attachment);
                                }
                                break;
                            case "Attachments":
                                break;
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }

                // Added last, so it replaces any "Transition Name" key already in customerData.
                customerData.put("Transition Name", transitionName);
                JSONObject inputData = new JSONObject();
                inputData.put("transition_id", taskId);
                inputData.put("data", customerData);

                JSONArray blueprintArray = new JSONArray();
                blueprintArray.put(inputData);
                result = new JSONObject();
                result.put("blueprint", blueprintArray);

            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return result;
    }

    /**
     * Linear search comparing taskId with each transition's "id" string. It returns the first
     * match, or null for null arguments, no match, or malformed blueprint data.
     */
    public JSONObject findTransition(String taskId, JSONObject blueprintData) {

        if (taskId != null && blueprintData != null) {
            try {

                JSONArray transitions = blueprintData.getJSONArray("transitions");

                for (int i = 0; i < transitions.length(); i++) {
                    JSONObject transition = transitions.getJSONObject(i);

                    if (taskId.equals(transition.getString("id"))) {
                        return transition;
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return null;
    }

    public void showAttachmentOptions() {
        if (getContext() != null) {
            final CharSequence[] items = {StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_take_photo), StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_gallery), StringUtils.getStringValue(FSM.instance, R.string.common_action_cancel)};

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
            alertBuilder.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_action_add_photo));
            // The chosen item is identified by its text, not its index, in onPhotoOptionSelected.
            alertBuilder.setItems(items, (dialog, item) -> onPhotoOptionSelected(items, dialog, item));

            alertBuilder.show();
        }
    }

    /**
     * The camera uses viewModel.jpegQuality and the gallery uses viewModel.requestCode, each as
     * both the permission code and the activity request code. When permission is missing, the
     * launch waits for onPermissionGranted.
     */
    public final void onPhotoOptionSelected(CharSequence[] items, DialogInterface dialog, int item) {
        if (items[item].equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_take_photo))) {
            if (checkPermission(getContext(), viewModel.jpegQuality)) {
                launchCamera();
            }
        } else if (items[item].equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_gallery))) {
            if (checkPermission(getContext(), viewModel.requestCode)) {
                launchGallery();
            }
        } else if (items[item].equals(StringUtils.getStringValue(FSM.instance, R.string.common_action_cancel))) {
            dialog.dismiss();
        }
    }

    /**
     * Code 100 checks the camera permission. Code 123 checks storage read access, which is skipped
     * on API levels above Q. Any other code returns true unchecked. A missing permission is
     * requested, recorded in pendingPermission, and reported as false. The context must be an
     * Activity, or the cast throws ClassCastException.
     */
    public boolean checkPermission(final Context context, int requestCode) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (requestCode == 100) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 100);
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 100);
                }
                pendingPermission = requestCode;
                return false;
            } else {
                return true;
            }
        } else if (requestCode == 123) {
            if (currentAPIVersion > Build.VERSION_CODES.Q) {
                return true;
            } else {
                if (ContextCompat.checkSelfPermission(context,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                    }
                    pendingPermission = requestCode;
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    /** The permission request (100 camera, 123 gallery) waiting for the user's answer, 0 when none. */
    public int pendingPermission;

    /** The host activity was granted the permission this fragment asked for: the chosen pick goes on. */
    public void onPermissionGranted() {
        // The pending code is cleared before launching, so a second grant notice finds 0 and does
        // nothing.
        int granted = pendingPermission;
        pendingPermission = 0;
        if (granted == 100) {
            launchCamera();
        } else if (granted == 123) {
            launchGallery();
        }
    }

    public final void launchCamera() {
        // Without an output URI, the camera app returns only a small bitmap in the "data" extra,
        // which onCameraResult reads.
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, viewModel.jpegQuality);
    }

    public void launchGallery() {
        Intent getContent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getContent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        // The result comes back in onActivityResult under viewModel.requestCode.
        startActivityForResult(getContent, viewModel.requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. A cancelled pick or capture usually delivers null data, and
        // both handlers return early on null.
        if (requestCode == viewModel.requestCode) {
            try {
                onGalleryResult(data);
            } catch (IOException e) {
                ZennonixTracker.logThrowable(e);
            }
        } else if (requestCode == viewModel.jpegQuality) {
            onCameraResult(data);
        }
    }

    public final void showLoadingDialog() {
        // A new dialog on each call. The field keeps only the latest one for dismissLoading.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
        loadingDialog.show();
    }

    /**
     * Reads the bitmap from the "data" extra and saves it through the view model under a name
     * built from the current time in the user's zone, pattern yyyyMMdd_HHmmss with ".png". On
     * success the saved path goes to the confirm dialog as a capture.
     */
    public void onCameraResult(Intent data) {

        if (data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                bitmaps.add(bitmap);

                String name = DateUtils.formatDateInUserZone("yyyyMMdd_HHmmss", new Date()) + ".png";
                ResultCallback<String> callback = new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        showAttachmentConfirm(bitmaps, result, true);
                    }

                    @Override
                    public void onError(ZennonixTracker error) {

                    }
                };

                viewModel.saveBitmap(bitmap, name, callback);
            }
        }
    }

    public String getPathFromUriInstance(Uri contentUri) {
        return getPathFromUri(getContext(), contentUri);
    }

    /**
     * Reads the MediaStore DATA column for the first row. It returns null for a null context, a
     * null or empty cursor or one without that column, and the finally block closes the cursor
     * even on the early return.
     */
    public static String getPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        String path = null;
        if (context != null) {
            try {
                String[] projection = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(
                        contentUri, projection, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index < 0 || !cursor.moveToFirst()) {
                        return null;
                    }
                    return cursor.getString(column_index);
                }
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * A single URI gives one bitmap and its path. Otherwise every ClipData item adds a bitmap, and
     * the path kept is the last item's. getBitmap's IOException reaches the caller, which logs it.
     */
    public void onGalleryResult(Intent data) throws IOException {
        if (data != null && getContext() != null) {

            String picturePath = null;
            ArrayList<Bitmap> bitmaps = new ArrayList<>();

            if (data.getData() != null) {
                Uri uri = data.getData();
                picturePath = getPathFromUriInstance(uri);
                bitmaps.add(MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri));
                showAttachmentConfirm(bitmaps, picturePath, false);
            } else {
                int size = bitmaps.size();

                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();

                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        bitmaps.add(MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri));
                        picturePath = getPathFromUriInstance(uri);
                    }
                }

                showAttachmentConfirm(bitmaps, picturePath, false);
            }
        }
    }

    /**
     * The file description needs "name" and "id". fileSize is left empty, so the row shows no
     * size. Old rows are removed first, so at most one uploaded attachment is listed, and the
     * loading dialog shown for the upload is closed.
     */
    public final void onAttachmentFetched(JsonObject fileInfo) {

        if (fileInfo != null) {
            String name = fileInfo.get("name").getAsString();

            JSONObject attachObj = new JSONObject();
            try {
                attachObj.put("name", name);
                attachObj.put("fileSize", "");
                attachObj.put("$file_id", fileInfo.get("id").getAsString());
            } catch (JSONException e) {
                ZennonixTracker.logThrowable(e);
            }

            LinearLayout tasksLayout = transitionLayout.findViewWithTag("transition_field_list");
            LinearLayout attachmentList = tasksLayout.findViewWithTag("attachmentSection");
            attachmentList.removeAllViews();

            addAttachmentView(attachmentList, attachObj);
            dismissLoading();
        }

    }

    /**
     * The loading dialog is closed first in both cases. A null bitmap shows the empty-file toast
     * instead of saving.
     */
    public final void onImageLoaded(Bitmap bitmap) {
        dismissLoading();

        if (bitmap != null) {
            uploadImage(bitmap);
        } else {
            Toast.makeText(getContext(), R.string.common_text_empty_file, Toast.LENGTH_SHORT).show();
        }
    }

    public final void onTouchEvent(MotionEvent event) {
        if (event != null) {
            // The event is cleared after use so LiveData does not replay it to a new observer.
            dismissSheetIfOutside(event);
            viewModel.getTouchEvents().setValue(null);
        }
    }

    private void dismissSheetIfOutside(MotionEvent event) {
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            Rect outRect = new Rect();
            // Screen coordinates of the event are compared with the sheet's on-screen rectangle. A
            // touch outside it closes the sheet and the dim.
            bottomSheetLayout.getGlobalVisibleRect(outRect);

            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                clearOverlay();
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    private void clearOverlay() {
        ViewGroupOverlay overlay = freezeLayout.getOverlay();
        overlay.clear();
    }

    /**
     * Preview only: the three buttons and the error line are hidden, so the dialog closes through
     * Back or an outside tap.
     */
    public final void showAttachmentDialog(ArrayList<Bitmap> bitmaps) {
        if (getContext() != null) {

            AlertDialog.Builder clickBuilder = new AlertDialog.Builder(getContext());
            LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.attachment_view, null);
            clickBuilder.setView(view);

            ImageView imageView = view.findViewById(R.id.downloaded_image);
            TextView attachmentError = view.findViewById(R.id.error_msg);
            AppCompatButton attachmentConfirm = view.findViewById(R.id.attach_img);
            AppCompatButton attachmentCancel = view.findViewById(R.id.cancel_img);

            imageView.setImageBitmap(bitmaps.get(0));
            attachmentConfirm.setVisibility(View.GONE);
            attachmentCancel.setVisibility(View.GONE);
            attachmentError.setVisibility(View.GONE);
            clickBuilder.show();
        }
    }

    /**
     * Handles a picker result delivered through the view model's request code and intent rather
     * than through onActivityResult. The code is cleared afterwards so it is not handled again.
     */
    public final void onPickerResult(Integer attachRequest) {
        if (attachRequest != null) {
            if (attachRequest == viewModel.requestCode) {
                try {
                    onGalleryResult(viewModel.getIntent());
                } catch (IOException e) {
                    ZennonixTracker.logThrowable(e);
                }
            } else if (attachRequest == viewModel.jpegQuality) {
                onCameraResult(viewModel.getIntent());
            }
            viewModel.getProgress().setValue(null);
        }
    }

    /**
     * Saves the bitmap under viewModel.getFileName() and, on success, shows the read-only preview.
     * Errors from the save produce no message here.
     */
    public final void uploadImage(final Bitmap bitmap) {
        try {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.add(bitmap);

            ResultCallback<String> callback = new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    showAttachmentPreviewFor(BlueprintFragment.this, bitmaps);
                }

                @Override
                public void onError(ZennonixTracker error) {

                }
            };

            viewModel.saveBitmap(bitmap, viewModel.getFileName(), callback);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static void showAttachmentPreviewFor(BlueprintFragment blueprintFragment, ArrayList bitmaps) {
        blueprintFragment.showAttachmentDialog(bitmaps);
    }

    /**
     * Null until loadArguments takes the inline path, so TransitionSaveCallback sees null on the
     * task path.
     */
    public static LinearLayout getTransitionLayout(BlueprintFragment blueprintFragment) {
        return blueprintFragment.transitionLayout;
    }

    public static void showProgressFor(BlueprintFragment blueprintFragment) {
        blueprintFragment.showProgress();
    }

    private void onAttachmentPrompt(Boolean state) {
        if (state != null && state) {
            showFileNameDialog();
        }
    }

    /**
     * The path is the one stored by showAttachmentConfirm. getValidState is reset to false even
     * when no dialog could be shown, so the prompt does not fire again.
     */
    public final void showFileNameDialog() {
        String path = viewModel.getMessage().getValue();

        if (path != null && getContext() != null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
            alertBuilder.setTitle(StringUtils.getStringValue(FSM.instance, R.string.note_info_enter_file_name));

            LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.attachment_filename, null);
            TextInputEditText fileName = view.findViewById(R.id.file_name);

            // Focus plus showSoftInput and SOFT_INPUT_STATE_VISIBLE makes the keyboard appear as
            // the dialog opens.
            fileName.requestFocus();

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(fileName, InputMethodManager.SHOW_IMPLICIT);
            }

            AppCompatButton saveFileButton = view.findViewById(R.id.save_file);
            AppCompatButton cancelFileButton = view.findViewById(R.id.cancel_file);

            alertBuilder.setView(view);

            AlertDialog attachmentDialog = alertBuilder.create();

            if (attachmentDialog.getWindow() != null) {
                attachmentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }

            attachmentDialog.show();

            saveFileButton.setOnClickListener(view1 -> onFileNameConfirmed(fileName, path, attachmentDialog, view1));

            cancelFileButton.setOnClickListener(view1 -> attachmentDialog.cancel());
        }

        viewModel.getValidState().setValue(false);
    }

    /**
     * An empty name marks the field with an error and keeps the dialog open. Otherwise the preview
     * file is renamed into FileUtils.filesDir as the name plus ".png", so "meter" becomes
     * "meter.png", and that file is uploaded. A missing preview file sets getFailure, which shows
     * the save-error toast.
     */
    public final void onFileNameConfirmed(TextInputEditText fileName, String path, AlertDialog attachmentDialog, View view) {
        String name = String.valueOf(fileName.getText());

        if (!name.equals("")) {
            File previewFile = new File(path);
            fileName.setError(null);

            if (previewFile.exists()) {
                showLoadingDialog();

                File file = new File(FileUtils.filesDir, name + ".png");
                previewFile.renameTo(file);

                Handler handler = new Handler(Looper.getMainLooper());
                Runnable r = () -> setPathFromFile(file);
                handler.post(r);
                attachmentDialog.cancel();
            } else {
                viewModel.getFailure().setValue(true);
            }

            attachmentDialog.cancel();
        } else {
            fileName.setError(StringUtils.getStringValue(FSM.instance, R.string.note_info_empty_file_name));
        }
    }

    public final void setPathFromFile(File file) {
        // As with setPath, the upload result returns through getFileInfo.
        viewModel.uploadImage(file.getAbsolutePath());
    }

    private void onCloseSheet(View z) {
        // The dim is not cleared here. The sheet callback's hidden branch does that once the state
        // changes.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void onAttachmentError(Boolean err) {
        if (err != null && err) {
            // Shown when getLoading carries true. The value is then cleared so the toast is not
            // replayed.
            Toast.makeText(getContext(), R.string.note_info_attachment_preview_error, Toast.LENGTH_SHORT).show();
            dismissLoading();
            viewModel.getLoading().setValue(null);
        }
    }

    private void onAttachmentSaveError(Boolean ok) {
        if (ok != null && ok) {
            // Shown when getFailure carries true, including a missing preview file in
            // onFileNameConfirmed, then cleared.
            dismissLoading();
            Toast.makeText(getContext(), R.string.note_info_attachment_save_error, Toast.LENGTH_SHORT).show();
            viewModel.getFailure().setValue(null);
        }
    }

    public final void dismissLoading() {
        // Safe to call before any dialog was shown: a null field is skipped.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Static accessors let SubmitFormCallback and TransitionSaveCallback reach this fragment's
     * state.
     */
    public static LinearLayout getContainer(BlueprintFragment blueprintFragment) {
        return blueprintFragment.container;
    }

    public static void clearOverlayFor(BlueprintFragment blueprintFragment) {
        blueprintFragment.clearOverlay();
    }

    public static TransitionListener getCallback(BlueprintFragment blueprintFragment) {
        return blueprintFragment.callback;
    }

    public static BlueprintManager getViewModel(BlueprintFragment blueprintFragment) {
        return blueprintFragment.viewModel;
    }

    public BlueprintManager createViewModel(BlueprintFragment fragment) {
        // requireActivity scopes the view model to the host activity, so it outlives this
        // fragment's view. The context is set only when empty, so the first fragment's context is
        // the one kept.
        viewModel = new ViewModelProvider(requireActivity()).get(BlueprintManager.class);
        if (viewModel.getContext() == null) {
            viewModel.setContext(fragment.getContext());
        }
        return viewModel;
    }

    public final void onPickItemSelected(PickListAdapter pickListAdapter, TextView txt, AdapterView<?> parent1, View view1, int position, long id) {
        try {
            // Writes the picked value into the form field that opened the sheet, then closes the
            // sheet and the dim.
            String pickValue = pickListAdapter.getItem(position);
            txt.setText(pickValue);
            clearOverlay();
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

}
