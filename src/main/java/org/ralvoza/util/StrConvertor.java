package org.ralvoza.util;

import org.ralvoza.exception.ExceptionFire;

/**
 * 字符串转换工具 <br>
 * 包括一般数值与字符串的转换
 */
public class StrConvertor {

    public static final String CLASS_NAME = StrConvertor.class.getName();

    private static final String BOOLSTR_TRUE = String.valueOf(true);

    /**
     * 构造函数
     */
    private StrConvertor() {
    }

    /**
     * 把字符串转换为整数
     * 
     * @param p_sValue
     *            <String> 含转换的字符串
     * @param p_nDefault
     *            <int> 未设置时的缺省值
     * @return <int> 整数值
     */
    public final static int strToInt(String p_sValue, String p_sDesc, int p_nDefault)
            throws ExceptionFire {
        int nValue = 0;

        // Null, empty and whitespace-only input count as unset. The trim is assigned back, so " 42
        // " parses as 42.
        if (p_sValue == null || p_sValue.length() == 0 || (p_sValue = p_sValue.trim()).length() == 0) {
            // 表征没有设置
            return p_nDefault;
        }

        try {
            // parseInt rejects values outside int range such as "2147483648", and decimals such as
            // "1.5". A leading "+" or "-" is accepted.
            nValue = Integer.parseInt(p_sValue);
        } catch (Exception ex) {
            throw new ExceptionFire(ExceptionFire.ERR_DATACONVERT, "指定" + p_sDesc + "的值(" + p_sValue + ")不是有效的整数",
                    CLASS_NAME + ".strToInt");
        }

        return nValue;
    }

    /**
     * 把字符串转换为整数
     * 
     * @param p_sValue
     *            <String> 含转换的字符串
     * @return <int> 整数值
     */
    public final static int strToInt(String p_sValue, String p_sDesc) throws ExceptionFire {
        int nValue = 0;

        // Unlike the default overload, missing input is an error, reported as ERR_PARAM_NULL
        // rather than ERR_DATACONVERT.
        if (p_sValue == null || p_sValue.length() == 0 || (p_sValue = p_sValue.trim()).length() == 0) {
            // 表征没有设置
            throw new ExceptionFire(ExceptionFire.ERR_PARAM_NULL, "没有指定" + p_sDesc, CLASS_NAME + ".strToInt");
        }

        try {
            nValue = Integer.parseInt(p_sValue);
        } catch (Exception ex) {
            throw new ExceptionFire(ExceptionFire.ERR_DATACONVERT, "指定" + p_sDesc + "的值(" + p_sValue + ")不是有效的整数",
                    CLASS_NAME + ".strToInt");
        }

        return nValue;
    }

    /**
     * 把字符串转换为长整数
     * 
     * @param p_sValue
     *            <String> 含转换的字符串
     * @param p_lDefault
     *            <long> 未设置时的缺省值
     * @return <long> 整数值
     */
    public final static long strToLong(String p_sValue, String p_sDesc, long p_lDefault)
            throws ExceptionFire {
        long lValue = 0;

        if (p_sValue == null || p_sValue.length() == 0 || (p_sValue = p_sValue.trim()).length() == 0) {
            // 表征没有设置
            return p_lDefault;
        }

        try {
            // Same rules as strToInt, but over the long range.
            lValue = Long.parseLong(p_sValue);
        } catch (Exception ex) {
            throw new ExceptionFire(ExceptionFire.ERR_DATACONVERT, "指定" + p_sDesc + "的值(" + p_sValue + ")不是有效的整数",
                    CLASS_NAME + ".strToLong");
        }

        return lValue;
    }

    /**
     * 把字符串转换为长整数
     * 
     * @param p_sValue
     *            <String> 含转换的字符串
     * @return <long> 整数值
     */
    public final static long strToLong(String p_sValue, String p_sDesc) throws ExceptionFire {
        long lValue = 0;

        if (p_sValue == null || p_sValue.length() == 0 || (p_sValue = p_sValue.trim()).length() == 0) {
            // 表征没有设置
            throw new ExceptionFire(ExceptionFire.ERR_PARAM_NULL, "没有指定" + p_sDesc, CLASS_NAME + ".strToLong");
        }

        try {
            lValue = Long.parseLong(p_sValue);
        } catch (Exception ex) {
            throw new ExceptionFire(ExceptionFire.ERR_DATACONVERT, "指定" + p_sDesc + "的值(" + p_sValue + ")不是有效的整数",
                    CLASS_NAME + ".strToLong");
        }

        return lValue;
    }

