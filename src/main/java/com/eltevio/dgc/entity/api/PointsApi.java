/*
 * Read-only pair of currency_name and sum, both strings, so the sum needs parsing before any
 * arithmetic.
 */
package com.eltevio.dgc.entity.api;

public class PointsApi {

    private String currency_name;

    private String sum;

    public String getCurrency_name() {
        return currency_name;
    }

    public String getSum() {
        return sum;
    }
}
