/*
 * Shows the properties of one ticket as a list of field rows, attachment rows and status rows, and
 * applies layout rules that show, hide or require fields. initialize reads the ticket, contacts
 * and closed/on-hold flags from the launch bundle and subscribes to result keys.
 * getZPlatformListData then loads fields, form sections, layout rules and attachments into one
 * ASAPDispatcherGroup, fetching only the parts not already loaded, and hands the group to
 * ListSuccessCallback. bindListItem fills each row from its TicketFieldHolder or attachment data.
 * onResultData takes updated tickets, contacts, statuses and download targets, changes the shared
 * state and pushes the affected rows back through uiHandler.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.api.response.LayoutRuleAction
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.TicketSection
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.DordaToApiCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketAttachmentsApiCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketBinderUtil
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldTranslator
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldTranslatorProvider
import com.zoho.desk.asap.asap_tickets.utils.TicketRuleEvaluator
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.databinders.attachmentUtil
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.ZDPAttachmentListData
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * List binder for the ticket properties screen; its state is filled by initialize and by result
 * callbacks, and bindListItem reads it when rows are drawn.
 */
class TicketPropertiesBinder(c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.TICKETS_ID) {

    /**
     * Lateinit: assigned only in initialize when no saved instance state exists; the
     * secondaryContacts row and the "contactsData" result both read it.
     */
    private lateinit var ccChipListBinder : ContactChipListBinder
    private var apiRepository: TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(context)
    private var ticketUtil : TicketUtil = TicketUtil.getInstance()
    /**
     * Ticket parsed from the launch bundle or from a "ticketPropertiesReqKey" result;
     * getZPlatformListData fails with code 106 while it is null.
     */
    var ticketDetails : Ticket? = null
    var ticketId : String? = null
    private val ticketIdFieldId = "ticketId"

    /**
     * Row whose holder value is rewritten when a "ticketStatusUpdate" result arrives.
     */
    var statusViewData : ZPlatformContentPatternData? = null
    /**
     * Latest status name reported by "ticketStatusUpdate"; when a ticket is parsed again it
     * overrides the parsed status, so a newer status is not replaced by older bundle data.
     */
    private var ticketCurrentStatus : String? = null

    var secondaryContactField: TicketField? = null
    var secondaryContactFieldData : ZPlatformContentPatternData? = null
    var dueDateData : ZPlatformContentPatternData? = null
    var onHoldSinceData : ZPlatformContentPatternData? = null

    /**
     * Attachment rows; updateDownloadProgress searches them by uniqueId, and getBundle serialises
     * them for the preview screen. Attachments are fetched only while this list is empty.
     */
    val attachList = ArrayList<ZPlatformContentPatternData>()

    private val secondaryContacts = ArrayList<ASAPContact>()
    /**
     * Ticket fields in insertion order, keyed by field id; getPropertyValue reads default values
     * from it. fetchTicketFields replaces it with an empty map before requesting.
     */
    var ticketFieldsList = LinkedHashMap<String, TicketField>()
    var ticketSectionsList: ArrayList<TicketSection>? = null

    private var isClosed = false
    private var isOnHold = false

    /**
     * Placeholder shown for an empty value; getPropertyValue returns it when asked to, and the
     * "dueDateHolder" row hides itself when its value equals it.
     */
    val emptyValue = "-"

    /**
     * Layout rules for the ticket's department and layout; they are fetched only while this list
     * is empty.
     */
    var dordaToList = ArrayList<LayoutRule>()

    private var tanslationUtil = TicketFieldTranslatorProvider.getInstance(context)

