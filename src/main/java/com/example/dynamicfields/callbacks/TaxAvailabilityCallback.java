/*
 * Generic result callback that carries an availability flag together with the typed data, for
 * example a Tax or a TaxRule.
 */
package com.example.dynamicfields.callbacks;

public interface TaxAvailabilityCallback<Data> {


    void onTaxAvailable(boolean isAvailable,Data data);


}
