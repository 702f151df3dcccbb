/*
 * Suspends for one second, then allows the add/edit binder to go back and triggers a back press on
 * its navigation handler.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import kotlinx.coroutines.delay

class DelayedBackNavigationAction(
    private val binder: AddEditTicketBinder
) {

    suspend operator fun invoke() {
        delay(1000)
        binder.canNavigateToPreviousBinder = true
        binder.navHandler?.onBackPressed()
    }
}
