package anr.stats;

import d80.t2_2;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import de0.l_2;
import de0.m_2;

/**
 * Methods taking a Continuation are Kotlin suspend functions, so callers must invoke them from a
 * coroutine. mergeMetadata, setEnabled, setSessionId, getSessionId and isEnabled do not suspend.
 */
public interface CrashSessionStore {
    void mergeMetadata(@l_2 JSONObject metadata);

    @m_2
    Object sendReport(@l_2 JSONObject report, boolean firstOption, boolean secondOption, boolean thirdOption, @l_2 Continuation<? super t2_2> continuation);

    void setEnabled(boolean enabled);

    void setSessionId(@m_2 String sessionId);

    @m_2
    Object clearPending(@l_2 Continuation<? super t2_2> continuation);

    @m_2
    Object flushPending(@l_2 Continuation<? super t2_2> continuation);

    @m_2
    String getSessionId();

    @m_2
    Object hasPendingReports(@l_2 Continuation<? super Boolean> continuation);

    boolean isEnabled();
}
