package anr.stats;

import d80.t2_2;

import de0.l_2;
import de0.m_2;

import kotlin.coroutines.Continuation;

import org.json.JSONException;
import org.json.JSONObject;

public interface AnrReportSender {

    void sendReport(@l_2 JSONObject base, long totalCPU);

    /**
     * Suspending. Callers must handle the declared JSONException.
     */
    @m_2
    Object flushPending(@l_2 Continuation<? super t2_2> cont) throws JSONException;

}
