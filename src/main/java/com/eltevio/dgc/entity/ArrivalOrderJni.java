/*
 * Serializable order passed between screens as an intent extra; its three strings are set only in
 * the constructor and have no getters here.
 */
package com.eltevio.dgc.entity;

import java.io.Serializable;

/**
 * 即时到账订单：用户、积分和对应金额（元）。
 */
public class ArrivalOrderJni implements Serializable {

    private String uid;
    private String integral;
    private String money;

    public ArrivalOrderJni(String uid, String integral, String money) {
        this.uid = uid;
        this.integral = integral;
        this.money = money;
    }
}
