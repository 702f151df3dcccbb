package app.screens

import app.core.SdkComponents
import java.util.concurrent.ConcurrentHashMap

/**
 * The screen the user is on, as the lifecycle observers (analytics) report it: each started
 * activity or fragment becomes the active screen and is open in the screen engine until it stops;
 * the event recorder stamps each event with the active screen.
 */
class ScreenTracker(private val engine: SdkComponents.ScreenEngine = SdkComponents.screenEngine()) {
    @Volatile
    private var activeScreen: String? = null
    private val activityScreens = ConcurrentHashMap<String, Long>()
    private val fragmentScreens = ConcurrentHashMap<Long, Long>()

    fun onActivityStarted(name: String) {
        activeScreen = name
        activityScreens[name] = engine.addScreen(name)
    }

    fun onActivityStopped(name: String) {
        activityScreens.remove(name)?.let { engine.removeScreenById(it) }
        if (activeScreen == name) activeScreen = null
    }

    /** Returns the start time, which onFragmentStopped is handed back. */
    fun onFragmentStarted(name: String): Long {
        var startTime = System.currentTimeMillis()
        activeScreen = name
        val screenId = engine.addScreen(name)
        while (fragmentScreens.putIfAbsent(startTime, screenId) != null) startTime++
        return startTime
    }

    fun onFragmentStopped(startTime: Long) {
        fragmentScreens.remove(startTime)?.let { engine.removeScreenById(it) }
    }

    /** The app went to the background: no screen is active. */
    fun clearActiveScreen() {
        activeScreen = null
    }

    /** The active screen, "" when none is. */
    fun currentScreen(): String = activeScreen.orEmpty()
}
