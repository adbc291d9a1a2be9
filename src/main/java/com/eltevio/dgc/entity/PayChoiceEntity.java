/*
 * One payment option: the icon resource, name and description are fixed at construction, while the
 * choosable flag can be flipped later through setIsCanChoice.
 */
package com.eltevio.dgc.entity;

public class PayChoiceEntity {

    private final int iconRes;

    private final String name;

    private final String desc;

    /**
     * The only non-final field; its getter is isCanChoice while its setter is setIsCanChoice.
     */
    private boolean isCanChoice;

    public PayChoiceEntity(int iconRes, String name, String desc, boolean isCanChoice) {
        this.iconRes = iconRes;
        this.name = name;
        this.desc = desc;
        this.isCanChoice = isCanChoice;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isCanChoice() {
        return isCanChoice;
    }

    public void setIsCanChoice(boolean isCanChoice) {
        this.isCanChoice = isCanChoice;
    }
}
