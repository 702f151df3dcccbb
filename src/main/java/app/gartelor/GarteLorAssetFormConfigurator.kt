/*
 * Patches a form pattern in place so asset lookup fields get a contact-or-company filter and
 * advanced search result columns. configure copies the Contact and Company objects from the
 * modification data into the record data, then walks layout sections and their fields, running
 * setReferFromFields and then addAdvancedSearch on each field isAssetLookup accepts. Any exception
 * goes to ZennonixTracker and is swallowed, so changes made before it stay in the JSON.
 */
package app.gartelor

import app.analytics3.ZennonixTracker
import com.example.dynamicfields.utils.FormUtil
import org.json.JSONArray
import org.json.JSONObject

object GarteLorAssetFormConfigurator {
    /**
     * Field api name treated as an asset lookup by itself, which also turns on advanced search
     * without the lookup flag.
     */
    private const val jobSheetsAssetsField = "Job_Sheets___Assets"
    private const val assetsModule = "Assets"
    private const val contactModule = "Contact"
    private const val companyModule = "Company"

    @JvmStatic
    fun configure(
        pattern: JSONObject,
        recordData: JSONObject,
        dataModification: JSONObject?
    ) {
        try {
            copyLookupObjects(recordData, dataModification)
            processLayout(pattern)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Serialising and reparsing gives the record its own copies; a null modification object or
     * missing key leaves the record unchanged, while a present key overwrites the record's entry.
     */
    private fun copyLookupObjects(patternRecord: JSONObject, dataModification: JSONObject?) {
        dataModification?.optJSONObject(contactModule)?.let { contact ->
            patternRecord.put(contactModule, JSONObject(contact.toString()))
        }
        dataModification?.optJSONObject(companyModule)?.let { company ->
            patternRecord.put(companyModule, JSONObject(company.toString()))
        }
    }

    private fun processLayout(pattern: JSONObject) {
        pattern.optJSONObject("layout")?.optJSONArray("sections")?.let { sections ->
            for (i in 0 until sections.length()) {
                sections.optJSONObject(i)?.optJSONArray("fields")?.let { fields ->
                    processFields(fields)
                }
            }
        }
    }

    private fun processFields(fields: JSONArray) {
        for (i in 0 until fields.length()) {
            fields.optJSONObject(i)?.let { field ->
                if (isAssetLookup(field)) {
                    setReferFromFields(field)
                    addAdvancedSearch(field)
                }
            }
        }
    }

    /**
     * Matches when FormUtil's lookup module or the multiselect module api name equals Assets
     * ignoring case, or the field api name is exactly Job_Sheets___Assets; a missing multiselect
     * module gives an empty string, which never matches.
     */
    private fun isAssetLookup(field: JSONObject): Boolean {
        return assetsModule.equals(FormUtil.getLookUpModule(field), true) ||
                assetsModule.equals(field.optJSONObject("multiselectlookup")?.optJSONObject("module")?.optString("api_name").orEmpty(), true) ||
                jobSheetsAssetsField == field.optString("fsm_field_api_name", "")
    }

    private fun setReferFromFields(field: JSONObject) {
        // Only add the contact/company filter when the field has none configured yet
        val referFromFields = field.optString("fsm_refer_from_fields", "null")
        if (referFromFields == "null" || referFromFields.isEmpty()) {
            val referFromField = JSONObject().apply {
                put("fsm_search_module", assetsModule)
            }
            // Three entries: a Contact criterion on Job_Sheets___Contact, an or connector, then a
            // Company criterion on Job_Sheets___Company, each accepting null.
            val referArray = JSONArray().apply {
                put(
                    JSONObject().apply {
                        put("fsm_referring_value", "Job_Sheets___$contactModule")
                        put("type", "lookup")
                        put("fsm_search_criteria", contactModule)
                        put("fsm_is_null_accepted", true)
                    }
                )
                put(JSONObject().apply { put("connector", "or") })
                put(
                    JSONObject().apply {
                        put("fsm_referring_value", "Job_Sheets___$companyModule")
                        put("type", "lookup")
                        put("fsm_search_criteria", companyModule)
                        put("fsm_is_null_accepted", true)
                    }
                )
            }
            referFromField.put("query", referArray)
            field.put("fsm_refer_from_fields", referFromField)
        }
    }

    private fun addAdvancedSearch(field: JSONObject) {
        val lookupFields = getLookupModuleFields(field)
        // Only when the lookup reports an advanced searchable field or the field is
        // Job_Sheets___Assets; otherwise nothing changes.
        if (field.optJSONObject("lookup")?.optBoolean("has_advanced_searchable_field") == true ||
            jobSheetsAssetsField == field.optString("fsm_field_api_name", "")) {

            if (!field.optBoolean("fsm_advanced_search")) {
                field.put("fsm_advanced_search", true)
            }

            // Elvis binds tighter than <=, so a missing array counts as length 0; columns are
            // built when absent or empty, and a non-empty list is kept.
            if (field.optJSONArray("fsm_advanced_search_result")?.length()?: 0 <= 0) {
                val searchResultFields = buildSearchResultFields(lookupFields)
                field.put("fsm_advanced_search_result", searchResultFields)
            }
        }
    }

    /**
     * Prefers the lookup's module fields, falling back to the multiselect lookup's; null when
     * neither exists.
     */
    private fun getLookupModuleFields(field: JSONObject): JSONObject? {
        return field.optJSONObject("lookup")?.optJSONObject("lookup_module_fields")
            ?: field.optJSONObject("multiselectlookup")?.optJSONObject("lookup_module_fields")
    }

    /**
     * Company and Contact are always added, without a display flag; Name, Asset_Number and GIAI
     * only when present, in that order. Module fields with Name and GIAI give Name, Company,
     * Contact, GIAI at 20% each; null gives only Company and Contact.
     */
    private fun buildSearchResultFields(fields: JSONObject?): JSONArray {
        val fieldsArray = JSONArray()

        if (fields.hasField("Name")) {
            fieldsArray.put(
                JSONObject()
                    .put("apiname", "Name")
                    .put("display", true)
                    .put("width", "20%")
                    .put("label", "Name")
            )
        }
        fieldsArray.put(JSONObject().put("apiname", "Company.Company_Name").put("width", "20%").put("label", "Company"))
        fieldsArray.put(JSONObject().put("apiname", "Contact.Full_Name").put("width", "20%").put("label", "Contact"))

        if (fields.hasField("Asset_Number")) {
            fieldsArray.put(
                JSONObject().apply {
                    put("apiname", "Asset_Number")
                    put("display", true)
                    put("width", "20%")
                    put("label", "Asset Number")
                }
            )
        }

        if (fields.hasField("GIAI")) {
            fieldsArray.put(
                JSONObject()
                    .put("apiname", "GIAI")
                    .put("width", "20%")
                    .put("display", true)
                    .put("label", "GIAI")
            )
        }

        return fieldsArray
    }

    private fun JSONObject?.hasField(fieldApiName: String): Boolean {
        return this?.has(fieldApiName)?:false
    }
}
