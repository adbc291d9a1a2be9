/*
 * CRLF becomes LF before collapsing, so "a\r\n\r\n\r\nb" ends as "a\n\nb".
 */
package com.eltevio.dgc.util;

/**
 * 发表前整理文字：统一换行，去掉首尾空白，连续空行只留一个。
 */
public class ContentUtil {

    public static String normalize(String text) {
        return text.replace("\r\n", "\n").trim().replaceAll("\n{3,}", "\n\n");
    }
}
