/*
 * Keeps the string tags of one CC field and shows them as removable chips, building on a shared
 * chip-list binder. updateTags replaces the whole tag list in place and then asks the UI to
 * redraw. bindListItem gives each chip's clear icon a picture and an accessibility label.
 * doPerform handles the clear action: it removes the chip from the UI, may drop its tag, and
 * reports the tags left, together with fieldId, to onClearCallback.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.text.TextUtils
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.databinders.ZDPChipListBaseBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class CcChipListBinder(
    context: Context,
    private val fieldId: String,
    list: ArrayList<String>?,
    private val onClearCallback: ((String, ArrayList<*>) -> Unit)?
) : ZDPChipListBaseBinder(
    context,
    list
) {

    /**
     * Replaces the tags with the given list and refreshes the chips.
     */
    fun updateTags(list : List<String>?){
        // A null list leaves the tags as they are, but the refresh below still runs.
        list?.let {
            // Tags can be null when the binder was made with no list, so an empty list is created
            // before it is filled.
            if (tags == null) {
                tags = ArrayList<String>()
            }
            (tags as? ArrayList<Any>)?.clear()
            (tags as? ArrayList<Any>)?.addAll(list)
        }
        uiHandler?.refresh()
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        super.bindListItem(data, items)
        // Only the view keyed "ccChipClearIcon" is changed; if a row has no such view, the items
        // are returned as the base binder bound them.
        items.find { it.key == "ccChipClearIcon" }?.let {
            it.setBasicAccessibilityData(deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Clear))
            it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_close))
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // The base binder always handles the action first, and only "clearCcChip" gets the extra
        // steps here.
        if (actionKey == "clearCcChip") {
            (data as? ZPlatformContentPatternData)?.let {
                uiHandler?.removeData(it)
                // The tag leaves the list only when the chip's uniqueId passes isDigitsOnly;
                // otherwise the chip leaves the UI but its tag stays in tags.
                if (TextUtils.isDigitsOnly(it.uniqueId)){
                    (it.data as? String)?.let { tag -> (tags as? ArrayList<Any>)?.remove(tag) }
                }
                (tags as? ArrayList<*>)?.let { tagsList ->
                    onClearCallback?.invoke(fieldId, tagsList)
                }
            }
        }
    }
}
