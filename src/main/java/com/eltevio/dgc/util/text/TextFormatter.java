/*
 * Trims text for display, turning null into an empty string.
 */
package com.eltevio.dgc.util.text;

/**
 * 菜单文字整理：去掉首尾空白。
 */
public class TextFormatter {

    public static String format(String text) {
        return text == null ? "" : text.trim();
    }
}
