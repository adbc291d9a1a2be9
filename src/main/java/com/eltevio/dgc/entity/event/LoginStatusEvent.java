package com.eltevio.dgc.entity.event;

/**
 * 登录状态改变。
 */
public class LoginStatusEvent {
}
