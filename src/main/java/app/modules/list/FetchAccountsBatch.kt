/*
 * Fetches one page of Accounts records from Remote, filtered by the given view and sorted by the
 * current values in the two refs, and hands the result to the shared view model. A null list is
 * published as an empty page, both as the page value and as the appended batch. The view model's
 * pending fetch is cleared only while Accounts is still the module shown.
 */
package app.modules.list

import app.remote.Remote
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

internal suspend fun FetchAccountsBatch(
    cvId: String?,
    requestBody: RequestBody?,
    start: Int,
    limit: Int,
    sortByField: Ref.ObjectRef<String>,
    sortByOrder: Ref.ObjectRef<String>,
    moduleListViewModel: ModulesListPageViewModel
) {
    val moduleApiName = "Accounts"

    val response = Remote.safeFetchCompanyJalbeVan(
        moduleApiName = moduleApiName,
        cvId = cvId,
        requestBody = requestBody,
        start = start,
        limit = limit,
        sortByField = sortByField.element,
        sortByOrder = sortByOrder.element
    )

    response.companyList?.let {
        moduleListViewModel.companiesPageOf().value = it
        moduleListViewModel.appendCompanies(it)
    } ?: run {
        moduleListViewModel.companiesPageOf().value = ArrayList()
        moduleListViewModel.appendCompanies(ArrayList())
    }

    if (moduleListViewModel.estimatesPage == moduleListViewModel.pendingFetch?.first) {
        moduleListViewModel.pendingFetch = null
    }
}
