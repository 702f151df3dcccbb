package markers;

/** Marks a collection type as read-only; it has no members. */
public interface ReadOnlyMarker {}
