/*
 * Declares an empty public class with no fields or methods.
 */
package app.notes;

public class Placeholder {
}
