package app.annotation;

import j.c1_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With SOURCE retention the annotation is not kept in class files and cannot be read at run time.
 */
@Retention(RetentionPolicy.SOURCE)   // valid only at build time
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD}) // allowed targets
@c1_2(c1_2.a_2.LIBRARY)
public @interface InternalLibraryApi {}
