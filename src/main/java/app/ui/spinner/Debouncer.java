/*
 * Runs only the last of several rapid calls, and only after debounceTime milliseconds with no
 * newer call.
 */
package app.ui.spinner;

import android.os.CountDownTimer;

public class Debouncer {

  public interface Callback {
    void run();
  }

  public static final long DEFAULT_DEBOUNCE_TIME = 500L;

  public final long debounceTime;
  public CountDownTimer timer;

  public Debouncer() {
    debounceTime = DEFAULT_DEBOUNCE_TIME;
  }

  public Debouncer(long time) {
    debounceTime = time;
  }

  public void debounce(final Callback callback) {
    if (timer != null) {
      timer.cancel();
    }
    // Tick interval equals the duration, so onTick does no useful work and only onFinish matters.
    // Each debounce call cancels the previous timer first, which drops the earlier callback.
    this.timer = new CountDownTimer(debounceTime, debounceTime) {
      @Override
      public void onTick(long millisUntilFinished) {
      }

      @Override
      public void onFinish() {
        if (callback != null) {
          callback.run();
        }
      }
    };
    timer.start();
  }

  public void cancel() {
    if (timer != null) {
      timer.cancel();
    }
  }
}
