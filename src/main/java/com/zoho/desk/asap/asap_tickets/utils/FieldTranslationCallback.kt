/*
 * Receives downloaded ticket field and picklist translations for one locale and writes them as
 * rows into the helper's database. It then marks that locale as downloaded in the helper's map and
 * runs the completion callback. The "Field" object maps field names to translated labels. The
 * "PickListValue" object maps each field name to an object that maps picklist values to display
 * text. onException only runs the callback, so a failed download leaves the locale unmarked.
 */
package com.zoho.desk.asap.asap_tickets.utils

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_tickets.entities.FieldTranslation
import com.zoho.desk.asap.asap_tickets.entities.PickListTranslation
import org.json.JSONObject

class FieldTranslationCallback(
    private val onDone: () -> Unit,
    private val helper: TicketFieldTranslator,
    private val locale: String
): ZDPortalCallback.FieldsTranslatedValuesCallback {
    override fun onFieldsTranslatedValuesDownloaded(data: JSONObject?) {
        data?.let { _data ->
            _data.optJSONObject("Field")?.let {
                it.optJSONObject("tickets")?.let { tickets ->
                    val keys = tickets.keys()
                    // Each key of the tickets object becomes one FieldTranslation row tagged with
                    // this callback's locale.
                    val fieldTranslations = mutableListOf<FieldTranslation>()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        fieldTranslations.add(FieldTranslation().also {
                            it.fieldName = key
                            it.fieldValue = tickets.optString(key)
                            it.language = locale
                        })
                    }
                    // All field labels are inserted together in one call after the loop.
                    helper.database.fieldTranslationDao().insertFieldTranslation(fieldTranslations)
                }

            }
            _data.optJSONObject("PickListValue")?.let {
                it.optJSONObject("tickets")?.let { tickets ->
                    val keys = tickets.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = tickets.optJSONObject(key)
                        // A fresh list is made for each field, so each field's picklist rows go in
                        // a separate insert, and a field whose value is not an object inserts an
                        // empty list; e.g. {"Priority": {"High": "Alta"}} gives one row with
                        // fieldName Priority, pickListValue High and dispayValue Alta.
                        val translationList = mutableListOf<PickListTranslation>()
                        if (value != null) {
                            val _keys = value.keys()
                            while (_keys.hasNext()) {
                                val _key = _keys.next()
                                val pickListTranslation = PickListTranslation()
                                pickListTranslation.language = locale
                                pickListTranslation.fieldName = key
                                pickListTranslation.pickListValue = _key
                                pickListTranslation.dispayValue = value.optString(_key)
                                translationList.add(pickListTranslation)
                            }
                        }
                        helper.database.pickListFieldTranslationDao().insertFieldTranslation(translationList)
                    }
                }
            }
        }
        // Also reached when data is null or holds neither object, so the locale is marked as
        // downloaded even when nothing was stored.
        helper.downloadedLocales[locale] = true
        onDone.invoke()
    }
    override fun onException(e: ZDPortalException) {
        onDone.invoke()
    }
}
