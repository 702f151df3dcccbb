package app.notes;

import androidx.lifecycle.Observer;
import androidx.lifecycle.d1_2;
import androidx.lifecycle.p0_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each value set through r is delivered once, to a single observer.
 */
public class SingleLiveEvent<T> extends d1_2<T> {
    public static final String TAG = "SingleLiveEvent";
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    @j.l0_2
    public void k(p0_2 owner, @j.o0_2 final Observer<? super T> observer) {
        h();

        super.k(owner, t -> notifyIfPending(observer, t));
    }

    // Delivers a value only once after it was set
    public final void notifyIfPending(Observer observer, Object t) {
        // compareAndSet lets only the first observer that sees a pending value receive it; the
        // others skip it.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }

    @j.l0_2
    @Override
    public void r(@j.q0_2 T t) {
        pending.set(true);
        super.r(t);
    }

    @j.l0_2
    public void clearValue() {
        // Goes through r, so observers are sent null once.
        r(null);
    }
}
