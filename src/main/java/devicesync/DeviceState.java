package devicesync;

import d80.t2_2;

import de0.l_2;
import de0.m_2;

import kotlin.coroutines.Continuation;

/**
 * Only refreshStatus suspends. The other members are plain synchronous reads and writes of the
 * current state.
 */
public interface DeviceState {
    @m_2 Object refreshStatus(@l_2 Continuation<? super t2_2> cont);
    void setListener(@l_2 DeviceListener listener);

    boolean isRegistered();
    boolean isValid();
    boolean isDirty();
    boolean isSyncInProgress();
    boolean isAnonymous();

    void setDirty(boolean isDirty);
    void setRetryCount(int count);
    int getRetryLimit();
}
