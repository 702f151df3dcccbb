/*
 * Backs a searchable lookup list: each JSON entry becomes a row that is a section header, an
 * empty-state message, or a selectable result whose fields are chosen by the field configuration.
 * getView works out whether an entry is already chosen by comparing its id with the value the
 * record holds for the configured field. It then hands row building to addSearchResultFields or
 * addAdvancedSearchFields. Multi-select lookups wrap that row with a checkbox, and address fields
 * add a company or contact chip. SearchFilter narrows the shown entries by a case-insensitive
 * "Name" match and swaps them into items, while allItems keeps the full list.
 */
package app.lookup2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.servicereports.create.CreateReportActivity;

import app.notes.FieldUtil2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.filter.SkeletonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

import app.analytics3.ZennonixTracker;

/**
 * Entries come from a JSONArray of JSONObjects and are read by position. The displayed set (items)
 * can differ from the full set (allItems) after filtering.
 */
public class LookupAdapter extends BaseAdapter implements Filterable {

    /**
     * Inflates every row and creates its views, and is the source of resources, colors and
     * strings.
     */
    public final Activity activity;
    public final SearchFilter filter = new SearchFilter();
    /**
     * Field definition whose keys drive rendering: api_name, fsm_data_type, fsm_advanced_search,
     * fsm_advanced_search_result, fsm_search_result and fsm_search_by.
     */
    public final JSONObject fieldConfig;
    /**
     * Current form values, keyed by api_name. It may be null, and then no row is shown as
     * selected.
     */
    public final JSONObject record;
    /**
     * Read only when deciding whether a Service value gets the optional suffix.
     */
    public final String moduleName;
    /**
     * Set once to the constructor's array and never replaced, so a blank filter keyword can always
     * restore the full list.
     */
    public final JSONArray allItems;
    /**
     * Starts as the same array as allItems. publishResults replaces it with each filter result.
     */
    public JSONArray items;
    /**
     * Receives detail-icon clicks from advanced rows. While null, those clicks do nothing.
     */
    public ItemDetailListener listener;

    /**
     * items and allItems start as the same reference. Filtering assigns a new array to items and
     * leaves allItems unchanged.
     */
    public LookupAdapter(Activity ctx, JSONArray items, JSONObject fieldConfig, JSONObject record, String moduleName) {
        this.activity = ctx;
        this.items = items;
        this.fieldConfig = fieldConfig;
        this.record = record;
        this.moduleName = moduleName;
        this.allItems = items;
    }

