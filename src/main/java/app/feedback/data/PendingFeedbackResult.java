/*
 * Another stateless SyncStepBase subtype, built by passing null to its parent.
 */
package app.feedback.data;

public final class PendingFeedbackResult extends SyncStepBase {
    public PendingFeedbackResult() {
        super(null);
    }
}
