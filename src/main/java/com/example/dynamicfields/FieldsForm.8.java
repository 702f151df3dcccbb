package com.example.dynamicfields;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.bottomdialog.MultiPickListBottomDialog;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.callbacks.ValueChangeCallback;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A form that builds its field views inside fieldsLayout and sends clicks to pick-list, lookup,
 * signature and tax callbacks. A click whose callback is not set does nothing.
 */
public class FieldsForm extends RelativeLayout implements DordaToUiCallback {

    final private FormViewModel viewModel;

    private FragmentActivity activity;

    public LinearLayout fieldsLayout;
    private TaxDetailsCallback.OrgVariableCallback orgVariableCallback;
    private TaxDetailsCallback taxDetailsCallback;
    private ValueChangeCallback valueChangeCallback;
    private void openPickList(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        // Every pick-list click is ignored when no pick-list callback is set.
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(f, itemTextView, value);
    }

    private void openPickListFromField(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(f, itemTextView, value);
    }

    private void openPickListFromValue(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(f, itemTextView, value);
    }

    private void openPickListFromIcon(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(f, itemTextView, value);
    }

    private void taxNameClick(TextView itemTextView, JSONObject f, LinkedHashMap value, View v) {
        if (getPickListCallback() != null) {
            // The tag is set before the callback, so anything that reads this view's tag during
            // the call sees "tax_name".
            itemTextView.setTag("tax_name");
            getPickListCallback().pickListClicked(f, itemTextView, value);
        }
    }

    private void onCheckBoxesSaved(LinearLayout itemLinearRoot, JSONObject f, String value, JSONArray array) {
        addCheckBoxViews(itemLinearRoot, array, f.optString("api_name"), true, f);
    }

