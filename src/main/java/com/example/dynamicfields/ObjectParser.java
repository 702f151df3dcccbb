/*
 * Key-based lookup contract returning a string value or a Double array.
 */
package com.example.dynamicfields;

public interface ObjectParser {

    String getValueFromString(String key);

    Double[] getArray(String key);

}