    /**
     * Runs the actions of one rule condition over every row in viewData, writing the same flags to
     * the row's holder and to the matching entry in holders. On the inverted pass an active
     * condition has a false match, so visibility flags become true; on the normal pass an active
     * condition has a true match, so they become false. Mandatory marking only ever sets true and
     * never clears it.
     */
    private fun applyDordaTo(
        pattern: String,
        conditionValues: ArrayList<Int>?,
        action: LayoutRuleAction?,
        holders: HashMap<String, TicketFieldHolder>,
        viewData: LinkedHashMap<String, ZPlatformContentPatternData>,
        invert: Boolean
    ) {
        if (action == null) return
        // Missing action lists are treated as empty, so a null list matches no row.
        val showFieldIds = action.showFields ?: arrayListOf()
        val showSectionIds = action.showSections ?: arrayListOf()
        val makeMandatoryIds = action.setMandatoryFields ?: arrayListOf()

        // On the inverted pass the actions run when the condition is not met, otherwise when it is met
        val shouldApply = ticketUtil.matchesPattern(pattern, conditionValues)
        val active = if (invert) !shouldApply else shouldApply
        if (!active) return

        // Rows whose data is not a TicketFieldHolder are skipped. A field id matches by the row's
        // uniqueId and a section matches by the holder's sectionName.
        viewData.forEach { (uid, vd) ->
            val holder = vd.data as? TicketFieldHolder ?: return@forEach
            val showField     = uid in showFieldIds
            val showSecton     = holder.sectionName in showSectionIds
            val makeMandatory = uid in makeMandatoryIds

            if (showField){
                holder.isVisible = !shouldApply
                holders[uid]?.isVisible = !shouldApply
            }

            if (showSecton) {
                holder.isSectionVisible = !shouldApply
                holders[uid]?.isSectionVisible = !shouldApply
            }

            if (makeMandatory){
                holder.isMandatory = true
                holders[uid]?.isMandatory = true
            }

        }
    }

    /**
     * Evaluates all layout rules and returns the rows to show. Both passes walk rules and their
     * conditions in the same order and read flatPatterns by a running index. For example, two
     * rules with two and one conditions read indices 0, 1 and 2 on each pass, so flatPatterns must
     * hold one entry per condition in that order. The inverted pass runs over all conditions
     * first, and then the normal pass runs, so a condition that matches wins over one that does
     * not.
     */
    fun checkAndValidateForDordaTo(
        dordaTo: ArrayList<LayoutRule>,
        holders: HashMap<String, TicketFieldHolder>,
        viewData: LinkedHashMap<String, ZPlatformContentPatternData>
    ):ArrayList<ZPlatformContentPatternData> {

        val currentVisibleFieldIds = TicketBinderUtil.getInstance(context)
            .getCurrentVisibleViewsIntheForm(viewData)
        // One evaluated entry per condition, flattened across all rules.
        val flatPatterns = TicketRuleEvaluator(context).evaluateDordaTo(dordaTo, holders)
        var patternIndex = 0
        dordaTo.forEach { rule ->
            rule.fieldConditions?.forEach { condition ->
                applyDordaTo(condition.pattern, flatPatterns[patternIndex++], condition.actions, holders, viewData, true)
            }
        }

        // Reset so the normal pass reads the same entries as the inverted pass.
        patternIndex = 0
        dordaTo.forEach { rule ->
            rule.fieldConditions?.forEach { condition ->
                applyDordaTo(condition.pattern, flatPatterns[patternIndex++], condition.actions, holders, viewData, false)
            }
        }

        val currentVisibleFieldAfterLayoutRule = TicketBinderUtil.getInstance(context).getCurrentVisibleViewsIntheForm(viewData)

        // Compares the visible field ids before and after the passes in both directions, so both a
        // field that appeared and one that disappeared count as a change.
        val diff = currentVisibleFieldIds.keys.any { it !in currentVisibleFieldAfterLayoutRule } ||
                  currentVisibleFieldAfterLayoutRule.keys.any { it !in currentVisibleFieldIds }

        // A changed visible set can change the outcome of other conditions, so the rules run again
        // on the updated flags until a pass leaves the set unchanged. The list built below reads
        // the flags those nested passes left in viewData.
        if(diff){
            checkAndValidateForDordaTo(dordaTo, holders, viewData)
        }

        // notFirst records whether the current group has added at least one non-header row;
        // groupStart is the current group's header.
        val visibleViews = ArrayList<ZPlatformContentPatternData>()
        var notFirst = false
        var groupStart: ZPlatformContentPatternData? =null
        for (entry in viewData.entries) {
            val data = entry.value
            val viewHolder = data.data as? TicketFieldHolder
            // A new header closes the previous group; on the first header groupStart is null and
            // nothing is removed.
            if(viewHolder?.isGroupStart == true && groupStart!=data){
                // A group header without any shown field is dropped
                if(!notFirst) visibleViews.remove(groupStart)
                groupStart = data
                notFirst = false
            }

            // Rows whose isVisible or isSectionVisible flag is true are left out of the result.
            if ((viewHolder?.isVisible == true) || (viewHolder?.isSectionVisible == true)) {
                continue
            }
            if (viewHolder?.isGroupStart != true) {
                notFirst = true
            }
            visibleViews.add(data)
        }
        return visibleViews
    }

