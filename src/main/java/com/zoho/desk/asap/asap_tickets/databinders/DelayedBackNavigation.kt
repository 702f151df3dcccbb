/*
 * Suspends for one second, then sets canNavigateToPreviousBinder and triggers back navigation, so
 * it must run inside a coroutine.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import kotlinx.coroutines.delay

suspend fun AddEditTicketBinder.delayedBackNavigation() {
    delay(1000L)
    canNavigateToPreviousBinder = true
    navHandler?.onBackPressed()
}
