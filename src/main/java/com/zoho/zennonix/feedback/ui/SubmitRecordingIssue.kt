/*
 * Builds a Quartz timeline from the video attachment, gets issue info from the view model using
 * the spinner, and uploads the recording with that info, mapping the outcome to a FeedbackResult.
 */
package com.zoho.zennonix.feedback.ui

import androidx.appcompat.widget.AppCompatSpinner
import app.feedback.model.Attachment
import com.zoho.quartz.Quartz
import com.zoho.quartz.core.exception.QuartzException
import com.zoho.quartz.ui.helper.QuartzVideoHelper
import zennonix.debug.DebugLogger

// Uploads Quartz video recording and submits feedback issue.
class SubmitRecordingIssue(
    private val activity: IZAFeedbackActivity,
    private val helper: QuartzVideoHelper,
    private val attachment: Attachment?,
    private val spinner: AppCompatSpinner,
) {

    suspend fun execute(
    ): IZAFeedbackActivity.FeedbackResult {
        return try {
            // The attachment must be a VideoAttachment; a null or different attachment makes the
            // cast throw, and only QuartzException is caught.
            val timelineModel =
                helper.getTimelineModel((attachment as Attachment.VideoAttachment).timeline)

            val issueInfo =
                (activity as IZAFeedbackActivity).viewModel
                    .getIssueInfo(spinner)

            val result =
                Quartz.uploadRecordingAndSubmitIssue(
                    activity,
                    timelineModel,
                    issueInfo
                )


            IZAFeedbackActivity.FeedbackResult.Success(result.feedbackLink)
        } catch (e: QuartzException) {
            DebugLogger.logWithThrowable("Zennonix Debug", e)
            IZAFeedbackActivity.FeedbackResult.Failed(e.errorCode)
        }
    }

}