    /**
     * Chip list binders for multiselect rows, keyed by row uniqueId, so one binder is reused each
     * time its row is bound; cleared when a new ticket arrives so the values are split again.
     */
    val multiSelectValuesBridge = HashMap<String, CcChipListBinder>()

    private fun fetchDordaTo(
        dispatcherGroup: ASAPDispatcherGroup,
        departmentId: String,
        layoutId: String
    ) {
        // The group is entered before the cache check, so both the cached path and the API path
        // hand the group to the same DordaToCallback.
        dispatcherGroup.enter()
        val onCompleted = DordaToCallback(this, dispatcherGroup)
        // The cache is keyed first by department id and then by layout id; a hit completes without
        // a network call.
        val cachedRules = apiRepository.dordaToCache[departmentId]?.get(layoutId)
        if (cachedRules != null) {
            onCompleted.invoke(cachedRules)
            return
        }
        val params = HashMap<String, String>()
        params["departmentId"] = departmentId
        params["layoutId"] = layoutId
        // On a cache miss the rules come from the API; DordaToApiCallback gets the repository and
        // both ids along with the completion handler.
        ZDPortalTicketsAPI.getDordaTo(DordaToApiCallback(apiRepository, layoutId, departmentId, onCompleted), params)
    }

    /**
     * Enters the group and requests attachments for ticketId; one handler receives the loaded
     * attachments and another receives the failure, and both are given the group.
     */
    private fun fetchTicketAttachments(dispatcherGroup: ASAPDispatcherGroup) {
        dispatcherGroup.enter()
        val onSuccess = AttachmentsLoadHandler(this, dispatcherGroup)
        val onFail = AttachmentsFetchFailureHandler(dispatcherGroup)
        ZDPortalTicketsAPI.getTicketAttachments(TicketAttachmentsApiCallback(onFail, onSuccess), ticketId, null)
    }

    /**
     * Enters the group, clears the field map, and requests fields for the department and layout;
     * the load handler and the failure handler each receive the group.
     */
    private fun fetchTicketFields(dispatcherGroup: ASAPDispatcherGroup, departmentId: String, layoutId: String) {
        dispatcherGroup.enter()
        ticketFieldsList = LinkedHashMap()
        apiRepository.getTicketFields(
            departmentId,
            layoutId,
            TicketFieldsLoadHandler(this, dispatcherGroup),
            DispatcherGroupLeaveOnFailure(dispatcherGroup)
        )
    }

    /**
     * Enters the group and requests the form sections; failures go to GroupLeaveFailureHandler
     * with the same group.
     */
    private fun fetchTicketForm(dispatcherGroup: ASAPDispatcherGroup, departmentId: String, layoutId: String) {
        dispatcherGroup.enter()
        apiRepository.getTicketsForm(
            departmentId,
            layoutId,
            TicketFormCallback(this, dispatcherGroup),
            GroupLeaveFailureHandler(dispatcherGroup)
        )
    }

