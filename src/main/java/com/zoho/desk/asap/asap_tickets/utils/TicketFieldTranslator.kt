/*
 * Looks up translated labels for ticket fields and picklist values in the local database, keyed by
 * the locale file name from getLocaleFileName. When the database has no translation, it falls back
 * to string resources or the raw value. One instance is shared through the companion's instance
 * field, so the database handle and the downloadedLocales map are common to every caller that goes
 * through the provider.
 */
package com.zoho.desk.asap.asap_tickets.utils

import android.content.Context
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabaseProvider
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import java.util.Locale

class TicketFieldTranslator (
    c: Context
) {
    // The shared instance outlives the screen that creates it, so it keeps the application context.
    val context: Context = c.applicationContext ?: c
    internal val database: DeskTicketsDatabase = DeskTicketsDatabaseProvider.getDatabase(context)
    fun translateField(field: TicketField?): TicketField? {
        // A stored translation for the current locale wins: it is applied and the field is
        // returned before any resource lookup.
        val fieldTranslation = database.fieldTranslationDao().getTicketFieldTranslationValue(
            field?.apiName,
            getLocaleFileName()
        )
        if (fieldTranslation != null) {
            field?.let {
                it.displayLabel = fieldTranslation.fieldValue
            }?.let {
                return field
            }
        }
        // Only non-custom fields try a string resource named after their apiName, and the existing
        // label is kept when no such resource exists.
        val isASAPIdentifierField = field != null && !field.isCustomField
        if (isASAPIdentifierField) {
            field?.displayLabel = getResourceLabel(field?.apiName)?:field?.displayLabel
        }
        return field
    }

    fun getLocaleFileName(): String {
        // Defaults to the device language and country, e.g. "en-US", and is replaced by the
        // i18nFileName of the stored locale that matches DeskCommonUtil's language.
        var localeFileName = Locale.getDefault().language + "-" + Locale.getDefault().country
        val selectedLocale = ZohoDeskPrefUtil.getInstance(context).locales.firstOrNull {
            it.locale == DeskCommonUtil.getInstance().language
        }
        if (selectedLocale != null) {
            localeFileName = selectedLocale.i18nFileName
        }
        return localeFileName
    }

    fun getResourceLabel(apiName: String?): String? {
        // getIdentifier returns 0 when no resource has that name, and in that case null is
        // returned.
        val resourceLabelId = context.resources.getIdentifier("DeskPortal.Ticket.Field.$apiName", "string", context.packageName)
        if (resourceLabelId != 0) {
            return DeskCommonUtil.getInstance().getString(context, resourceLabelId)
        }
        return null
    }

    fun getPickListValueLabel(fieldName: String?, value: String?): String {
        val fieldPickListValue = database.pickListFieldTranslationDao()
            .getTicketFieldTranslationValue(fieldName, value, getLocaleFileName())
            ?.dispayValue ?: value
        // The label is split on "::", and the last segment left after removeEmptyStrings is
        // trimmed and returned, e.g. "Hardware::Laptop " gives "Laptop"; an empty string is
        // returned when no segments remain.
        val segmentedStrings = (fieldPickListValue ?: "").split("::")
        val cleanedList = TicketBinderUtil.getInstance(context).removeEmptyStrings(segmentedStrings)
        return if (cleanedList.isEmpty()) "" else cleanedList.last().trim()
    }

    companion object {
        var instance: TicketFieldTranslator? = null
    }

    /**
     * FieldTranslationCallback sets a locale's entry to true after handling that locale's
     * download.
     */
    val downloadedLocales = HashMap<String, Boolean>()

}
