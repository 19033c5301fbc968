/*
 * Static input checks. The first reports whether a string has any character in the U+4E00 to
 * U+9FA5 range. The ID check tests a trimmed number for length, digits, a real birth date and, for
 * 18 characters, the weighted check character; it returns an empty string on success and an error
 * message otherwise. The last tests whether a trimmed number fits the landline pattern.
 */
package com.pelrevia.platform.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * CheckUtil 输入校验工具类
 */
public class CheckUtil {

    /**
     * 18位身份证前17位的加权因子
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 加权和模11后对应的校验码
     */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 固话：可带区号（0开头3到4位，可用"-"隔开），号码7到8位
     */
    private static final Pattern FIXED_LINE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");

    /**
     * 是否不含汉字
     *
     * @param str 字符串
     * @return 不含汉字时为true
     */
    public static boolean isNotChina(String str) {
        // A null string counts as containing none.
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return false;
            }
        }
        return true;
    }

    /**
     * 校验身份证号码：长度（15位或18位）、出生日期和18位号码的校验码
     *
     * @param idCard 身份证号码
     * @return 有效时返回""，否则返回错误信息
     * @throws ParseException 出生日期解析失败
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        if (idCard == null) {
            return "身份证号码不能为空";
        }
        // The length check and every later check use the trimmed value, so surrounding spaces are
        // accepted.
        idCard = idCard.trim();
        if (idCard.length() != 15 && idCard.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }

        // 15位号码全为数字，18位号码前17位为数字
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
        if (!body.matches("\\d+")) {
            return "身份证号码15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }

        // 出生日期：15位号码的年份只有两位，补上"19"
        String birthday = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // SimpleDateFormat parses leniently by default, so an overflowing month or day rolls into
        // a later date instead of failing; the round trip below catches that.
        Date birthDate = format.parse(birthday);
        // 格式化回来不一致说明月或日越界，如19901332
        if (!birthday.equals(format.format(birthDate))) {
            return "身份证出生日期无效";
        }
        // A date after the current time, or a year before 1900, is refused even when it is well
        // formed.
        if (birthDate.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
            return "身份证出生日期不在有效范围";
        }

        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            // The weighted sum of the first 17 digits mod 11 picks the expected character; a
            // remainder of 2 expects 'X', and toUpperCase below lets a lowercase 'x' match.
            char checkCode = ID_CHECK_CODES[sum % 11];
            if (Character.toUpperCase(idCard.charAt(17)) != checkCode) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }

    /**
     * 固话格式是否正确，如020-12345678、02012345678、12345678
     *
     * @param fixedLine 固话号码
     * @return true/false
     */
    public static boolean checkFixedLine(String fixedLine) {
        if (fixedLine == null) {
            return false;
        }
        return FIXED_LINE.matcher(fixedLine.trim()).matches();
    }
}
