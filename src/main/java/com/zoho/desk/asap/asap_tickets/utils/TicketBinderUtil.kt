/*
 * Connects ticket data to the tickets screens. It filters form fields by their hidden and disabled
 * flags, maps ticket property ids to display strings, packs reply and comment requests into a
 * Bundle, and fills single ZPlatformViewData items for field headers and ticket metadata. A single
 * instance is shared through getInstance. It holds the first Context it was given, the common and
 * ticket utility singletons, and the tickets database opened from that Context. The render methods
 * are called once per view item, switch on item.key, and leave items with unknown keys untouched.
 */
package com.zoho.desk.asap.asap_tickets.utils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.ConversationEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabaseProvider
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class TicketBinderUtil(private val context: Context) {

    private val deskCommonUtil = DeskCommonUtil.getInstance()
    private val ticketUtil = TicketUtil.getInstance()
    /**
     * Department names shown by renderTicketMeta are read from this local database.
     */
    private val ticketsDB: DeskTicketsDatabase = DeskTicketsDatabaseProvider.getDatabase(context)
    /**
     * Serializes the conversation, comment and contact objects into the JSON strings that
     * passDataToTicketReply puts in its Bundle.
     */
    private var gson: Gson = Gson()

    companion object {

        private var instance: TicketBinderUtil? = null

        // The first call creates the instance from c. Later calls return that instance and ignore
        // their argument, so the Context kept is the first one passed.
        fun getInstance(c: Context): TicketBinderUtil {
            instance ?: run {
                instance = TicketBinderUtil(c)
            }
            return instance!!
        }
    }

    /**
     *
     * Gets the fields of the form that are currently neither hidden nor disabled.
     * */
    fun getCurrentVisibleViewsIntheForm(
        patternDataMap: LinkedHashMap<String, ZPlatformContentPatternData>
    ): HashMap<String, ZPlatformContentPatternData> {
        // The result is a HashMap, so the insertion order of patternDataMap is not kept.
        val currentZPatternData = hashMapOf<String, ZPlatformContentPatternData>()
        for (id in patternDataMap.keys ) {
            val holderData = patternDataMap[id] ?: continue
            // Entries whose data is not a TicketFieldHolder are dropped, as are entries with a
            // null value.
            val tData = (holderData.data as? TicketFieldHolder) ?: continue
            if (!tData.isHidden && !tData.isDisabled)
                currentZPatternData[id] = holderData
        }
        return currentZPatternData
    }

    /**
     * Retrieves the value of a specific ticket property from a [Ticket] object.
     *
     * @param propId The unique identifier of the property to be retrieved.
     * @param ticket The [Ticket] object from which the property value is to be fetched.
     * @return The value of the specified property as a [String], or `null` if the property is not found.
     */
    fun getTicketPropValueFromTicketResponse(propId: String?, ticket: Ticket?): String? {
        // Account, layout, product and assignee ids resolve to their names, while departmentId
        // returns the raw id. A null or unknown propId, or a null ticket, gives null.
        return when (propId) {
            "subject" -> {
                ticket?.subject
            }
            "accountId" -> {
                ticket?.account?.accountName
            }
            "description" -> {
                ticket?.description
            }
            "language" -> {
                ticket?.language
            }
            "layoutId" -> {
                ticket?.layoutDetails?.layoutName
            }
            "priority" -> {
                ticket?.priority
            }
            "productId" -> {
                ticket?.product?.productName
            }
            "departmentId" -> {
                ticket?.departmentId
            }
            "status" -> {
                ticket?.status
            }
            "category" -> {
                ticket?.category
            }
            "email" -> {
                ticket?.email
            }
            "phone" -> {
                ticket?.phone
            }
            "classification" -> {
                ticket?.classification
            }
            "channel" -> {
                ticket?.channel
            }
            "assigneeId" -> {
                ticket?.assignee?.name
            }
            "subCategory" -> {
                ticket?.subCategory
            }
            "dueDate" -> {
                ticket?.dueDate
            }
            else -> {
                null
            }
        }
    }

    /**
     * Builds the arguments for the reply or comment screen. Reply actions write convType 0 and
     * comment actions write 1. eventType is 1 for the edit actions ("editDraft", "commentEdit")
     * and 0 otherwise. Any other action returns an empty Bundle.
     */
    fun passDataToTicketReply(
        action: String,
        ticketId: String,
        conversationData: ConversationEntity?,
        commentData: TicketCommentEntity?,
        isCCEnabled: Boolean,
        initialContactList: List<ASAPContact>? = null,
        ticketChannel: String?
    ): Bundle {
        val resBundle = Bundle()
        when (action) {
            "zpReply", "editDraft" -> {
                // Without a conversation, a TicketThreadEntity whose id is "firstThread" is
                // serialized instead, so "conversation" is always set for reply actions.
                if(conversationData != null) resBundle.putString("conversation", gson.toJson(conversationData))
                else resBundle.putString("conversation", gson.toJson(TicketThreadEntity().apply {
                    id = "firstThread"
                }))
                // "contactsData" is written only for a non-empty list. A null or empty list leaves
                // the key absent.
                if(initialContactList.isNullOrEmpty().not()) resBundle.putString("contactsData", gson.toJson(initialContactList))
                resBundle.run {
                    putString("reqKey", action)
                    putString("ticketId", ticketId)
                    putInt("convType", 0)
                    putInt("eventType", if(action == "editDraft") 1 else 0)
                    putBoolean("isCCEnabled", isCCEnabled)
                    putString("ticketChannel", ticketChannel)
                }
            }
            "zpComment", "commentEdit" -> {
                // There is no placeholder here, so a null commentData leaves "conversation"
                // absent. isCCEnabled and ticketChannel are not written for comments.
                if(commentData != null) resBundle.putString("conversation", gson.toJson(commentData))
                resBundle.run {
                    putString("reqKey", action)
                    putString("ticketId", ticketId)
                    putInt("convType", 1)
                    putInt("eventType", if(action == "commentEdit") 1 else 0)
                }
            }
        }
        return resBundle
    }

    /**
     * Keeps the original order and removes only zero-length strings, so whitespace survives. For
     * example, ["a", "", " "] becomes ["a", " "].
     */
    fun removeEmptyStrings(list: List<String>): ArrayList<String> {
        val filteredList = arrayListOf<String>()

        for (string in list) {
            if (string.isNotEmpty()) {
                filteredList.add(string)
            }
        }
        return filteredList
    }

    /**
     * Fills one piece of a form field's header, chosen by item key. With a null holderData, the
     * label gets null data and the tooltip and ePHI items are hidden.
     */
    fun renderTicketField(item: ZPlatformViewData, holderData: TicketFieldHolder?) {
        when (item.key) {
            "zplabel" -> {
                var holder = holderData?.field
                // The translator is created lazily on first use and stored in
                // TicketFieldTranslator.instance so later calls reuse it.
                var translator = TicketFieldTranslator.instance
                if (translator == null) {
                    translator = TicketFieldTranslator(context)
                    TicketFieldTranslator.instance = translator
                }
                // If translation returns null, the untranslated field is labelled instead.
                holder = translator.translateField(holderData?.field) ?: holder
                item.setData(holder?.displayLabel)
            }
            "zpinfoIcon" -> {
                item.setBasicAccessibilityData(deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_fieldInfo))
                val holder = holderData?.field
                // Shown only when a tooltip exists and its type is "icon". The static tooltip
                // below needs type "placeHolder", so a tooltip appears in at most one of the two
                // places.
                item.setHide(
                    holder?.toolTip == null || holder.toolTipType != "icon")
                item.setData(placeHolderData = holder?.toolTip)
                item.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, com.zoho.desk.asap.common.R.drawable.zdp_ic_field_info))
            }
            "zpePHIlabel" -> {
                val holder = holderData?.field
                // Hidden unless isPHI is true. A null holder or a null flag both hide it.
                item.setHide(!(holder?.isPHI ?: false))
                item.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_ephi))
            }
            "zpePHIIcon" -> {
                val holder = holderData?.field
                item.setHide(!(holder?.isPHI ?: false))
                item.setBasicAccessibilityData(accessibilityStatus = ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                item.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_field_ephi))
            }
            "zpStaticToolTip" -> {
                val holder = holderData?.field
                item.setHide(
                    holder?.toolTip == null || holder.toolTipType != "placeHolder")
                item.setData(holder?.toolTip)
            }
        }
    }

    /**
     * Fills one ticket summary item, chosen by its key. fullFormatDateTime selects how the
     * creation time is shown, and ticketStatus is used only for the overdue check.
     */
    fun renderTicketMeta(ticket: TicketEntity?, item: ZPlatformViewData, fullFormatDateTime: Boolean = false, ticketStatus: String? = null) {
        when(item.key) {
            "zpUserImage" -> {
                item.setBasicAccessibilityData(accessibilityStatus = ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                item.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, com.zoho.desk.asap.asap_tickets.R.drawable.zdp_ic_agent_default),photoURL = ticket?.assigneePhotoURL)
                // The placeholder icon is set in every case, but the item is hidden when the photo
                // URL is null or empty.
                item.setHide(ticket?.assigneePhotoURL.isNullOrEmpty())
            }
            "zpticketstatus" -> {
                // The text is always the overdue label. Whether it is seen is decided by the
                // "zpTicketStatusHolder" case below.
                item.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Tickets_Label_overdue))
            }
            "zpticketowner" -> {
                item.setData(ticket?.creatorName)
            }
            "zptime" -> {
                val fullDate = fullFormatDateTime
                // The created time is converted to display time first, then shown either as a full
                // date or as elapsed time, depending on fullFormatDateTime.
                val time = deskCommonUtil.getDisplayTime(context, ticket?.createdTime)
                item.setData(
                    if(fullDate) deskCommonUtil.getFullDisplayDate(context, time) else
                        deskCommonUtil.calculateTimeElapsed(context, time)
                )
            }
            "zpticketnumberseparator" -> {
                val configuration = TicketUtil.getInstance().getConfiguration()
                // Hidden only when a configuration exists and disallows channels. A null
                // configuration leaves the separator visible.
                item.setHide(configuration?.isTicketChannelAllowed == false)
            }
            "zpchannelicon" -> {
                val ticketChannel = ticket?.channel
                item.setBasicAccessibilityData(deskCommonUtil.getString(context,
                    TicketUtil.getInstance().getChannelLabelRes(ticket?.channel)))
                // The channel icon follows the same visibility rule as the separator. Its
                // accessibility text comes from the channel's label resource.
                val configuration = TicketUtil.getInstance().getConfiguration()
                item.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context,
                    ticketUtil.getChannelIconRes(ticketChannel)))
                    .setHide(configuration?.isTicketChannelAllowed == false)
            }
            "zpsubject" -> {
                item.setData(ticket?.subject)
            }
            "zpticketnumber" -> {
                item.setData("#"+ticket?.ticketNumber)
            }
            "zpdepartmentname" -> {
                // Looks up the portal name by departmentId and hides the item when that name is
                // null or empty.
                val dept = ticketsDB.departmentDao().getDeptNameInCustPortal(ticket?.departmentId)
                val name = dept?.nameInCustomerPortal
                item.setData(name)
                item.setHide(TextUtils.isEmpty(name))
            }
            "zprepliescountseparator" -> {
                // Only the exact string "0" hides this item. Any other count leaves its visibility
                // as it was.
                if (ticket?.threadCount == "0") item.setHide(true)
            }
            "zprepliescount" -> {
                // Passes the singular and plural resources, the count text and its integer value,
                // so DeskCommonUtil can pick the wording for the count.
                item.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_Reply, R.string.DeskPortal_Ticket_Label_Replies,
                    ticket?.threadCount ?: "", ticket?.threadCount?.toInt() ?: 0))
                if (ticket?.threadCount == "0") item.setHide(true)
            }
            "zpTicketStatusHolder" -> {
                // Visible only when TicketUtil judges the ticket overdue from ticketStatus and its
                // due date.
                item.setHide(!TicketUtil.getInstance().isTicketOverdue(ticketStatus, ticket?.dueDate))
            }
        }
    }

    /**
     * Changes the given field in place. Tooltip type "icon" makes renderTicketField show this text
     * through the info icon rather than the static tooltip.
     */
    fun updateTooltipForCC(field: TicketField) {
        field.toolTip = deskCommonUtil.getString(context ,R.string.DeskPortal_Tickets_Toast_cc_tooltip)
        field.toolTipType = "icon"
    }
}
