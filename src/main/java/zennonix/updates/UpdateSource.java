package zennonix.updates;

import androidx.lifecycle.x0_2;

import d80.t2_2;

import de0.l_2;
import de0.m_2;

import kc0.o0_2;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

public interface UpdateSource {
    @l_2
    o0_2<JSONObject> getUpdatesFlow();

    @l_2
    x0_2<JSONObject> getLatestUpdates();

    @l_2
    x0_2<JSONObject> getCachedUpdates();

    @m_2
    Object dispatchUpdate(@l_2 com.zoho.zennonix.core.b_2.b_3 module, @l_2 Continuation<? super JSONObject> continuation);

    @m_2
    Object fetchAndDispatchUpdates(boolean forceRefresh, @l_2 Continuation<? super t2_2> continuation);

    @l_2
    x0_2<JSONObject> getPendingUpdates();

    /**
     * Supports Kotlin default arguments for fetchAndDispatchUpdates. If bit 0 of i is set,
     * forceRefresh was omitted and becomes false, for example i = 1 gives false.
     */
    final class FetchDefaults {
        public static Object fetchAndDispatchUpdates(UpdateSource $this, boolean forceRefresh, Continuation continuation, int i, Object o) {
            // A non-null o marks a super call, which cannot carry default arguments.
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchAndDispatchUpdates");
            }
            if ((i & 1) != 0) {
                forceRefresh = false;
            }
            return $this.fetchAndDispatchUpdates(forceRefresh, continuation);
        }
    }
}
