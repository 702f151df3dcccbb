/*
 * Builds the content transform for string-keyed AnimatedContent: the new content fades in while
 * the old fades out, and the container size animates between them through SpringOffsetSpec.
 */
package generativeai.view.compose

import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * Defines the fade transition, with unclipped size animation, for the Assistance content.
 */
internal object AssistanceSlideTransition : (androidx.compose.animation.AnimatedContentTransitionScope<String>) -> androidx.compose.animation.ContentTransform {
    override fun invoke(animatedContent: androidx.compose.animation.AnimatedContentTransitionScope<String>): androidx.compose.animation.ContentTransform {
        return with(animatedContent) {
            (fadeIn(tween(easing = LinearOutSlowInEasing)) togetherWith
                fadeOut(tween(easing = FastOutLinearInEasing))) using
                // With clip = false, content may draw outside the animating bounds during the size
                // change instead of being cut off.
                SizeTransform(clip = false, sizeAnimationSpec = SpringOffsetSpec::createOffsetSpring)
        }
    }
}