    private void showMultiPickListForCheckBoxes(String fieldName, JSONObject f, ArrayList a, LinearLayout itemLinearRoot, View v) {
        JSONArray array = new JSONArray();
        try {
            JSONObject absGridRecord = viewModel.getRecordData();
            // A stored JSON null prints as "null" and is skipped. A value that is not a JSONArray
            // makes the cast throw, so array stays empty.
            if (absGridRecord != null && absGridRecord.length() > 0 && absGridRecord.has(fieldName) && !absGridRecord.get(fieldName).toString().equalsIgnoreCase("null")) {
                array = (JSONArray) absGridRecord.get(fieldName);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        final String strOptionalWithAction = StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_choose_filter_field, f.optString("fsm_field_label"));
        // The dialog sits outside the try, so it still opens with an empty preselection if reading
        // the record failed.
        MultiPickListBottomDialog multiPickListBottomDialog = new MultiPickListBottomDialog(activity, a, strOptionalWithAction, fieldsLayout.getRootView(), f, array);
        // Saving rebuilds the checkbox views from the returned array.
        multiPickListBottomDialog.setOnSave((type, objects) -> onCheckBoxesSaved(itemLinearRoot, f, type, objects));
        multiPickListBottomDialog.show();
    }

    private void showMultiPickListForText(String fieldName, JSONObject f, ArrayList a, TextView itemTextView, View v) {
        JSONArray array = new JSONArray();
        try {
            JSONObject absGridRecord = viewModel.getRecordData();
            if (absGridRecord != null && absGridRecord.length() > 0 && absGridRecord.has(fieldName) && !absGridRecord.get(fieldName).toString().equalsIgnoreCase("null")) {
                array = (JSONArray) absGridRecord.get(fieldName);
            }
            // Here the dialog is inside the try, so a failure while reading the record means no
            // dialog opens.
            final String strOptionalWithAction = StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_choose_filter_field, f.optString("fsm_field_label"));
            MultiPickListBottomDialog multiPickListBottomDialog = new MultiPickListBottomDialog(activity, a, strOptionalWithAction, fieldsLayout.getRootView(), f, array);
            multiPickListBottomDialog.setOnSave((type, objects) -> itemTextView.setText(type));
            multiPickListBottomDialog.show();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void taxRuleClick(TextView itemTextView, JSONObject f, LinkedHashMap value, View v) {
        if (getPickListCallback() != null) {
            itemTextView.setTag("tax_rule");
            getPickListCallback().pickListClicked(f, itemTextView, value);
        }
    }

    private void bindTaxRuleClick(TextView itemTextView, JSONObject f) {
        // The tax rules map is built once when the listener is bound. Later changes to the
        // callback's rules are not seen until the view is bound again.
        LinkedHashMap value = FormUtil.getTaxRulesList(taxDetailsCallback.getTaxRules());
        itemTextView.setOnClickListener((View v) -> taxRuleClick(itemTextView, f, value, v));
    }

    private void openPickListFromRow(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(f, itemTextView, value);
    }

    private void onCheckedChangedHandler(String fieldName, JSONObject f, CompoundButton buttonView, boolean isChecked) {
        try {
            // The value is stored first so that on-select actions and layout rules see the new
            // state. If either step throws, the layout rule evaluation is skipped.
            setParentFieldValue(fieldName, isChecked, f);
            // On-select actions run only when "fsm_on_select" is present, non-empty and not the
            // text "null". They receive "true" or "false".
            if (f.has("fsm_on_select") && !f.getString("fsm_on_select").equalsIgnoreCase("") && !f.getString("fsm_on_select").equalsIgnoreCase("null"))
                onSelectReadActions(f, String.valueOf(isChecked), fieldsLayout.findViewWithTag("fields"));
            scheduleDordaToEvaluation(fieldName);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void openLookupPopUp(JSONObject f, View v) {
        newLookupPopUp(f);
    }

    private void openLookupPopUpFromIcon(JSONObject f, View v) {
        newLookupPopUp(f);
    }

    /**
     * The lookup detail opens as editable only when the field's text box is enabled.
     */
    private void openLookupDetail(JSONObject f, String fieldName, JSONObject jsonObject, EditText edittext_le, View v) {
        if (getLookUpDetailCallback() != null)
            getLookUpDetailCallback().openDetailNew(f, fieldName, jsonObject, edittext_le.isEnabled(), this);

    }

    private void openMultiLookupPopUp(JSONObject f, View v) {
        newMultiLookupPopUp(f);
    }

    private void openMultiLookupPopUpFromIcon(JSONObject f, View v) {
        newMultiLookupPopUp(f);
    }

    private void taxAuthorityClick(TextView itemTextView, JSONObject f, LinkedHashMap value, View v) {
        if (getPickListCallback() != null) {
            itemTextView.setTag("tax_authority");
            getPickListCallback().pickListClicked(f, itemTextView, value);
        }
    }

    private void bindTaxAuthorityClick(TextView itemTextView, JSONObject f) {
        // The authority map is fixed at bind time, as with the tax rules.
        LinkedHashMap value = FormUtil.getTaxAuthority(taxDetailsCallback.getTaxAuthorities());
        itemTextView.setOnClickListener((View v) -> taxAuthorityClick(itemTextView, f, value, v));
    }

    private void taxExemptionClick(TextView itemTextView, JSONObject f, LinkedHashMap value, View v) {
        if (getPickListCallback() != null) {
            itemTextView.setTag("tax_exemption");
            getPickListCallback().pickListClicked(f, itemTextView, value);
        }
    }

    private void bindTaxExemptionClick(String countryCode, TextView itemTextView, JSONObject f) {
        // The exemption map is fixed at bind time for this countryCode.
        LinkedHashMap value = FormUtil.getTaxExemptionMap(taxDetailsCallback.getTaxExemptions(), countryCode);
        itemTextView.setOnClickListener((View v) -> taxExemptionClick(itemTextView, f, value, v));
    }


    private void onTaxExemptionSelected(TextView itemTextView, String countryCode, JSONObject fe, boolean isChecked, JSONObject fr) {
        // While checked, the tag holds the country code. Unchecking clears both tag and text
        // before the country-specific exemption is restored.
        if (isChecked) {
            itemTextView.setTag(countryCode);
            itemTextView.setText(FieldUtil.getTaxFieldFromRecord(fe, "Tax_Exemption_Code"));
        } else {
            itemTextView.setTag("");
            itemTextView.setText("");
            setCountrySpecificExemption(itemTextView);
        }
    }

    private void taxPreferenceClick(JSONObject f, TextView itemTextView, LinkedHashMap value, View v) {
        if (getPickListCallback() != null) {
            try {
                // The copy keeps the "Tax Preference" label off f, which other handlers still use.
                JSONObject fCopy = new JSONObject(f.toString());
                fCopy.put("fsm_field_label", "Tax Preference");
                getPickListCallback().pickListClicked(fCopy, itemTextView, value);
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    private void taxExemptionCodeClick(TextView itemTextView, JSONObject f, String countryCode, StringBuffer labelNameBuffer, View v) {
        if (getPickListCallback() != null) {
            try {
                itemTextView.setTag("tax_exemption");
                // Changes go on a copy made through a JSON string round trip, so the new label
                // never reaches the shared field definition f.
                JSONObject fCopy = new JSONObject(f.toString());
                fCopy.put("fsm_field_label", "Tax Exemption Code");

                // Saudi Arabia and UAE offer a tax treatment list built from the text in
                // labelNameBuffer, labelled "Tax Treatment Code". Every other country gets the
                // exemption list for countryCode.
                if (countryCode.equalsIgnoreCase("saudiarabia") || countryCode.equalsIgnoreCase("uae")) {
                    fCopy.put("fsm_field_label", "Tax Treatment Code");
                    LinkedHashMap value = FormUtil.getTaxTreatmentList(getContext(), labelNameBuffer.toString());
                    getPickListCallback().pickListClicked(fCopy, itemTextView, value);
                } else {
                    LinkedHashMap value = FormUtil.getTaxExemption(taxDetailsCallback.getTaxExemptions(), countryCode);
                    getPickListCallback().pickListClicked(fCopy, itemTextView, value);
                }
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    private void taxNameClickWithRules(TextView itemTextView, String countryCode, String moduleName, LinkedHashMap value, JSONObject f, View v) {
        if (getPickListCallback() != null) {
            itemTextView.setTag("tax_name");
            // Canadian tax rules count only when the org callback is present and reports them
            // enabled. For any other country this flag is always false.
            boolean isTaxRuleEnabled = countryCode.equalsIgnoreCase("canada") && orgVariableCallback != null && orgVariableCallback.getIsTaxRuleEnabled();
            // The Products module always gets the plain list. So does any country not named here,
            // unless Canadian tax rules are enabled.
            if (moduleName.equalsIgnoreCase("Products") || !(countryCode.equalsIgnoreCase("saudiarabia") || countryCode.equalsIgnoreCase("uae") || countryCode.equalsIgnoreCase("southafrica") || countryCode.equalsIgnoreCase("germany") || countryCode.equalsIgnoreCase("kenya") || countryCode.equalsIgnoreCase("spain") || isTaxRuleEnabled)) {
                getPickListCallback().pickListClicked(f, itemTextView, value);
            } else {
                // Extra options are inserted before the tax names, so a LinkedHashMap shows them
                // first. A key already in na that also appears in value takes value's entry but
                // keeps its earlier position.
                LinkedHashMap na = new LinkedHashMap();
                if (countryCode.equalsIgnoreCase("spain")) {
                    try {
                        boolean isLineItemModule = Arrays.asList("Service_Line_Items", "Part_Line_Items").contains(moduleName);
                        if (isLineItemModule) {
                            // This removes "None" from the caller's map, which the click listener
                            // may keep, so it stays gone on later clicks.
                            value.remove("None");
                            boolean isTaxExemptionEnabled = FormUtil.getZBooksOrgDetailBoolean(getContext(), "is_tax_exemption_enabled");
                            // "Non Taxable" is offered only for Spanish line items, and only when
                            // the org setting is on.
                            if (isTaxExemptionEnabled)
                                na.put("Non Taxable", "Non-taxable");
                        }
                    } catch (Exception e) {
                        ErrorResponse.printErrorResponse(e);
                    }
                } else if (isTaxRuleEnabled) {
                    // With Canadian tax rules enabled, line items only get the non-taxable option.
                    boolean isLineItemModule = Arrays.asList("Service_Line_Items", "Part_Line_Items").contains(moduleName);
                    if (isLineItemModule) na.put("Non-taxable", "Non-taxable");
                } else {
                    // Exemptions for the country are listed ahead of the tax names.
                    na.putAll(FormUtil.getTaxExemption(taxDetailsCallback.getTaxExemptions(), countryCode));
                }
                na.putAll(value);
                getPickListCallback().pickListClicked(f, itemTextView, na);
            }

        }
    }

    private void onTaxExemptionChanged(JSONObject fr, String cCode, TextView itemTextView, String key, TextView taxText, JSONObject taxRecord, TextView itemTextViewTax, LinkedHashMap value, JSONObject taxRecord1, LinearLayout itemLinearRoot, ArrayList a, boolean isChecked, JSONObject f) {
        // Unchecking does nothing here; only a checked state rewrites the views and reapplies the
        // tax edition.
        if (isChecked) {
            String taxExemptionCode = Formatter.getJsonString(fr, "Tax_Exemption_Code", "");
            // These five countries write the code to taxText. If the record has no code, it falls
            // back to the field definition's "tax_exemption_code". Spain and Canada go to the else
            // branch here.
            if (cCode.equalsIgnoreCase("saudiarabia") || cCode.equalsIgnoreCase("uae") || cCode.equalsIgnoreCase("southafrica") || cCode.equalsIgnoreCase("germany") || cCode.equalsIgnoreCase("kenya")) {
                taxText.setTag(key);
                taxText.setText(taxExemptionCode.isEmpty() ? Formatter.getJsonString(f, "tax_exemption_code", "") : taxExemptionCode);
            } else {
                itemTextView.setTag(key);
                itemTextView.setText(taxExemptionCode);
            }
            setEditionTax(taxRecord, taxText, itemTextView, itemTextViewTax, value, taxRecord1, false, itemLinearRoot, a);
        }
    }

    private void openLookupPopUpFromField(JSONObject f, View v) {
        newLookupPopUp(f);
    }

    private void openLookupPopUpFromValue(JSONObject f, View v) {
        newLookupPopUp(f);
    }

    private void addressMenuClick(String fieldName, ImageView optionsImageView, View v) {
        openAddressMenu(fieldName, optionsImageView);
    }

    private void openScannerClick(JSONObject f, View v) {
        openScanner(f);
    }

    private void addressLookupClick(String fieldName, JSONObject f, View v) {
        final JSONObject addressRecord = viewModel.getRecordData().optJSONObject(fieldName);
        if (addressRecord != null) {
            // Contacts and Accounts pass the stored address as it is. Other modules pass the copy
            // built by FormUtil.copyAddress.
            if (getModule().equalsIgnoreCase("Contacts") || getModule().equalsIgnoreCase("Accounts"))
                setLookupRecord(f, addressRecord, "Addresses");
            else
                setLookupRecord(f, FormUtil.copyAddress(addressRecord, f, fieldName), "Addresses");
        }

    }

    private void ratingChanged(String fieldName, String moduleName, RatingBar ratingBar, float rating, boolean fromUser) {
        try {
            if (viewModel.getRecordData() != null) {
                // The rating is stored as text, e.g. 3.5 becomes "3.5". It is written back to the
                // view model and may schedule layout rules.
                viewModel.getRecordData().put(fieldName, String.valueOf(rating));
                viewModel.setRecordData(viewModel.getRecordData());
                maybeScheduleDordaToAfterFieldCommit(fieldName);
            }
            // For Service_Reports the change callback fires even when there is no record data.
            if (moduleName.equalsIgnoreCase("Service_Reports") && valueChangeCallback != null) {
                valueChangeCallback.valueChanged();
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void addSignatureClick(String fieldName, View v) {
        // Adding a signature passes no bitmap. Editing one passes the current image.
        if (getSignatureCallback() != null)
            getSignatureCallback().addSignature(null, fieldName);
    }

    private void addSignatureWithBitmapClick(ImageView imageView, String fieldName, View v) {
        if (getSignatureCallback() != null)
            getSignatureCallback().addSignature(getSignatureBitmap(imageView), fieldName);
    }

    private void deleteSignatureConfirmed(AlertDialog alertDialog, String fieldName, ImageView imageView, TextView textViewDownload, TextView itemUploadName, ImageButton buttonDeleteR, ImageButton buttonEditR, View v) {
        // The dialog closes before any work is done, so it is gone even if the deletion throws.
        alertDialog.dismiss();
        try {
            if (viewModel.getRecordData() != null) {
                String documentId = "";
                JSONObject f = viewModel.getRecordData().optJSONObject(fieldName);
                if (f != null) {
                    JSONArray documentsArray = f.optJSONArray(fieldName + "_Attachment");
                    if (documentsArray != null) {
                        // Attachments already marked _delete are skipped. Each remaining entry
                        // with a file_Id is marked, stopping at the first one whose id is
                        // non-empty. Entries with an empty id are marked, and the loop goes on.
                        for (int j = 0; j < documentsArray.length(); j++) {
                            JSONObject jsonObject = documentsArray.optJSONObject(j);
                            if (jsonObject != null && !jsonObject.optBoolean("_delete")) {
                                if (jsonObject.has("file_Id")) {
                                    documentId = jsonObject.optString("file_Id");
                                    jsonObject.put("_delete", true);
                                    // If no entry has a non-empty file_Id, documentId stays "" and
                                    // is still passed to removeSignFile.
                                    if (!documentId.isEmpty())
                                        break;
                                }
                            }
                        }
                    }
                    f.put(fieldName + "_Attachment", documentsArray);
                    // Clearing the name makes the field read as having no signature, while the
                    // marked attachments stay in the record.
                    f.put(fieldName + "_Name", "");
                    viewModel.getRecordData().put(fieldName, f);
                }
                if (getSignatureCallback() != null)
                    getSignatureCallback().removeSignFile(documentId);
                // The views reset only when record data exists. Otherwise the dialog closes and
                // nothing changes.
                imageView.setImageBitmap(null);
                imageView.setVisibility(GONE);
                textViewDownload.setVisibility(View.VISIBLE);
                itemUploadName.setVisibility(GONE);
                buttonDeleteR.setVisibility(GONE);
                buttonEditR.setVisibility(GONE);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void showDeleteSignatureDialog(String fieldName, ImageView imageView, TextView textViewDownload, TextView itemUploadName, ImageButton buttonDeleteR, ImageButton buttonEditR, View v) {
        try {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            final View dialogView = activity.getLayoutInflater().inflate(R.layout.delete_alert_layout, null);
            final TextView desc = dialogView.findViewById(R.id.summary);
            final TextView headers = dialogView.findViewById(R.id.head);
            final AppCompatButton positive = dialogView.findViewById(R.id.proceed);
            final TextView negative = dialogView.findViewById(R.id.cancel);
            desc.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_info_message_confirm_delete_item, StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_text_signature)));
            positive.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_delete));
            headers.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_info_head_confirm_delete));
            alertBuilder.M(dialogView);
            alertBuilder.d(false);
            AlertDialog alertDialog = alertBuilder.a();
            // A transparent background with a 50 px inset leaves a margin around the custom
            // layout.
            alertDialog.getWindow().setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), 50));
            // Only the proceed button deletes; cancel just dismisses.
            positive.setOnClickListener((View v1) -> deleteSignatureConfirmed(alertDialog, fieldName, imageView, textViewDownload, itemUploadName, buttonDeleteR, buttonEditR, v1));
            negative.setOnClickListener((View view1) -> alertDialog.dismiss());
            alertDialog.show();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

    }

}
