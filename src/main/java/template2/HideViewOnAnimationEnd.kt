/*
 * Sets a view to GONE once an animator ends, so a view hidden by an animation also stops taking
 * layout space.
 */
package template2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class HideViewOnAnimationEnd(
        private val view: View
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.GONE
    }
}
