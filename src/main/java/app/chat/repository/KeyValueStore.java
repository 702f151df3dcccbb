package app.chat.repository;

import d80.t2_2;

import de0.l_2;
import de0.m_2;

import kotlin.coroutines.Continuation;

/**
 * Methods taking a Continuation are suspending calls. The others return their result directly.
 */
public interface KeyValueStore {

    @m_2
    Object getValue(@l_2 String key, @l_2 Continuation<? super String> continuation);

    @m_2
    Object removeValueAsync(@l_2 String key, @l_2 Continuation<? super t2_2> continuation);

    @m_2
    Object saveValueAsync(@l_2 String key, @l_2 String value, @l_2 Continuation<? super t2_2> continuation);

    void storeValue(@l_2 String key, @l_2 String value);

    /**
     * defaultValue carries a different nullness annotation from key and value.
     */
    void storeValueWithDefault(@l_2 String key, @m_2 String defaultValue, @l_2 String value);

    void remove(@l_2 String key);

    void clear();

    void putSecureValue(@l_2 String key, @l_2 String value);

    void putString(@l_2 String key, @l_2 String value);

    @l_2
    String getSecureValue(@l_2 String key);

    @m_2
    Object getSessionId(@l_2 Continuation<? super String> continuation);

    @l_2
    String getString(@l_2 String key);

    @l_2
    String getValueOrEmpty(@l_2 String key);

    @l_2
    String getStringOrDefault(@l_2 String key, @m_2 String defaultValue);
}
