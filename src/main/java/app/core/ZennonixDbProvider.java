package app.core;

import com.zoho.zennonix.core.ZennonixDB;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

/**
 * Suspending lookup: the returned Object is the ZennonixDB or the coroutine suspension marker, and
 * in the second case the database arrives through the continuation.
 */
public interface ZennonixDbProvider {
    @Nullable
    Object getDatabase(@NonNull Continuation<? super ZennonixDB> continuation);
}
