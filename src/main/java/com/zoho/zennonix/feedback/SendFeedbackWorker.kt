/*
 * Runs as a WorkManager coroutine job that reads a feedback row id from its input data and returns
 * whatever work result the feedback service produces for that row. The init block prepares the
 * module configuration during construction, and the service itself is only resolved lazily on the
 * first doWork call.
 */
package com.zoho.zennonix.feedback

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.feedback.data.FeedbackService

internal class SendFeedbackWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // A missing row id arrives as -1, which is passed on to the service unchanged.
        val rowId = params.inputData.getInt(ZennonixFeedback.FEEDBACK_ROW_ID, -1)
        return feedbackService.awaitWorkResult(rowId)!!
    }

    private object FeedbackServiceProvider : () -> FeedbackService {
        override fun invoke(): FeedbackService {
            return ZennonixFeedback.feedbackModuleConfig
        }
    }

    private val appContext = context
    internal val params = workerParams
    private val feedbackService: FeedbackService by lazy(FeedbackServiceProvider)

    init {
        ZennonixFeedback.feedbackModuleConfig.init(context)
    }
}
