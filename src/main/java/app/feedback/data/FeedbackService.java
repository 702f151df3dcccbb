/*
 * Declares the feedback API as Kotlin suspend functions seen from Java. Each asynchronous method
 * takes a Continuation last and returns either its value or the coroutine suspension marker. Work
 * is addressed by an int feedbackRowId, which getUploadStatus, cancelWork and awaitWorkResult all
 * take. addFeedback resolves to an Integer, and sendFeedback to a SyncStepBase. DefaultImpls lets
 * callers leave out optional addFeedback arguments by passing a bit mask.
 */
package app.feedback.data;

import android.content.Context;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import org.json.JSONArray;

public interface FeedbackService {

    /**
     * Takes a Context and, like cancelWork, is a plain call with no Continuation.
     */
    void init(@org.jetbrains.annotations.NotNull Context context);

    @org.jetbrains.annotations.Nullable
    Object loadPendingFeedback(@org.jetbrains.annotations.NotNull Continuation<? super JSONArray> continuation);

    @org.jetbrains.annotations.Nullable
    Object getUploadStatus(int feedbackRowId, @org.jetbrains.annotations.NotNull Continuation<? super UploadStatus> continuation);

    void cancelWork(int feedbackRowId);

    /**
     * Resolves to a WorkManager ListenableWorker.Result for the given feedbackRowId.
     */
    @org.jetbrains.annotations.NotNull
    Object awaitWorkResult(int feedbackRowId, @org.jetbrains.annotations.NotNull Continuation<? super androidx.work.ListenableWorker.Result> continuation);

    @org.jetbrains.annotations.Nullable
    Object sendFeedback(@org.jetbrains.annotations.NotNull String type, @org.jetbrains.annotations.Nullable String userIdFromExtra, @org.jetbrains.annotations.Nullable String payloadPath, @org.jetbrains.annotations.Nullable String replyTo, @org.jetbrains.annotations.Nullable StringBuilder payload, @org.jetbrains.annotations.Nullable StringBuilder logsFiles, @org.jetbrains.annotations.NotNull ArrayList<String> summary, @org.jetbrains.annotations.NotNull Continuation<? super SyncStepBase> continuation);

    @org.jetbrains.annotations.Nullable
    Object addFeedback(@org.jetbrains.annotations.NotNull String type, @org.jetbrains.annotations.Nullable String userIdFromExtra, @org.jetbrains.annotations.Nullable String payloadPath, @org.jetbrains.annotations.Nullable String replyTo, @org.jetbrains.annotations.Nullable StringBuilder payload, @org.jetbrains.annotations.Nullable StringBuilder logsFiles, @org.jetbrains.annotations.NotNull ArrayList<String> summary, @org.jetbrains.annotations.NotNull Continuation<? super Integer> continuation);

    /**
     * Holds static helpers that fill in default argument values before delegating to a
     * FeedbackService.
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
            // A non-null superMarker is refused with UnsupportedOperationException before any
            // argument is read.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addFeedback");
            }
            // Bit 2 covers userIdFromExtra. Bit 1 would be type, which has no default and is
            // always passed through. With mask 6, userId and payloadPath both become null, while
            // replyTo and the later arguments keep the caller's values.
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
            // Bit 64 is the only default that is not null: summary becomes a new empty ArrayList.
            if ((mask & 64) != 0) {
                summaryList = new ArrayList<>();
            } else {
                summaryList = summary;
            }
            // The continuation is forwarded unchanged, so the result is whatever addFeedback
            // returns, either a value or the suspension marker.
            return feedbackService.addFeedback(type, userId, path, reply, payloadBuilder, logsBuilder, summaryList, continuation);
        }
    }
}
