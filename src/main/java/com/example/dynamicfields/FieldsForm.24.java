package com.example.dynamicfields;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.DropDownClickCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.SignatureCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.callbacks.TermsConditionsCallback;
import com.example.dynamicfields.callbacks.ValueChangeCallback;
import com.example.dynamicfields.callbacks.WarehouseClickCallback;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import com.example.dynamicfields.utils.OfflineFieldFileUtil;
import com.example.localization.utils.StringUtils;

import graphics.RoundedImageDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

import resources.DrawableLoader;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    private final FormViewModel viewModel;
    private FragmentActivity activity;
    public LinearLayout fieldsLayout;
    private DropDownClickCallback pickListCallback;
    private DropDownClickCallback.RadioChoiceClickCallback radioChoiceClickCallback;
    private SearchCallback.PicklistCallback picklistCallback;
    private WarehouseClickCallback warehouseClickCallback;
    private TaxDetailsCallback taxDetailsCallback;
    private TaxDetailsCallback.ParentFieldFormActions parentFieldFormAction;
    private SignatureCallback signatureCallback;
    private TermsConditionsCallback termsConditionsCallback;
    private TaxDetailsCallback.OrgVariableCallback orgVariableCallback;
    private ValueChangeCallback valueChangeCallback;
    private String pos;
    private boolean skipMandateChecks = false;
    private boolean saCallback;
    private Boolean updateExchange;
    private Boolean showSave;

    Button save_form,cancel_form;
    Boolean showParasub;

    /**
     * Resolves the country and state used for the Canadian tax rule. The service address comes
     * first and the books default address is the fallback. The exemption check then finishes the
     * work asynchronously through onCanadaTaxExemptionChecked.
     */
    public void setNewCanadaTaxRule(JSONObject taxAssociationObj, JSONObject taxRuleObj, CountDownLatch countDownLatch) {
        try {
            JSONObject serviceAddress = this.parentFieldFormAction != null ? this.parentFieldFormAction.getServiceAddress() : new JSONObject();
            JSONObject booksDefaultAddress = this.orgVariableCallback != null ? this.orgVariableCallback.getBooksDefaultAddress() : null;
            String defaultCountry = "";
            // "Country" is preferred over "Service_Country" when both keys exist.
            String defaultCountry2 = serviceAddress.optString(serviceAddress.has("Country") ? "Country" : "Service_Country", "");
            if (!FormUtil.isStringNullOrEmpty(defaultCountry2).booleanValue()) {
                // Any service country other than Canada, compared case-insensitively, collapses to
                // "All Countries". A country taken from the books default address is used as it
                // stands, with no such collapsing.
                defaultCountry2 = !defaultCountry2.equalsIgnoreCase("canada") ? "All Countries" : defaultCountry2;
            } else if (booksDefaultAddress != null) {
                defaultCountry2 = booksDefaultAddress.optString("country", "");
            } else {
                defaultCountry2 = "All Countries";
            }
            String defaultState = serviceAddress.has("State") ? serviceAddress.optString("State") : serviceAddress.optString("Service_State", "");
            if (FormUtil.isStringNullOrEmpty(defaultState).booleanValue()) {
                // Without a books default address the state stays empty.
                defaultState = booksDefaultAddress != null ? booksDefaultAddress.optString("state", "") : defaultCountry;
            }
            FieldUtil.getTaxFieldFromRecord(taxAssociationObj, "Tax_Rule_Id");
            String taxType = FieldUtil.getTaxFieldFromRecord(taxRuleObj, "Tax_Rule_Id");
            String taxId = FieldUtil.getTaxFieldFromRecord(taxAssociationObj, "Tax_Id");
            // These copies exist because defaultCountry2 and defaultState are reassigned above,
            // and a lambda may only capture effectively final locals.
            String country = defaultCountry2;
            String state = defaultState;
            this.taxDetailsCallback.isExemptionAvailable(FieldUtil.getTaxFieldFromRecord(taxAssociationObj, "Tax_Exemption_Id"), (exempt, exemptionDetails) -> onCanadaTaxExemptionChecked(taxRuleObj, countDownLatch, taxType, country, state, taxId, exempt, exemptionDetails));
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setOrgVariableCallback(TaxDetailsCallback.OrgVariableCallback orgVariableCallback) {
        this.orgVariableCallback = orgVariableCallback;
    }

    public void setPOS(String pos) {
        this.pos = pos;
    }

    public void setParentFormFieldActionCallback(TaxDetailsCallback.ParentFieldFormActions callback) {
        this.parentFieldFormAction = callback;
    }

    public void setParentRecordDetails(SearchCallback.PicklistCallback picklistCallback) {
        this.picklistCallback = picklistCallback;
    }

    public void setPickListCallback(DropDownClickCallback pickListCallback) {
        this.pickListCallback = pickListCallback;
    }

    public void setRadioChoiceClickCallback(DropDownClickCallback.RadioChoiceClickCallback radioChoiceClickCallback) {
        this.radioChoiceClickCallback = radioChoiceClickCallback;
    }

    public void setRecordData(JSONObject recordData) {
        this.viewModel.setRecordData(recordData);
    }

    public void setRecordImage(String imagePath, String recordValue, String fieldId) {
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (decodeFile != null) {
                    RoundedImageDrawable roundedBitmap = FormUtil.roundedBitmap(decodeFile, this.activity.getResources());
                    if (roundedBitmap != null) {
                        // Field rows are tagged "<module>___<fieldId>" inside the "fields"
                        // container. The image is found only when that row is a LinearLayout that
                        // holds value_lay and, inside it, image.
                        View findViewWithTag = ((LinearLayout) this.fieldsLayout.findViewWithTag("fields")).findViewWithTag(getModule() + "___" + fieldId);
                        ImageView imageView = !(findViewWithTag instanceof LinearLayout) ? null : (ImageView) ((RelativeLayout) ((LinearLayout) findViewWithTag).findViewById(R.id.value_lay)).findViewById(R.id.image);
                        if (imageView != null) {
                            imageView.setImageDrawable(roundedBitmap);
                            imageView.setBackground(DrawableLoader.getDrawable(getResources(), R.drawable.record_image_bg, null));
                        }
                    }
                }
            }
            // The record value is stored even when the file is missing or cannot be decoded. A
            // null recordValue leaves the record data unchanged.
            JSONObject recordData = this.viewModel.getRecordData();
            if (recordData != null && recordValue != null) {
                recordData.put(fieldId, recordValue);
                this.viewModel.setRecordData(recordData);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setSACallback(boolean saCallback) {
        this.saCallback = saCallback;
    }


    public void setSerialNumbers(ArrayList<String> displayNames, boolean isCombo, String defaultValue, boolean isEditable) {
        try {
            // The row is expected to be a LinearLayout whose child 1 is a RelativeLayout with the
            // EditText at child 0. Any other shape throws, and the catch below logs it.
            View findViewWithTag = ((LinearLayout) this.fieldsLayout.findViewWithTag("fields")).findViewWithTag("Part_Line_Items___Serial_Numbers");
            if (isCombo) {
                if (findViewWithTag instanceof LinearLayout) {
                    ((LinearLayout) findViewWithTag).setVisibility(VISIBLE);
                    EditText editText = (EditText) ((RelativeLayout) ((LinearLayout) findViewWithTag).getChildAt(1)).getChildAt(0);
                    // In combo mode the field becomes a picker. It cannot take focus, and
                    // TYPE_NULL keeps the soft keyboard from opening. A disabled field gets no
                    // click listener, so it stays inert.
                    editText.setFocusable(false);
                    editText.setInputType(InputType.TYPE_NULL);
                    if (editText.isEnabled()) {
                        editText.setOnClickListener(view -> onSerialNumbersClicked(displayNames, isEditable, view));
                    }
                }
                checkParentAndSetValue("Part_Line_Items___Serial_Numbers", defaultValue, new JSONObject(), false);
                setValueForText("Part_Line_Items___Serial_Numbers", defaultValue);
                makeFieldVisible("Part_Line_Items___Serial_Numbers", true);
            } else {
                if (findViewWithTag instanceof LinearLayout) {
                    ((LinearLayout) findViewWithTag).setVisibility(GONE);
                }
                checkParentAndSetValue("Part_Line_Items___Serial_Numbers", "", new JSONObject(), false);
                setValueForText("Part_Line_Items___Serial_Numbers", "");
                makeFieldVisible("Part_Line_Items___Serial_Numbers", false);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setShowParaSub(Boolean showParasub) {
        this.showParasub = showParasub;
    }

    public void setShowSave(Boolean showSave) {
        this.showSave = showSave;
        // A null showSave leaves both buttons exactly as they are. Listeners are attached only on
        // the showing path, and they are attached again on each such call.
        if (showSave != null){
            if (showSave){
                save_form.setVisibility(View.VISIBLE);
                cancel_form.setVisibility(VISIBLE);
                initListeners();
            }else {
                save_form.setVisibility(View.GONE);
                cancel_form.setVisibility(GONE);
            }
        }
    }

    public void setSignatureCallback(SignatureCallback signatureCallback) {
        this.signatureCallback = signatureCallback;
    }

    public void setSignatureField(String fileId, String signApiName, Boolean isOfflineFileId) {
        try {
            // A null isOfflineFileId throws on unboxing, and the whole call is then only logged.
            if (isOfflineFileId) {
                JSONObject recordData = this.viewModel.getRecordData();
                if (recordData != null) {
                    JSONObject signatureObj = recordData.optJSONObject(signApiName);
                    if (signatureObj == null) {
                        signatureObj = new JSONObject();
                    }
                    // An empty fileId leaves the attachment list untouched. The signature object
                    // is still written back, and layout rules are still scheduled.
                    if (!fileId.isEmpty()) {
                        JSONArray jsonArray = signatureObj.optJSONArray(signApiName + "_Attachment");
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }
                        // Only the matching attachment survives. Every other entry is flagged
                        // "_delete" instead of being removed, and a new entry is appended only
                        // when nothing matched. For example, [{file_Id:A},{File_Id:B}] with fileId
                        // B becomes [{file_Id:A,_delete:true},{File_Id:B}].
                        boolean found = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Both "file_Id" and "File_Id" spellings are matched, with the
                            // lower-case key taking precedence.
                            if (Formatter.getJsonString(jsonObject, "file_Id", Formatter.getJsonString(jsonObject, "File_Id", "")).equalsIgnoreCase(fileId)) {
                                found = true;
                            } else {
                                jsonObject.put("_delete", true);
                            }
                        }
                        if (!found) {
                            jsonArray.put(new JSONObject().put("file_Id", fileId));
                        }
                        signatureObj.put(signApiName + "_Attachment", jsonArray);
                    }
                    recordData.put(signApiName, signatureObj);
                    this.viewModel.setRecordData(recordData);
                    maybeScheduleDordaToAfterFieldCommit(signApiName);
                }
            }
            RelativeLayout linearLayout = findSignatureFieldLayout(signApiName);
            if (linearLayout != null) {
                TextView textView = (TextView) linearLayout.findViewById(R.id.add_sign);
                ImageButton editButton = (ImageButton) linearLayout.findViewById(R.id.edit_sign);
                ImageButton deleteButton = (ImageButton) linearLayout.findViewById(R.id.delete_sign);
                ImageView imageView = (ImageView) linearLayout.findViewById(R.id.signature_pad);
                File file = OfflineFieldFileUtil.resolveSignatureFile(activity, fileId);
                // The fallback location is <filesDir>/recordImages/<fileId>.png.
                if (file == null) {
                    file = new File(this.activity.getFilesDir().toString() + "/recordImages", fileId + ".png");
                }
                // If the file exists but fails to decode, the controls are still shown over
                // whatever image the view already had.
                if (file.exists()) {
                    Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (decodeFile != null) {
                        imageView.setImageBitmap(decodeFile);
                    }
                    textView.setVisibility(GONE);
                    imageView.setVisibility(VISIBLE);
                    editButton.setVisibility(VISIBLE);
                    deleteButton.setVisibility(VISIBLE);
                } else if (!fileId.isEmpty()) {
                    imageView.setImageResource(R.drawable.no_preview_img);
                    textView.setVisibility(GONE);
                    imageView.setVisibility(VISIBLE);
                    editButton.setVisibility(VISIBLE);
                    deleteButton.setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }


    public void setSignatureFieldName(String fieldId, String signature_name) {
        try {
            RelativeLayout linearLayout = findSignatureFieldLayout(fieldId);
            if (linearLayout != null) {
                TextView nameTextView = (TextView) linearLayout.findViewById(R.id.sign_name);
                nameTextView.setVisibility(VISIBLE);
                // Produces "<localized name> : <signer>", or "<localized name> :  - " when no name
                // is given.
                String nameStr = StringUtils.getStringValue(activity, R.string.common_text_name).concat(" : ");
                if (signature_name != null && !signature_name.isEmpty()) {
                    nameStr = nameStr.concat(signature_name);
                } else {
                    nameStr = nameStr.concat(" - ");
                }
                nameTextView.setText(nameStr);
            }
            JSONObject recordData = this.viewModel.getRecordData();
            if (recordData != null) {
                JSONObject signatureObj = recordData.optJSONObject(fieldId);
                if (signatureObj == null) {
                    signatureObj = new JSONObject();
                }
                // org.json drops the mapping when the value is null, so a null name removes any
                // previously stored "<fieldId>_Name".
                signatureObj.put(fieldId + "_Name", signature_name);
                recordData.put(fieldId, signatureObj);
                this.viewModel.setRecordData(recordData);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    public void setSkipMandateChecks(boolean skip) {
        this.skipMandateChecks = skip;
    }

    public void setTaxDetailsCallback(TaxDetailsCallback taxDetailsCallback) {
        this.taxDetailsCallback = taxDetailsCallback;
    }

    public void setTaxTreatmentCode(String taxTreatmentCode) {
        if (this.viewModel.getRecordData() != null) {
            try {
                // The record is mutated in place and then set again, so the view model receives
                // the updated object.
                FieldUtil.setTaxTreatmentCode(this.viewModel.getRecordData(), taxTreatmentCode);
                this.viewModel.setRecordData(this.viewModel.getRecordData());
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    public void setTermsConditionsCallback(TermsConditionsCallback termsConditionsCallback) {
        this.termsConditionsCallback = termsConditionsCallback;
    }

    public void setUpdateExchange(Boolean updateExchange) {
        this.updateExchange = updateExchange;
    }

    public void setValueChangeListener(ValueChangeCallback callback) {
        this.valueChangeCallback = callback;
    }

    public void setValueForText(String fieldId, String value) {
        // This runs on a new background thread, so the text is not applied when the method
        // returns. Back-to-back calls may complete in any order relative to each other and to the
        // calls that follow them.
        new Thread(() -> applyValueForText(fieldId, value)).start();
    }

    public void setWarehouseClickCallback(WarehouseClickCallback callback) {
        this.warehouseClickCallback = callback;
    }


    public void setWarehouseDetails(JSONObject warehouseData) {
        try {
            View findViewWithTag = ((LinearLayout) this.fieldsLayout.findViewWithTag("fields")).findViewWithTag("Part_Line_Items___Warehouse_Id");
            if (findViewWithTag instanceof LinearLayout) {
                ((LinearLayout) findViewWithTag).setVisibility(VISIBLE);
            }
            // The field's current enabled state is read before it is shown and filled, so it can
            // be reapplied afterwards. If the row does not have the expected shape, the read fails
            // and the field is treated as enabled.
            boolean enabled = true;
            try {
                enabled = ((EditText) ((RelativeLayout) ((LinearLayout) findViewWithTag).getChildAt(1)).getChildAt(0)).isEnabled();
            } catch (Exception ignore) {}
            makeFieldVisible("Part_Line_Items___Warehouse_Id", true);
            // The "location_*" keys take precedence over "warehouse_*". The name is what the user
            // sees, while the id is what gets stored.
            String warehouseName = Formatter.getJsonString(warehouseData, "location_name", Formatter.getJsonString(warehouseData, "warehouse_name", ""));
            String warehouseId = Formatter.getJsonString(warehouseData, "location_id", Formatter.getJsonString(warehouseData, "warehouse_id", ""));
            setValueForText("Part_Line_Items___Warehouse_Id", warehouseName);
            makeFieldEnable("Part_Line_Items___Warehouse_Id", enabled, true, true, 0);
            checkParentAndSetValue("Part_Line_Items___Warehouse_Id", warehouseId, new JSONObject(), false);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }


    public void setWithoutCardView(Boolean showWithoutCardView) {
        this.viewModel.setWithoutCradView(showWithoutCardView);
    }

    @Override
    public void showLayoutRuleField(String moduleApiName, String fieldApiName) {
        // Layout-rule fields are addressed with the same "<module>___<field>" key used for the row
        // tags.
        this.viewModel.makeFieldVisible(moduleApiName + "___" + fieldApiName, true, this.fieldsLayout);
    }

    @Override
    public void showLayoutRuleSection(String sectionId) {
        setSectionVisibility(sectionId, true);
    }

    @Override
    public void unfreezeField(String fieldApiName) {
        setLayoutRuleFieldEnabled(fieldApiName, true);
    }


    public void updateDefaultTax(boolean enableDefaultTax) {
        // As with setValueForText, this runs on a new thread and returns before applyDefaultTax
        // finishes.
        new Thread(() -> applyDefaultTax(enableDefaultTax)).start();
    }

    public interface EditabilityModeCallback {
        void onActionPresent(String action);
    }

    public interface IsAddressAvailable {
        void isAddressAvailable(JSONObject record, FieldsForm fieldsForm, Callback callback);

        public interface Callback {
            void onResult(boolean available);
        }
    }

    public interface OfflineCallback {
        boolean isOffline();
    }

    public interface RestorePendingSyncFilesCallback {
        void restoreFiles(JSONObject recordData, JSONObject fileData);
    }

    public interface DurationCallback {
        void setDuration(String fieldId, String duration);
    }
}