    /**
     * Returns the display string for one field. Custom fields fall back from the ticket's value,
     * to the field's default value, to emptyValue or null. Picklist values "-None-" and blank
     * values become null, and dates are formatted. For example, a custom Picklist with value
     * "-None-" and isUseEmptyValue true yields "-". System fields read from ticketDetails, except
     * the department, which is looked up by id for its customer-portal name.
     */
    fun getPropertyValue(field: TicketField, ticket: Ticket?, isUseEmptyValue : Boolean): String? {
        return if (field.isCustomField) {
            // The custom value is read by the field's apiName, but the default value is looked up
            // in ticketFieldsList by field id.
            var value = ticket?.customFields?.get(field.apiName)
            if (TextUtils.isEmpty(value)) {
                value = if (ticketFieldsList[field.id]?.defaultValue == null) null else ticketFieldsList[field.id]?.defaultValue.toString()
            }

            if(TextUtils.isEmpty(value)){
                value = if(isUseEmptyValue) emptyValue else null
            }

            when (field.type) {


                "Picklist" -> {
                    if (value == "-None-") {
                        value = null
                    }else if(value!=null && value.isBlank()){
                        value = null
                    }

                    if(value == null && isUseEmptyValue) emptyValue else value
                }
                "Date" -> {
                    // A Date value that is empty or the placeholder is returned as is; any other
                    // value goes through formatDateString.
                    if (TextUtils.isEmpty(value) || value == emptyValue) value
                    else ticketUtil.formatDateString(value)
                }
                "DateTime" -> {
                    // DateTime values are first converted to display time, then to the full
                    // display date.
                    if (TextUtils.isEmpty(value) || value == emptyValue) value else deskCommonUtil.getFullDisplayDate(
                        context,
                        deskCommonUtil.getDisplayTime(context, value)
                    )
                }
                else -> value
            }
        } else {
            // ticketDetails is read here instead of the ticket argument, so non-department system
            // values come from the binder's own ticket.
            val ticketPropValueFromTicketResponse = TicketBinderUtil.getInstance(context).
            getTicketPropValueFromTicketResponse(field.apiName, ticketDetails)
            val value =
                if ("departmentId" == field.getApiName()) apiRepository.database.departmentDao()
                .getDeptNameInCustPortal(ticket?.departmentId)?.nameInCustomerPortal else ticketPropValueFromTicketResponse

            if(TextUtils.isEmpty(value)){
                if(isUseEmptyValue) emptyValue else null
            }else value

        }

    }

    /**
     * Sets the status of the attachment row whose uniqueId equals the attachment id and redraws
     * only that row; an unknown id does nothing. The row data is cast to ZDPAttachmentListData
     * without a check.
     */
    fun updateDownloadProgress(status: ZDPAttachmentStatus, id: String) {
        attachList.find { it.uniqueId == id }?.also{
            (it.data as ZDPAttachmentListData).attachmentStatus = status
            uiHandler?.updateData(it)
        }
    }