    /**
     * 把整数依据扩展规则转换为指定的字符串位数
     * 
     * @param _nValue
     *            <int> 转换整数值
     * @param _length
     *            <int> 需要的转换长度
     * @param _chrFill
     *            <char> 填补的字符
     */
    public static String numToStr(int _nValue, int _length, char _chrFill) {
        String sValue = String.valueOf(_nValue);

        // Pads on the left, e.g. (7, 3) gives "007". A longer value is returned whole: (12345, 3)
        // gives "12345". Padding goes before a minus sign: (-5, 4) gives "00-5".
        return StrUtil.expand(sValue, _length, _chrFill, true);
    }

    /**
     * 把整数依据扩展规则转换为指定的字符串位数<br>
     * (ATTENTION: 该方法将在左侧补'0')
     * 
     * @param _nValue
     *            <int> 转换整数值
     * @param _length
     *            <int> 需要的转换长度
     */
    public static String numToStr(int _nValue, int _length) {
        return numToStr(_nValue, _length, '0');
    }

    /**
     * 把整数依据扩展规则转换为指定的字符串位数
     * 
     * @param _lValue
     *            <long> 转换整数值
     * @param _length
     *            <int> 需要的转换长度
     * @param _chrFill
     *            <char> 填补的字符
     */
    public static String numToStr(long _lValue, int _length, char _chrFill) {
        String sValue = String.valueOf(_lValue);

        return StrUtil.expand(sValue, _length, _chrFill, true);
    }

    /**
     * 把整数依据扩展规则转换为指定的字符串位数<br>
     * (ATTENTION: 该方法将在左侧补'0')
     * 
     * @param _lValue
     *            <long> 转换整数值
     * @param _length
     *            <int> 需要的转换长度
     */
    public static String numToStr(long _lValue, int _length) {
        return numToStr(_lValue, _length, '0');
    }

    /**
     * 把数字逻辑(1/0)字符串转换为逻辑
     * 
     * @param p_sValue
     *            <String> 含转换的字符串
     * @param p_bDefault
     *            <boolean> 未设置时的缺省值
     * @return <boolean> 逻辑值
     * @exception ExceptionFire 转换失败
     */
    public static final boolean intStrToBool(String p_sValue, String p_sDesc, boolean p_bDefault)
            throws ExceptionFire {
        // Any nonzero number is true, e.g. "2" or "-1". Blank input returns the default via 1/0.
        // Text such as "true" throws.
        int nValue = strToInt(p_sValue, p_sDesc, p_bDefault ? 1 : 0);
        if (nValue != 0) {
            return true;
        }
        return false;
    }

    /**
     * 把数字逻辑(1/0)字符串转换为逻辑
     * 
     * @param p_sValue
     *            <String> 含转换的字符串
     * @return <boolean> 逻辑值
     * @exception ExceptionFire 转换失败
     */
    public static final boolean intStrToBool(String p_sValue, String p_sDesc) throws ExceptionFire {
        int nValue = strToInt(p_sValue, p_sDesc);
        if (nValue != 0) {
            return true;
        }
        return false;
    }

    /**
     * 用数字逻辑表述逻辑变量
     * 
     * @param p_bValue
     *            <boolean> 逻辑变量
     * @return <String> 数字逻辑字符串
     */
    public static final String boolToIntStr(boolean p_bValue) {
        return String.valueOf(p_bValue ? 1 : 0);
    }

    /**
     * 把字符串转换为boolean逻辑
     * 
     * @param p_sValue
     *            <String> 含转换的字符串
     * @return <boolean> 逻辑值
     * @exception ExceptionFire 未指定值
     */
    public final static boolean strToBool(String p_sValue, String p_sDesc) throws ExceptionFire {
        if (p_sValue == null || p_sValue.length() == 0 || (p_sValue = p_sValue.trim()).length() == 0) {
            // 表征没有设置
            throw new ExceptionFire(ExceptionFire.ERR_PARAM_NULL, "没有指定" + p_sDesc, CLASS_NAME + ".strToBool");
        }

        // Only "true", in any letter case, is true. "yes" or "1" give false rather than an error.
        return BOOLSTR_TRUE.equalsIgnoreCase(p_sValue);
    }

    /**
     * 把字符串转换为boolean逻辑
     * 
     * @param p_sValue
     *            <String> 含转换的字符串
     * @param p_bDefault
     *            <boolean> 无效时的缺省逻辑值
     * @return <boolean> 逻辑值
     */
    public final static boolean strToBool(String p_sValue, boolean p_bDefault) {
        if (p_sValue == null || p_sValue.length() == 0 || (p_sValue = p_sValue.trim()).length() == 0) {
            // 表征没有设置 - 采用缺省值
            return p_bDefault;
        }
        // The default applies only to blank input. Any other non-"true" text gives false, not the
        // default.
        return BOOLSTR_TRUE.equalsIgnoreCase(p_sValue);
    }

}
