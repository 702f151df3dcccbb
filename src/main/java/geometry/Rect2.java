/*
 * Axis-aligned rectangle with a precomputed center. It offers inclusive point and rectangle
 * containment and a strict-overlap intersection test.
 */
package geometry;

public class Rect2 {

  public final double left;
  public final double top;
  public final double right;
  public final double bottom;

  public final double centerX;
  public final double centerY;

  /**
   * Arguments come in the order left, right, top, bottom, not left, top, right, bottom.
   */
  public Rect2(double left, double right, double top, double bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;

    this.centerX = (left + right) / 2.0;
    this.centerY = (top + bottom) / 2.0;
  }

  public boolean contains(double x, double y) {
    // Edges count as inside: with left 0 and right 10, x = 10 is contained.
    return left <= x && x <= right && top <= y && y <= bottom;
  }

  public boolean containsRect(Rect2 rect) {
    return rect.left >= left &&
        rect.right <= right &&
        rect.top >= top &&
        rect.bottom <= bottom;
  }

  public boolean containsPoint(Point2 point) {
    return contains(point.x, point.y);
  }

  public boolean intersects(double left, double right, double top, double bottom) {
    // Comparisons are strict, so rectangles that only share an edge do not intersect, for example
    // horizontal spans [0,10] and [10,20].
    return left < this.right && this.left < right && top < this.bottom && this.top < bottom;
  }

  public boolean intersectsRect(Rect2 rect) {
    return intersects(rect.left, rect.right, rect.top, rect.bottom);
  }
}
