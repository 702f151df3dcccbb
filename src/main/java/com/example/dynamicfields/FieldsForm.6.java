package com.example.dynamicfields;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.dordato.DordaToState;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.subform.table.TableSection;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    public LinearLayout fieldsLayout;
    Button save_form;
    private FragmentActivity activity;
    private final FormViewModel viewModel;
    private SearchCallback myInterface;
    private RestorePendingSyncFilesCallback restorePendingSyncFilesCallback;
    /** When true, the "required subform can't be empty" check is skipped. */
    private boolean skipMandateChecks = false;
    private TaxDetailsCallback taxDetailsCallback;
    private final Boolean isReadOnly;

    public interface OfflineCallback {
        boolean isOffline();
    }


    public interface RestorePendingSyncFilesCallback {
        void restoreFiles(JSONObject subFormDataRef, JSONObject currentDBSubmoduleDataRef);
    }

    /** Extracts layout ID from form JSON (id, layout.id, data.id or data.layout.id). */
    public static String getLayoutId(JSONObject data) {
        if (data == null) return "";
        try {
            // Lookup order is a non-empty top-level id, then layout.id, then data.id, then
            // data.layout.id. An empty top-level id falls through, but under layout or data the
            // first id present is returned even if it is empty. If "layout" or "data" is not an
            // object, getJSONObject throws and the result is "".
            if (data.has("id") && !data.optString("id", "").isEmpty()) {
                return data.optString("id", "");
            }
            if (data.has("layout")) {
                JSONObject layout = data.getJSONObject("layout");
                if (layout.has("id")) return layout.optString("id", "");
            }
            if (data.has("data")) {
                JSONObject dataObj = data.getJSONObject("data");
                if (dataObj.has("id")) return dataObj.optString("id", "");
                if (dataObj.has("layout")) return dataObj.getJSONObject("layout").optString("id", "");
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return "";
    }

    private String getMultiLookupDisplayName(Object item) {
        try {
            if (item instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject) item;
                // The display name falls back through name, Name, full_name, label and finally id.
                // It is "" when none of them is present.
                return Formatter.getJsonString(jsonObj, "name",
                        Formatter.getJsonString(jsonObj, "Name",
                                Formatter.getJsonString(jsonObj, "full_name",
                                        Formatter.getJsonString(jsonObj, "label",
                                                Formatter.getJsonString(jsonObj, "id", "")))));
            }
            // JSONObject.NULL and the string "null" in any case give "" rather than the text
            // "null".
            if (item != null && !String.valueOf(item).equalsIgnoreCase("null")) {
                return String.valueOf(item);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return "";
    }

    private View getMultiLookupitemView(String itemName) {
        // Returns null if building the chip or its container fails.
        View itemView = null;
        try {
            Chip chip = createStyledChipUiOnly(itemName);
            int margin = dpToPx(2); // preferred small margin

            LinearLayout containerLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(margin, margin, margin, margin);
            containerLayout.setLayoutParams(params);
            containerLayout.addView(chip);
            itemView = containerLayout;

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return itemView;
    }

    private SearchCallback getMyInterface() {
        return myInterface;
    }

    @Nullable
    private Bitmap getSignatureBitmap(@Nullable ImageView imgSignature) {
        if (imgSignature == null) return null;
        Drawable drawable = imgSignature.getDrawable();
        // Only a BitmapDrawable carries a Bitmap. Any other drawable, or none, gives null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    private JSONArray getStoredMultiLookupItems(JSONObject field) {
        JSONArray list = new JSONArray();
        if (field == null) return list;

        try {
            // The stored key is the part after the first "___" in the api name, so "Tasks___Items"
            // gives "Items". A name without "___" throws here, and the method returns an empty
            // array.
            String fieldId = field.getString("fsm_field_api_name").split("___")[1];
            Object raw = null;

            // A field with a non-empty parent_field is read from the record's object stored under
            // the parent's sys_ref_name. Otherwise it is read straight from the record.
            if (field.has("parent_field") && field.getJSONObject("parent_field").length() > 0) {
                String parentApi = field.getJSONObject("parent_field").getString("sys_ref_name");
                if (viewModel.getRecordData().has(parentApi)) {
                    JSONObject parentObj = getJSONObjectValue(viewModel.getRecordData().opt(parentApi));
                    if (parentObj != null) raw = parentObj.opt(fieldId);
                }
            } else {
                raw = viewModel.getRecordData().opt(fieldId);
            }

            return toMultiLookupJsonArray(raw);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        return list;
    }

    private static String getStringFromNestedValue(JSONObject data, String driver, String delimiter) {
        try {
            // The driver is a path: with "." as the delimiter, "a.b" walks into data["a"] and
            // returns its "b". The walk stops at the first key whose value is not an object and
            // returns optString of it, which is "" when that key is missing. If every key names an
            // object, the result is null. A plain driver absent from data also gives null.
            if(driver.contains(delimiter)) {
                // Pattern.quote makes the delimiter literal, so characters such as "." or "|"
                // split as plain text.
                String[] keys = driver.split(Pattern.quote(delimiter));
                for (String key : keys) {
                    if(data.opt(key) instanceof JSONObject) {
                        data = data.optJSONObject(key);
                    } else {
                        return data.optString(key);
                    }
                }
            } else if(data.has(driver)) {
                return data.optString(driver);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }

    private String getTaxTreatmentValue() {
        try {
            JSONArray taxTreatmentValues = taxDetailsCallback.getTaxTreatmentValue();
            if (taxTreatmentValues != null) {
                // Only the first entry's "value" is used. The result is "" when the list is empty,
                // the entry has no value, or the callback is unset (the resulting exception is
                // caught).
                JSONObject taxTreatmentValueObj = taxTreatmentValues.optJSONObject(0);
                if (taxTreatmentValueObj != null) return taxTreatmentValueObj.optString("value");
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return "";
    }

    private JSONArray getUpdatedSubModuleResponseJson(JSONObject subFormDataRef, JSONObject currentDBSubmoduleData) {
        JSONArray updatedSubFormArr = new JSONArray();
        String submodule = subFormDataRef.optString("fsm_section_name");
        List<String> signatureFields = new ArrayList<>();

        try {
            JSONArray subFormFieldsData = subFormDataRef.optJSONArray("fields");
            if(subFormFieldsData != null) {
                for(int i = 0; i < subFormFieldsData.length(); i++) {
                    JSONObject subFormField = subFormFieldsData.optJSONObject(i);
                    // Signature fields are collected by short name, the part after "___", for
                    // cleanSubformSignatureAttachment on every row. For example, "Tasks___Sign"
                    // gives "Sign". Names without "___" are kept as they are.
                    if(subFormField !=null && "signature".equalsIgnoreCase(subFormField.optString("fsm_data_type", ""))) {
                        String fsmApi = subFormField.optString("fsm_field_api_name", "");
                        if(fsmApi.contains("___")){
                            fsmApi = fsmApi.split("___")[1];
                        }
                        if(!fsmApi.isEmpty()) {
                            signatureFields.add(fsmApi);
                        }
                    }
                }
            }
        } catch(Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        try {
            JSONArray subFormArr = currentDBSubmoduleData.optJSONArray(submodule);
            if (subFormArr != null) {
                // Sequence numbers are 1-based and contiguous over the rows sent, so three rows
                // get 1, 2 and 3.
                int seq = 1;
                for (int i = 0; i < subFormArr.length(); i++) {
                    JSONObject subFormJsonObj = subFormArr.getJSONObject(i);
                    subFormJsonObj = removeUnwantedFieldsInSubformResponseJson(subFormJsonObj);
                    
                    for(String signatureField : signatureFields) {
                        cleanSubformSignatureAttachment(subFormJsonObj, signatureField);
                    }

                    // Any id containing TEMP is removed, so the row goes out without an id.
                    if (subFormJsonObj.optString("id").contains("TEMP")) {
                        subFormJsonObj.remove("id");
                    }

                    subFormJsonObj.put("Sequence", seq);
                    seq++;

                    updatedSubFormArr.put(subFormJsonObj);
                }
            }

            if (subFormDataRef.optBoolean("required")) {
                // The required check runs on the rows after cleanup, so an absent section array
                // also counts as empty. If an exception stops the row loop, this check is skipped
                // and the rows collected so far are returned.
                if (!skipMandateChecks && updatedSubFormArr.length() == 0) {
                    String msg = StringUtils.getStringValue(
                            activity.getApplicationContext(),
                            R.string.form_info_task_empty_error,
                            new Object[]{subFormDataRef.optString("fsm_section_label")}
                    );
                    showMsg(msg);
                    // A null return, unlike an empty array, means a required subform has no rows
                    // and a message was already shown. Callers must check for null before building
                    // the payload.
                    return null;
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        try {
            JSONArray deletedSubFormArr = currentDBSubmoduleData.optJSONArray(submodule + "_delete");
            if(deletedSubFormArr != null) {
                for(int i = 0; i < deletedSubFormArr.length(); i++) {
                    JSONObject subFormJsonObj = deletedSubFormArr.getJSONObject(i);
                    JSONObject deleteSubFormJsonObj = new JSONObject();
                    String id = subFormJsonObj.optString("id");
                    // Only rows with a real id are sent for deletion. Rows with an empty id or a
                    // TEMP id are dropped. Each kept row becomes a bare {"id", "$fsm_delete":
                    // true} stub, appended after the live rows and given no Sequence.
                    if(!id.isEmpty() && !id.contains("TEMP")) {
                        deleteSubFormJsonObj.put("id", id);
                        deleteSubFormJsonObj.put("$fsm_delete", true);
                        updatedSubFormArr.put(deleteSubFormJsonObj);
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return updatedSubFormArr;
    }

    private JSONArray getUpdatedTableResponseJson(JSONObject subFormDataRef, JSONObject currentDBSubmoduleData) {
        JSONArray updatedSubFormArr = new JSONArray();
        List<String> signatureFields = new ArrayList<>();
        
        // extract signature fields
        try {
            JSONArray subFormFieldsData = subFormDataRef.optJSONArray("fields");
            if(subFormFieldsData != null) {
                for(int i = 0; i < subFormFieldsData.length(); i++) {
                    JSONObject subFormField = subFormFieldsData.optJSONObject(i);
                    // Same signature-field extraction as for subforms.
                    if(subFormField !=null && "signature".equalsIgnoreCase(subFormField.optString("fsm_data_type", ""))) {
                        String fsmApi = subFormField.optString("fsm_field_api_name", "");
                        if(fsmApi.contains("___")) {
                            fsmApi = fsmApi.split("___")[1];
                        }
                        if(!fsmApi.isEmpty()){
                            signatureFields.add(fsmApi);
                        }
                    }
                }
            }
        } catch(Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        try {
            int seq = 1;
            // Rows come from the merged table data. Unlike the subform path there is no required
            // check and no delete stubs, and Sequence runs from 1 over the merged rows.
            JSONArray existingRows = TableSection.buildMergedTableRows(subFormDataRef, currentDBSubmoduleData);
            for (int i = 0; i < existingRows.length(); i++) {
                JSONObject row = prepareTableRowForSave(existingRows.getJSONObject(i));
                
                for(String signatureField : signatureFields) {
                    cleanSubformSignatureAttachment(row, signatureField);
                }

                row.put("Sequence", seq);
                seq++;
                updatedSubFormArr.put(row);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return updatedSubFormArr;
    }

    private RestorePendingSyncFilesCallback getrestorePendingSyncFilesCallback() {
        // Falls back to the activity when it implements the callback, and caches it once found.
        // Stays null if neither source provides one.
        if(restorePendingSyncFilesCallback == null && activity instanceof RestorePendingSyncFilesCallback){
            restorePendingSyncFilesCallback = (RestorePendingSyncFilesCallback) activity;
        }
        return restorePendingSyncFilesCallback;
    }

    private static boolean hasAssociationDetails(@Nullable JSONObject field) {
        if (field == null) return false;
        JSONObject assoc = field.optJSONObject("association_details");
        // An empty association_details object counts as having no association.
        return assoc != null && assoc.length() > 0;
    }

    private void hideAction(JSONObject actionObj) {
        try {
            View viewVisibility = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).
                    findViewWithTag(actionObj.getString("field_Api"));

            if(viewVisibility instanceof LinearLayout) {
                // Only the visibility change is posted to the UI thread. makeFieldVisible runs at
                // once on the calling thread, even when no LinearLayout row is found.
                activity.runOnUiThread(() -> {
                    ((LinearLayout) viewVisibility).setVisibility(GONE);
                });
            }
            makeFieldVisible(actionObj.getString("field_Api"), false);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void hideLayoutRuleShowFieldsForInitialRender(DordaToState state) {
        // Every field a rule can show starts hidden, replacing any previous hidden set. Locked
        // keys and hidden sections are reset too, so the first rule evaluation starts from empty
        // state.
        state.getRuleHiddenFieldApiNames().clear();
        state.getRuleHiddenFieldApiNames().addAll(state.getShowFieldApiNames());
        state.getRuleLockedFieldKeys().clear();
        state.getRuleHiddenSectionNames().clear();

        for (String apiName : state.getShowFieldApiNames()) {
            // Layout pattern keys use the "module___apiName" form.
            FormUtil.makeFieldVisible(viewModel.getLayoutPattern(), state.getModuleName() + "___" + apiName, false);
        }
    }

    private void hideLookUpDetail(JSONObject actionObj) {
        try {

            String module = FormUtil.getLookUpModule(actionObj);
            // Hide the detail icon (ivDetailInfo) for Contacts, Accounts and Assets lookups
            if(module.equals("Contacts") || module.equals("Accounts") || module.equals("Assets")) {
                View view = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).
                        findViewWithTag(actionObj.getString("fsm_field_api_name"));

                if(view instanceof LinearLayout) {
                     // Expects the row's second child to be a RelativeLayout holding detail_info.
                     // Any other shape throws, is caught, and leaves the icon visible. The view is
                     // found on the calling thread; only the visibility change is posted. Module
                     // names match case-sensitively.
                     ImageView ivDetailInfo = (ImageView) ((RelativeLayout) ((LinearLayout) view).getChildAt(1)).
                            findViewById(R.id.detail_info);
                    activity.runOnUiThread(() -> {
                        ivDetailInfo.setVisibility(GONE);
                    });
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void initListeners() {
        // save_form must be assigned before this runs.
        save_form.setOnClickListener(v -> _lambda$initListeners$0(v));
    }

    private boolean isLayoutRuleHiddenField(String moduleName, String fieldApiName) {
        // Read-only forms never hide fields by rule. Rules apply only to fields of the rules' own
        // module.
        if(isReadOnly){
            return false;
        }
        DordaToState state = viewModel.getDordaToState();

        if(!state.hasRules() || !moduleName.equals(state.getModuleName())){
            return false;
        }

        return state.getRuleHiddenFieldApiNames().contains(fieldApiName);
    }

    /** Mirror-like fields are lookup-derived and should remain read-only. */
    private static boolean isLookupDerivedLockedField(@Nullable JSONObject field) {
        if (field == null) return false;
        return "mirror_component".equalsIgnoreCase(field.optString("fsm_data_type"));
    }

    /** True for multi-select types (multiselectpicklist, checklist, multipicklist). */
    private static boolean isMultiSelectListType(String type) {
        // type must not be null, because there is no null check here. Checklist counts as
        // multi-select here but not in isMultiPickListType.
        return type.equalsIgnoreCase("multiselectpicklist")
                || type.equalsIgnoreCase("checklist")
                || type.equalsIgnoreCase("multipicklist");
    }

    private boolean isOfflineMode() {
        // False when the activity does not implement OfflineCallback.
        return activity instanceof OfflineCallback && ((OfflineCallback) activity).isOffline();
    }

    private static boolean isLookupLikeType(@Nullable String fsmDataType) {
        if (fsmDataType == null || fsmDataType.isEmpty()) return false;
        // Matching is case-insensitive, and null or empty is never lookup-like.
        return fsmDataType.equalsIgnoreCase("lookup")
                || fsmDataType.equalsIgnoreCase("address")
                || fsmDataType.equalsIgnoreCase("userlookup")
                || fsmDataType.equalsIgnoreCase("ownerlookup")
                || fsmDataType.equalsIgnoreCase("pricebooklookup")
                || fsmDataType.equalsIgnoreCase("entity_relation")
                || fsmDataType.equalsIgnoreCase("finance_lookup");
    }

    private static boolean isMultiPickListType(@Nullable String fsmDataType) {
        return fsmDataType != null
                && (fsmDataType.equalsIgnoreCase("multipicklist") || fsmDataType.equalsIgnoreCase("multiselectpicklist"));
    }

    /**
     * Static entry points that forward to the given instance's methods.
     */
    public static void applyDueDate(FieldsForm instance) {
        instance.setDueDate();
    }

    public static void applyEnabledColor(FieldsForm instance, TextView view) {
        instance.setEnabledColor(view);
    }

    public static void applyDisabledColor(FieldsForm instance, TextView view) {
        instance.setDisabledColor(view);
    }

    public static void setParentFieldValueStatic(FieldsForm instance, String fieldId, Object value, JSONObject json) {
        instance.setParentFieldValue(fieldId, value, json);
    }

    public static void setParentFieldValueWithFlag(FieldsForm instance, String fieldId, Object value, JSONObject json, boolean flag) {
        instance.setParentFieldValue(fieldId, value, json, flag);
    }

    private void _lambda$addCheckBoxViews$90(String oldValue, String apiName, LinearLayout layout, View parentLayout, View view) {
        // Order matters: the model drops the value, then the row view is removed, then layout
        // rules are re-evaluated for this field.
        viewModel.removeCheckedItem(oldValue, apiName);
        layout.removeView(parentLayout);
        maybeScheduleDordaToAfterFieldCommit(apiName);
    }

    private void _lambda$addCheckBoxViews$91(String oldValue, String apiName, LinearLayout layout, View parentLayout, View view) {
        // The check button behaves exactly like the remove button.
        viewModel.removeCheckedItem(oldValue, apiName);
        layout.removeView(parentLayout);
        maybeScheduleDordaToAfterFieldCommit(apiName);
    }

    private void _lambda$addCheckBoxViews$93(JSONObject actionObj, LinearLayout layout) {
        onSelectReadActions(actionObj, "", layout);
    }

    private void _lambda$addCheckBoxViews$94(JSONObject field, JSONArray arr, String api, LinearLayout layout, boolean triggerActions) {
        try {
            // Resolving the renderable data type for the value.
            String fsmDataType = resolveRenderableDataType(field);
            boolean isMirrorDerived = isLookupDerivedLockedField(field);

            for (int i = 0; i < arr.length(); i++) {
                // Inflating the checkbox value layout.
                View formParentLayout = activity.getLayoutInflater().inflate(R.layout.checkbox_value_item, null);
                final View parentLayout = formParentLayout;

                // Button for deleting the chip
                ImageButton btnRemoveChip = formParentLayout.findViewById(R.id.remove);

                // Button for checking the chip
                ImageButton btnCheckChip = formParentLayout.findViewById(R.id.check);


                if (fsmDataType.equalsIgnoreCase("checklist")) {
                    // For checklist fields, configuring UI and removing the remove button of parentLayout.
                    // Showing checking button
                    btnCheckChip.setVisibility(VISIBLE);
                    btnRemoveChip.setVisibility(GONE);
                } else {
                    // If the field is not a checklist, configuring UI and setting the remove button.
                    // it is edit mode
                    btnCheckChip.setVisibility(GONE);
                    btnRemoveChip.setVisibility(isMirrorDerived ? GONE : VISIBLE);

                }

                // Retrieving the TextView for displaying the value.
                TextView values = formParentLayout.findViewById(R.id.value);
                // Each array element must be a String. Any other value throws, which skips the
                // remaining elements while rows already posted stay. Capturing oldValue per
                // iteration lets each row's button remove only its own value.
                String oldValue = (String) arr.get(i);

                // If the old value is not empty, set it as the text of the TextView.
                if (!oldValue.isEmpty()) {
                    values.setText(oldValue);
                }

                // Mirror-derived values are locked: they get no remove or check handlers, and the
                // check button is also disabled.
                if (!isMirrorDerived) {
                    // Removing the value when the remove button is clicked.
                    btnRemoveChip.setOnClickListener(view -> _lambda$addCheckBoxViews$90(oldValue, api, layout, parentLayout, view));

                    // Removing the value when the check button is clicked.
                    btnCheckChip.setOnClickListener(view -> _lambda$addCheckBoxViews$91(oldValue, api, layout, parentLayout, view));
                } else {
                    btnRemoveChip.setOnClickListener(null);
                    btnCheckChip.setOnClickListener(null);
                    btnCheckChip.setEnabled(false);
                }

                // Adding the parentLayout to the layout on the UI thread.
                activity.runOnUiThread(() -> {
                    layout.addView(parentLayout);
                });

            }

            // If triggering actions is requested, handle the selection of read actions.
            if (triggerActions) {
                // An emptied list is stored as "" rather than as an empty array.
                if(arr.length() <= 0) {
                    setParentFieldValue(api, "", field);
                } else {
                    setParentFieldValue(api, arr, field);
                }
                LinearLayout parentLayout = fieldsLayout.findViewWithTag("fields");
                // Read actions run again on the UI thread against the whole "fields" container,
                // after the value is written.
                activity.runOnUiThread(() -> _lambda$addCheckBoxViews$93(field, parentLayout));
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void _lambda$addImageUploadFile$97(String fileId, String uniqueName, String attachmentNameToShow) {
        try {
            View linearLayout = fieldsLayout.findViewWithTag("fields");
            // Rows are tagged "module___fileId", and the upload area is expected in the row's
            // second child.
            View childView = ((LinearLayout) linearLayout).findViewWithTag(getModule() + "___" + fileId);

            // Check if the childView is a LinearLayout instance
            if(childView instanceof LinearLayout){
                // The second child holds the ImageUploadField layout
                View imageUploadField = ((RelativeLayout) ((LinearLayout) childView).getChildAt(1)).findViewById(R.id.image_upload_field);

                // Check if the imageUploadField is a RelativeLayout instance
                if(imageUploadField instanceof RelativeLayout){
                    // Retrieve the FlexboxLayout for images list
                    FlexboxLayout imagesListHolder = (FlexboxLayout) imageUploadField.findViewById(R.id.images_list_flex);
                    View imageView = activity.getLayoutInflater().inflate(R.layout.image_preview, null,false);
                    // The uniqueName tag identifies this preview among the images in the holder.
                    imageView.setTag(uniqueName);
                    // Initialize the TextView, ImageView, and ProgressBar
                    TextView attachNameTxtv = imageView.findViewById(R.id.attach_name);
                    ProgressBar progressBar = imageView.findViewById(R.id.progress);
                    ImageView removeImage = imageView.findViewById(R.id.remove_image);

                    // Show the progress bar and hide the remove image view
                    progressBar.setVisibility(VISIBLE);
                    removeImage.setVisibility(GONE);

                    attachNameTxtv.setText(attachmentNameToShow);
                    // Add the image view to the container
                    imagesListHolder.addView(imageView);
                }
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void _lambda$addImageUploadFiles$79(String fileName, String fileId, FlexboxLayout container, View formParentLayout, View view) {
        try {
            JSONObject recordData = viewModel.getRecordData();

            if(recordData != null) {
                JSONArray updateArr = recordData.optJSONArray(fileName);
                if(updateArr != null) {
                    // Mark the matching file entry as deleted
                    for(int i=0; i< updateArr.length(); i++){
                        JSONObject updateObj = updateArr.getJSONObject(i);
                        // The file id is read from "file_Id", then "File_Id", and compared
                        // case-insensitively. Only the first match is marked.
                        String oldFileId = Formatter.getJsonString(updateObj, "file_Id", Formatter.getJsonString(updateObj, "File_Id", ""));
                        if(oldFileId.equalsIgnoreCase(fileId)){
                            // The entry is flagged with _delete instead of being removed, so the
                            // deletion stays in the record data. The put stores the same array
                            // again under the same key.
                            updateObj.put("_delete", true);
                            recordData.put(fileName, updateArr);
                            break;
                        }
                    }
                }
            }
            // Remove the fetched image view from the container
            container.removeView(formParentLayout);
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void _lambda$addImageUploadFiles$80(File file, ImageView imageView, ImageView imagePlaceHolder) {
        Glide
                .with(activity)
                .load(file)
                .into(imageView);
        imageView.setVisibility(VISIBLE);
        imagePlaceHolder.setVisibility(GONE);
    }

    private void _lambda$addImageUploadFiles$81(Bitmap bitmap, ImageView imageView) {
        Glide
                .with(activity)
                .load(bitmap)
                .into(imageView);
    }

    private void _lambda$addImageUploadFiles$82(File file, ImageView imageView) {
        Glide
                .with(activity)
                .load(file)
                .into(imageView);
    }

    private void _lambda$addImageUploadFiles$84(ProgressBar progressBar, File file, ImageView imageView, ImageView imagePlaceHolder) {
        // Hide the progress bar view
        progressBar.setVisibility(GONE);

        // Show the image if the file exists, otherwise show the placeholder
        if (file != null && file.exists()) {

            Glide
                    .with(activity)
                    .load(file)
                    .into(imageView);

            imageView.setVisibility(VISIBLE);
            imagePlaceHolder.setVisibility(GONE);
        } else {

            imageView.setVisibility(GONE);
            imagePlaceHolder.setVisibility(VISIBLE);
        }
    }

}
