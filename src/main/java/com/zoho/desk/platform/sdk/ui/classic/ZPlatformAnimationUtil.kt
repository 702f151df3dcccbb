package com.zoho.desk.platform.sdk.ui.classic

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import com.zoho.desk.platform.sdk.ui.fragments.ClassicScreenFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The classic screen's transition: the animator the navigator asked for, and on a first animated
 * open the screen's data load once the enter transition ends (onViewCreated leaves it to this).
 */
object ZPlatformAnimationUtil {

    fun createAnimator(fragment: ClassicScreenFragment, enter: Boolean, nextAnim: Int): Animator? {
        val animator = if (nextAnim != 0) AnimatorInflater.loadAnimator(fragment.requireContext(), nextAnim) else null
        if (enter && fragment.isAnimated && !fragment.skipAnimationWait) {
            if (animator == null) {
                loadAfterTransition(fragment)
            } else {
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        loadAfterTransition(fragment)
                    }
                })
            }
        }
        return animator
    }

    private fun loadAfterTransition(fragment: ClassicScreenFragment) {
        // A restored screen loaded in onViewCreated already.
        if (fragment.skipAnimationWait || fragment.viewModel?.savedInstanceState != null) return
        fragment.skipAnimationWait = true
        // ScreenSetupCoroutine clears the animated flag and initialises the view model.
        fragment.viewLifecycleOwner.lifecycleScope.launch { ScreenSetupCoroutine(fragment, null).invokeSuspend(Unit) }
    }
}
