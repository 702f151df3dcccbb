package com.zoho.desk.platform.sdk.ui.fragments

internal class ScrollToPositionFunction(
    private val fragment: AlertFragment
) : Function1<Pair<Number, Boolean>, Unit> {
    // first is the target position, second tells whether to scroll smoothly.
    override fun invoke(pair: Pair<Number, Boolean>) {
        when {
            // The position is truncated to Int, so 3.7 scrolls to 3; nothing happens without a
            // recycler view.
            pair.second -> fragment.recyclerView?.smoothScrollToPosition(pair.first.toInt())
            else -> fragment.recyclerView?.scrollToPosition(pair.first.toInt())
        }
    }
}
