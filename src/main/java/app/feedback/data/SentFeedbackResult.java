/*
 * Stateless SyncStepBase subtype whose no-argument constructor passes null upward.
 */
package app.feedback.data;

public final class SentFeedbackResult extends SyncStepBase {
    public SentFeedbackResult() {
        super(null);
    }
}
