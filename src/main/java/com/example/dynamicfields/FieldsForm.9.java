package com.example.dynamicfields;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.example.dynamicfields.callbacks.ImageFieldCallback;
import com.example.dynamicfields.callbacks.ImageFieldNewCallback;
import com.example.dynamicfields.callbacks.LineItemCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.cutomviews.CheckboxItem;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import com.google.android.flexbox.FlexboxLayout;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A form view whose field values live in the view model's record data JSON, keyed by field API
 * name. Layout-rule changes update the view model's layout pattern.
 */
public class FieldsForm extends RelativeLayout implements DordaToUiCallback {

    private final FormViewModel viewModel;

    private ImageFieldCallback imageFieldCallback;

    private LineItemCallback lineitemCallback;

    private LookupSearchCallback lookupCallback;

    private SearchCallback myInterface;

    private FragmentActivity activity;

    private void showProfileImageActions(final String apiName, final String title, final JSONObject field, View input) {
        // LinkedHashMap keeps insertion order, so actions are listed as added. Each key and value
        // is the same localized label.
        final LinkedHashMap<String, String> profileAction = new LinkedHashMap<>();

        profileAction.put(StringUtils.getStringValue(activity, R.string.common_action_attachments_take_photo), StringUtils.getStringValue(activity, R.string.common_action_attachments_take_photo));
        profileAction.put(StringUtils.getStringValue(activity, R.string.common_action_attachments_gallery), StringUtils.getStringValue(activity, R.string.common_action_attachments_gallery));
        if (viewModel.getRecordData() != null && viewModel.getRecordData().length() > 0 && viewModel.getRecordData().has(apiName)) {
            String recordName = Formatter.getJsonString(viewModel.getRecordData(), apiName, "");
            if (!recordName.isEmpty()) {
                // The stored image is looked up as filesDir/recordImages/<recordName>.png. Preview
                // is offered only if that file exists, but Remove is offered whenever the record
                // value is non-empty.
                File imageFile = new File(activity.getFilesDir().toString() + "/recordImages", recordName + ".png");
                if (imageFile.exists()) {
                    profileAction.put(StringUtils.getStringValue(activity, R.string.common_action_preview), StringUtils.getStringValue(activity, R.string.common_action_preview));
                }
                profileAction.put(StringUtils.getStringValue(activity, R.string.common_action_Remove), StringUtils.getStringValue(activity, R.string.common_action_Remove));
            }
        }

        if (imageFieldCallback != null) {
            imageFieldCallback.showActions("profileimage", profileAction, apiName, title, field.optInt("max_size", 0), 1);
        }

    }

    private void onImageUploadClick(RelativeLayout upload, final String apiName, final int limit,
                                    final FlexboxLayout previews, final JSONObject fieldData,
                                    final String title, View v) {
        try {
            upload.requestFocus();
            int count = 0;
            // Removed images stay in the array flagged "_delete", so only unflagged entries count
            // toward the limit. A missing or non-array value counts as 0.
            if (viewModel.getRecordData() != null && viewModel.getRecordData().length() > 0 && viewModel.getRecordData().has(apiName)) {
                final JSONArray array = viewModel.getRecordData().optJSONArray(apiName);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject object = array.getJSONObject(i);
                        if (!object.optBoolean("_delete")) {
                            count++;
                        }
                    }
                }
            }


