package com.zoho.desk.platform.sdk.ui.classic

/**
 * The cleanups a classic screen chains while it binds its header animations: each runs its own
 * part, then the one built before it, so one call undoes every animation.
 */
class CollapseAnimationCleanup(
    private val previous: () -> Unit,
    private val collapsingAnimation: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        collapsingAnimation?.invoke()
        previous()
    }
}

class HeaderAnimationCleanup(private val cleanup: () -> Unit, private val previous: () -> Unit) : () -> Unit {
    override fun invoke() {
        cleanup()
        previous()
    }
}

class SegmentAnimationCleanup(private val cleanup: () -> Unit, private val previous: () -> Unit) : () -> Unit {
    override fun invoke() {
        cleanup()
        previous()
    }
}
