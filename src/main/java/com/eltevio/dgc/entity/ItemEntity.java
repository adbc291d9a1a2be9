/*
 * Pairs a name string with an int drawable id, each exposed through a plain getter and setter.
 */
package com.eltevio.dgc.entity;

public class ItemEntity {

    private String itemName;

    private int drawableId;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
