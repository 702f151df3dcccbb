package com.zoho.desk.asap.asap_tickets.databinders

import android.text.TextUtils
import com.google.gson.JsonObject
import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.api.response.LayoutRuleFieldCondition
import com.zoho.desk.asap.api.response.Product
import com.zoho.desk.asap.asap_tickets.utils.TicketBinderUtil
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.asap_tickets.utils.TicketRuleEvaluator
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class AddEditTicketBinder : ZDPortalEditListBinder() {
    var currentProductName: String? = null
    var currentProductId: String? = null
    lateinit var layoutId: String
    lateinit var deptId: String
    private lateinit var validationUtil: TicketRuleEvaluator

    private val currentVisibleViews = hashMapOf<String, ZPlatformContentPatternData>()
    lateinit var productsList: ArrayList<Product>
    lateinit var dordaToList: ArrayList<LayoutRule>

    lateinit var propertyMap: LinkedHashMap<String, TicketFieldHolder>
    lateinit var patternDataMap: LinkedHashMap<String, ZPlatformContentPatternData>

    fun changeValueOfTicketProp(
        propName: String?,
        value: Any?,
        fromUser: Boolean,
        fromInit: Boolean
    ) {
        // An unknown property, or data that is not a TicketFieldHolder, is ignored.
        val patternData = patternDataMap[propName] ?: return
        val ticketFieldHolder = patternData.data as? TicketFieldHolder ?: return
        val ticketField = ticketFieldHolder.ticketField
        val oldValue = ticketFieldHolder.value
        val defaultVal = ticketField?.defaultValue
        val valueToBeMapped =
            if (ticketField?.type == "LookUp") {
                if (propName == "productId") {
                    // A digits-only string that differs from the current product name is taken as
                    // a product id. The stored value becomes that product's name, or "" if no
                    // product has the id. For example, "123" is stored as the name of the product
                    // whose id is "123".
                    if (value is String && TextUtils.isDigitsOnly(value) && value != currentProductName) {
                        currentProductId = value

                        val list = productsList.filter { it.id == currentProductId }.let {
                            if (it.isNotEmpty()) it else null
                        }
                        val someValue: String? =
                            list?.firstOrNull()?.productName
                        someValue ?: ""
                    } else {
                        if (value is String) value else ticketFieldHolder.value
                    }
                } else {
                    if (value is String) value.toString() else ticketFieldHolder.value
                }

            } else {
                if (ticketField?.type == "Multiselect") {
                    val list = arrayListOf<String>()
                    (value as? List<*>)?.let {
                        list.addAll(it as Collection<String>)
                    } ?: kotlin.run {
                        val selectedItems = value as? String
                        if (selectedItems != null) {
                            list.addAll(selectedItems.split(";".toRegex()))
                        } else if (defaultVal != null) {
                            list.addAll(defaultVal.split(";".toRegex()))
                        }
                    }

                    // Incoming strings are split on ';' but stored joined with ','. For example,
                    // "a;b" is stored as "a,b". With no value and no default, the stored value is
                    // "".
                    list.joinToString(",", "", "")
                } else
                    (value ?: defaultVal ?: "").toString()
            }
        ticketFieldHolder.value = valueToBeMapped
        // Nothing further runs unless the stored value actually changed, so setting the same value
        // again does nothing.
        if (oldValue != ticketFieldHolder.value) {
            // When this check returns true, layout rules are not re-run for this change.
            if (propName != null && checkForTNAppDuplicateTicket(
                    ticketFieldHolder.value,
                    propName,
                    fromUser,
                    patternData,
                    ticketFieldHolder,
                    fromInit
                )
            ) return
            doLayoutRuleOnPropChange(fromUser, patternData, ticketFieldHolder, fromInit)
        }
    }


    private fun checkAndApplyDordaTo() {
        currentVisibleViews.clear()
        currentVisibleViews.putAll(
            TicketBinderUtil.getInstance(context)
                .getCurrentVisibleViewsIntheForm(patternDataMap)
        )
        // appliedVisible is read with one running counter across every field condition of every
        // rule, so its order must match this nested walk: rules in list order, then their
        // conditions.
        val appliedVisible = validationUtil.evaluateDordaTo(dordaToList, propertyMap)
        var viewRemoved = false
        var i = 0
        dordaToList.forEach { layoutRule ->
            layoutRule.fieldConditions?.forEach { fieldCondition: LayoutRuleFieldCondition ->
                applyDordaTo(
                    fieldCondition.pattern,
                    appliedVisible[i],
                    fieldCondition.actions,
                    true
                )
                i += 1
            }
        }

        // Second pass over the same conditions with the same results, this time passing false. The
        // counter restarts at zero so each condition gets the same entry as in the first pass.
        var j = 0
        dordaToList.forEach { layoutRule ->
            layoutRule.fieldConditions?.forEach { fieldCondition: LayoutRuleFieldCondition ->
                applyDordaTo(
                    fieldCondition.pattern,
                    appliedVisible[j],
                    fieldCondition.actions,
                    false
                )
                j += 1
            }
        }

        val currentVisibleViewsIntheForm =
            TicketBinderUtil.getInstance(context)
                .getCurrentVisibleViewsIntheForm(patternDataMap)
        // return@forEach only moves on to the next entry. The loop keeps running, but viewRemoved
        // stays true.
        currentVisibleViews.forEach { (t, _) ->
            if (!currentVisibleViewsIntheForm.containsKey(t)) {
                viewRemoved = true
                return@forEach
            }
        }
        for (mmap in currentVisibleViewsIntheForm) {
            if (!currentVisibleViews.containsKey(mmap.key)) {
                viewRemoved = true
                break
            }
        }
        // Re-apply the rules until the set of visible fields no longer changes
        if (viewRemoved) {
            // Recursion ends only when a pass leaves the set of visible keys unchanged. That
            // applies whether fields were added or removed.
            checkAndApplyDordaTo()
        }
        checkAndShowHideSection()
    }

    private fun checkAndDisableField(
        isEditable: Boolean,
        patternData: ZPlatformContentPatternData
    ) {
        if (!isEditable) {
            // Swaps in the disabled pattern variant. Multiselect and Boolean get their own
            // variants, and every other key gets the generic one.
            patternData.patternKey = when (patternData.patternKey) {
                "Multiselect" -> "DisableChipHolder"
                "Boolean" -> "DisableSwitchHolder"
                else -> "DisableHolder"
            }
            uiHandler?.updateData(patternData)
        }
    }

    fun checkAndFillDependencyFieldIds(ticketHolder: TicketFieldHolder?): TicketFieldHolder? {
        ticketHolder?.ticketField?.let {
            it.dependancyMappingResponseMap?.let { mappingMap ->
                val idsList = ArrayList<String>()
                // Collects ids from all choices, drops repeats and keeps first-seen order. A null
                // holder, field or map leaves the holder untouched.
                mappingMap.forEach { choice ->
                    choice.value.forEach { (id, _) ->
                        if(!idsList.contains(id)) {
                            idsList.add(id)
                        }
                    }
                }
                ticketHolder.dependencyIds = idsList
            }
        }
        return ticketHolder
    }

    // Copies and derives extra custom field values for tickets of the TN app layout
    fun checkAndPopulateExtraInfoForTNAppTickets(
        customFields: JsonObject,
        params: HashMap<String, Any>
    ) {
        // Applies only when the org, department and layout all match. Otherwise params is left
        // untouched.
        if (60006847101L == prefUtil.orgId && TNAPP_TEST_DEPTID == deptId && TNAPP_TEST_LAYOUT_ID == layoutId) {
            if(customFields.get("cf_revenue_village_varuvay_kiramam") != null) {
                // Puts the same element under a second key.
                customFields.add("cf_revenue_village_1",customFields.get("cf_revenue_village_varuvay_kiramam"))
            }
            if(customFields.get("cf_village_panchayat_1") != null) {
                customFields.add("cf_village_panchayat_2",customFields.get("cf_village_panchayat_1"))
            }
            if(customFields.get("cf_government_department_kurai_totarputaiya_aracu_tur") != null && customFields.get("cf_government_department_kurai_totarputaiya_aracu_tur")?.asString != null) {
                val str = customFields.get("cf_government_department_kurai_totarputaiya_aracu_tur")?.asString

                if (str?.contains("(") == true && str.contains(")")) {
                    // Uses the first '(' and the first ')'. For example, "Name (AB12)" gives
                    // "AB12". With "()" or a ')' before the '(', nothing is added.
                    val startIndex = str.indexOf('(') + 1 // Index of the character after '('
                    val endIndex = str.indexOf(")") // Index of ')'

                    if (startIndex < endIndex) {
                        val substring = str.substring(startIndex, endIndex)
                        customFields.addProperty("cf_department_code",substring)
                    }
                }
            }
            if(customFields.get("cf_district_1") != null && customFields.get("cf_district_1")?.asString != null) {
                val str = customFields.get("cf_district_1")?.asString

                if (str?.contains("(") == true && str.contains(")")) {
                    val startIndex = str.indexOf('(') + 1 // Index of the character after '('
                    val endIndex = str.indexOf(")") // Index of ')'

                    if (startIndex < endIndex) {
                        val substring = str.substring(startIndex, endIndex)
                        customFields.addProperty("cf_district_code",substring)
                    }
                }
            }
            // The updated custom fields reach params only on this path.
            params["cf"] = customFields
        }
    }

    companion object {
        const val TNAPP_TEST_DEPTID = "35665000000010772"
        const val TNAPP_TEST_LAYOUT_ID =  "35665000000011350"
    }
}
