/*
 * Describes a source of JSON update objects exposed as a shared flow and several LiveData streams,
 * with two suspending operations: one dispatches a module's update and one fetches and dispatches
 * updates.
 */
package zennonix.updates;

import androidx.lifecycle.LiveData;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.flow.SharedFlow;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

public interface UpdateSource {
    @NotNull
    SharedFlow<JSONObject> getUpdatesFlow();

    @NotNull
    LiveData<JSONObject> getLatestUpdates();

    @NotNull
    LiveData<JSONObject> getCachedUpdates();

    @Nullable
    Object dispatchUpdate(@NotNull com.zoho.zennonix.core.ZennonixModule.ModuleType module, @NotNull Continuation<? super JSONObject> continuation);

    /**
     * Following Kotlin's suspend convention, the Object result is either the final value or the
     * coroutine suspension marker.
     */
    @Nullable
    Object fetchAndDispatchUpdates(boolean forceRefresh, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    LiveData<JSONObject> getPendingUpdates();

    final class FetchDefaults {
        public static Object fetchAndDispatchUpdates(UpdateSource $this, boolean forceRefresh, Continuation continuation, int i, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchAndDispatchUpdates");
            }
            // Bit 0 of the mask marks forceRefresh as omitted, so it defaults to false; for
            // example, mask 1 with true passed still sends false, while mask 0 keeps true.
            if ((i & 1) != 0) {
                forceRefresh = false;
            }
            return $this.fetchAndDispatchUpdates(forceRefresh, continuation);
        }
    }
}
