/*
 * Holds one parsed call: its name, raw argument text and enclosing call.
 */
package com.example.dynamicfields;

class Function {
    Function parent = null;
    String name, params;
    public Function() {}
}
