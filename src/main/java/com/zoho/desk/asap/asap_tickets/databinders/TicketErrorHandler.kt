/*
 * Handles a failed ticket create or update. It passes the exception to the ticket util's callback,
 * hides the loader, reacts according to the error code, and finally redraws the top navigation bar
 * and clears the loading flag. Code 108 rebuilds the old captcha from the error message and marks
 * the oldCaptchaText field as invalid. Code 107 refreshes the captcha and marks captchaText as
 * invalid. Any other code, including a null exception, sets a generic add or update failure
 * message and shows an error toast.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.google.gson.Gson
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.TicketCaptchaInfo
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class TicketErrorHandler(
    private val binder: AddEditTicketBinder
) : Function1<ZDPortalException?, Unit> {

    override fun invoke(exception: ZDPortalException?) {
        binder.ticketUtil.createTicketCallback?.onException(exception)
        binder.hideLoader()
        when (exception?.errorCode) {
            // The error message carries the captcha info to show again
            108 -> {
                try {
                    // The error message is parsed as JSON. If parsing fails or gives null, the
                    // code falls back to the generic failure toast, and the captcha field error
                    // below is still set.
                    binder.refreshOldCaptcha(
                        Gson().fromJson(
                            exception.errorMsg,
                            TicketCaptchaInfo::class.java
                        )!!
                    )
                } catch (e: Exception) {
                    binder.serverErrorMsg = binder.deskCommonUtil.getString(
                        binder.context,
                        if (binder.isTicketEdit)
                            R.string.DeskPortal_Toastmsg_update_ticket_failure
                        else
                            R.string.DeskPortal_Toastmsg_add_ticket_failure
                    )
                    binder.handleErrorToast(exception)
                }

                // The message is the "field invalid" template filled in with the captcha field
                // name.
                val errorString = binder.deskCommonUtil.getString(
                    binder.context,
                    R.string.DeskPortal_Errormsg_field_invalid,
                    binder.deskCommonUtil.getString(
                        binder.context,
                        R.string.DeskPortal_Ticket_Field_captcha_fieldName
                    )
                )
                binder.enableDisableError("oldCaptchaText", errorString, false)
                // Scrolls to the field's position in the key order of the pattern data map. A
                // missing key gives -1.
                binder.uiHandler?.scrollToPosition(
                    binder.patternDataMap.keys.indexOf("oldCaptchaText"),
                    true
                )
            }

            107 -> {
                // Unlike code 108, nothing here is read from the error message; a new captcha is
                // requested.
                binder.refreshCaptcha()
                val errorString = binder.deskCommonUtil.getString(
                    binder.context,
                    R.string.DeskPortal_Errormsg_field_invalid,
                    binder.deskCommonUtil.getString(
                        binder.context,
                        R.string.DeskPortal_Ticket_Field_captcha_fieldName
                    )
                )
                binder.enableDisableError("captchaText", errorString, false)
                binder.uiHandler?.scrollToPosition(
                    binder.patternDataMap.keys.indexOf("captchaText"),
                    true
                )
            }

            else -> {
                binder.serverErrorMsg = binder.deskCommonUtil.getString(
                    binder.context,
                    if (binder.isTicketEdit)
                        R.string.DeskPortal_Toastmsg_update_ticket_failure
                    else
                        R.string.DeskPortal_Toastmsg_add_ticket_failure
                )
                binder.handleErrorToast(exception)
            }
        }

        binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        // Reset on every path, after the error UI has been updated.
        binder.isdataloading = false
    }
}
