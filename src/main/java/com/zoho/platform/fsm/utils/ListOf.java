/*
 * Builds a runtime List<T> type from an element class, so code that accepts a
 * java.lang.reflect.Type can be given a generic list type with no owner type.
 */
package com.zoho.platform.fsm.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListOf<T> implements ParameterizedType {
    public final Class<T> elementClass;
    public ListOf(Class<T> elementClass) {
        this.elementClass = elementClass;
    }
    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{elementClass};
    }
    @Override
    public Type getOwnerType() {
        return null;
    }
    @Override
    public Type getRawType() {
        return List.class;
    }
}
