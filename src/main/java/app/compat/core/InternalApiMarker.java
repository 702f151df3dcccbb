/*
 * Opt-in marker annotation kept in class files; using what it marks requires explicit opt-in.
 */
package app.compat.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@androidx.annotation.RequiresOptIn
public @interface InternalApiMarker {
}
