/*
 * Supplies the plain cross-fade used by AssistanceHeaderItem: default fadeIn and fadeOut played
 * together, with no size transform set here.
 */
package generativeai.view.compose

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

/**
 * Defines the transition spec for Assistance header.
 */
internal object AssistanceTransitionSpec : (androidx.compose.animation.AnimatedContentTransitionScope<String>) -> androidx.compose.animation.ContentTransform {
    override fun invoke(animatedContent: androidx.compose.animation.AnimatedContentTransitionScope<String>): androidx.compose.animation.ContentTransform {
        val enterTransition = fadeIn()
        val exitTransition = fadeOut()
        // The scope argument is not read, so every pair of states gets the same transform.
        return enterTransition togetherWith exitTransition
    }
}
