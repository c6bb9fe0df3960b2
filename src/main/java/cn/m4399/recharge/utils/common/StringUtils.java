/*
 * Null-safe emptiness test: null and "" both count as empty.
 */
package cn.m4399.recharge.utils.common;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
