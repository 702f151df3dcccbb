/*
 * When an animation ends, hides the note editor's search field and shows its attachment count.
 */
package com.zoho.platform.fsm.detailpage.notes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

private class NoteEditAnimatorListener(
    private val fragment: CreateNoteFragment
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // binding!! throws if the binding was cleared before the animation ends.
        fragment.binding!!.searchFieldLay.visibility = View.GONE
        fragment.binding!!.attachmentCount.visibility = View.VISIBLE
    }
}