            // With limit 0, picking is always refused. With limit 3 and three live images, the
            // message is shown and no actions are offered.
            if (count >= limit) {
                showMsg(StringUtils.getStringValue(activity, R.string.image_upload_field_limit_reached,
                        limit));
                return;
            }
            final LinkedHashMap<String, String> actions = new LinkedHashMap<>();
            actions.put(StringUtils.getStringValue(activity, R.string.common_action_attachments_take_photo), StringUtils.getStringValue(activity, R.string.common_action_attachments_take_photo));
            actions.put(StringUtils.getStringValue(activity, R.string.common_action_attachments_gallery), StringUtils.getStringValue(activity, R.string.common_action_attachments_gallery));
            // Upload actions are offered only when the hosting activity implements
            // ImageFieldNewCallback. Otherwise the click does nothing beyond taking focus.
            if (activity instanceof ImageFieldNewCallback){
                ImageFieldNewCallback callback = (ImageFieldNewCallback) activity;
                callback.showImageFieldActions("imageupload",
                        actions, apiName, title,
                        fieldData.optInt("max_size",0),
                        limit,
                        this,
                        new ImageFieldNewCallback.ImageUploadCallbacks() {
                            @Override
                            public void onStarted() {}

                            @Override
                            public void onError(@NotNull String message, @Nullable String correlationId) {
                                if (correlationId != null){
                                    try {
                                        // Preview views are tagged with their correlation id in
                                        // onItemSaved, so an error removes that upload's
                                        // placeholder. A null id means no placeholder exists, so
                                        // nothing is removed.
                                        View previewView = previews.findViewWithTag(correlationId);
                                        if (previewView != null) {
                                            previews.removeView(previewView);
                                        }
                                    }
                                    catch (Exception ex){
                                        ErrorResponse.printErrorResponse(ex);
                                    }
                                }
                            }
                            private void verify(File file)
                                    throws ImageFieldNewCallback.LimitReached, ImageFieldNewCallback.SizeLimitReached {

                                JSONArray jsonArray = getRecordData().optJSONArray(apiName);
                                if (jsonArray == null) {
                                    jsonArray = new JSONArray();
                                }

                                long totalSize = 0;
                                int count = 0;
                                // Sizes are compared in whole megabytes, each truncated separately
                                // by integer division. A 1.9 MB file counts as 1, and three 0.9 MB
                                // entries count as 0 in total.
                                totalSize += file.length() / (1024 * 1024);
                                final int maxSizeMB = fieldData.optInt("max_size",0);

                                // The uploaded file is not in the array yet, because its entry is
                                // appended only after verify passes. Entries flagged "_delete" are
                                // skipped in both the count and the size total.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    if (jsonObject != null) {
                                        if (!jsonObject.optBoolean("_delete")) {
                                            count++;
                                            totalSize += jsonObject.optLong("Size",0) / (1024 * 1024);
                                        }
                                    }
                                }

                                if (count > limit) {
                                    throw new ImageFieldNewCallback.LimitReached("Limit Reached");
                                }
                                else if (maxSizeMB > 0 && totalSize > maxSizeMB) {
                                    throw new ImageFieldNewCallback.SizeLimitReached("Size Limit Exceeded");
                                }
                            }

                            @Override
                            public void onItemSaved(@NotNull String correlationId, @NotNull File savedFile) {
                                try {
                                    final View attachmentView = activity.getLayoutInflater()
                                            .inflate(R.layout.image_preview, null, false);
                                    attachmentView.setTag(correlationId);

                                    final TextView name = attachmentView.findViewById(R.id.attach_name);
                                    final ProgressBar progressBar = attachmentView.findViewById(R.id.progress);
                                    final ImageView remove = attachmentView.findViewById(R.id.remove_image);

                                    progressBar.setVisibility(View.VISIBLE);
                                    remove.setVisibility(View.GONE);

                                    name.setText(savedFile.getName());

                                    previews.addView(attachmentView);
                                } catch (Exception ex) {
                                    ErrorResponse.printErrorResponse(ex);
                                }

                            }

                            @Override
                            public void onItemUploaded(@NotNull String correlationId, @androidx.annotation.Nullable String fileId)
                                    throws ImageFieldNewCallback.LimitReached, ImageFieldNewCallback.SizeLimitReached {

                                final File imageFile = new File(activity.
                                        getFilesDir().toString() + "/recordImages", fileId);

                                // Verify runs before the preview is finalised. On failure the
                                // placeholder is removed through onError and the exception is
                                // rethrown to the caller.
                                try{
                                    verify(imageFile);
                                }
                                catch (ImageFieldNewCallback.LimitReached | ImageFieldNewCallback.SizeLimitReached e) {
                                    // This throws if the message is null. Both exceptions thrown
                                    // by verify carry fixed non-null messages.
                                    Objects.requireNonNull(e.getMessage());
                                    onError(e.getMessage(),correlationId);
                                    throw e;
                                }

                                try {
                                    final View view = previews.findViewWithTag(correlationId);
                                    // The placeholder may already be gone, for example after
                                    // onError removed it. In that case nothing is updated or
                                    // recorded.
                                    if (view == null) return;

                                    final ProgressBar progressBar = view.findViewById(R.id.progress);
                                    final ImageView removeButton = view.findViewById(R.id.remove_image);

                                    progressBar.setVisibility(View.GONE);
                                    removeButton.setVisibility(View.VISIBLE);
                                    // Removing flags the matching entry with "_delete" instead of
                                    // taking it out of the array. Every count loop skips flagged
                                    // entries. The match is on "file_Id", falling back to
                                    // "File_Id", ignoring case, and only the first match is
                                    // flagged.
                                    removeButton.setOnClickListener(v -> {
                                        try {
                                            final JSONObject data = viewModel.getRecordData();
                                            if (data != null) {
                                                final JSONArray array = data.optJSONArray(apiName);
                                                if (array != null) {
                                                    for (int i = 0; i < array.length(); i++) {
                                                        final JSONObject item = array.getJSONObject(i);
                                                        final String Id = Formatter.getJsonString(item,"file_Id",
                                                                Formatter.getJsonString(item,"File_Id",""));
                                                        if (Id.equalsIgnoreCase(correlationId)) {
                                                            item.put("_delete", true);
                                                            data.put(apiName, array);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            previews.removeView(view);
                                        } catch (Exception e) {
                                            ErrorResponse.printErrorResponse(e);
                                        }
                                    });

                                    final ImageView preview = view.findViewById(R.id.preview_img);
                                    final ImageView noPreview = view.findViewById(R.id.no_preview_img);

                                    // The record entry is added only when the file exists at
                                    // filesDir/recordImages/<fileId>. Otherwise the view shows the
                                    // no-preview image and the record data is left unchanged.
                                    if (imageFile.exists()) {
                                        final JSONObject data = viewModel.getRecordData();
                                        if (data != null) {
                                            JSONArray array = data.optJSONArray(apiName);
                                            if (array == null) {
                                                array = new JSONArray();
                                            }
                                            final JSONObject item = new JSONObject();
                                            item.put("file_Id", correlationId);
                                            item.put("file_Name", imageFile.getName());
                                            // Size is stored in bytes. verify divides it by 1024 *
                                            // 1024 when totalling.
                                            item.put("Size", imageFile.length());
                                            item.put("id", "TEMP_"+correlationId);
                                            array.put(item);
                                            data.put(apiName, array);
                                            // The click listener is attached only when record data
                                            // exists, so a preview without record data does not
                                            // open on tap.
                                            view.setOnClickListener(v -> callback.openPreview(item));
                                            viewModel.setRecordData(data);
                                        }
                                        Glide.with(activity).load(imageFile).into(preview);
                                        preview.setVisibility(View.VISIBLE);
                                        noPreview.setVisibility(View.GONE);
                                    } else {
                                        preview.setVisibility(View.GONE);
                                        noPreview.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    ErrorResponse.printErrorResponse(e);
                                }
                            }

                            @Override
                            public void onLimitExceeded(int limit) {

                            }

                            @Override
                            public void onSizeLimitExceeded(int sizeMB) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }

    }





    private void onArrayFieldCommit(String apiName, String stringValue, JSONArray jsonArray) {
        try {
            // An empty string value skips both storing the array and scheduling layout rules, even
            // if the array has items.
            if (!stringValue.isEmpty()) {
                final JSONObject recordData = getRecordData();
                recordData.put(apiName, jsonArray);
                maybeScheduleDordaToAfterFieldCommit(apiName);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void onWarehouseDetailsClick(JSONObject childObj, EditText fieldValue, View v) {
        openWarehouseDetails(childObj, fieldValue);
    }

    private void onAllowPartialPaymentsChanged(CompoundButton group, boolean isChecked) {
        try {
            if (viewModel.getRecordData() != null) {
                viewModel.getRecordData().put("allow_partial_payments", isChecked);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }

    }
    private Unit onPaymentOptionsChanged(CheckBox allowLayout, List<CheckboxItem> selected) {
        try {
            if (viewModel.getRecordData() != null) {
                final JSONArray array = new JSONArray();
                for (CheckboxItem checkboxItem : selected) {
                    array.put(checkboxItem.getName());
                }
                viewModel.getRecordData().put("payment_options", array);
                // With no payment options selected, partial payments are forced off in both the
                // record data and the checkbox, and the checkbox is hidden.
                if (array.length() > 0) {
                    allowLayout.setVisibility(View.VISIBLE);
                } else {
                    viewModel.getRecordData().put("allow_partial_payments", false);
                    allowLayout.setChecked(false);
                    allowLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return null;
    }

    private void onFieldActionChanged(EditText field, TextView Label, RelativeLayout searchWrapper, ImageView clear, TextView scanBarcode,
                                    TextView Editbtn, EditText keyboard, TextView Cancelflagbtn, LinearLayout Apicardview,
                                      String Actiontype) {
        // Only "freeze" and "hide" are handled; any other action type is ignored. "freeze" keeps
        // the field visible but disables every control and removes its click listeners.
        switch (Actiontype) {
            case "freeze":
                field.setEnabled(false);
                setDisabledColor(field);
                Label.setEnabled(false);
                setDisabledColor(Label);
                searchWrapper.setOnClickListener(null);
                searchWrapper.setClickable(false);
                field.setOnClickListener(null);
                clear.setVisibility(GONE);
                scanBarcode.setEnabled(false);
                setDisabledColor(scanBarcode);
                Editbtn.setEnabled(false);
                setDisabledColor(Editbtn);
                keyboard.setEnabled(false);
                setDisabledColor(keyboard);
                Cancelflagbtn.setEnabled(false);
                setDisabledColor(Cancelflagbtn);
                break;
            case "hide":
                Apicardview.setVisibility(GONE);
                break;
        }

    }

    private void onWarehouseDetailsTextClick(JSONObject childObj, EditText fieldValue, View v) {
        openWarehouseDetails(childObj, fieldValue);
    }

    private void onHoursFieldClick(JSONObject childObj, TextView desField, LinkedHashMap<String, String> rData, View v) {
        if (getPickListCallback() != null) {

            try {
                // The field is deep-copied through a JSON string round trip, so the "Hours" label
                // override does not alter the caller's childObj.
                final JSONObject newChildObj = new JSONObject(childObj.toString());
                newChildObj.put("fsm_field_label", "Hours");
                getPickListCallback().pickListClicked(newChildObj, desField, rData);
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
            }
        }
    }

    private void onAggregateFieldCalculated(String apiName, JSONObject field, String desc) {
        // The calculated amount is stored on the parent field first and then shown in the
        // description text.
        String amount = myInterface.calculateSpecialFields(apiName);
        setParentFieldValue(apiName, amount, field);
        setValueForText(desc, amount);
    }

    private void onSaveClicked(View saveButton) {
        saveForm();
    }

    private void onSelectFieldLoaded(JSONObject childObj, JSONObject selectedData, String apiName) {
        try {
            // The exchange rate is read before onSelectActions runs. The background thread
            // therefore uses the value from before this selection's actions.
            String exRate = viewModel.getRecordData().optString("Exchange_Rate");
            onSelectActions(childObj, selectedData);

            JSONObject parentObject = viewModel.getRecordData().optJSONObject(apiName);
            if (parentObject != null) {
                JSONObject childObject = getFieldJson(getModule() + "___" + apiName);
                if (childObject != null) {
                    String lookupType = childObject.optString("fsm_data_type");
                    if (isLookupLikeType(lookupType)) {
                        applyChildLookupSelectAction(getModule() + "___" + apiName, parentObject);
                    }
                }
                onAutoFillSelectActions(childObject, parentObject);
                // For address lookups, a Territory that is empty or the literal string "null"
                // counts as unset.
                if (apiName.contains("Address")) {
                    // address lookups only run assignment rules when no territory is set
                    if (parentObject.optString("Territory").isEmpty() || "null".equalsIgnoreCase(parentObject.optString("Territory")))
                        assignmentRuleProcess(childObject);
                } else {
                    assignmentRuleProcess(childObject);
                }
            }

            // The currency and tax updates run off the calling thread. Exceptions there are only
            // logged.
            new Thread(() -> {
                try {
                    if (apiName.equals("Contact") || apiName.equals("Company")) {
                        // Only Contact or Company selections in Work_Orders or Estimates update
                        // the currency. Every other case goes to the tax-config check instead.
                        if (getModule().equalsIgnoreCase("Work_Orders") || getModule().equalsIgnoreCase("Estimates")) {
                            lookupCallback.updateCurrency(childObj.optString("fsm_field_api_name"), exRate);
                        } else {
                            Boolean isEnabled = isChangeConfig(childObj.optString("fsm_field_api_name"));

                            if (isEnabled != null) {
                                updateDefaultTax(isEnabled);
                            }
                        }
                    } else {
                        Boolean isEnabled = isChangeConfig(childObj.optString("fsm_field_api_name"));

                        if (isEnabled != null) {
                            updateDefaultTax(isEnabled);
                        }
                    }
                } catch (Exception ex) {
                    ErrorResponse.printErrorResponse(ex);
                }
            }).start();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void onMandatoryFieldUpdated(String apiName, boolean isRequired) {
        try {
            if (viewModel.getLayoutPattern() != null) {
                final JSONObject layoutPattern = viewModel.getLayoutPattern();
                // Field names are matched ignoring case, and only the first match is updated. The
                // edited pattern is written back through setLayoutPattern.
                JSONArray sections = layoutPattern.getJSONObject("layout").getJSONArray("sections");
                for (int s = 0; s < sections.length(); s++) {
                    JSONArray fields = ((JSONObject) sections.get(s)).getJSONArray("fields");
                    for (int f = 0; f < fields.length(); f++) {
                        JSONObject field = fields.getJSONObject(f);
                        if (apiName.equalsIgnoreCase(field.getString("fsm_field_api_name"))) {
                            field.put("required", isRequired);
                            viewModel.setLayoutPattern(layoutPattern);
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    private void onVisibleFieldUpdated(String apiName, boolean isVisible) {
        try {
            if (viewModel.getLayoutPattern() != null) {
                // This edits the object returned by getLayoutPattern in place, and stops at the
                // first field whose name matches ignoring case.
                JSONArray sections = viewModel.getLayoutPattern().getJSONObject("layout").getJSONArray("sections");
                for (int s = 0; s < sections.length(); s++) {
                    JSONArray fields = ((JSONObject) sections.get(s)).getJSONArray("fields");
                    for (int f = 0; f < fields.length(); f++) {
                        JSONObject field = fields.getJSONObject(f);
                        if (apiName.equalsIgnoreCase(field.getString("fsm_field_api_name"))) {
                            field.put("fsm_visible", isVisible);
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    private void onLookupSelectActionWithPricing(JSONObject selectedObj, JSONObject record,
                                                 JSONObject childObj, boolean hasCalculatedField) {
        onSelectActions(selectedObj, record, childObj);
        if (hasCalculatedField && lineitemCallback != null) {
            // The pricing callback is posted to the UI thread, so it runs there whichever thread
            // made the selection.
            activity.runOnUiThread(() -> lineitemCallback.onLineItemPricingInputsChanged());
        }
    }

    private void onLookupSelectActionWithoutPricing(JSONObject selectedObj, JSONObject childObj, boolean hasCalculatedField) {
        onSelectActions(selectedObj, null, childObj);
        if (hasCalculatedField && lineitemCallback != null) {
            activity.runOnUiThread(() -> lineitemCallback.onLineItemPricingInputsChanged());
        }
    }

}
