/*
 * Event with a single public mutable int, fromActivityId, and no accessors.
 */
package com.eltevio.dgc.entity.event;

/**
 * 网页脚本发出的事件；fromActivityId 标明来源页面。
 */
public class JSEvent {

    public int fromActivityId;
}
