/*
 * On a failed topic save, reports 0 to onResult and, when the binder is saving a draft, also runs
 * onDraftSaved.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

class SaveTopicFailureHandler(private val onResult: (Int) -> Unit, private val binder: AddEditTopicBinder, private val onDraftSaved: () -> Unit) :
    (ZDPortalException) -> Unit {
    override fun invoke(exception: ZDPortalException) {
        onResult(0)
        if (binder.isDraft) {
            onDraftSaved()
        }
    }
}