    /**
     * Fills the views of one row. Attachment rows are bound by attachmentUtil. Each view is first
     * rendered generically from the row's TicketFieldHolder, and then the view key selects extra
     * handling: value formatting by field type, hiding rules, section titles, overdue text and the
     * assignee image.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {

        val viewHolder = data.data as? TicketFieldHolder

        if (data.data is ZDPAttachmentListData) {
            attachmentUtil.bindAttachments(data, items)
        }

        items.forEach { item ->
            TicketBinderUtil.getInstance(context).renderTicketField(item, viewHolder)

            when (item.key) {

                "zpvaluefield" -> {
                    val fieldId = viewHolder?.field?.id
                    val fieldApiName = viewHolder?.field?.apiName
                    // Branch order matters: the secondaryContacts id and the dueDate apiName are
                    // checked before the field type.
                    when {
                        fieldId == "secondaryContacts" -> {
                            item.setListDataBridge(ccChipListBinder)
                        }
                        fieldApiName == "dueDate" -> {
                            val dueDate =
                                if (TextUtils.isEmpty(viewHolder?.value)) ""
                                else deskCommonUtil.getFullDisplayDate(
                                    context, deskCommonUtil.getDisplayTime(
                                        context,
                                        viewHolder?.value
                                    )
                                )
                            item.setData(dueDate)
                        }
                        "Boolean" == viewHolder?.field?.type -> {
                            // Boolean fields send a Boolean as raw data; a missing value gives
                            // null.
                            item.setData(rawData = viewHolder?.value?.toBoolean())
                        }
                        "Multiselect" == viewHolder?.field?.type -> {
                            // The value is split on ";" only when the bridge is first made; for
                            // example "red;blue" becomes a two-chip list.
                            var bridge = multiSelectValuesBridge[data.uniqueId]
                            if(bridge == null) {
                                val splitedList = viewHolder?.value?.split(";")
                                val arrayList = splitedList?.let { ArrayList(it) }
                                bridge = CcChipListBinder(context, data.uniqueId, arrayList, null)
                                multiSelectValuesBridge[data.uniqueId] = bridge
                            }
                            item.setListDataBridge(bridge)
                        }
                        "Picklist" == viewHolder?.field?.type -> {
                            // Nested picklists get their label from the translator; other
                            // picklists look up a translation by apiName, value and locale file,
                            // and show the raw value when none is found.
                            if (viewHolder?.field?.isNested == true) {
                                item.setData(tanslationUtil.getPickListValueLabel(
                                    viewHolder.field?.apiName, viewHolder.value
                                ))
                            } else {
                                val value = viewHolder?.value
                                val translation = tanslationUtil.database.pickListFieldTranslationDao()
                                    .getTicketFieldTranslationValue(
                                        viewHolder?.field?.apiName, value, tanslationUtil.getLocaleFileName()
                                    )
                                item.setData(translation?.translatedValue ?: value)
                            }
                        }
                        else -> {
                            item.setData(viewHolder?.value)
                        }
                    }
                }

                "fieldHolder" -> {
                    val apiName = viewHolder?.field?.apiName
                    // The on-hold time row is shown only while the ticket is on hold; every other
                    // row is shown.
                    val hideField = apiName == "onHoldTime" && !isOnHold
                    item.isHide = hideField
                }

                "zpsectiontitle" -> {
                    // Creates the shared TicketFieldTranslator on first use and stores it in
                    // instance for later rows.
                    var translator = TicketFieldTranslator.instance
                    if (translator == null) {
                        translator = TicketFieldTranslator(context)
                        TicketFieldTranslator.instance = translator
                    }
                    val sectionName = viewHolder?.sectionName
                    // Two fixed section names map to resource keys and any other name is used as
                    // the key; the raw name is shown when no label is found.
                    val title = translator.getResourceLabel(
                        when (sectionName) {
                            "Case Information" -> "ticketInformation"
                            "Additional Information" -> "additionalInformation"
                            else -> sectionName
                        }
                    )
                    item.setData(title ?: sectionName)
                }


                "overdueValue" -> {
                    var diff = ""
                    // Time passed since the due date, measured in the user's time zone when it is known
                    val userTimeZone = ZohoDeskPrefUtil.getInstance(context).userTimeZone
                    val dueTime = ticketUtil.parseDate(viewHolder?.value).time
                    val now = Date().time
                    // When the user's zone is set, is not in missingTZ and resolves, "now" is
                    // shifted by the user zone's offset minus the device zone's offset. For
                    // example, a device at UTC+5:30 and a user zone at UTC+1:00 move now back 4.5
                    // hours.
                    val currentTime = if (!TextUtils.isEmpty(userTimeZone) &&
                        !DeskCommonUtil.getInstance().missingTZ.containsKey(userTimeZone) &&
                        TimeZone.getTimeZone(userTimeZone) != null
                    ) {
                        val utcTime = now - TimeZone.getDefault().getOffset(now)
                        utcTime + TimeZone.getTimeZone(userTimeZone).getOffset(utcTime)
                    } else {
                        Date().time
                    }
                    // Whole seconds past the due time; a zero or negative gap leaves diff empty.
                    val seconds = (currentTime - dueTime) / 1000L
                    // The largest whole unit wins. For example, 3,700 seconds gives 61 minutes and
                    // 1 hour, so the singular hour text is used; 7,300 seconds gives 2 hours.
                    if (seconds > 0L) {
                        val minutes = seconds / 60L
                        if (minutes > 0L) {
                            val hours = minutes / 60L
                            if (hours > 0L) {
                                val days = hours / 24L
                                if (days > 0L) {
                                    val calendar = Calendar.getInstance()
                                    var month = calendar.get(Calendar.MONTH)
                                    val year = calendar.get(Calendar.YEAR)
                                    val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
                                    val isLeapYear = year % 4 == 0 && year % 100 != 0 || year % 400 == 0
                                    val daysInMonth = intArrayOf(
                                        31, if (isLeapYear) 29 else 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
                                    )
                                    // Month index from Calendar is 0-based, so it indexes the
                                    // days-per-month table directly.
                                    val currentMonthDays = daysInMonth[month].toLong()
                                    var months: Int
                                    // Months are counted backwards from the current month until
                                    // the remaining days fit in one month. For example, in March
                                    // of a common year with 400 days late, the loop counts 12
                                    // months, and one more is added because 400 is greater than
                                    // the day of the month, giving 13 months and 1 year. At most a
                                    // month's worth of days gives months = -1, so years is 0 and
                                    // the text is in days.
                                    if (days > currentMonthDays) {
                                        var remainingDays = days - currentMonthDays
                                        months = 0
                                        while (remainingDays > daysInMonth[month]) {
                                            remainingDays -= daysInMonth[month]
                                            month = if (month - 1 < 0) 11 else month - 1
                                            months++
                                        }
                                        if (days > dayOfMonth) {
                                            months++
                                        }
                                    } else {
                                        months = -1
                                    }
                                    val years = (months / 12).toLong()
                                    diff = if (years > 0L) {
                                        if (years == 1L) {
                                            DeskCommonUtil.getInstance().getLocalisedString(
                                                context, R.string.DeskPortal_timeformat_late_by_year
                                            )
                                        } else {
                                            DeskCommonUtil.getInstance().getLocalisedString(
                                                context, R.string.DeskPortal_timeformat_late_by_years, years
                                            )
                                        }
                                    } else if (days == 1L) {
                                        DeskCommonUtil.getInstance().getLocalisedString(
                                            context, R.string.DeskPortal_timeformat_late_by_day
                                        )
                                    } else {
                                        DeskCommonUtil.getInstance().getLocalisedString(
                                            context, R.string.DeskPortal_timeformat_late_by_days, days
                                        )
                                    }
                                } else if (hours == 1L) {
                                    diff = DeskCommonUtil.getInstance().getLocalisedString(
                                        context, R.string.DeskPortal_timeformat_late_by_hour
                                    )
                                } else {
                                    diff = DeskCommonUtil.getInstance().getLocalisedString(
                                        context, R.string.DeskPortal_timeformat_late_by_hours, hours
                                    )
                                }
                            } else if (minutes == 1L) {
                                diff = DeskCommonUtil.getInstance().getLocalisedString(
                                    context, R.string.DeskPortal_timeformat_late_by_min
                                )
                            } else {
                                diff = DeskCommonUtil.getInstance().getLocalisedString(
                                    context, R.string.DeskPortal_timeformat_late_by_mins, minutes
                                )
                            }
                        }
                    }
                    val overdueView = item.setData(diff)
                    val dueValue = viewHolder?.value
                    // Visibility uses the raw system clock and not the shifted time, so the row is
                    // hidden when the ticket is closed, has no due value, or is not yet past due.
                    val isOverdue = !isClosed && dueValue != null &&
                            System.currentTimeMillis() - ticketUtil.parseDate(dueValue).time > 0L
                    overdueView.isHide = !isOverdue
                }

                "ccFieldHolder" -> {
                    // The cc row is hidden when there are no secondary contacts.
                    item.isHide = secondaryContacts.isEmpty()
                }

                "dueDateHolder" -> {
                    // The due date row is hidden when it has no due date or the ticket is closed.
                    item.isHide = viewHolder?.value == emptyValue || isClosed
                }

                "assigneeImage" -> {
                    // The assignee image is excluded from accessibility, and the default agent
                    // drawable is the placeholder when there is no photo URL.
                    item.setBasicAccessibilityData(accessibilityStatus = ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    val assigneeImageUrl = ticketDetails?.assignee?.photoURL

                    item.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(
                        context, R.drawable.zdp_ic_agent_default), photoURL = assigneeImageUrl)
                }

            }
        }
        return items
    }

    /**
     * Runs the base action first. An attachment click opens the preview screen with data from
     * getBundle. A download opens a document writer for the selected attachment; its result
     * returns under the same request key and is handled in onResultData.
     */
    override fun doPerform(
        actionKey: String,
        data: ZPlatformPatternData?
    ) {

        super.doPerform(actionKey, data)
        if(actionKey == "onAttachmentClick"){
            zdpCommonUtil.triggerAttachmentEvent(false, 6)
            navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().add()
                        .setNavigationKey("asapAttachmentPreviewBaseScreen")
                        .passData(getBundle(actionKey)).build()
                )
        }else if(actionKey == "zpAttachmentDownload"){
            zdpCommonUtil.triggerAttachmentEvent(true, 6)
            val attachmentData = selectedItem?.data
            val attachment = (attachmentData as? ZDPAttachmentListData)?.attachmentData?.attachment
            if(attachment != null) {
                navHandler?.let { handler ->
                    val builder = ZPlatformNavigationData.invoke()
                        .setRequestKey(actionKey)
                        .setNavigationKey("startDocumentWriter")
                    val fileType = deskCommonUtil.getAttachmentType(attachment.name) ?: "document/*"
                    handler.startNavigation(builder.setDocumentWriterData(attachment.name, fileType).build())
                }
            }
        }
    }

    /**
     * For an attachment click, adds all attachment rows as preview data and the selected row's
     * position, so the preview opens on the tapped attachment.
     */
    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        if(actionKey == "onAttachmentClick") {
            bundle.putString("attachmentPreviewData", attachmentUtil.parseAttachmentsFromPatternData(attachList))
            val attachmentData = selectedItem?.data
            if (attachmentData is ZDPAttachmentListData) {
                bundle.putInt(
                    "selectedAttachment",
                    attachmentData.attachmentData.attachPos
                )
            }
        }
        return bundle
    }

    /**
     * Returns the cached rows unless this is a refresh or nothing is cached yet. Otherwise only
     * the parts that are still empty are fetched into one dispatcher group, and
     * ListSuccessCallback is registered on that group. With no ticket, a server error header is
     * set and onFail gets code 106.
     */
    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        srchTxt: String?,
        isRefresh: Boolean
    ) {

        if (isRefresh || currentListData.isEmpty()) {
            val ticket = ticketDetails
            if(ticket != null) {
                val dispatcherGroup = ASAPDispatcherGroup()
                if (ticketFieldsList.isEmpty()) {
                    fetchTicketFields(
                        dispatcherGroup,
                        ticket.departmentId,
                        ticket.layoutId
                    )
                }
                // Sections are fetched when the list is null or empty.
                if(ticketSectionsList == null || ticketSectionsList?.isEmpty() == true) {
                    fetchTicketForm(
                        dispatcherGroup,
                        ticket.departmentId,
                        ticket.layoutId
                    )
                }
                if (dordaToList.isEmpty()) {
                    fetchDordaTo(
                        dispatcherGroup,
                        ticket.departmentId,
                        ticket.layoutId
                    )
                }
                if (attachList.isEmpty()) {
                    fetchTicketAttachments(dispatcherGroup)
                }
                dispatcherGroup.notify(ListSuccessCallback(this, onListSuccess))
            }
            else{
                setServerErrorHeaderRes(R.string.DeskPortal_Errormsg_tickets_fetch_failure)
                invokeOnFail(onFail, ZDPortalException(106, "Server exception"))
            }
        } else {
            onListSuccess(currentListData)
        }

    }

    /**
     * Calls onSuccess at once, subscribes to the three result keys it handles, and restores state
     * from the launch bundle only on a fresh start. When there is saved state these fields are not
     * read from the bundle again.
     */
    override fun initialize(
        intent: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(intent, onSuccess, onFail, listUIHandler, navigationHandler)
        onSuccess()
        navHandler?.subscribeForResult("contactsData")
        navHandler?.subscribeForResult("ticketStatusUpdate")
        navHandler?.subscribeForResult("ticketPropertiesReqKey")
        ticketId = intent?.getString("ticketId")

        if(uiHandler?.getSavedInstanceState() == null) {

            // Contacts arrive as a JSON array and replace any held contacts before the chip binder
            // is built from them.
            intent?.getString("contactsData")?.let {
                secondaryContacts.clear()
                secondaryContacts.addAll(
                    gson.fromJson(
                        it,
                        object : TypeToken<ArrayList<ASAPContact>?>() {}.type
                    )
                )
            }

            ccChipListBinder = ContactChipListBinder(context, secondaryContacts, false, null)

            intent?.getString("ticketDetails")?.let {
                val ticket = gson.fromJson(it, Ticket::class.java)
                ticketDetails = ticket
                // A status from an earlier ticketStatusUpdate takes precedence over the parsed
                // one.
                ticket?.status = ticketCurrentStatus ?: ticket?.status
            }

            // getBoolean returns false for a missing key, so the let block always runs when a
            // bundle is present.
            intent?.getBoolean("isClosed")?.let{
                isClosed = it
            }

            intent?.getBoolean("isOnHold")?.let {
                isOnHold = it
            }
        }

        // Renders the list-item segment on every initialize, whether or not state was restored.
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

    /**
     * Applies results from other screens: a new ticket clears the cached rows and multiselect
     * binders and refreshes the list; new contacts update the chip binder and redraw the contacts
     * row; a status change updates the flags, the status row and the due date row. A download
     * result starts the file download for the selected attachment.
     */
    override fun onResultData(requestKey: String, data: Bundle?) {
        super.onResultData(requestKey, data)
        when(requestKey){
            "ticketPropertiesReqKey" ->{
                data?.getString("ticketDetails")?.let {
                    val ticket = gson.fromJson(it, Ticket::class.java)
                    ticketDetails = ticket
                    ticket?.status = ticketCurrentStatus ?: ticket?.status
                    multiSelectValuesBridge.clear()
                    currentListData.clear()
                    uiHandler?.refresh()
                }
            }

             "contactsData" ->{
                data?.getString("contactsData")?.let {
                    secondaryContacts.clear()
                    secondaryContacts.addAll(
                        gson.fromJson(
                            it,
                            object : TypeToken<ArrayList<ASAPContact>?>() {}.type
                        ))
                    ccChipListBinder.updateContacts(secondaryContacts)

                    secondaryContactFieldData?.also{ contactField ->
                        uiHandler?.updateData(contactField)
                    }
                }
            }

            "ticketStatusUpdate" -> {
                val ticketStatusName = data?.getString("ticketStatus")
                data?.getBoolean("isClosed")?.let {
                    // Closing a ticket that is on hold clears the on-hold flag and redraws the
                    // on-hold row, which then hides through the "fieldHolder" rule.
                    if (isOnHold && it) {
                        isOnHold = false
                        onHoldSinceData?.also { onHoldSinceField ->
                            uiHandler?.updateData(onHoldSinceField)
                        }
                    }
                    // Every branch leaves isClosed equal to the reported flag: false/true gives
                    // true, true/false gives false, and equal values keep the value they share.
                    isClosed = when {
                        isClosed && !it -> false
                        !isClosed && it -> true
                        else -> isClosed
                    }
                    ticketCurrentStatus = ticketStatusName
                    ticketDetails?.status = ticketStatusName

                    statusViewData?.also{ statusData ->
                        (statusData.data as? TicketFieldHolder)?.also { holder ->
                            holder.value = ticketStatusName
                        }
                        uiHandler?.updateData(statusData)
                    }

                    dueDateData?.also{ dueDate ->
                        uiHandler?.updateData(dueDate)
                    }
                }
            }
        }

        // Handled outside the when, after the base class has handled the result. The result Intent
        // carries the chosen document location; the row is marked DOWNLOADING before
        // checkAndDownloadFile runs, and the failure and success handlers each receive the
        // attachment data.
        if(requestKey == "zpAttachmentDownload"){
            (data?.get("ZPlatformResultIntent") as Intent?)?.also { documentData->
                val attachmentListData = selectedItem?.data as? ZDPAttachmentListData
                if (attachmentListData != null) {
                    val attachmentData = attachmentListData.attachmentData
                    updateDownloadProgress(ZDPAttachmentStatus.DOWNLOADING, attachmentData.attachment.id)
                    attachmentUtil.checkAndDownloadFile(
                        attachmentData,
                        onFailed = AttachmentDownloadFailureHandler(this, attachmentData),
                        onDownloaded = AttachmentDownloadHandler(this, attachmentData, documentData)
                    )
                }
            }
        }
    }
}
