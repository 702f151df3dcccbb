package app.compat.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type (annotations.ApiMarker carries it). Like the other markers here it has no members
 * and is kept in class files only.
 */
@Retention(RetentionPolicy.CLASS)
public @interface MarkerAnnotation {
}
