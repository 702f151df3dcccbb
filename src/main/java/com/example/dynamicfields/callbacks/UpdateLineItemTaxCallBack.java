/*
 * Single-method callback that is told which tax field name to show.
 */
package com.example.dynamicfields.callbacks;

public interface UpdateLineItemTaxCallBack {


    void showTax(String taxFieldName);
}