    @Override
    public JSONObject getItem(int position) {
        // An empty or null list gives null. A JSONException for an out-of-range index or a
        // non-object entry is logged and also gives null, so getView must check for null.
        if (items != null && items.length() > 0) {
            try {
                return items.getJSONObject(position);
            } catch (JSONException e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        return null;
    }

    /**
     * The view argument is not used. Only the item is passed on to the listener.
     */
    public final void onDetailClick(JSONObject object, View view) {
        if (listener != null) listener.onItemDetailClick(object);
    }

    /**
     * Implemented by the host to open a detail screen for an entry chosen from an advanced-search
     * row.
     */
    public interface ItemDetailListener {
        void onItemDetailClick(JSONObject item);
    }

    @Override
    public int getCount() {
        // Counts the currently shown, possibly filtered, entries rather than allItems.
        return items.length();
    }


    @Override
    public Filter getFilter() {
        return filter;
    }


    @Override
    public long getItemId(int i) {
        long itemId;
        // Ids that are missing or not numeric give -1.
        try {
            // Ids are read from the entry at the given position
            if (items != null && i >= 0) {
                // The id is turned to text before parsing, so both 42 and "42" give 42, while
                // "abc" throws and is caught as -1.
                itemId = Long.parseLong(String.valueOf(((JSONObject) items.get(i)).get("id")));
            } else {
                itemId = -1;
            }
        } catch (Exception ex) {
            itemId = -1;
        }
        return itemId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Stays null if the entry is null or an exception escapes, and null is then what the list
        // receives.
        LinearLayout layout = null;
        try {
            JSONObject object = getItem(i);
            if (object != null) {
                // Marker entries are checked before anything else. An entry with a "header" key
                // shows only that text, and one with an "Empty" key shows its text as the
                // empty-state message.
                if (object.has("header")) {
                    layout = (LinearLayout) android.view.View.inflate(activity, R.layout.search_lookup_header, null);

                    TextView headerTV = layout.findViewById(R.id.header);
                    headerTV.setText(object.optString("header"));
                } else if(object.has("Empty")){
                    layout = (LinearLayout) android.view.View.inflate(activity, R.layout.search_lookup_empty_ui, null);

                    TextView errorMsg = layout.findViewById(R.id.error_msg);
                    errorMsg.setText(object.optString("Empty"));
                }
                else {
                    layout = (LinearLayout) View.inflate(activity, R.layout.listview_layout, null);

                    // Throws if the configuration has no api_name. The outer catch logs it and the
                    // method returns the freshly inflated, unfilled row.
                    String fieldApiName = fieldConfig.getString("api_name");

                    // A row is selected when the record already holds a value matching this item
                    boolean selectedRecord = false;

                    if (record != null && record.has(fieldApiName)) {
                        Object existingValue = record.get(fieldApiName);

                        // A multi-value field stores an array of objects. The row counts as
                        // selected if any entry's id string equals this item's id, compared
                        // case-sensitively.
                        if (existingValue instanceof JSONArray) {
                            JSONArray existingArray = (JSONArray) existingValue;
                            String currentItemId = object.optString("id");
                            for (int j = 0; j < existingArray.length(); j++) {
                                JSONObject existingEntry = existingArray.optJSONObject(j);

                                if (existingEntry != null) {
                                    String existingEntryId = existingEntry.optString("id");
                                    if (currentItemId.equals(existingEntryId)) {
                                        selectedRecord = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // A single-value field holds one selected object as JSON text. An
                            // empty value or the text "null" leaves the row unselected.
                            String service_address = record.getString(fieldApiName);

                            if (!service_address.isEmpty() && !service_address.equalsIgnoreCase("null")) {
                                JSONObject selectedObject = new JSONObject(service_address);

                                String id = object.optString("id");

                                // Example: a stored {"id":"A7"} selects an item whose id is "a7",
                                // because the id comparison ignores case.
                                boolean isSelected = selectedObject.has("id") && selectedObject.getString("id").equalsIgnoreCase(id);

                                // Address fields also count as a match when both sides carry the
                                // same ZBillingID, compared case-sensitively, even if the ids
                                // differ.
                                if (fieldApiName.equals("Service_Address") || fieldApiName.equals("Billing_Address")) {
                                    isSelected = isSelected || (object.has("ZBillingID") && selectedObject.has("ZBillingID") && selectedObject.getString("ZBillingID").equals(object.getString("ZBillingID")));
                                }

                                selectedRecord = isSelected;
                            }
                        }


                    }

                    String lookupType = fieldConfig.optString("fsm_data_type");
                    boolean isAdvancedSearch = fieldConfig.optBoolean("fsm_advanced_search");

                    // User lookups always use the name/email layout, even when advanced search is
                    // configured.
                    if (lookupType.equalsIgnoreCase("userlookup") || lookupType.equalsIgnoreCase("multiuserlookup")) {
                        addSearchResultFields(layout, object, selectedRecord);
                    } else if (isAdvancedSearch && fieldConfig.has("fsm_advanced_search_result")) {
                        JSONArray advancedSearchFields = fieldConfig.getJSONArray("fsm_advanced_search_result");

                        // Advanced layout needs at least two configured columns. With exactly one,
                        // the simple search-result layout is used.
                        if (advancedSearchFields.length() > 1) {
                            addAdvancedSearchFields(layout, object, selectedRecord);
                        } else {
                            addSearchResultFields(layout, object, selectedRecord);
                        }
                    } else {
                        addSearchResultFields(layout, object, selectedRecord);
                    }

                    // Multi-select rows return the wrapper built here. That return means the
                    // address chip and the id tag below are applied only on other paths, or if
                    // building the wrapper throws.
                    if (lookupType.equalsIgnoreCase("multiselectlookup") || lookupType.equalsIgnoreCase("multiuserlookup")) {
                        try {
                            LinearLayout container = new LinearLayout(activity);

                            container.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            container.setOrientation(LinearLayout.HORIZONTAL);

                            ImageView checkBox = new ImageView(activity);
                            checkBox.setImageResource(selectedRecord ? R.drawable.checkbox_selected : R.drawable.checkbox_notselected);
                            checkBox.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            // SkeletonUtil.dpToPx turns 8 dp into pixels, giving the right and
                            // bottom gap beside the checkbox.
                            checkBox.setPadding(0, 0, SkeletonUtil.dpToPx(8), SkeletonUtil.dpToPx(8));

                            layout.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            ));


                            // The wrapper takes over the row's padding and background. The inner
                            // row is then cleared so the checkbox and the content sit inside one
                            // padded, highlighted area.
                            container.setPadding(layout.getPaddingLeft(),
                                    layout.getPaddingTop(),
                                    layout.getPaddingRight(),
                                    layout.getPaddingBottom());
                            layout.setPadding(0, 0, 0, 0);
                            layout.setBackground(null);

                            container.addView(checkBox);
                            container.addView(layout);
                            // Selected rows get the selectedView color across both checkbox and
                            // content. Unselected rows are transparent.
                            container.setBackgroundColor(ContextCompat.getColor(activity, selectedRecord ? R.color.selectedView : android.R.color.transparent));

                            return container;
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                    // Entries for address fields may carry a Company or Contact object. Company
                    // wins when both exist, and its name is shown as a chip under the row content.
                    if(fieldApiName.equals("Service_Address")|| fieldApiName.equals("Billing_Address") || fieldApiName.equals("Address")){
                        try {
                            Object companyObj = object.optJSONObject("Company");
                            Object contactObj = object.optJSONObject("Contact");
                            if(companyObj!=null || contactObj!=null){
                                // The margin values go to setMargins, which takes pixels, not dp.
                                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                ((RelativeLayout.LayoutParams)layoutParams).setMargins(0, 10, 15, 0);
                                JSONObject objToChip = companyObj != null ? object.optJSONObject("Company") : object.optJSONObject("Contact");
                                String text = objToChip.optString("name");
                                // A blank or missing name adds no chip.
                                if(!FormUtil.isStringNullOrEmpty(text)){
                                    Chip chip = CreateReportActivity.Companion.createChip(layout.getContext(), text, companyObj != null ? R.drawable.company_chip_icon : R.drawable.contact_chip_icon, null, (RelativeLayout.LayoutParams) layoutParams);
                                    // On a selected row the chip is white so that it stands out
                                    // against the selectedView background.
                                    chip.setChipBackgroundColor(ColorStateList.valueOf(layout.getContext().getColor(selectedRecord ? com.zoho.im.sdk.R.color.white : R.color.chip_bg_color)));
                                    Resources resources = activity.getResources();
                                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel
                                    // size read from the dimension.
                                    chip.setTextSize(0, resources.getDimensionPixelSize(R.dimen.twelve_dp));
                                    // A focusable or clickable child would take touches away from
                                    // the list row, so the row keeps its item clicks.
                                    chip.setFocusable(false);
                                    chip.setClickable(false);
                                    layout.addView(chip);
                                }
                            }

                        }catch (Exception e){
                            ZennonixTracker.logThrowable(e);
                        }
                    }

                    // optString gives an empty tag when the entry has no id.
                    layout.setTag(object.optString("id"));
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return layout;
    }

    @SuppressLint("SetTextI18n")
    public final void addSearchResultFields(LinearLayout layout, JSONObject item, boolean isSelected) {
        try {
            String lookupType = fieldConfig.optString("fsm_data_type");
            // The configured column list is used only for non-user lookups. User lookups and
            // configs without fsm_search_result go to the else branch.
            if (fieldConfig.has("fsm_search_result") && !lookupType.equalsIgnoreCase("userlookup") && !lookupType.equalsIgnoreCase("multiuserlookup")) {
                ArrayList<String> fields = FormUtil.getFsmSearchResultFields(fieldConfig);

                if (!fields.isEmpty()) {
                    // Built once and shared across the loop. It is added only after the loop, and
                    // only if at least one non-first field had a value.
                    TextView textView_description = new TextView(activity);
                    textView_description.setTextColor(activity.getResources().getColor(R.color.text_color));
                    textView_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14));
                    String descriptionString = "";

                    // The first field is the title; the rest are joined into one description line
                    for (int i = 0; i < fields.size(); i++) {
                        String fieldKey = fields.get(i);
                        // Missing keys give "" and are skipped, so a row can have no title when
                        // its first field is empty.
                        Object content = Formatter.getFieldValue(item, fieldKey, "");
                        TextView stringContent = new TextView(activity);

                        if (i == 0) {
                            stringContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14));
                            stringContent.setTextColor(activity.getResources().getColor(R.color.text_color));
                        }

                        if (!content.toString().isEmpty()) {
                            String string_value;

                            if (content instanceof JSONObject) {
                                String contentString = content.toString();
                                JSONObject contentJsonObj = new JSONObject(contentString);
                                // Object values show their "name", fall back to "label", then to
                                // empty text.
                                string_value = Formatter.getJsonString(contentJsonObj, "name", Formatter.getJsonString(contentJsonObj, "label", ""));
                            } else {
                                string_value = content.toString();
                            }

                            if (i == 0) {
                                stringContent.setText(string_value);
                            } else {
                                // Example: with fields Name, City and Zip holding "Acme", "Pune"
                                // and "411", the title is "Acme" and the description is "Pune,
                                // 411". A separator is added after each non-empty value whose
                                // index is not the last one.
                                descriptionString = descriptionString.concat(string_value);
                                if (i < fields.size() - 1) {
                                    descriptionString = descriptionString.concat(", ");
                                }
                            }

                            // The description view's color is changed by any non-empty field, but
                            // it is shown only if the description ends up non-empty.
                            if (isSelected) {
                                stringContent.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                                textView_description.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                            }

                            // Only the first field's view is ever added to the row. The other
                            // views only feed the description text.
                            if (i == 0) {
                                stringContent.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                                layout.addView(stringContent);
                                if (isSelected) {
                                    layout.setBackgroundColor(activity.getResources().getColor(R.color.selectedView));
                                }
                            }

                            // The optional suffix applies only to Estimate modules and the Service
                            // field. Because only the first field's view is shown, it is visible
                            // only when Service is the first configured field.
                            List<String> PREVIEW_MODULE = Arrays.asList(new String[]{"Estimate_create_line_item", "Estimates"});
                            if (PREVIEW_MODULE.contains(moduleName) && fieldKey.equalsIgnoreCase("Service")) {
                                try {
                                    boolean isOptional = item.has("Is_Optional") && item.optBoolean("Is_Optional", false);
                                    if (isOptional) {
                                        final String OPTIONAL_TEXT = "  (" + StringUtils.getStringValue(activity, R.string.optional_line_item_text) + ")";
                                        CharSequence serviceName = stringContent.getText();

                                        SpannableStringBuilder spannable = new SpannableStringBuilder(serviceName);
                                        // The span starts after the existing name. For "Repair"
                                        // that is 6, so only the appended "  (…)" part gets the
                                        // disabled color and the 12 size.
                                        int start = spannable.length();
                                        spannable.append(OPTIONAL_TEXT);

                                        int textColor = ContextCompat.getColor(activity, R.color.disabled_color);
                                        spannable.setSpan(new ForegroundColorSpan(textColor), start, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        int textSize = activity.getResources().getDimensionPixelSize(R.dimen.text_size_12);
                                        spannable.setSpan(new AbsoluteSizeSpan(textSize), start, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        stringContent.setText(spannable);
                                    }
                                } catch (Exception ex) {
                                    ZennonixTracker.logThrowable(ex);
                                }
                            }


                        }
                    }

                    if (!descriptionString.isEmpty()) {
                        textView_description.setText(descriptionString);
                        textView_description.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                        layout.addView(textView_description);
                        if (isSelected) {
                            layout.setBackgroundColor(activity.getResources().getColor(R.color.selectedView));
                        }
                    }
                }
            } else {
                // User entries show two lines, full_name then email, each empty when the key is
                // missing.
                if (lookupType.equalsIgnoreCase("userlookup") || lookupType.equalsIgnoreCase("multiuserlookup")) {
                    TextView userName = new TextView(activity);
                    userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14));
                    userName.setTextColor(activity.getResources().getColor(R.color.text_color));
                    userName.setText(Formatter.getJsonString(item, "full_name", ""));

                    TextView userEmail = new TextView(activity);
                    userEmail.setTextColor(activity.getResources().getColor(R.color.text_color));
                    userEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14));
                    userEmail.setText(Formatter.getJsonString(item, "email", ""));

                    layout.addView(userName);
                    layout.addView(userEmail);

                    if (isSelected) {
                        userName.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        userEmail.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        layout.setBackgroundColor(activity.getResources().getColor(R.color.selectedView));
                    }
                } else {
                    // The value under the fsm_search_by key. If that key or the entry field is
                    // missing, get throws, the catch logs it, and the row stays empty.
                    Object object = item.get(fieldConfig.getString("fsm_search_by"));
                    TextView userName = new TextView(activity);
                    userName.setTextColor(activity.getResources().getColor(R.color.text_color));

                    // An empty value adds no view and no highlight, even for a selected entry.
                    if (!object.toString().isEmpty()) {
                        if (object instanceof JSONObject) {
                            String contentString = object.toString();
                            JSONObject contentJsonObj = new JSONObject(contentString);
                            userName.setText(Formatter.getJsonString(contentJsonObj, "name", Formatter.getJsonString(contentJsonObj, "label", "")));
                        } else {
                            userName.setText(object.toString());
                        }
                        layout.addView(userName);
                        if (isSelected) {
                            userName.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                            layout.setBackgroundColor(activity.getResources().getColor(R.color.selectedView));
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Builds one label/value line per configured column, using apiname for the value and label,
     * then name, then empty text for the caption. Errors are logged, and lines added before the
     * failure remain.
     */
    public final void addAdvancedSearchFields(LinearLayout layout, JSONObject item, boolean isSelected) {
        try {
            JSONArray advancedSearchFields = fieldConfig.getJSONArray("fsm_advanced_search_result");
            for (int i = 0; i < advancedSearchFields.length(); i++) {
                JSONObject field = advancedSearchFields.getJSONObject(i);
                String api_name = field.getString("apiname");
                String fieldLabel = field.has("label") ? field.getString("label") : (field.has("name") ? field.getString("name") : "");

                // Resolved the same way as in addSearchResultFields: missing keys give "", and
                // such columns add no line at all.
                Object fieldValue = Formatter.getFieldValue(item, api_name, "");

                View fieldItem = View.inflate(activity, R.layout.search_list_item, null);
                TextView textView_fieldLabel = fieldItem.findViewById(R.id.field_name);
                TextView textView_fieldValue = fieldItem.findViewById(R.id.field_value);
                ImageView icon_detailView = fieldItem.findViewById(R.id.detail_info);

                textView_fieldLabel.setText(fieldLabel + ": ");

                if (!fieldValue.toString().isEmpty()) {
                    if (fieldValue instanceof JSONObject) {
                        String contentString = fieldValue.toString();
                        JSONObject contentJsonObj = new JSONObject(contentString);
                        textView_fieldValue.setText(Formatter.getJsonString(contentJsonObj, "name", Formatter.getJsonString(contentJsonObj, "label", "")));
                    } else {
                        textView_fieldValue.setText(fieldValue.toString());
                    }

                    // The detail icon is shown only on the first column's line, and only when a
                    // detail screen exists for the lookup's module. If the first column's value is
                    // empty, no icon appears on any line.
                    String mappedModule = FormUtil.getLookUpModule(fieldConfig);
                    boolean isDetailViewNeeded = FieldUtil2.helper.getDetailActivity(mappedModule) != null;

                    if (isDetailViewNeeded && i == 0) {
                        icon_detailView.setVisibility(View.VISIBLE);
                        // The click passes the whole entry, not just the column value, through
                        // onDetailClick to the listener.
                        icon_detailView.setOnClickListener(v -> onDetailClick(item, v));
                    } else {
                        icon_detailView.setVisibility(View.GONE);
                    }
                    layout.addView(fieldItem);

                }

            }

            // Highlighting here depends only on selection, even when no column produced a line.
            if (isSelected) {
                layout.setBackgroundColor(activity.getResources().getColor(R.color.selectedView));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Call before rows are shown. Detail clicks made while no listener is set are dropped.
     */
    public void setListener(ItemDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Inner class, so it can read allItems and replace the adapter's items.
     */
    public class SearchFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence keyword) {
            FilterResults results = new FilterResults();
            if (TextUtils.isEmpty(keyword)) {
                // A null or empty keyword returns the full list itself, not a copy, restoring the
                // original view after earlier filtering.
                results.count = allItems.length();
                results.values = allItems;
                return results;
            } else {
                JSONArray filterList = new JSONArray();
                // Both sides are lower-cased, so "ac" matches "Acme Corp". Only the "Name" key is
                // searched, and only as a substring.
                String constraint = keyword.toString().toLowerCase();
                for (int i = 0; i < allItems.length(); i++) {
                    try {
                        JSONObject item = (JSONObject) allItems.get(i);
                        String name = (String) item.get("Name");
                        if (name.toLowerCase().contains(constraint)) {
                            // Matches are collected into a new array, keeping their original
                            // order.
                            filterList.put(item);
                        }
                    } catch (JSONException e) {
                        // Items without a readable Name, such as headers and empty-state
                        // entries, are skipped.
                        continue;
                    }
                }
                results.count = filterList.length();
                results.values = filterList;
                return results;
            }
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Replacing items before notifying makes getCount, getItem and getView read the
            // filtered array when the list redraws.
            items = (JSONArray) filterResults.values;
            notifyDataSetChanged();
        }

    }


}
