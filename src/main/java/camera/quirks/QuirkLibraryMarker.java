package camera.quirks;

import app.annotation.RestrictTo;

/**
 * Marker interface restricted to the library.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface QuirkLibraryMarker {
}
