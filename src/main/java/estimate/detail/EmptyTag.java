/*
 * Declares an empty final class that holds no fields or methods of its own.
 */
package estimate.detail;

public final class EmptyTag {
}
