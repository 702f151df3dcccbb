/*
 * Defines three distinct, consecutive request codes, 500 to 502, for feedback flows.
 */
package app.feedback;

import org.jetbrains.annotations.NotNull;

public final class FeedbackRequestCodes {

    public static final int REQUEST_CODE_ONE = 500;
    public static final int REQUEST_CODE_TWO = 501;
    public static final int REQUEST_CODE_THREE = 502;

    @NotNull
    public static final FeedbackRequestCodes INSTANCE = new FeedbackRequestCodes();
}
