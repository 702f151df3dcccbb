package com.zoho.desk.platform.sdk.ui.fragments

import androidx.lifecycle.LiveData

/** Forwards the received pair to the view model's live data subject. */
class ForwardToSubjectHandler(private val owner: ClassicScreenFragment) : Function1<Pair<Any?, Any?>, Unit> {
    override fun invoke(it: Pair<Any?, Any?>) {
        // Nothing is sent when there is no screen view model or subject.
        @Suppress("UNCHECKED_CAST")
        owner.viewModel?.liveDataSubject?.onNext(it as Pair<LiveData<*>, (Any?) -> Unit>)
    }
}
