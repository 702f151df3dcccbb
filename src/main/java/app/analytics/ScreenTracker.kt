package app.analytics

import app.core.SdkComponents
import zennonix.debug.DebugLogger

/**
 * Tracks screen engagement.
 */
object ScreenTracker {
    /**
     * Tracks when a screen is detached.
     *
     * @param screenName The name of the detached screen.
     */
    fun onScreenDetached(screenName: String) {
        SdkComponents.screenEngine().removeScreen(screenName)
        DebugLogger.log("$screenName screen detached")
    }

    /**
     * Tracks when a screen is attached.
     *
     * @param screenName The name of the screen to be tracked.
     * @return The ID assigned by the engine for tracking this screen.
     */
    fun onScreenAttached(screenName: String): Long {
        DebugLogger.log("$screenName screen attached.")
        // Keep the returned ID to detach this screen later with onScreenDetachedById.
        return SdkComponents.screenEngine().addScreen(screenName)
    }

    /**
     * Tracks when a screen is detached by its ID.
     *
     * @param screenId The ID of the detached screen.
     */
    fun onScreenDetachedById(screenId: Long) {
        // Removes by the ID that addScreen returned, so it does not depend on the screen's name.
        SdkComponents.screenEngine().removeScreenById(screenId)
        DebugLogger.log("$screenId screen detached")
    }

    /**
     * Tracks when a screen is attached.
     *
     * @param screenName The name of the screen to be tracked.
     */
    fun trackScreenAttached(screenName: String) {
        DebugLogger.log("$screenName screen attached.")
        // Same as onScreenAttached but discards the ID, so this screen can only be detached by
        // name.
        SdkComponents.screenEngine().addScreen(screenName)
    }
}
