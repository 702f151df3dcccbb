package com.example.dynamicfields;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.LineItemCallback;
import com.example.dynamicfields.callbacks.LookupCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FormUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    private final FormViewModel viewModel;

    private final Boolean isReadOnly;
    private FragmentActivity activity;

    private boolean edit;

    private LookupCallback.ClearRelativeFields clearRelativeFields;

    private LineItemCallback lineitemCallback;

    private SearchCallback.PicklistCallback picklistCallback;

    private String dividedSectionTitle;

    public interface EditabilityModeCallback {
        void onActionPresent(String action);
    }

    /**
     * Runs only in edit mode. Entries are read when "editablity_mode" is non-empty or the field is
     * one of the three part line item fields. Every matching entry fires the callback, so one
     * field can report several actions.
     */
    private void checkEditableMode(JSONObject jsonObject, EditabilityModeCallback onActionRequiredCallback) {
        if (!edit) return;
        String fieldApi = jsonObject.optString("field_api_name", "");
        if (!FormUtil.isStringNullOrEmpty(jsonObject.optString("editablity_mode", "")) ||
                Arrays.asList(
                "Part_Line_Items___Warehouse_Id", "Part_Line_Items___Serial_Numbers",
                        "Part_Line_Items___Service_Line_Item").contains(fieldApi)) {
            JSONArray editabilityModeArray = jsonObject.optJSONArray("editablity_mode");
            // A non-array "editablity_mode" ends here, so the three listed fields without an array
            // get no action.
            if (editabilityModeArray == null) return;
            for (int index = 0; index < editabilityModeArray.length(); index++) {
                JSONObject object = editabilityModeArray.optJSONObject(index);
                if (editableModeCriteriaCheck(object)) {
                    onActionRequiredCallback.onActionPresent(object.optString("action", ""));
                }
            }
        }
    }

    /**
     * Each attachment is reduced to "file_Id" and a true "_delete"; entries with neither are
     * dropped. For example, [{"file_Id":"a","name":"x"},{"_delete":false}] becomes
     * [{"file_Id":"a"}]. The sub-form object is changed in place.
     */
    private void cleanSubformSignatureAttachment(JSONObject jsonObject, String subFormName){
        try {
            JSONObject subFormJson = jsonObject.optJSONObject(subFormName);
            if(subFormJson != null){
                JSONArray attachmentJsons = subFormJson.optJSONArray(subFormName+"_Attachment");
                if(attachmentJsons != null){
                    JSONArray cleanedAttachments = new JSONArray();
                    for(int i=0; i<attachmentJsons.length(); i++){
                        JSONObject attachment = attachmentJsons.optJSONObject(i);
                        if(attachment != null){
                            String fileId = attachment.optString("file_Id", "");
                            boolean deleteFlag = attachment.optBoolean("_delete", false);
                            JSONObject cleanedAttachment = new JSONObject();
                            if(!fileId.isEmpty()) {
                                cleanedAttachment.put("file_Id", fileId);
                            }
                            if(deleteFlag){
                                cleanedAttachment.put("_delete", true);
                            }
                            if(cleanedAttachment.length() > 0){
                                cleanedAttachments.put(cleanedAttachment);
                            }
                        }
                    }
                    subFormJson.put(subFormName+"_Attachment", cleanedAttachments);
                    jsonObject.put(subFormName, subFormJson);
                }
            }
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * The asset line item field is matched without case and cleared through the line item
     * callback; nothing happens if that callback is null. Other fields are cleared here only when
     * the child lookup action does not take them.
     */
    private void clearAction(JSONObject jsonObject){
        try {
            if(jsonObject.has("field_Api")){
                if(jsonObject.optString("field_Api").equalsIgnoreCase("Service_Line_Items___Asset")){
                    if(lineitemCallback != null){
                        lineitemCallback.clearLineItemField("Service_Line_Items", "Service_Line_Items___Asset");
                    }
                }else {
                    String field = jsonObject.getString("field_Api");
                    if (!applyChildLookupSelectAction(field, null)) {
                        checkParentAndSetValue(field, "", new JSONObject(), false);
                        setValueForText(field, "");
                    }
                }
            }
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * An empty value, or the literal "null", is handed to clearRelativeFields instead of being
     * cleared here.
     */
    private void clearRelativeField(JSONObject jsonObject, JSONObject relationJSON){
        try {
            if(jsonObject.has("fieldName") && jsonObject.has("field_Api")){
                String fName = jsonObject.optString("fieldName");
                String formValue = viewModel.getRecordData().optString(fName);
                if(!formValue.isEmpty() && !formValue.equalsIgnoreCase("null")){
                    String field_api = jsonObject.optString("field_Api");
                    if(fName.equalsIgnoreCase("Service_Address") || fName.equalsIgnoreCase("Billing_Address")){
                        JSONObject fieldJson = getFieldJson(field_api);
                        if(getIsAddressAvailable() != null) {
                            // The availability check answers through a callback, so the clear may
                            // happen after this method returns. When the address is available, the
                            // record value and the text stay as they are.
                            getIsAddressAvailable().isAddressAvailable(fieldJson, this, (result) -> {
                                try {
                                    String addressValue = "Not Available";
                                    if(result){
                                        addressValue = formValue;
                                    }else {
                                        if (!applyChildLookupSelectAction(field_api, null)) {
                                            // The cleared value keeps the shape of the old one: an
                                            // object becomes {}, an array [] and anything else "".
                                            // Readers of the record data then still find the type
                                            // they expect.
                                            if (formValue.startsWith("{")) {
                                                viewModel.getRecordData().put(fName, new JSONObject());
                                            } else if (formValue.startsWith("[")) {
                                                viewModel.getRecordData().put(fName, new JSONArray());
                                            } else {
                                                viewModel.getRecordData().put(fName, "");
                                            }
                                            setValueForText(field_api, addressValue);
                                        }
                                    }
                                }catch (Exception e){
                                    ErrorResponse.printErrorResponse(e);
                                }
                            });
                        }
                    }else {
                        // Only a value that refers to the same id as the relation is cleared,
                        // compared without case. With no relation the id is "", so an object value
                        // without an "id" also matches and is cleared.
                        String uid = relationJSON != null ? relationJSON.optString("id") : "";
                        boolean isReferenceClear = false;
                        Object object = viewModel.getRecordData().get(fName);
                        if (object instanceof JSONObject) {
                            String previousUid = ((JSONObject) object).optString("id");
                            isReferenceClear = previousUid.equalsIgnoreCase(uid);
                        } else if (object != null && object instanceof String && !((String) object).isEmpty()) {
                            String previousUid = object.toString();
                            isReferenceClear = previousUid.equalsIgnoreCase(uid);
                        }
                        if(isReferenceClear) {
                            if (!applyChildLookupSelectAction(field_api, null)) {
                                if (formValue.startsWith("{")) {
                                    viewModel.getRecordData().put(fName, new JSONObject());
                                } else if (formValue.startsWith("[")) {
                                    viewModel.getRecordData().put(fName, new JSONArray());
                                } else {
                                    viewModel.getRecordData().put(fName, "");
                                }
                                setValueForText(field_api, "");
                            }
                        }
                    }
                }else {
                    // A null clearRelativeFields throws here, and the catch below logs it.
                    clearRelativeFields.doWork(jsonObject, relationJSON);
                }
            }
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Items are trimmed and blank ones skipped, so ["a"," b",""] shows as "a, b".
     */
    private @NonNull String commaSeparatedDisplay(@Nullable String value) {
        JSONArray arr = toMultiPickListArray(value);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length(); i++) {
            String item = arr.optString(i).trim();
            if (!item.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    private void createChip(String text, FlexboxLayout chipLayout, ArrayAdapter<String> adapter, ListView listView,
                            int []positions, TextView sectionTitle, String keyName,
                            ArrayList<String> inactiveList, ArrayList<String> activeList, boolean enableInactive, TextView selectedPicklistTv){
        try {
            Chip chip;
            // A chip is drawn as inactive only when inactive mode is on and the text is not in
            // activeList. The close handler uses the same test to decide where the text goes back
            // to.
            if (enableInactive && !activeList.contains(text)) {
                chip = (Chip) LayoutInflater.from(activity).inflate(R.layout.chip_serial_inactive, null, true);
            } else {
                chip = (Chip) LayoutInflater.from(activity).inflate(R.layout.chip_serial_active, null, true);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            chip.setLayoutParams(params);
            chip.setText(text);
            chip.setTag(text);
            chip.setOnCloseIconClickListener(v -> {
                if (enableInactive && !activeList.contains(text)) {
                    inactiveList.remove(text);
                } else {
                    adapter.add(text);
                    listView.invalidateViews();
                }
                chipLayout.removeView(v);
                // positions is a one-element array so that every chip's close handler can
                // decrement the same count.
                positions[0]--;
                if (sectionTitle != null && !listView.isEnabled()){
                    String displayCount = " (" + positions[0] + ")";
                    String fullText = sectionTitle.getText().toString();
                    // The count is replaced after the first " (". For example, "Serials (3)"
                    // becomes "Serials (2)". A label that itself contains " (" is cut at that
                    // point.
                    int startOfOldCount = fullText.indexOf(" (");
                    if (startOfOldCount != -1) {
                        sectionTitle.setText(fullText.substring(0, startOfOldCount) + displayCount);
                    }
                }

                if (positions[0] == 0){
                    chipLayout.setVisibility(GONE);
                }
                writeInputValues(keyName, commaSeparatedDisplay(inactiveList.toString()));
                // With no value left, the text shows a "(Select <label>)" placeholder instead.
                if (selectedPicklistTv != null) {
                    String textStr = viewModel.getRecordData().optString(keyName,"");
                    textStr = !FormUtil.isStringNullOrEmpty(textStr) ? FormUtil.cleanUpText(textStr) :
                            "(" + getContext().getResources().getString(R.string.common_select) + " " + util.getLabel(keyName) + ")";
                    selectedPicklistTv.setText(textStr);
                }
            });
            chipLayout.addView(chip);
            chipLayout.setVisibility(VISIBLE);
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Returns null when no field produced a view or when anything throws, so callers must handle a
     * missing section.
     */
    private LinearLayout createNewSimpleLayout(String sectionContent, JSONArray fieldArray, String responseKey, String stringName) {
        try {
            LinearLayout innerLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.form_section_lay, null, true);
            if(!stringName.isEmpty()){
                innerLayout.setTag(stringName);
            }
            TextView sectionName = innerLayout.findViewById(R.id.section_head);
            MaterialCardView form_card = innerLayout.findViewById(R.id.section_card);
            sectionName.setText(sectionContent);

            boolean cardVisibility = false;

            if(responseKey.equalsIgnoreCase("divided")){
                // Later steps can show the section name again: the visibility check below and the
                // read-only branch both override this.
                sectionName.setVisibility(GONE);
                LinearLayout sectionHeadCheckBoxLay = innerLayout.findViewById(R.id.sectionHeadCheckBoxLay);
                TextView sectionHeadTitle = innerLayout.findViewById(R.id.sectionHeadTitle);
                CheckBox sectionHeadCheckBox = innerLayout.findViewById(R.id.sectionHeadCheckBox);
                sectionHeadCheckBoxLay.setVisibility(VISIBLE);
                if(!FormUtil.isStringNullOrEmpty(dividedSectionTitle)){
                    sectionHeadTitle.setText(dividedSectionTitle);
                }else {
                    sectionHeadTitle.setText(sectionContent);
                }
                sectionHeadTitle.setOnClickListener(v -> sectionHeadCheckBox.performClick());
                // Unchecking hides the card and also removes its fields, so the data is discarded,
                // not just hidden.
                sectionHeadCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if(stringName.equalsIgnoreCase("retainer_invoice_fields")){
                        if(isChecked) {
                            form_card.setVisibility(VISIBLE);
                        }else{
                            form_card.setVisibility(GONE);
                            removeCardViewFields(form_card);
                        }
                    }else {
                        if(isChecked) {
                            form_card.setVisibility(VISIBLE);
                        }else{
                            form_card.setVisibility(GONE);
                            removeCardViewFields(form_card);
                        }
                    }
                });
                // A divided section's card stays hidden until its checkbox is checked
                if((getEdit() || getClone()) && stringName.equalsIgnoreCase("retainer_invoice_fields")){
                    boolean isApprovedReconciled = picklistCallback != null && picklistCallback.isParentApprovedOrConvertedToWO();

                    // The upper-case key is read first, and the lower-case key only when the first
                    // is absent. Only "0" counts as zero; a value such as "0.0" still checks the
                    // box.
                    String retainerPercentage = getRecordData().optString("Retainer_Percentage", getRecordData().optString("retainer_percentage", ""));
                    if(!FormUtil.isStringNullOrEmpty(retainerPercentage) && !retainerPercentage.equalsIgnoreCase("0")){
                        // This fires the listener above, which shows the card before any fields
                        // have been added.
                        sectionHeadCheckBox.setChecked(true);
                        cardVisibility = true;
                    }

                    // Once the parent is approved or converted, the checkbox and its title are
                    // both locked, so the retainer section cannot be toggled.
                    if(isApprovedReconciled){
                        sectionHeadCheckBox.setEnabled(false);
                        sectionHeadTitle.setOnClickListener(null);
                    }
                }
            }else {
                cardVisibility = true;
            }

            if(!FormUtil.isStringNullOrEmpty(sectionContent) && !viewModel.getWithoutCradView()){
                sectionName.setVisibility(VISIBLE);
            }else {
                sectionName.setVisibility(GONE);
            }

            LinearLayout iLayout = new LinearLayout(activity);

            // In read-only mode the name shows whenever the content is non-empty, whatever the
            // no-card setting says.
            if(isReadOnly){
                if(!sectionContent.isEmpty()){
                    sectionName.setVisibility(VISIBLE);
                }else {
                    sectionName.setVisibility(GONE);
                }
                iLayout.setPadding(30, 16, 30, 16);
            }
            iLayout.setOrientation(LinearLayout.VERTICAL);

            boolean allow = false;

            if(fieldArray != null && fieldArray.length() > 0){
                for(int i=0; i<fieldArray.length(); i++){
                    Boolean allow1 = false;
                    // A field that fails is logged and skipped, so one bad entry does not drop the
                    // whole section.
                    try {
                        if (fieldArray.get(i) != null){
                            JSONObject jsonObject = fieldArray.getJSONObject(i);
                            if(isReadOnly){
                                allow1 = createReadFieldLayout(iLayout, jsonObject, responseKey);
                            }else{
                                allow1 = createNewWriteFieldLayout(iLayout, jsonObject);
                            }
                        }
                    }catch (Exception e){
                        ErrorResponse.printErrorResponse(e);
                    }
                    // The section is kept if at least one field produced a view.
                    if (allow1) {
                        allow = true;
                    }
                }
            }
            if(allow){
                // In the no-card paths the fields go straight into the section and cardVisibility
                // is ignored. An unchecked divided section is then still shown.
                if(getAggregateWithoutCard()){
                    form_card.setVisibility(GONE);
                    innerLayout.addView(iLayout);
                }else {
                    if(!viewModel.getWithoutCradView()){
                        form_card.addView(iLayout);
                        form_card.setVisibility(cardVisibility ? VISIBLE : GONE);
                    } else {
                        form_card.setVisibility(GONE);
                        innerLayout.addView(iLayout);
                    }
                }
            }else {
                return null;
            }
            return innerLayout;
        }catch (Exception e){
            ErrorResponse.printErrorResponse(e);
            return null;
        }
    }
}
