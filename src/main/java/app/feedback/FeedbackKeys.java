/*
 * Collects the string keys that feedback code stores and reads values under, such as orientation,
 * previous screen, attachment position, file name and size, source, type, default message and a
 * logs flag.
 */
package app.feedback;

import org.jetbrains.annotations.NotNull;

public final class FeedbackKeys {

    @NotNull
    public static final String ORIENTATION_KEY = "orientation";
    @NotNull
    public static final String PREVIOUS_SCREEN_NAME_KEY = "previousScreenName";
    @NotNull
    public static final String ATTACHMENT_POSITION_KEY = "attachmentPosition";
    @NotNull
    public static final String FILE_NAME_KEY = "fileName";
    @NotNull
    public static final String FILE_SIZE_KEY = "fileSize";
    @NotNull
    public static final String SOURCE_KEY = "source";
    @NotNull
    public static final String TYPE_KEY = "type";
    @NotNull
    public static final String DEFAULT_FEEDBACK_MESSAGE_KEY = "defaultFeedbackMessage";
    @NotNull
    public static final String IS_LOGS_KEY = "isLogs";

    /**
     * Every key is static, so this shared instance holds no state of its own.
     */
    @NotNull
    public static final FeedbackKeys INSTANCE = new FeedbackKeys();
}
