/*
 * Background WorkManager job that succeeds once ServiceLocator's network client reports ready and
 * otherwise asks to be retried.
 */
package com.zoho.zennonix.core

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.di.ServiceLocator
import app.connectivity.ReadinessCheck

class StatsSyncWorker(
    private val context: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val serviceLocator = ServiceLocator
        // A process started just for this job may not have the locator's context or the module
        // version set yet.
        if (!serviceLocator.isContextInitialized()) {
            serviceLocator.appContext = context
            ZennonixModule.moduleVersion = context.getVersionCode()
        }

        val networkClient: ReadinessCheck = serviceLocator.networkClient

        if (networkClient.isReady() == true) return Result.success()
        else {

            return Result.retry()
        }
    }
}
