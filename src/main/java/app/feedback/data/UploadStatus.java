/*
 * Defines three upload states that FeedbackService.getUploadStatus resolves to.
 */
package app.feedback.data;

public enum UploadStatus {
    SUCCESS, RETRY, FAILURE,
}
