/*
 * Single-method callback whose implementer supplies the exchange rate as a String rather than a
 * number.
 */
package com.example.dynamicfields.callbacks;

public interface ExchangeRateCallBack {


    String getExchangeRate();

}
