/*
 * Subscribes a paired callback to a LiveData for the fragment's view lifecycle, so each emitted
 * value is handed to that callback.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import androidx.lifecycle.LiveData

class PairObserver(private val fragment: ClassicScreenFragment) : Function1<Pair<LiveData<*>, (Any) -> Unit>, Unit> {

    override fun invoke(p1: Pair<LiveData<*>, (Any) -> Unit>) {
        observePair(p1)
    }

    @Suppress("UNCHECKED_CAST")
    private fun observePair(pair: Pair<LiveData<*>, (Any) -> Unit>) {
        // The cast to LiveData<Any> lets the untyped callback be attached; viewLifecycleOwner
        // throws before the view exists, so this must be called only after the view is created.
        val liveData = pair.first as LiveData<Any>
        liveData.observe(fragment.viewLifecycleOwner, { result ->
            dispatchPair(pair, result)
        })
    }

    companion object {
        fun dispatchPair(pair: Pair<LiveData<*>, (Any) -> Unit>, result: Any) {
            pair.second.invoke(result)
        }
    }

}
