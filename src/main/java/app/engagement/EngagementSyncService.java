/*
 * Declares the engagement sync contract in its Java form: each suspending call takes a
 * Continuation and returns a nullable Object, which carries either the result or a suspension.
 * applyEngagement is the one synchronous transform, and it may throw JSONException.
 */
package app.engagement;

import kotlin.Unit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

import org.json.JSONException;
import org.json.JSONObject;

public interface EngagementSyncService {
  @NonNull
  public JSONObject applyEngagement(@NonNull final JSONObject response) throws JSONException;

  public void setCallback(@NonNull final AnalyticsEvent callback);

  @Nullable
  public Object uploadPending(@NonNull final Continuation<? super Unit> $completion);

  @Nullable
  public Object syncEngagements(final boolean force, @NonNull final Continuation<? super Unit> $completion);

  @Nullable
  public Object clearEngagements(@NonNull final Continuation<? super Unit> $completion);

  @Nullable
  public Object hasPendingEngagements(@NonNull final Continuation<? super Boolean> $completion);

  /**
   * Supplies the default for force: if bit 1 of mask is set, force was omitted and false is used,
   * so mask 1 gives false while mask 0 passes force through. A non-null marker throws.
   */
  final class DefaultImpls {
    public static Object syncEngagements(EngagementSyncService service, boolean force,
        Continuation continuation, int mask, Object marker) {
      if (marker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: syncEngagements");
      }
      return service.syncEngagements((mask & 1) != 0 ? false : force, continuation);
    }
  }
}
