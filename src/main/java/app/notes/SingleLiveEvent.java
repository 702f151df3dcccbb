package app.notes;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each value set through setValue is delivered once, to a single observer.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    public static final String TAG = "SingleLiveEvent";
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    @androidx.annotation.MainThread
    public void observe(LifecycleOwner owner, @androidx.annotation.NonNull final Observer<? super T> observer) {
        hasActiveObservers();

        super.observe(owner, t -> notifyIfPending(observer, t));
    }

    // Delivers a value only once after it was set
    public final void notifyIfPending(Observer observer, Object t) {
        // compareAndSet lets only the first observer that sees a pending value receive it; the
        // others skip it.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }

    @androidx.annotation.MainThread
    @Override
    public void setValue(@androidx.annotation.Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

    @androidx.annotation.MainThread
    public void clearValue() {
        // Goes through setValue, so observers are sent null once.
        setValue(null);
    }

    /** The event without a value: what most callers fire (the same as clearValue). */
    @androidx.annotation.MainThread
    public void call() {
        clearValue();
    }

    /** call under the name the view models fire it by. */
    @androidx.annotation.MainThread
    public void trigger() {
        call();
    }

    /** clearValue under the name the view models reset it by. */
    @androidx.annotation.MainThread
    public void reset() {
        clearValue();
    }
}
