package com.eltevio.dgc.entity.api;

/**
 * 超链接页面的 JS 接口；其类名用作传给支付页面的订单的键。
 */
public class SuperLinkJS {
}
