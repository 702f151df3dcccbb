/*
 * Marks methods, parameters and fields as restricted to the same library. Lint can flag uses from
 * outside it, and the marker is dropped once compiled.
 */
package app.annotation;

import androidx.annotation.RestrictTo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)   // valid only at build time
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD}) // allowed targets
@RestrictTo(RestrictTo.Scope.LIBRARY)
public @interface InternalLibraryApi {}
