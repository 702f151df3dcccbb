/*
 * Supplies the feedback code with its Android Context, SharedPreferences, an optional Activity and
 * its collaborators. Implementers must return non-null from every getter except getActivity.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.feedback.data.FeedbackService;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import recording.session.RecordingEventBus;

public interface FeedbackDependencies {

    /**
     * May be null, for example when no Activity is attached, so callers must check before use.
     */
    @Nullable
    Activity getActivity();

    @NotNull
    RecordingEventBus getRepository();

    @NotNull
    DeviceMetaInfo getScreenController();

    @NotNull
    ShakeFeedbackManager getNavigator();

    @NotNull
    SharedPreferences getPreferences();

    @NotNull
    FeedbackService getResourceProvider();

    @NotNull
    Context getContext();
}
