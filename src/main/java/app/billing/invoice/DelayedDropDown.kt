/*
 * Suspends 300 ms, then opens the view's drop-down list.
 */
package app.billing.invoice

import com.zoho.platform.fsm.utils.viewUtils.ContactsCompletionView

suspend fun DelayedDropDown(view: ContactsCompletionView) {
    kotlinx.coroutines.delay(300)
    view.showDropDown()
}
