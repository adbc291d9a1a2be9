package com.eltevio.dgc.util;

/**
 * 接口缓存的键。
 */
public class ApiUtil {

    /**
     * The key of the cached reply list.
     */
    public static String currentKey() {
        // A fixed key, so every caller shares the same cache slot.
        return "replies";
    }
}
