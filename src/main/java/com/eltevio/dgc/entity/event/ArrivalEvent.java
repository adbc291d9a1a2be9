package com.eltevio.dgc.entity.event;

/**
 * 即时到账支付成功。
 */
public class ArrivalEvent {
}
