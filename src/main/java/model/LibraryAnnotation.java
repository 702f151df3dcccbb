/*
 * Empty interface whose use is restricted to the library group.
 */
package model;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface LibraryAnnotation {
}
