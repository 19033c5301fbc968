/*
 * Static string helpers: a blank check, a StringBuilder reused per thread, single-quote doubling,
 * and a regex split that returns the source string when splitting throws.
 */
package com.pelrevia.platform.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * StringUtil 字符串工具类
 */
public class StringUtil {

    private static ThreadLocal<StringBuilder> sThreadSafeStrBuilder = null;

    /**
     * 字符串是否为null或空字符串
     *
     * @param str 字符串
     * @return true/false
     */
    public static boolean isNullOrEmpty(String str) {
        // A string of only whitespace counts as empty, so "  " gives true.
        return (str == null || str.length() == 0 || str.trim().length() == 0);
    }

    /**
     * 线程安全的StringBuilder
     *
     * @return StringBuilder
     */
    public static StringBuilder getThreadSafeStringBuilder() {
        if (sThreadSafeStrBuilder == null) {
            sThreadSafeStrBuilder = new ThreadLocal<>();
        }
        StringBuilder strBuilder = sThreadSafeStrBuilder.get();
        if (strBuilder == null) {
            strBuilder = new StringBuilder();
            sThreadSafeStrBuilder.set(strBuilder);
        }
        // Each call returns the same cleared instance for the calling thread. A caller must finish
        // with its text before calling again on that thread.
        strBuilder.delete(0, strBuilder.length());
        return strBuilder;
    }

    /**
     * 将字符串中的一个单引号转换为两个单引号
     *
     * @param dat
     * @return
     */
    public static String escapeString(String dat) {
        if (dat == null) {
            return null;
        }
        Pattern p = Pattern.compile("'");
        Matcher m = p.matcher(dat);
        // For example, "it's" becomes "it''s", the usual way to escape a quote inside an SQL
        // string literal.
        return m.replaceAll("''");
    }

    /**
     * 按正则拆分字符串，出错时返回只含源字符串的数组
     *
     * @param str              源字符串
     * @param regularExpression 正则表达式
     * @return String[]
     */
    public static String[] split(String str, String regularExpression) {
        String[] result;
        try {
            result = str.split(regularExpression);
        } catch (Exception e) {
            // An invalid pattern or a null str both land here, so the result always has at least
            // one element, which may be null.
            result = new String[]{str};
        }
        return result;
    }
}
