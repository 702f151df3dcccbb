package com.example.dynamicfields;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.LookupCallback;
import com.example.dynamicfields.callbacks.MultiLookupCallback;
import com.example.dynamicfields.dordato.LayoutRuleFieldTriggerUtil;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.subform.table.TableRowIdentity;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    /**
     * An activity can implement this to block scanning while offline.
     */
    public interface OfflineCallback {
        boolean isOffline();
    }

    private FragmentActivity activity;
    private final FormViewModel viewModel;
    private String module;

    private boolean clone;

    public LinearLayout fieldsLayout;
    private LookupCallback lookupSearchCallback;
    private MultiLookupCallback multiLookupCallback;

    /**
     * Opens a date-only picker bounded by the per-field min/max dates from the view model.
     */
    private void openDatePicker(final EditText date, final String format, JSONObject fieldData) {
        try {
            String fieldName = fieldData.getString("fsm_field_api_name");
            // For this one field, the tag of the second child of its layout is cleared before the
            // picker opens. That child must be a RelativeLayout, or the cast throws and no picker
            // is shown.
            if(fieldName.equalsIgnoreCase("Invoice___due_date")) {
                LinearLayout fieldsLayout = this.fieldsLayout.findViewWithTag("fields");
                View InvoiceDuedate = fieldsLayout.findViewWithTag("Invoice___due_date");
                if (InvoiceDuedate instanceof LinearLayout) {
                    LinearLayout InvoiceDuedateLayout = (LinearLayout) InvoiceDuedate;
                    RelativeLayout InvoiceDuedateRelLayout = (RelativeLayout) InvoiceDuedateLayout.getChildAt(1);
                    InvoiceDuedateRelLayout.setTag("");
                }
            }
            JSONObject minMaxDate = viewModel.getMinMaxData();
            Date mindate = null, maxdate = null;
            // A missing field entry or an empty bound leaves that bound null, meaning unbounded on
            // that side.
            if (minMaxDate != null && minMaxDate.has(fieldName)) {
                //Min Date
                JSONObject minobj = minMaxDate.getJSONObject(fieldName);
                String mindateStr = minobj.optString("minDate");
                if (!mindateStr.isEmpty()) {
                    mindate = Formatter.parseDateLocale("yyyy-MM-dd", mindateStr, getContext());
                }
                //Max Date
                String maxdateStr = minobj.optString("maxDate");
                if (!maxdateStr.isEmpty()) {
                    maxdate = Formatter.parseDateLocale("yyyy-MM-dd", maxdateStr, getContext());
                }
            }

            String datestr = date.getText().toString();
            if (!datestr.isEmpty()) {
                // The field shows locale-formatted text, so it is re-parsed and handed to the
                // picker in the plain format.
                datestr = Formatter.formatDate(format, Formatter.parseDateLocale(format, datestr, getContext()), getContext());
            }

            DateTimePickerDialogFragment fragment = DateTimePickerDialogFragment.newInstance(new DateTimePickerDialogFragment.DateTimePickerDialogInterface() {
                @Override
                public void OnDateSelected(String dateStr) {
                    Date selectedDate = Formatter.parseDate(format, dateStr, getContext());
                    // The picked date is written back in locale form, matching what the re-parse
                    // above expects.
                    String val = Formatter.formatDateLocale(format, selectedDate, getContext());
                    date.setText(val);
                }

                @Override
                public void OnDateCleared() {
                    // Clearing leaves the field empty.
                    date.setText(null);
                }

                @Override
                public void onDialogDismissed() {

                }
            }, false, datestr, format, format, false, "",false, mindate, maxdate);
            fragment.setClearEnable(true);
            fragment.show(activity.getSupportFragmentManager(), "DATETIMEPICKER");
        } catch (Exception ex) {
            // Any failure, such as a missing api name or unparseable text, is logged and the
            // picker is not shown.
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Same flow as openDatePicker, but the bounds are full timestamps with an offset. The picker
     * flag is true here instead of false.
     */
    private void openDateTimePicker(final EditText date, final String format, JSONObject fieldData) {
        try {
            String fieldName = fieldData.getString("fsm_field_api_name");
            JSONObject minMaxDate = viewModel.getMinMaxData();
            Date mindate = null, maxdate = null;
            if (minMaxDate != null && minMaxDate.has(fieldName)) {
                //Min Date
                JSONObject minobj = minMaxDate.getJSONObject(fieldName);
                String mindateStr = minobj.optString("minDate");
                if (!mindateStr.isEmpty()) {
                    mindate = Formatter.parseDateLocale("yyyy-MM-dd'T'HH:mm:ssZ", mindateStr, getContext());
                }
                //Max Date
                String maxdateStr = minobj.optString("maxDate");
                if (!maxdateStr.isEmpty()) {
                    maxdate = Formatter.parseDateLocale("yyyy-MM-dd'T'HH:mm:ssZ", maxdateStr, getContext());
                }
            }

            String datestr = date.getText().toString();
            if (!datestr.isEmpty()) {
                datestr = Formatter.formatDate(format, Formatter.parseDateLocale(format, datestr, getContext()), getContext());
            }
            DateTimePickerDialogFragment fragment = DateTimePickerDialogFragment.newInstance(new DateTimePickerDialogFragment.DateTimePickerDialogInterface() {
                @Override
                public void OnDateSelected(String dateStr) {
                    Date selectedDate = Formatter.parseDate(format, dateStr, getContext());
                    String val = Formatter.formatDateLocale(format, selectedDate, getContext());
                    date.setText(val);
                }

                @Override
                public void OnDateCleared() {
                    date.setText(null);
                }

                @Override
                public void onDialogDismissed() {

                }
            }, true, datestr, format, format, false, "", false, mindate, maxdate);
            fragment.setClearEnable(true);
            fragment.show(activity.getSupportFragmentManager(), "DATETIMEPICKER");
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Offline activities get a toast and no lookup screen.
     */
    private void openScanner(JSONObject fieldData) {
        if (activity instanceof OfflineCallback && ((OfflineCallback) activity).isOffline()) {
            Toast.makeText(activity, R.string.offline_info_not_support, Toast.LENGTH_SHORT).show();
            return;
        }
        String type = fieldData.optString("fsm_data_type");
        // Multi-value lookups prefer the multi-lookup callback and fall back to the single lookup
        // when it is absent.
        if (type.equalsIgnoreCase("multiselectlookup") || type.equalsIgnoreCase("multiuserlookup")) {
            MultiLookupCallback multiLookupCallback = getMultiLookupCallback();
            if (multiLookupCallback != null) {
                multiLookupCallback.openMultiLookupSearchNew(fieldData, viewModel.getRecordData(), module, false, this);
            } else if (getLookupSearchCallback() != null) {
                lookupSearchCallback.openLookupSearchNew(fieldData, viewModel.getRecordData(), false, this);
            }
        } else if (getLookupSearchCallback() != null) {
            lookupSearchCallback.openLookupSearchNew(fieldData, viewModel.getRecordData(), false, this);
        }
    }

    /**
     * Shows the warehouse serial numbers for selection. Picks are collected in serials and counted
     * in the one-element serialCount array, which the lambdas can update.
     */
    private void openSerialNumberPopup(ArrayList<String> serialNosInWarehouse, final boolean restrictInactiveSerialNums) {
        try {
            final ArrayList<String> serialNos = serialNosInWarehouse;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.warhouse_serial_popup, null, false);
            Toolbar toolbar = view.findViewById(R.id.serial_toolbar);
            ImageView backIcon = view.findViewById(R.id.back_icon);
            TextView close = view.findViewById(R.id.close_serial);
            TextView part_name = view.findViewById(R.id.part_name);
            final TextView part_qty = view.findViewById(R.id.part_qty);
            FlexboxLayout textSearch = view.findViewById(R.id.textSearch);
            textSearch.setVisibility(GONE);
            final ListView serialList = view.findViewById(R.id.serialList);
            final TextInputEditText serialSearch = view.findViewById(R.id.serialSearch);
            final TextView serial_count = view.findViewById(R.id.serial_count);
            final TextView error = view.findViewById(R.id.error);
            final TextView no_list = view.findViewById(R.id.no_list);

            toolbar.setTitle(StringUtils.getStringValue(activity.getApplicationContext(), R.string.line_item_action_select_serial_number));

            String jsonStr = "0";
            final JSONObject recordData = viewModel.getRecordData();
            String sqty = Formatter.getJsonString(recordData, "Quantity", "0");
            String uom = Formatter.getJsonString(recordData, "Unit", "");
            String label = StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_quantity);
            // For example, with Quantity 5 and Unit "pcs" this reads "<label> 5 pcs". The unit is
            // omitted when it is empty.
            String qty = label + " " + sqty;
            if (!uom.isEmpty()) {
                qty = qty + " " + uom;
            }
            part_qty.setText(qty);
            if (recordData.has("Part")) {
                jsonStr = Formatter.getJsonString(recordData, "Part", "");
                // Part is held as a JSON string. If it is not valid JSON, the whole popup is
                // abandoned in the catch below.
                JSONObject partData = new JSONObject(jsonStr);
                // The part's Name is used, with label as the fallback.
                jsonStr = Formatter.getJsonString(partData, "Name", Formatter.getJsonString(partData, "label", ""));
                part_name.setText(jsonStr);
            }

            serial_count.setTextColor(getResources().getColor(R.color.search_result_head));
            serial_count.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_count) + 0);
            jsonStr = Formatter.getJsonString(recordData, "Serial_Numbers", "");
            final String serialsText = jsonStr;
            int[] serialCount = {0};
            ArrayList<String> serials = new ArrayList<>();
            ArrayList<String> serialNumsList = new ArrayList<>();
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, serialNumsList);
            if (!serialNos.isEmpty()) {
                adapter.addAll((ArrayList<String>) serialNos.clone());
                serialList.setAdapter(adapter);
                serialList.setOnItemClickListener((parent, view1, position, id) -> onSerialListItemClick(textSearch, serials, serialCount, sqty, serial_count, adapter, serialList, serialNos, restrictInactiveSerialNums, no_list, parent, view1, position, id));

                serialList.setVisibility(VISIBLE);
                no_list.setVisibility(GONE);
                serialSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            String query = s != null ? s.toString() : "";
                            // The list is rebuilt from the full warehouse list minus the serials
                            // already picked. A non-empty query then keeps case-insensitive
                            // substring matches.
                            ArrayList<String> clList = (ArrayList<String>) serialNos.clone();
                            for (String serial : serials) {
                                clList.remove(serial);
                            }
                            // reset the adapter
                            adapter.clear();
                            if (!query.isEmpty()) {
                                ArrayList<String> filteredItems = new ArrayList<>();
                                for (String item : clList) {
                                    if (item.toLowerCase().contains(query.toLowerCase())) {
                                        filteredItems.add(item);
                                    }
                                }
                                clList = filteredItems;
                            }
                            // add in the filtered result
                            adapter.addAll(clList);
                            serialList.setVisibility(!clList.isEmpty() ? VISIBLE : GONE);
                            no_list.setVisibility(clList.isEmpty() ? VISIBLE : GONE);
                        } catch (Exception e) {
                            ErrorResponse.printErrorResponse(e);
                        }
                    }
                });


            } else {
                serialList.setVisibility(GONE);
                no_list.setVisibility(VISIBLE);
            }

            builder.setView(view);
            AlertDialog dialog = builder.create();

            close.setOnClickListener(v -> onSerialPopupCloseClick(sqty, serialCount, error, serials, restrictInactiveSerialNums, serialNos, dialog, v));
            dialog.show();
            // Saved serials are applied only after the dialog is shown, through the same path as a
            // tap.
            if (!serialsText.isEmpty()) {
                for (String serial : serialsText.split(",")) {
                    // A saved serial missing from the warehouse list raises the error but is still
                    // passed on as selected.
                    if (restrictInactiveSerialNums && !serialNos.contains(serial)) {
                        error.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.line_item_msg_inactive_serial_number_error));
                        error.setVisibility(View.VISIBLE);
                    }
                    serialItemClick(serial, textSearch, serials, serialCount, sqty, serial_count, adapter, serialList, serialNos, restrictInactiveSerialNums, no_list);
                }
            }
            toolbar.setNavigationOnClickListener(v -> dialog.dismiss());
            backIcon.setOnClickListener(v -> dialog.dismiss());
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Does nothing when no warehouse callback is set.
     */
    private void openWarehouseDetails(JSONObject fieldJson, EditText view) {
        if (getWarehouseClickCallback() != null) {
            WarehouseClickCallback warehouseClickCallback = getWarehouseClickCallback();
            warehouseClickCallback.fieldClicked(fieldJson, view);
        }
    }

    /**
     * Tries the field's own format first, then falls back to a raw epoch value. Returns null when
     * neither works, so callers must handle null.
     */
    private Date parseMirrorDateTime(String rawValue, String dateFormat) {
        Date parsed = Formatter.parseDate(dateFormat, rawValue, getContext());
        if (parsed != null) {
            return parsed;
        }

        String value = rawValue == null ? "" : rawValue.trim();
        // A trailing ".0" is stripped, so "1700000000.0" becomes "1700000000" before the digit
        // check.
        if (value.endsWith(".0")) {
            value = value.substring(0, value.length() - 2);
        }
        // Only 10 to 13 digits count as an epoch. Anything shorter, longer or non-numeric yields
        // null.
        if (!value.matches("\\d{10,13}")) {
            return null;
        }
        try {
            long epoch = Long.parseLong(value);
            // Ten digits are read as seconds and 11 to 13 as milliseconds. For example,
            // "1700000000" becomes 1700000000000 ms, while "1700000000000" is used as is.
            if (value.length() <= 10) {
                epoch = epoch * 1000L;
            }
            return new Date(epoch);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Builds the row payload for saving. The removals below apply to whatever object the cleanup
     * step returned.
     */
    private JSONObject prepareTableRowForSave(JSONObject row) {
        JSONObject cleanedRow = removeUnwantedFieldsInSubformResponseJson(row);
        try {
            TableRowIdentity.prepareForSave(cleanedRow);
        } catch (JSONException e) {
            // A failure in prepareForSave is logged, and the remaining keys are still stripped.
            ErrorResponse.printErrorResponse(e);
        }
        cleanedRow.remove("Name");
        cleanedRow.remove("Gartelor");
        cleanedRow.remove("$editable");
        cleanedRow.remove("$permissions");
        return cleanedRow;
    }

    /**
     * A 1dp line with 12dp above and below. If styling fails, a plain view is still returned.
     */
    private View primaryDividerLine() {
        View view = new View(activity);
        try {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
            layoutParams.setMargins(0, dpToPx(12), 0, dpToPx(12));
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(Color.parseColor("#D9E3E8"));
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return view;
    }

    /**
     * A field with a non-empty "parent_field" is stored inside the parent's object under its
     * sys_ref_name. Otherwise it goes at the top level of the record. An empty "parent_field"
     * object counts as no parent.
     */
    private void putFieldValueInRecordData(String fieldName, Object value, JSONObject data) throws Exception {
        if (data.has("parent_field") && data.getJSONObject("parent_field").length() > 0) {
            String parent_field = data.getJSONObject("parent_field").getString("sys_ref_name");
            if (viewModel.getRecordData().has(parent_field)) {
                // The existing parent value is re-read through getJsonString and written back, so
                // its other keys are kept alongside the new one.
                JSONObject parentJson = new JSONObject(Formatter.getJsonString(viewModel.getRecordData(), parent_field, "{}"));
                parentJson.put(fieldName, value);
                viewModel.getRecordData().put(parent_field, parentJson);
            } else {
                JSONObject parentJson = new JSONObject();
                parentJson.put(fieldName, value);
                viewModel.getRecordData().put(parent_field, parentJson);
            }
        } else {
            viewModel.getRecordData().put(fieldName, value);
        }
    }

    /**
     * Shows or hides each section from the visibility of its field views and from the sections the
     * layout rules hide.
     */
    private void refreshSectionVisibilityForDordaTo() {
        try {
            JSONObject pattern = viewModel.getLayoutPattern();
            if (pattern == null) {
                return;
            }
            Set<String> ruleHiddenSections = viewModel.getDordaToState().getRuleHiddenSectionNames();
            JSONArray sectionsArray = pattern.getJSONObject("layout").getJSONArray("sections");
            for (int s = 0; s < sectionsArray.length(); s++) {
                JSONObject sectionData = sectionsArray.getJSONObject(s);
                String sectionName = sectionData.optString("fsm_section_name");
                View sectionView = findSectionView(sectionName);
                // Sections that were never rendered are skipped.
                if (sectionView == null) {
                    continue;
                }
                JSONArray fieldsInSection = sectionData.optJSONArray("fields");
                boolean anyFieldViewFound = false;
                boolean anyFieldVisible = false;
                if (fieldsInSection != null) {
                    for (int f = 0; f < fieldsInSection.length(); f++) {
                        JSONObject fd = fieldsInSection.getJSONObject(f);
                        String fieldName = fd.optString("fsm_field_api_name");
                        View fieldView = sectionView.findViewWithTag(fieldName);
                        if (fieldView != null) {
                            anyFieldViewFound = true;
                            if (fieldView.getVisibility() == View.VISIBLE) {
                                anyFieldVisible = true;
                                // One visible field is enough to keep the section, so the scan
                                // stops here.
                                break;
                            }
                        }
                    }
                }
                // If none of the section's fields has a view, its visibility is left as it was
                // rather than forced hidden.
                if (!anyFieldViewFound) {
                    continue;
                }
                // A rule-hidden section stays hidden even when some of its fields are visible.
                boolean hideSection = !anyFieldVisible || ruleHiddenSections.contains(sectionName);
                sectionView.setVisibility(hideSection ? View.GONE : View.VISIBLE);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Both the input and the dropdown report focus loss to the layout rules for this field.
     */
    private void registerLayoutRuleFieldTriggers(String dataType, String fieldName, EditText inputFieldView, TextView dropdownView) {
        attachLayoutRuleBlurOnFocusLoss(inputFieldView, fieldName, null);
        attachLayoutRuleBlurOnFocusLoss(dropdownView, fieldName, null);
    }

    /**
     * Returns a copy without the listed keys, so the caller's object is untouched. If the copy
     * cannot be made, the input itself is returned.
     */
    private JSONObject removeUnwantedFieldsInSubformResponseJson(JSONObject json) {
        JSONObject clonedJsonObject = null;
        try {
            clonedJsonObject = new JSONObject(json.toString());
            List<String> unwantedFields = Arrays.asList("Modified_By", "$inactive", "Owner", "Modified_Time", "Created_Time", "Layout", "Created_By");
            for (String field : unwantedFields) {
                clonedJsonObject.remove(field);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
            return json;
        }
        return clonedJsonObject;
    }

    /**
     * Converts a raw layout-rule value into the type stored in the record for this field's data
     * type.
     */
    private Object resolveLayoutRuleSetValueForRecord(JSONObject meta, Object raw) {
        String dataType = meta.optString("fsm_data_type");
        // Multi-select types are checked first because they produce a list, not a string.
        if (FieldsForm.isMultiSelectListType(dataType)) {
            return FieldsForm.toMultiSelectOptionList(meta, raw);
        }
        String str = FieldsForm.stringFromLayoutRuleValue(raw);
        if (LayoutRuleFieldTriggerUtil.INSTANCE.isPicklistLike(dataType) || dataType.equalsIgnoreCase("currencypicklist")) {
            return FieldsForm.resolvePicklistDisplayForRuleValue(meta, str);
        }
        if (dataType.equalsIgnoreCase("boolean") || dataType.equalsIgnoreCase("businessregistered")) {
            // Only "true" (in any case) or "1" give true. Any other string, including an empty
            // one, gives false.
            return Boolean.parseBoolean(str) || "1".equals(str);
        }
        if (dataType.equalsIgnoreCase("integer") || dataType.equalsIgnoreCase("bigint")) {
            try {
                // Values outside int range stay strings, even for bigint. For example,
                // "3000000000" is kept as text.
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                return str;
            }
        }
        if (dataType.equalsIgnoreCase("double") || dataType.equalsIgnoreCase("currency") || dataType.equalsIgnoreCase("exchangecurrency")) {
            try {
                // Non-numeric text is stored unchanged as a string.
                return Double.parseDouble(str);
            } catch (NumberFormatException e) {
                return str;
            }
        }
        return str;
    }

    /**
     * Produces the text shown in the UI for a value that has already been resolved for the record.
     */
    private String resolveLayoutRuleSetValueForUi(JSONObject meta, Object raw, Object resolved) {
        String dataType = meta.optString("fsm_data_type");
        if ((dataType.equalsIgnoreCase("boolean") || dataType.equalsIgnoreCase("businessregistered")) && (resolved instanceof Boolean)) {
            return (Boolean) resolved ? "true" : "false";
        }
        if (LayoutRuleFieldTriggerUtil.INSTANCE.isPicklistLike(dataType) || dataType.equalsIgnoreCase("currencypicklist")) {
            // Picklists show the resolved display value, and an empty string when it is null.
            return resolved != null ? String.valueOf(resolved) : "";
        }
        // A JSONObject result is not shown directly; the raw rule value's string form is used
        // instead.
        if (resolved != null && !(resolved instanceof JSONObject)) {
            return String.valueOf(resolved);
        }
        return FieldsForm.stringFromLayoutRuleValue(raw);
    }
}
