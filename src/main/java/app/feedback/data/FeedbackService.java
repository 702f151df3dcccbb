package app.feedback.data;

import android.content.Context;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import org.json.JSONArray;

/**
 * Methods taking a trailing Continuation and returning Object are Kotlin suspend functions. A Java
 * caller gets back either the result or a suspension marker.
 */
public interface FeedbackService {

    void init(@de0.l_2 Context context);

    @de0.m_2
    Object loadPendingFeedback(@de0.l_2 Continuation<? super JSONArray> continuation);

    @de0.m_2
    Object getUploadStatus(int feedbackRowId, @de0.l_2 Continuation<? super UploadStatus> continuation);

    void cancelWork(int feedbackRowId);

    @de0.m_2
    Object awaitWorkResult(int feedbackRowId, @de0.l_2 Continuation<? super androidx.work.d_2.a_2> continuation);

    @de0.m_2
    Object sendFeedback(@de0.l_2 String type, @de0.m_2 String userIdFromExtra, @de0.m_2 String payloadPath, @de0.m_2 String replyTo, @de0.m_2 StringBuilder payload, @de0.m_2 StringBuilder logsFiles, @de0.l_2 ArrayList<String> summary, @de0.l_2 Continuation<? super SyncStepBase> continuation);

    @de0.m_2
    Object addFeedback(@de0.l_2 String type, @de0.m_2 String userIdFromExtra, @de0.m_2 String payloadPath, @de0.m_2 String replyTo, @de0.m_2 StringBuilder payload, @de0.m_2 StringBuilder logsFiles, @de0.l_2 ArrayList<String> summary, @de0.l_2 Continuation<? super Integer> continuation);

    /**
     * Supplies default values for addFeedback arguments a caller leaves out.
     */
    final class DefaultImpls {
        // Each set bit in mask replaces the matching argument with its default value.
        public static Object addFeedback(FeedbackService feedbackService, String type, String userIdFromExtra, String payloadPath, String replyTo, StringBuilder payload, StringBuilder logsFiles, ArrayList<String> summary, Continuation<? super Integer> continuation, int mask, Object superMarker) {
            String userId;
            String path;
            String reply;
            StringBuilder payloadBuilder;
            StringBuilder logsBuilder;
            ArrayList<String> summaryList;
            // A non-null superMarker always throws; only plain calls get defaults.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addFeedback");
            }
            // Bit 1 (type) is never checked, since type has no default. Example: mask 6 nulls
            // userId and path and passes the rest through unchanged.
            if ((mask & 2) != 0) {
                userId = null;
            } else {
                userId = userIdFromExtra;
            }
            if ((mask & 4) != 0) {
                path = null;
            } else {
                path = payloadPath;
            }
            if ((mask & 8) != 0) {
                reply = null;
            } else {
                reply = replyTo;
            }
            if ((mask & 16) != 0) {
                payloadBuilder = null;
            } else {
                payloadBuilder = payload;
            }
            if ((mask & 32) != 0) {
                logsBuilder = null;
            } else {
                logsBuilder = logsFiles;
            }
            // The summary default is a new empty list rather than null, because summary is
            // declared non-null.
            if ((mask & 64) != 0) {
                summaryList = new ArrayList<>();
            } else {
                summaryList = summary;
            }
            // The continuation is always passed through; no bit can replace it.
            return feedbackService.addFeedback(type, userId, path, reply, payloadBuilder, logsBuilder, summaryList, continuation);
        }
    }
}
