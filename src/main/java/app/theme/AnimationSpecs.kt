package app.theme

import ab.h0_2
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.c0
import androidx.compose.animation.core.tween
import j2.s0_2

/**
 * The exit fade runs from 150 to 250 ms, so outgoing content is gone before its 300 ms move ends.
 * The 400 ms entry outlasts both. Each getter read builds a new lambda.
 */
internal object AnimationSpecs {

    // Slides the incoming content into the container
    val fadeIn: AnimatedContentTransitionScope<h0_2>.() -> EnterTransition
        get() = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.f(),
                tween(
                    durationMillis = 400,
                    easing = SlideInEasing
                )
            )
        }

    // Moves the outgoing content by a fixed offset of 400 and fades it out after a short delay
    val fadeOut: AnimatedContentTransitionScope<h0_2>.() -> ExitTransition
        get() = {
            c0.N(
                tween(
                    durationMillis = 300,
                    easing = s0_2.n()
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
