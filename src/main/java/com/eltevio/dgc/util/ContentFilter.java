/*
 * Removes img and yy tags whose body is 1 to 31 digits or colons, then trims: "hi [img:12:34]"
 * gives "hi".
 */
package com.eltevio.dgc.util;

/**
 * 摘要文字：去掉图片和语音标记。
 */
public class ContentFilter {

    public static String filter(String content) {
        return content.replaceAll("\\[(img|yy):[0-9:]{1,31}\\]", "").trim();
    }
}
