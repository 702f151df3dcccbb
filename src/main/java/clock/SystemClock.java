/*
 * Gives the current wall-clock time in milliseconds through a lazily created shared instance.
 */
package clock;

/**
 * 単純に {@link System#currentTimeMillis()} を返す {@link Clock}
 */
public class SystemClock implements Clock {

  public static SystemClock instance;

  public static SystemClock getInstance() {
    // Created on the first request, then reused until the public field is reassigned.
    if (instance == null) {
      instance = new SystemClock();
    }

    return instance;
  }

  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
