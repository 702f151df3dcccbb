package app.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import d80.b1_2;

import de0.l_2;
import de0.m_2;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

public interface RemoteConfigStore {

    @l_2
    Context getContext();

    @l_2
    SharedPreferences getPreferences();

    @m_2
    b1_2<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>> getConfigs();

    void setConfigs(@m_2 b1_2<? extends HashMap<String, RemoteConfigParam>, ? extends HashMap<String, RemoteConfigCondition>> configs);

    /**
     * Both fetch methods use the compiled coroutine form: the JSONObject comes back through the
     * continuation, or as the direct return when no suspension occurs.
     */
    @m_2
    Object fetchData(@l_2 Continuation<? super JSONObject> continuation);

    @m_2
    Object fetchSettings(@l_2 Continuation<? super JSONObject> continuation);
}
