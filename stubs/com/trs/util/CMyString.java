package com.trs.util;

/**
 * 替代品(stub): 代替 TRS 的 com.trs.util.CMyString, 该库没有任何仓库提供.
 * 只含本项目调用的方法, 按调用者的用法写成.
 */
public class CMyString {

    private CMyString() {
    }

    /**
     * 把"true"/"false"字符串转换为逻辑值(忽略大小写与首尾空格, null为false)
     */
    public static boolean strToBoolean(String p_sValue) {
        return p_sValue != null && "true".equalsIgnoreCase(p_sValue.trim());
    }

    /**
     * 保证字符串以指定字符开头
     */
    public static String setStrStartWith(String p_sValue, char p_chStart) {
        return p_sValue.startsWith(String.valueOf(p_chStart)) ? p_sValue : p_chStart + p_sValue;
    }

    /**
     * 保证字符串以指定字符结尾
     */
    public static String setStrEndWith(String p_sValue, char p_chEnd) {
        return p_sValue.endsWith(String.valueOf(p_chEnd)) ? p_sValue : p_sValue + p_chEnd;
    }
}
