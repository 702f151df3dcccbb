package clock;

/**
 * 単純に {@link System#currentTimeMillis()} を返す {@link Clock}
 */
public class SystemClock2 implements Clock {

  public static SystemClock2 instance;

  /**
   * Created on the first call; later calls return it unless the public field is reassigned.
   */
  public static SystemClock2 getInstance() {
    if (instance == null) {
      instance = new SystemClock2();
    }

    return instance;
  }

  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
