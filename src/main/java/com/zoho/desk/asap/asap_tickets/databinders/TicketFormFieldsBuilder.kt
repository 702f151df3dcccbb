/*
 * Builds the ordered list of content pattern items for the add or edit ticket form and registers
 * each item in the binder's lookup maps. For a new ticket it first pre-fills the sections, then
 * emits the CC chip field, a template picklist, each section header followed by its shown fields,
 * and finally one captcha field. Each field is written into propertyMap, fieldIdNameMap and
 * patternDataMap under its API name, so those maps match the list given to onSuccess. When
 * sectionsList is null it reports binder.exception through onFailure instead.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.text.TextUtils
import com.zoho.desk.asap.api.response.ASAPAccount
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.TicketBinderUtil
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class TicketFormFieldsBuilder(private val binder: AddEditTicketBinder,
                              private val onSuccess : (ArrayList<ZPlatformContentPatternData>) -> Unit,
                              private val onFailure : (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
): () -> Unit {
    override fun invoke() {

        // Pre-filling applies only when creating a ticket, not when editing, and is skipped when
        // no pre-fill list is set.
        if (!binder.isTicketEdit) {
            binder.preFillTicketFieldsList?.let {
                binder.ticketUtil.preFillSections(
                    binder.sectionsList,
                    it, binder.deptId, binder.layoutId
                )
            }
        }

        val arrayList = ArrayList<ZPlatformContentPatternData>()
        val ccField = binder.ccField
        // When present, the CC field is the first item in the list, and its holder has no value
        // and no section.
        if (ccField != null) {
            TicketBinderUtil.getInstance(binder.context).updateTooltipForCC(ccField)
            val ccDataHolder = TicketFieldHolder(ccField, null, null, false)
            binder.propertyMap[ccField.apiName] = ccDataHolder
            binder.fieldIdNameMap[ccField.id] = ccField.apiName
            val ccPatternData = ZPlatformContentPatternData(ccField.apiName, ccDataHolder, "ChipForEmail")
            binder.patternDataMap[ccField.apiName] = ccPatternData

            arrayList.add(ccPatternData)
        }

        // The template picklist is added only when templates exist; its id and apiName are both
        // "template", so it sits under one key in every map.
        if (binder.currentTemplatesList.size > 0) {
            val templateField = TicketField()
            templateField.apiName = "template"
            templateField.id = "template"
            templateField.displayLabel = binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Label_ticket_template)
            templateField.type = "Picklist"
            val ticketFieldHolder = TicketFieldHolder(templateField, null, null, false)
            val templatePattern = ZPlatformContentPatternData(templateField.apiName, ticketFieldHolder, templateField.type)
            binder.propertyMap[templateField.apiName] = ticketFieldHolder
            binder.fieldIdNameMap[templateField.id] = templateField.apiName
            binder.patternDataMap[templateField.apiName] = templatePattern
            arrayList.add(templatePattern)
        }

        val sectionsList = binder.sectionsList
        if(sectionsList != null) {
            for (section in sectionsList) {
                // A section header has no field and is flagged as a section; it goes into
                // patternDataMap under the section name but not into propertyMap.
                val sectionHolder = TicketFieldHolder(null, null, section.sectionName, true)
                val sectionPattern = ZPlatformContentPatternData(section.sectionName, sectionHolder, "SectionHolder")
                binder.patternDataMap[section.sectionName] = sectionPattern
                arrayList.add(sectionPattern)
                for (sField in section.getFields()) {

                    val field = binder.tanslationUtil.translateField(sField)
                    // The captcha field is added separately after all sections
                    val ticketField = if (field?.apiName == "captchaText") null else field
                    if (ticketField != null && ticketField.id != null) {
                        // A signed-in user sees a field only if it has an API name and the binder
                        // allows it; a guest also always sees contactId.
                        var isPublic: Boolean =
                            if (binder.prefUtil.isUserSignedIn()) {
                                !TextUtils.isEmpty(ticketField.apiName) && binder.isAllowedField(
                                    ticketField
                                )
                            } else {
                                "contactId".equals(ticketField.apiName, ignoreCase = true) ||
                                        !TextUtils.isEmpty(ticketField.apiName) && binder.isAllowedField(
                                    ticketField
                                )
                            }
                        val isHidden = binder.isHiddenField(ticketField)
                        // A hidden field that would otherwise be shown is kept for the pre-fill
                        // check, even though it is skipped below.
                        if (isHidden && isPublic) {
                            binder.hiddenFieldsToCheckForPreFill.add(ticketField)
                        }
                        // Fields not shown are dropped, except accountId while the user has
                        // accounts: with two accounts a disallowed accountId is kept, with none it
                        // is skipped.
                        if (!isPublic && ("accountId" != ticketField.apiName || binder.accountsList.isEmpty())) {
                            continue
                        }
                        // Read-only and hidden fields are left out even when shown is allowed.
                        if (ticketField.isReadOnly || isHidden) {
                            continue
                        }
                        // These overrides change the translated field itself: email becomes
                        // mandatory, subject takes the "Subject" type and contactId is shown as
                        // plain text.
                        if ("email".equals(ticketField.apiName, ignoreCase = true)) {
                            ticketField.setIsMandatory(true)
                        } else if ("subject" == ticketField.apiName) {
                            ticketField.type = "Subject"
                        } else if ("contactId".equals(ticketField.apiName, ignoreCase = true)) {
                            ticketField.type = "Text"
                        }
                        val value: String? = ticketField.defaultValue
                        val fieldDataHolder = TicketFieldHolder(ticketField, value, section.sectionName, false)
                        // The account field starts on the first account whose mapping type is
                        // "PRIMARY": for accounts [SECONDARY A, PRIMARY B, PRIMARY C],
                        // currentAccountId is B's id and the shown value is B's name. With no
                        // primary account the field keeps its default value.
                        if ("accountId" == ticketField.apiName) {
                            val primaryAccounts = ArrayList<ASAPAccount>()
                            for (account in binder.accountsList) {
                                if ("PRIMARY" == account.mappingType) {
                                    primaryAccounts.add(account)
                                }
                            }
                            if (primaryAccounts.isNotEmpty()) {
                                val account = primaryAccounts[0]
                                if (account != null) {
                                    binder.currentAccountId = account.id
                                    fieldDataHolder.value = account.accountName
                                }
                            }
                        }

                        binder.fieldIdNameMap[ticketField.id] = ticketField.apiName
                        binder.checkAndFillDependencyFieldIds(fieldDataHolder)
                        // Section fields carry their section name as a fourth argument, unlike the
                        // CC, template and captcha items.
                        val zPlatformContentPatternData = ZPlatformContentPatternData(ticketField.apiName, fieldDataHolder, ticketField.type, section.sectionName)
                        binder.propertyMap[ticketField.apiName] = fieldDataHolder
                        binder.patternDataMap[ticketField.apiName] = zPlatformContentPatternData
                        arrayList.add(zPlatformContentPatternData)
                    }
                }
            }
            // At most one captcha item is added, always last, and the current captcha field wins
            // over the old one. Its apiName and id are set to "captchaText", the name the section
            // loop filters out, so it is not also emitted from a section.
            if (binder.captchaField != null) {
                binder.captchaField!!.apiName = "captchaText"
                binder.captchaField!!.id = "captchaText"
                val captchaFieldHolder = TicketFieldHolder(binder.captchaField, null, null, false)
                val captchaPattern = ZPlatformContentPatternData(binder.captchaField!!.apiName, captchaFieldHolder, binder.captchaField!!.type)
                binder.propertyMap[binder.captchaField!!.apiName] = captchaFieldHolder
                binder.fieldIdNameMap[binder.captchaField!!.id] = binder.captchaField!!.apiName
                binder.patternDataMap[binder.captchaField!!.apiName] = captchaPattern
                arrayList.add(captchaPattern)
            } else if (binder.oldCaptchaField != null) {
                // The old captcha is keyed as "oldCaptchaText" and rendered with the "OldCaptcha"
                // pattern type rather than its own field type.
                binder.oldCaptchaField!!.apiName = "oldCaptchaText"
                binder.oldCaptchaField!!.id = "oldCaptchaText"
                val oldCaptchaFieldHolder = TicketFieldHolder(binder.oldCaptchaField, null, null, false)
                val oldCaptchaPattern = ZPlatformContentPatternData(binder.oldCaptchaField!!.apiName, oldCaptchaFieldHolder, "OldCaptcha")
                binder.propertyMap[binder.oldCaptchaField!!.apiName] = oldCaptchaFieldHolder
                binder.fieldIdNameMap[binder.oldCaptchaField!!.id] = binder.oldCaptchaField!!.apiName
                binder.patternDataMap[binder.oldCaptchaField!!.apiName] = oldCaptchaPattern
                arrayList.add(oldCaptchaPattern)
            }
            // The data-loaded flag is set only on this success path, just before the list is
            // delivered.
            binder.isDataLoaded = true
            onSuccess(arrayList)
        }else {
            // The stored exception is reported and then cleared, so a later build does not report
            // the same failure again.
            ZDPCommonUtil.getInstance(binder.context).invokeOnFail(onFailure, binder.exception, false)
            binder.exception = null
        }
    }
}
