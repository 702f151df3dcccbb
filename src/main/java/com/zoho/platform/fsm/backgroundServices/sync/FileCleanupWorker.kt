/*
 * Periodically empties the attachments, images and record-images folders in a background job.
 * Companion helpers schedule it as one named periodic job and cancel it by that same name.
 */
package com.zoho.platform.fsm.backgroundServices.sync

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zoho.platform.fsm.application.FSM
import app.notes.FileUtils
import java.util.concurrent.TimeUnit

class FileCleanupWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        // The deletions' outcome is never checked, so a run that finishes always returns success
        // and WorkManager schedules no retry.
        FileUtils.deleteFolderContents(FileUtils.attachmentsDir)
        FileUtils.deleteFolderContents(FileUtils.imagesDir)
        FileUtils.deleteFolderContents(FileUtils.recordImagesDir)
        return Result.success()
    }

    companion object {
        const val WORK_NAME = "file_cleanup_work"

        /**
         * REPLACE makes each call supersede any job already queued under WORK_NAME, so calling
         * again just changes the period. WorkManager raises periods below its 15-minute minimum to
         * that minimum.
         */
        fun schedulePeriodic(periodMillis: Long) {
            val request = PeriodicWorkRequest.Builder(
                FileCleanupWorker::class.java,
                periodMillis,
                TimeUnit.MILLISECONDS
            ).build()

            WorkManager.getInstance(FSM.getApplicationInstance())
                .enqueueUniquePeriodicWork(
                    WORK_NAME,
                    ExistingPeriodicWorkPolicy.REPLACE,
                    request
                )
        }

        fun cancelWork() {
            WorkManager.getInstance(FSM.getApplicationInstance())
                .cancelUniqueWork(WORK_NAME)
        }
    }

}
