/*
 * Fetches one page of users, bounded by start and limit but with no sort, and publishes it to the
 * view model's page value and its appended list. An empty list stands in when the response has
 * none.
 */
package app.modules.list

import app.remote.Remote

internal suspend fun FetchUsersBatch(
    cvId: String?,
    start: Int,
    limit: Int,
    moduleListViewModel: ModulesListPageViewModel
) {
    val response = Remote.safeFetchUsersJalbeVan(
        cvId = cvId,
        start = start,
        limit = limit
    )

    response.usersList?.let {
        moduleListViewModel.usersPageOf().value = it
        moduleListViewModel.appendUsers(it)
    } ?: run {
        moduleListViewModel.usersPageOf().value = ArrayList()
        moduleListViewModel.appendUsers(ArrayList())
    }

    // Clear the pending fetch once the module it was started for has been loaded
    if (moduleListViewModel.estimatesPage == moduleListViewModel.pendingFetch?.first) {
        moduleListViewModel.pendingFetch = null
    }
}
