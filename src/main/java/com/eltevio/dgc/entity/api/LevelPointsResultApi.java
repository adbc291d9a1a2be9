/*
 * Read-only holder of two ints, exp and point, with getters only.
 */
package com.eltevio.dgc.entity.api;

public class LevelPointsResultApi {

    private int exp;

    private int point;

    public int getExp() {
        return exp;
    }

    public int getPoint() {
        return point;
    }
}
