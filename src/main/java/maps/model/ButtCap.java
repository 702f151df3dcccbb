package maps.model;

/** Defines the appearance of a line style at the end of a line. */
public final class ButtCap extends vi.f_2 {

  /**
   * Takes no arguments; every instance passes the same value 0 to vi.f_2.
   */
  public ButtCap() {
    super(0);
  }

  @Override
  public @androidx.annotation.NonNull String toString() {
    return "[ButtCap]";
  }

}
