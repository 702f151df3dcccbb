/*
 * Triggers haptic feedback on the fragment's root view, taking the feedback type from the pair's
 * first value and the flags from its second.
 */
package com.zoho.desk.platform.sdk.ui.fragments

class HapticFeedbackPerformer(private val fragment: ClassicScreenFragment) : Function1<Pair<Int, Int>, Unit> {

    override fun invoke(pair: Pair<Int, Int>) {
        val result =  performHapticFeedback(pair)
        return result
    }

    private fun performHapticFeedback(pair: Pair<Int, Int>) {
        val feedbackType = pair.first
        val flag = pair.second
        // requireView throws if the fragment has no view, so this runs only while the view exists.
        fragment.requireView().performHapticFeedback(feedbackType, flag)
    }
}
