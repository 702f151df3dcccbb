/*
 * Reports the returned list's count through countCallback first. Then, only when the binder is
 * editing a draft, it walks the list's data and invokes onError.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.response.DeskTopicsList

internal class AddEditTopicSaveCallback(
    private val countCallback: ((Int) -> Unit),
    private val binder: AddEditTopicBinder,
    private val onError: () -> Unit
) : (DeskTopicsList, Boolean) -> Unit {

    /**
     * inDraft is not read here; the binder's isDraft flag alone decides whether the draft branch
     * runs.
     */
    override fun invoke(it: DeskTopicsList, inDraft: Boolean) {
        countCallback.invoke(it.count)
        if (binder.isDraft) {
            // The lookup stops at the current draft; onError runs afterwards either way.
            for (topic in it.data) {
                if (topic.id == binder.topicData?.id) {
                    break
                }
            }
            onError.invoke()
        }
    }
}
