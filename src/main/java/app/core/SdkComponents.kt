package app.core

import app.alrera.ApiRecordManager
import app.di.ServiceLocator
import app.sessions.SessionTracker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** The analytics engines that the trackers (app.analytics) hand their records to. */
object SdkComponents {
    private val sessionTracker by lazy { SessionTracker(ServiceLocator.sharedPreferences) }
    private val apiRecords by lazy { ApiRecordManager(sessionTracker) }
    private val screens = ScreenEngine()

    fun apiRecordManager(): ApiRecordManager = apiRecords

    fun sessionTracker(): SessionTracker = sessionTracker

    fun screenEngine(): ScreenEngine = screens

    /** The screens open now, each under the id addScreen gave it. */
    class ScreenEngine {
        private val nextId = AtomicLong(1)
        private val openScreens = ConcurrentHashMap<Long, String>()

        fun addScreen(name: String): Long = nextId.getAndIncrement().also { openScreens[it] = name }

        /** Drops the most recently added screen of that name. */
        fun removeScreen(name: String) {
            openScreens.filterValues { it == name }.keys.maxOrNull()?.let { openScreens.remove(it) }
        }

        fun removeScreenById(id: Long) {
            openScreens.remove(id)
        }
    }
}
