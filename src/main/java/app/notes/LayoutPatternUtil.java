/*
 * Builds and reshapes form layouts held as org.json objects. It picks a drawable for a field's
 * icon, and it derives discount and tax layout code strings from preference JSON. It also filters
 * and cleans a layout's "layout.sections" array and orders each section's "fields" so that child
 * fields follow their parent. Every section helper sends field ordering through
 * sortFieldsByParent, and sortLayoutSections also orders sections by sequence_number. All methods
 * except getSectionsByType catch every exception, log it and return what they hold at that point.
 * Several section helpers edit the passed JSON in place, while cleanLayout works on a copy.
 */
package app.notes;

import android.widget.ImageView;

import com.example.dynamicfields.utils.FormUtil;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;

import app.billing.LineItemTaxUtil;
import app.analytics3.ZennonixTracker;
import app.permissions.PermissionUtils;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods; some methods reach app-wide state through FSM.instance,
 * PermissionUtils' cache or LineItemTaxUtil.
 */
public class LayoutPatternUtil {

    /**
     * Checks field_api_name against fixed names first, ignoring case, then checks data_type
     * against type names. The first branch that matches wins, so a field named Mobile with
     * data_type phone gets the mobile icon, not the phone one. If nothing matches, the view keeps
     * whatever drawable it already had. A null field_api_name, or a null data_type once the name
     * checks fail, throws inside the try and is only logged.
     */
    public static void setFieldIcon(ImageView fieldIcon, String field_api_name, String data_type) {

        try {

            if (field_api_name.equalsIgnoreCase("Asset")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.asset_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Service_Address")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.service_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase(WorkOrder.customer)) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.contact_list_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Company")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.company_list_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Billing_Address")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.billing_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Territory")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.territory_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Mobile")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.mobile_datatype_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Exchange_Rate")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.exchangerate_datatype_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Ordered_Date")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.orderdate_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Purchased_Date")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.purchasedate_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Installation_Date")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.installdate_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Warranty_Expiration")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.warrantydate_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Reason")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.reason_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Service_Resource")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.resource_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Description")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.remark_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Work_Type")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.worktype_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Created_By")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.created_by_field_icon, null));
            } else if (field_api_name.equalsIgnoreCase("Modified_By")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.modified_by_field_icon, null));
            } else if (data_type.equalsIgnoreCase("email")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.mail_field_icon, null));
            } else if (data_type.equalsIgnoreCase("website") || data_type.equalsIgnoreCase("url")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.website_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("date")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.date_field_icon, null));
            } else if (data_type.equalsIgnoreCase("datetime")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.datetime_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("phone")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.phone_field_icon, null));
            } else if (data_type.equalsIgnoreCase("text")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.text_field_icon, null));
            } else if (data_type.equalsIgnoreCase("textarea")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.textarea_field_icon, null));
            } else if (data_type.equalsIgnoreCase("boolean")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.checkbox_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("exchangecurrency")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.exchangerate_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("currency") || data_type.equalsIgnoreCase("currencypicklist")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.currency_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("lookup") || data_type.equalsIgnoreCase("userlookup") || data_type.equalsIgnoreCase("multiselectlookup") || data_type.equalsIgnoreCase("multiuserlookup")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.lookup_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("picklist")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.picklist_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("address")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.address_field_icon, null));
            } else if (data_type.equalsIgnoreCase("taxable")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.taxable_field_icon, null));
            } else if (data_type.equalsIgnoreCase("tax") || data_type.equalsIgnoreCase("statetax")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.tax_field_icon, null));
            } else if (data_type.equalsIgnoreCase("taxauthority")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.taxauthority_field_icon, null));
            } else if (data_type.equalsIgnoreCase("taxexemption")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.taxexemption_field_icon, null));
            } else if (data_type.equalsIgnoreCase("pos")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.address_field_icon, null));
            } else if (data_type.equalsIgnoreCase("gsttreatment")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.gst_field_icon, null));
            } else if (data_type.equalsIgnoreCase("vattreatment")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.vat_field_icon, null));
            } else if (data_type.equalsIgnoreCase("appointment_duration")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.calendar_multiday, null));
            } else if (data_type.equalsIgnoreCase("ownerlookup")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.wo_owner, null));
            } else if (data_type.equalsIgnoreCase("checklist")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.checklist_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("radiochoice")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.radio_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("signature")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.signature_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("multiselectpicklist")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.multiselect_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("label")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.label_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("rating")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.rating_field_icon, null));
            } else if (data_type.equalsIgnoreCase("imageupload")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.image_datatype_icon, null));
            } else if (data_type.equalsIgnoreCase("taxregime")) {
                fieldIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.regime_field_icon, null));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns "org" unless the pattern's $discount_preference differs from the settings in key in
     * at least one of six respects; only then does it build a code, from key's settings alone.
     * "org" is also returned when either string is empty, when the pattern lacks
     * $discount_preference, or when parsing fails.
     */
    public static String getDiscountLayoutCode(String key, String finalLayoutPattern){
        String layoutCode = "org";
        try {

            // The empty check comes before parsing, since new JSONObject("") would throw; a null
            // argument throws here and ends in the catch with "org".
            if(!finalLayoutPattern.isEmpty() && !key.isEmpty()) {

                JSONObject entityPreference = new JSONObject(key);
                JSONObject orgPreference = new JSONObject(finalLayoutPattern);

                // Without $discount_preference there is nothing to compare against, so "org"
                // stands.
                if(orgPreference.has("$discount_preference")){

                    JSONObject discountPreference = orgPreference.getJSONObject("$discount_preference");

                    // optBoolean yields false for missing keys, so an absent flag on either side
                    // compares equal to an explicit false.
                    boolean isTaxInclusive = discountPreference.optBoolean("is_tax_inclusive");
                    boolean isDiscountBeforeTax = discountPreference.optBoolean("is_discount_before_tax");
                    boolean isRegisterForTax = discountPreference.optBoolean("is_registered_for_tax");
                    boolean isItemLevelPreferenceEnabled = discountPreference.optBoolean("is_discount_item_pref_enabled");
                    boolean isDiscountInclusiveTax = discountPreference.optBoolean("is_discount_tax_inclusive");
                    String discountSetting = discountPreference.optString("discount_setting");

                    // On the key side, tax inclusion comes from sales_tax_type equal to
                    // "inclusive" in any case, not from a boolean; "exclusive", any other value or
                    // a missing key all mean false.
                    boolean isOrgTaxInclusive = "inclusive".equalsIgnoreCase(entityPreference.optString("sales_tax_type"));
                    boolean isOrgDiscountBeforeTax = entityPreference.optBoolean("is_discount_before_tax");
                    boolean isOrgTaxInclude = entityPreference.optBoolean("is_discount_tax_inclusive");
                    boolean isOrgItemLevelPreferenceEnabled = entityPreference.optBoolean("is_discount_item_pref_enabled");
                    boolean isOrgRegisteredForTax;
                    // When key omits the registration flag, the app-wide value from
                    // LineItemTaxUtil is used instead.
                    if (entityPreference.has("is_registered_for_tax")) {
                        isOrgRegisteredForTax = entityPreference.optBoolean("is_registered_for_tax");
                    } else {
                        isOrgRegisteredForTax = LineItemTaxUtil.isRegisteredForTax();
                    }
                    String discountType = entityPreference.optString("discount_type");

                    // Any single mismatch triggers a rebuild. discount_setting and discount_type
                    // are compared ignoring case, so "Item_Level" and "item_level" count as equal.
                    if (!discountSetting.equalsIgnoreCase(discountType) || isRegisterForTax != isOrgRegisteredForTax || isDiscountBeforeTax != isOrgDiscountBeforeTax ||
                            isDiscountInclusiveTax != isOrgTaxInclude || isItemLevelPreferenceEnabled != isOrgItemLevelPreferenceEnabled || isTaxInclusive != isOrgTaxInclusive){

                        // The base code comes from the discount type; an unknown or missing
                        // discount_type (optString gives "") falls to lo_nd.
                        if (discountType.equalsIgnoreCase("entity_level")) {
                            layoutCode = "lo_ed";
                        } else if (discountType.equalsIgnoreCase("item_level")) {
                            layoutCode = "lo_id";
                        } else if(discountType.equalsIgnoreCase("multi_discount")){
                            layoutCode = "lo_md";
                        } else {
                            layoutCode = "lo_nd";
                        }

                        // Tax suffixes are added only when registered: first _ti or _te, then _bt
                        // or _at for entity_level and multi_discount, or _dti or _dte for
                        // item_level, while lo_nd gets only _ti or _te. Example: item_level with
                        // exclusive tax and discount tax inclusive gives lo_id_te_dti.
                        if (isOrgRegisteredForTax){
                            layoutCode = isOrgTaxInclusive ? layoutCode+"_ti" : layoutCode +"_te";
                            if(discountType.equalsIgnoreCase("entity_level") || discountType.equalsIgnoreCase("multi_discount")){
                                layoutCode = isOrgDiscountBeforeTax ? layoutCode+"_bt" : layoutCode +"_at";
                            }
                            if(discountType.equalsIgnoreCase("item_level")){
                                layoutCode = isOrgTaxInclude ? layoutCode+"_dti" : layoutCode +"_dte";
                            }
                        }

                        // The integration check picks the last suffix: _ae (plus _ide or _idd for
                        // entity_level only) or _ad. Example: entity_level, registered, inclusive,
                        // discount before tax, integrated, item preference on gives
                        // lo_ed_ti_bt_ae_ide. An unregistered multi_discount without integration
                        // gives lo_md_ad.
                        if(FormUtil.isAvalaraIntegrated(FSM.instance)){
                            layoutCode = layoutCode+ "_ae";
                            if(discountType.equalsIgnoreCase("entity_level")){
                                // The item-level preference here is read from key's JSON, not from
                                // $discount_preference.
                                layoutCode = isOrgItemLevelPreferenceEnabled ? layoutCode+"_ide" : layoutCode +"_idd";
                            }
                        } else {
                            layoutCode = layoutCode+"_ad";
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return layoutCode;
    }

    /**
     * Keeps only the sections whose key property equals value ignoring case, and re-sorts each
     * kept section's fields with sortFieldsByParent. The result is written back into data, which
     * is both edited and returned. Sections lacking key are dropped.
     */
    public static JSONObject filterSectionsByType(JSONObject data, String key, String value) {
        try {
            JSONObject layout = data.getJSONObject("layout");
            JSONArray sections = layout.getJSONArray("sections");
            JSONArray filteredSections = new JSONArray();

            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                // has is checked first because getString would throw on a missing key. A kept
                // section without a fields array throws and stops the whole filter.
                if (section.has(key) && section.getString(key).equalsIgnoreCase(value)) {
                    JSONArray fields = section.getJSONArray("fields");
                    fields = sortFieldsByParent(fields);
                    // This edits the section object held inside the caller's data.
                    section.put("fields", fields);
                    filteredSections.put(section);
                }
            }

            // The sections array is replaced only after the loop completes. On an exception the
            // original array stays in layout, though sections already visited have their fields
            // reordered.
            layout.put("sections", filteredSections);
            data.put("layout", layout);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return data;
    }

    /**
     * Builds the same code as getDiscountLayoutCode from key alone, with no comparison and no
     * "org" fallback. Returns "" for an empty key or when parsing fails; if a later step throws,
     * the code built so far is returned. Example: key {} while LineItemTaxUtil reports
     * unregistered and there is no integration yields lo_nd_ad.
     */
    public static String getDiscountPatternCode(String key){
        String layoutCode = "";
        try {
            if(!key.isEmpty()) {
                JSONObject entityPreference = new JSONObject(key);

                boolean isOrgTaxInclusive = "inclusive".equalsIgnoreCase(entityPreference.optString("sales_tax_type"));
                boolean isOrgDiscountBeforeTax = entityPreference.optBoolean("is_discount_before_tax");
                boolean isOrgTaxInclude = entityPreference.optBoolean("is_discount_tax_inclusive");
                boolean isOrgRegisteredForTax;
                if (entityPreference.has("is_registered_for_tax")) {
                    isOrgRegisteredForTax = entityPreference.optBoolean("is_registered_for_tax");
                } else {
                    isOrgRegisteredForTax = LineItemTaxUtil.isRegisteredForTax();
                }

                String discountType = entityPreference.optString("discount_type");

                if (discountType.equalsIgnoreCase("entity_level")) {
                    layoutCode = "lo_ed";
                } else if (discountType.equalsIgnoreCase("item_level")) {
                    layoutCode = "lo_id";
                } else if(discountType.equalsIgnoreCase("multi_discount")){
                    layoutCode = "lo_md";
                } else {
                    layoutCode = "lo_nd";
                }

                if (isOrgRegisteredForTax){
                    layoutCode = isOrgTaxInclusive ? layoutCode+"_ti" : layoutCode +"_te";
                    if(discountType.equalsIgnoreCase("entity_level") || discountType.equalsIgnoreCase("multi_discount")){
                        layoutCode = isOrgDiscountBeforeTax ? layoutCode+"_bt" : layoutCode +"_at";
                    }
                    if(discountType.equalsIgnoreCase("item_level")){
                        layoutCode = isOrgTaxInclude ? layoutCode+"_dti" : layoutCode +"_dte";
                    }
                }

                if(FormUtil.isAvalaraIntegrated(FSM.instance)){
                    layoutCode = layoutCode + "_ae";
                    if(discountType.equalsIgnoreCase("entity_level")){
                        // Read only in this branch; a missing flag yields _idd.
                        boolean isItemLevelPreferenceEnabled = entityPreference.optBoolean("is_discount_item_pref_enabled");
                        layoutCode = isItemLevelPreferenceEnabled ? layoutCode +"_ide" : layoutCode +"_idd";
                    }
                } else {
                    layoutCode = layoutCode+"_ad";
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return layoutCode;
    }

    /**
     * Finds fieldApiName in the cached module metadata stored under "<moduleApiName> Meta_New" and
     * returns the api_name of the module its lookup points to. Field names match exactly, case
     * included. The first match that has lookup.module wins, and a match without one lets the scan
     * continue. Returns null when the cache entry, Sync_Data, fields or a match is missing, or on
     * error.
     */
    public static String getLookupModuleName(String moduleApiName, String fieldApiName){

        try {
            JSONObject jsonObject = PermissionUtils.getCachedJson(moduleApiName +" Meta_New");
            if (jsonObject != null) {
                // Sync_Data is held as a JSON string inside the cached object, so it needs a
                // second parse.
                String syncData = jsonObject.optString("Sync_Data");
                if (!syncData.isEmpty()) {
                    JSONObject jsonSyncData = new JSONObject(syncData);
                    JSONArray fields = jsonSyncData.optJSONArray("fields");
                    if (fields != null) {
                        for (int i = 0; i < fields.length(); i++) {
                            JSONObject field = fields.getJSONObject(i);
                            String apiName = field.optString("api_name");
                            if(apiName.equals(fieldApiName)) {
                                JSONObject lookup = field.optJSONObject("lookup");
                                if (lookup != null) {
                                    JSONObject modules = lookup.optJSONObject("module");
                                    // optString returns "" rather than null when module has no
                                    // api_name.
                                    if(modules != null)
                                        return modules.optString("api_name");
                                }
                            }
                        }
                    }

                }
            }
        } catch(Exception e){
            ZennonixTracker.logThrowable(e);
        }

        return null;
    }


    /**
     * Returns a new array of the sections whose key equals value ignoring case, each with its
     * fields re-sorted. The sections are the same objects as in data and are edited in place. Does
     * not catch: a missing layout, a missing sections array, or missing fields on a matched
     * section throws JSONException.
     */
    public static JSONArray getSectionsByType(JSONObject data, String key, String value) throws JSONException {
        JSONArray result = new JSONArray();
        JSONObject layout = data.getJSONObject("layout");
        JSONArray sections = layout.getJSONArray("sections");

        if (sections.length() > 0) {
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);

                if (section.has(key) && section.getString(key).equalsIgnoreCase(value)) {
                    JSONArray fields = section.getJSONArray("fields");
                    JSONArray sortedFields = new JSONArray();
                    // An empty fields array is replaced by a fresh empty array instead of being
                    // sorted.
                    if (fields.length() > 0) {
                        sortedFields = sortFieldsByParent(fields);
                    }
                    section.put("fields", sortedFields);
                    result.put(section);
                }
            }
        }

        return result;
    }

    /**
     * Replaces data's layout.sections with the result of getSectionsByType, so non-matching
     * sections are discarded. Either branch leaves only the matching sections, possibly none. If
     * getSectionsByType throws, layout keeps its old sections and the error is logged.
     */
    public static JSONObject replaceSectionsByType(JSONObject data, String key, String value) {
        try {
            JSONObject layout = data.getJSONObject("layout");

            JSONArray filteredSections = getSectionsByType(data, key, value);
            if (filteredSections.length() > 0) {
                layout.put("sections", filteredSections);
            } else {
                layout.put("sections", new JSONArray());
            }

            data.put("layout", layout);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return data;
    }

    /**
     * Like filterSectionsByType but takes several values, matched with List.contains, so matching
     * is exact and case-sensitive. When layout.sections is empty, nothing is written back. Calling
     * with no values keeps no sections and empties a non-empty array.
     */
    public static JSONObject filterSectionsByTypes(JSONObject data, String key, String... values) {
        try {
            JSONArray filteredSections = new JSONArray();
            JSONObject layout = data.getJSONObject("layout");
            JSONArray sections = layout.getJSONArray("sections");

            if (sections.length() > 0) {
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = sections.getJSONObject(i);

                    // Sections without key are left out of the result.
                    if (section.has(key)) {
                        String sectionValue = section.getString(key);
                        if (java.util.Arrays.asList(values).contains(sectionValue)) {
                            JSONArray fields = section.getJSONArray("fields");
                            JSONArray sortedFields = new JSONArray();
                            if (fields.length() > 0) {
                                sortedFields = sortFieldsByParent(fields);
                            }
                            section.put("fields", sortedFields);
                            filteredSections.put(section);
                        }
                    }
                }

                if (filteredSections.length() > 0) {
                    layout.put("sections", filteredSections);
                } else {
                    layout.put("sections", new JSONArray());
                }

                data.put("layout", layout);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return data;
    }


    /**
     * Returns a filtered copy of pattern and never edits pattern itself. A section is dropped when
     * is_hidden is true, when fsm_section_name or fsm_section_type is in the excluded sets, or
     * when it holds no JSON-object fields. Kept sections get their fields sorted by parent.
     */
    public static JSONObject cleanLayout(JSONObject pattern) {
        JSONObject cleaned = new JSONObject();

        try {
            // Round-tripping through toString gives a deep copy, so later puts touch only the
            // copy. If this copy fails, the empty JSONObject created above is returned.
            cleaned = new JSONObject(pattern.toString());
            // Without layout or sections, the copy is returned unfiltered.
            if (!cleaned.has("layout")) return cleaned;

            JSONObject layout = cleaned.getJSONObject("layout");
            if (!layout.has("sections")) return cleaned;

            Set<String> excludedSectionNames = new HashSet<>(Arrays.asList(
                    "section_business_card", "customer_notes"
            ));
            Set<String> excludedSectionTypes = new HashSet<>(Arrays.asList(
                    "business_card", "parasub", "aggregate"
            ));

            JSONArray sections = layout.getJSONArray("sections");
            JSONArray cleanedSections = new JSONArray();

            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);

                String sectionName = section.optString("fsm_section_name", "");
                String sectionType = section.optString("fsm_section_type", "");
                // A missing is_hidden counts as visible.
                boolean isCollapsed = section.optBoolean("is_hidden", false);

                if (isCollapsed || excludedSectionNames.contains(sectionName)
                        || excludedSectionTypes.contains(sectionType)) {
                    continue;
                }

                JSONArray fields = section.optJSONArray("fields");
                if (fields == null) fields = new JSONArray();

                JSONArray cleanedFields = new JSONArray();
                for (int j = 0; j < fields.length(); j++) {
                    // optJSONObject returns null for entries that are not objects, such as strings
                    // or JSON nulls, and those entries are dropped.
                    JSONObject field = fields.optJSONObject(j);
                    if (field != null) {
                        cleanedFields.put(field);
                    }
                }

                // A section left with no object fields is omitted entirely.
                if (cleanedFields.length() == 0) continue;
                JSONArray fieldArray = sortFieldsByParent(cleanedFields);
                section.put("fields",fieldArray);
                cleanedSections.put(section);
            }

            layout.put("sections", cleanedSections);
            cleaned.put("layout", layout);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return cleaned;
    }

    /**
     * Orders fields so each top-level field (no parent_field_api) is followed directly by the
     * children whose parent_field_api equals its field_api_name. Both levels are ordered by
     * sequence_number, with a missing value counting as 0, and children whose parent is not
     * top-level go last. Example: A seq 2, B seq 1, C child of A seq 5, D child of A seq 3, E
     * child of X gives B, A, D, C, E.
     */
    public static JSONArray sortFieldsByParent(JSONArray fields) {
        JSONArray sortedFields = new JSONArray();
        try {
            List<JSONObject> topLevelFields = new ArrayList<>();
            Map<String, List<JSONObject>> childFieldsMap = new HashMap<>();
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.optJSONObject(i);
                // Non-object entries are skipped and never appear in the output.
                if (field == null) continue;
                String parentApiName = field.optString("parent_field_api", "");
                // Check if this field is a parent or child
                if (!parentApiName.isEmpty()) {
                    // This is a CHILD field - group by parent API name
                    childFieldsMap.computeIfAbsent(parentApiName, k -> new ArrayList<>()).add(field);
                } else {
                    // This is a TOP-LEVEL field (regular field or parent field)
                    topLevelFields.add(field);
                }
            }
            // List.sort is stable, so fields with equal or missing sequence numbers keep their
            // input order.
            Comparator<JSONObject> bySequence = Comparator.comparingInt(o -> o.optInt("sequence_number", 0));
            topLevelFields.sort(bySequence);
            for (List<JSONObject> children : childFieldsMap.values()) {
                children.sort(bySequence);
            }
            // A separate copy tracks the groups still unclaimed, so removals do not affect lookups
            // in childFieldsMap during the loop.
            Map<String, List<JSONObject>> remainingChildren = new HashMap<>(childFieldsMap);
            for (JSONObject parent : topLevelFields) {
                sortedFields.put(parent);
                String parentApiName = parent.optString("field_api_name");
                // Children attach only to top-level parents; a child of a child is not nested
                // under it and ends up among the leftovers.
                List<JSONObject> children = childFieldsMap.get(parentApiName);
                if (children != null) {
                    for (JSONObject child : children) {
                        sortedFields.put(child);
                    }
                    remainingChildren.remove(parentApiName);
                }
            }
            List<JSONObject> orphanedChildren = new ArrayList<>();
            // Leftover groups follow HashMap iteration order, which is unspecified, though each
            // group keeps its own sequence order.
            for (List<JSONObject> children : remainingChildren.values()) {
                orphanedChildren.addAll(children);
            }
            List<JSONObject> remainingFields = new ArrayList<>();
            for (JSONObject orphan : orphanedChildren) {
                remainingFields.add(orphan);
            }
            for (JSONObject orphan : remainingFields) {
                sortedFields.put(orphan);
            }
        } catch(Exception e){
            ZennonixTracker.logThrowable(e);
        }
        return sortedFields;
    }

    /**
     * Parses the layout string and sorts each section's fields by parent. It keeps only sections
     * that have a sequence_number, orders them by it, and returns the reserialized JSON. The input
     * string comes back unchanged when it is empty, when there are no sections, or on any error.
     */
    public static String sortLayoutSections(String layoutPattern){

        try {

            if(!layoutPattern.isEmpty()) {

                JSONObject layoutJsonObject = new JSONObject(layoutPattern);
                JSONObject layoutObject = layoutJsonObject.getJSONObject("layout");
                JSONArray sections = layoutObject.getJSONArray("sections");

                if (sections.length() > 0) {

                    List<JSONObject> jsonValues = new ArrayList<>();

                    for(int i = 0; i < sections.length(); i++) {
                        JSONObject section = sections.getJSONObject(i);
                        JSONArray sortedFields = new JSONArray();
                        JSONArray fields = section.getJSONArray("fields");
                        if(fields.length() > 0) {
                            sortedFields = LayoutPatternUtil.sortFieldsByParent(fields);
                        }
                        section.put("fields", sortedFields);
                        // -2 serves as the missing marker, so sections without sequence_number are
                        // dropped from the output; a section whose sequence_number really is -2 is
                        // dropped too.
                        if(section.optInt("sequence_number",-2)!=-2) {
                            jsonValues.add(section);
                        }
                    }

                    // Collections.sort is stable, so sections with equal sequence numbers keep
                    // their original relative order.
                    Collections.sort(jsonValues, (a, b) -> Integer.compare(
                       a.optInt("sequence_number",-2),
                       b.optInt("sequence_number",-2)
                    ));

                    JSONArray sortedSectionsData = new JSONArray();
                    for(int i=0;i<jsonValues.size();i++) {
                        if(jsonValues.get(i)!=null) {
                            sortedSectionsData.put(jsonValues.get(i));
                        }
                    }

                    layoutObject.put("sections", sortedSectionsData);
                    layoutJsonObject.put("layout", layoutObject);
                    // Serialization happens only after every section is processed, so an error
                    // partway through leaves layoutPattern as the original string.
                    layoutPattern = layoutJsonObject.toString();
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return layoutPattern;
    }

}
