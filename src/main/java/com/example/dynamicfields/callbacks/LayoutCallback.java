/*
 * Single-method callback that shows or hides a layout depending on its boolean flag.
 */
package com.example.dynamicfields.callbacks;

public interface LayoutCallback {


    void showLayout(boolean isShow);



}
