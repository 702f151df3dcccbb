package camera.view;

import androidx.annotation.RestrictTo;

/**
 * Marker interface that is only meant to be used within the library.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryOnlyMarker {
}
