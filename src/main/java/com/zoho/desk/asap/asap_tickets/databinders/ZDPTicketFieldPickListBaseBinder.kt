/*
 * Binds a bottom-sheet pick list for one ticket field and supplies localized labels for its
 * options. initialize takes the field's API name from the bundle's fieldApiName.
 * fetchTranslatedValues then queries the stored translations for that field and the current locale
 * file, and passes them to the base class as a key-to-value map.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.asap_tickets.utils.TicketFieldTranslator
import com.zoho.desk.asap.common.databinders.ZDPBottomSheetPickListBinder
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

open class ZDPTicketFieldPickListBaseBinder(c: Context): ZDPBottomSheetPickListBinder(c)   {
    var c: Context = c
    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        bottomSheetUIHandler: ZPlatformOnBottomSheetUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, bottomSheetUIHandler, navigationHandler)
        if(bundle != null){
            val apiName = bundle.getString("fieldApiName")
            if (apiName != null) {
                fieldAPIName = apiName;
            }
        }
    }
    /**
     * Stays null, or keeps its earlier value, when the bundle lacks fieldApiName. In that case the
     * translation query receives that value as it is.
     */
    var fieldAPIName: String? = null
    override fun fetchTranslatedValues() {
        // Create the shared translator on first use
        var ticketFieldTranslator = TicketFieldTranslator.instance
        if (ticketFieldTranslator == null) {
            ticketFieldTranslator = TicketFieldTranslator(context)
            TicketFieldTranslator.instance = ticketFieldTranslator
        }
        val translatedValuesMap = HashMap<String?,String?>()
        // The query depends on fieldAPIName having been set in initialize. A null result leaves
        // the map empty, and the empty map is still passed on. When rows share a key, the last one
        // wins.
        val fieldTranslatedValue = (ticketFieldTranslator.database.pickListFieldTranslationDao().getTicketFieldTranslationValues(fieldAPIName, ticketFieldTranslator.getLocaleFileName()))
            fieldTranslatedValue?.forEach {
                translatedValuesMap[it?.key] = it?.value
            }
        setPickListTranslatedValues(translatedValuesMap)
    }
}
