/*
 * Another opt-in marker, also kept in class files, that users must accept explicitly.
 */
package app.compat.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@androidx.annotation.RequiresOptIn
public @interface PrivateApiMarker {
}
