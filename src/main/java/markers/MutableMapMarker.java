package markers;

/** Marks a collection type as mutable; it has no members. */
public interface MutableMapMarker {}
