/*
 * Navigation enter-transition builder that ignores its scope and always returns
 * EnterTransition.None, so destinations appear without animation.
 */
package com.zoho.im.sdk.ui.ai

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object EmptyEnterTransitionBuilder : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition>{
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = EnterTransition.None
}
