/*
 * Supplies navigation enter and exit transitions as extension lambdas on
 * AnimatedContentTransitionScope: entering content slides toward the start edge, leaving content
 * slides right by 400 pixels while fading out. Each getter builds a new lambda on every read.
 */
package app.theme

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing as SlideInEasing

/**
 * The exit fade runs from 150 ms to 250 ms, so leaving content is invisible for the last 50 ms of
 * its 300 ms slide, and an exit started with an enter finishes 100 ms before the 400 ms enter
 * slide.
 */
internal object AnimationSpecs {

    // Slides the incoming content into the container
    val fadeIn: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
        get() = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Start,
                tween(
                    durationMillis = 400,
                    easing = SlideInEasing
                )
            )
        }

    // Moves the outgoing content by a fixed offset of 400 and fades it out after a short delay
    val fadeOut: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition
        get() = {
            slideOutHorizontally(
                tween(
                    durationMillis = 300,
                    easing = FastOutLinearInEasing
                )
            ) { 400 }.plus(
                androidx.compose.animation.fadeOut(
                    animationSpec = tween(
                        durationMillis = 100,
                        delayMillis = 150
                    )
                )
            )
        }
}
