/*
 * Implements Serializable so a whole order, detail rows included, can be written into an intent
 * extra or bundle. Only getters are declared, so no code in this class writes any field after
 * construction, and every value read from it is as it was filled in.
 */
package com.eltevio.dgc.entity.api;

import java.io.Serializable;
import java.util.List;

/**
 * 待支付的订单，由超链接页面传给支付页面。
 */
public class PointsPayApi implements Serializable {

    private String app_kind;
    private String uid;
    private String currency_id;
    private String currency_type;
    private String diy_title;
    private String diy_name;
    private String diy_money;
    private String diy_sure_text;
    /**
     * Amounts are strings, not numbers, so callers must parse them and handle null or non-numeric
     * text.
     */
    private String integral;
    private String money;
    private String title;
    private String info;
    private String detailsUrl;
    private String order_name;
    private String param;
    private String callback_url;
    /**
     * Detail implements Serializable too; without that, serializing an order with a non-empty list
     * would throw NotSerializableException. No method here assigns the list, so it stays null
     * unless filled from outside.
     */
    private List<Detail> list;

    /**
     * 订单明细的一行。
     */
    public static class Detail implements Serializable {

        private String name;

        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public String getApp_kind() {
        return app_kind;
    }

    public String getUid() {
        return uid;
    }

    public String getCurrency_id() {
        return currency_id;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public String getDiy_title() {
        return diy_title;
    }

    public String getDiy_name() {
        return diy_name;
    }

    public String getDiy_money() {
        return diy_money;
    }

    public String getDiy_sure_text() {
        return diy_sure_text;
    }

    public String getIntegral() {
        return integral;
    }

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getParam() {
        return param;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public List<Detail> getList() {
        return list;
    }
}
