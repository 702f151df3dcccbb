/*
 * Runs one-time, version-gated migrations of stored preferences and log data. runMigrations reads
 * the last applied version, runs each step whose threshold is above it in ascending order, and
 * stores that threshold after each step so later calls skip it. The 2403 step turns the stored
 * clean-up period from a localized label into a fixed key. The 3000 step re-logs existing .txt log
 * entries on an IO coroutine.
 */
package app.notes

import app.analytics3.ZennonixTracker
import app.log.ErrorLogWriter
import applogger.ZennonixLogger
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object VerifyAppMigration {

    const val MIGRATION_VERSION_KEY = "app_migration_version"
    /**
     * Used when no version is stored, so a fresh install runs both steps because 2402 is below
     * 2403 and 3000.
     */
    private const val DEFAULT_VERSION = 2402

    fun runMigrations() {
        try {
            val lastVersion =
                Pref.getInt(MIGRATION_VERSION_KEY, DEFAULT_VERSION)

            // For example, a stored 2402 runs both steps and ends at 3000, while a stored 2403
            // runs only migration3000.
            if (lastVersion < 2403) {
                normalizeCleanUpPeriod()
                Pref.putInt(MIGRATION_VERSION_KEY, 2403)
            }

            if (lastVersion < 3000) {
                migration3000()
                // migration3000 returns once its coroutine is launched, so 3000 is stored before
                // the log files have been read.
                Pref.putInt(MIGRATION_VERSION_KEY, 3000)
            }

        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    fun normalizeCleanUpPeriod() {
        try {
            // A missing setting defaults to the localized one-week label and so becomes ONE_WEEK.
            val old = Pref.getString(
                "FILES_CLEAN_UP_PERIOD",
                FSM.getLocalizedString(R.string.settings_storage_text_one_week)
            )

            // Labels are compared ignoring case, and any text that matches none of the four labels
            // also becomes ONE_WEEK.
            val newValue = when {
                old.equals(
                    FSM.getLocalizedString(R.string.settings_storage_text_forever),
                    true
                ) -> "FOREVER"

                old.equals(
                    FSM.getLocalizedString(R.string.settings_storage_text_two_days),
                    true
                ) -> "TWO_DAYS"

                old.equals(
                    FSM.getLocalizedString(R.string.settings_storage_text_one_month),
                    true
                ) -> "ONE_MONTH"

                old.equals(
                    FSM.getLocalizedString(R.string.settings_storage_text_one_week),
                    true
                ) -> "ONE_WEEK"

                else -> "ONE_WEEK"
            }

            Pref.putString("FILES_CLEAN_UP_PERIOD", newValue)

        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    // Re-logs every entry of the existing .txt log files in the background.
    fun migration3000() {
        val logDir = ErrorLogWriter.logDirectory

        // The caller does not wait for this job to finish.
        MainScope().launch(Dispatchers.IO) {
            try {
                // Read the log files and split them into single entries
                if (!logDir.exists()) return@launch

                val files = logDir.listFiles() ?: return@launch

                // Only regular files ending in .txt are read, and directories are skipped.
                files.filter { it.isFile && it.name.endsWith(".txt") }
                    .forEach { file ->
                        val content =
                            file.readText()

                        // Splitting drops the marker, so it is added back to each entry, including
                        // any non-blank text before the first marker.
                        content.split("EXCEPTION  ").forEach {
                            if (!it.isBlank()) {
                                val oldFormat = "EXCEPTION  $it"
                                ZennonixLogger.logInfo(
                                    "Before Migration 2406 Entry Log File: ${file.name}",
                                    "Before 2406 - $oldFormat"
                                )
                            }
                        }
                    }

            } catch (e: Exception) {
                // A failure on one file stops the files that remain.
                ZennonixTracker.error(
                    "ErrorLogWriter migration2406() error ",
                    e
                )
            }
        }
    }
}
