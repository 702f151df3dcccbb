/*
 * Navigation exit-transition builder that ignores its scope and always returns
 * ExitTransition.None, so destinations leave without animation.
 */
package com.zoho.im.sdk.ui.ai

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object EmptyExitTransitionBuilder : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = ExitTransition.None
}
