/*
 * Creates threads through the platform default factory, wraps each task in PriorityRunnable with
 * 0, and gives every thread the same name.
 */
package app.threading;

import com.google.android.gms.common.internal.Preconditions;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Wrapper around the default ThreadFactory that allows naming
 */
@com.google.android.gms.common.annotation.KeepForSdk
public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;

    @com.google.android.gms.common.annotation.KeepForSdk
    public NamedThreadFactory(@NonNull String name) {
        // Fails fast with a NullPointerException carrying this message.
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @NonNull
    @Override
    public final Thread newThread(@NonNull Runnable runnable) {
        Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, 0));
        // No counter is appended, so all threads from one factory share this exact name.
        thread.setName(name);
        return thread;
    }
}
