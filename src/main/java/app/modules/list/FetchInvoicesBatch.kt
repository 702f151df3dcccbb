/*
 * Fetches Invoices from Remote with the given view and sort, with no start or limit, and publishes
 * the list to the view model, or an empty one if none came back. If the scope is cancelled during
 * the request, ensureActive throws before anything is published. The finally block still clears
 * the pending fetch for the module shown, even on cancellation or failure.
 */
package app.modules.list

import app.remote.Remote
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun FetchInvoicesBatch(
    coroutineScope: CoroutineScope,
    cvId: String?,
    sortByField: Ref.ObjectRef<String>,
    sortByOrder: Ref.ObjectRef<String>,
    moduleListViewModel: ModulesListPageViewModel
) {
    try {
        val response = Remote.safeFetchInvoicesJalbeVan(
            cvId = cvId,
            sortByField = sortByField.element,
            sortByOrder = sortByOrder.element,
        )

        coroutineScope.ensureActive()

        response.invoicesList?.let {
            moduleListViewModel.invoicesPageOf().value = it
            moduleListViewModel.appendInvoices(it)
        } ?: run {
            moduleListViewModel.invoicesPageOf().value = ArrayList()
            moduleListViewModel.appendInvoices(ArrayList())
        }
    } finally {
        if (moduleListViewModel.estimatesPage == moduleListViewModel.pendingFetch?.first) {
            moduleListViewModel.pendingFetch = null
        }
    }
}
