/*
 * Holds a pair of final double coordinates and prints them readably.
 */
package geometry;

import androidx.annotation.NonNull;

/**
 * Immutable point.
 */
public class Point2 {

  public final double x;
  public final double y;

  public Point2(double x, double y) {
    this.x = x;
    this.y = y;
  }

  @Override
  @NonNull
  public String toString() {
    // For the point (1, 2) this prints Point{x=1.0, y=2.0}.
    return "Point{" +
        "x=" + x +
        ", y=" + y +
        '}';
  }
}
