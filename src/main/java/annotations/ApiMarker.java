/*
 * Declares an empty marker interface, itself annotated with MarkerAnnotation.
 */
package annotations;

import app.compat.core.MarkerAnnotation;

@MarkerAnnotation
public interface ApiMarker {
}
