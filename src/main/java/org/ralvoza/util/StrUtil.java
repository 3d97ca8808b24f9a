package org.ralvoza.util;

/**
 * 字符串运用的工具类
 */
public class StrUtil {

    /**
     * 构造函数 <br>
     * 工具类，不需要实例化
     */
    private StrUtil() {
    }

    /**
     * 把字符串以指定的规则扩充到给出指定的长度
     * 
     * @param _string
     *            <String> 欲扩充的字符串
     * @param _length
     *            <int> 欲扩充的长度
     * @param _chrFill
     *            <char> 填补的字符
     * @param _bFillOnLeft
     *            <boolean> true - 在字符串左侧填补<br>
     *            false - 在字符串右侧填补
     * @return <String> 扩充后的字符串<br>
     *         (当原字符串长度不小于给定长度时返回原字符串)
     */
    public static String expand(String _string, int _length, char _chrFill, boolean _bFillOnLeft) {
        // A null string throws NullPointerException.
        int nLen = _string.length();

        // 如果需要长度不大于实际长度
        if (_length <= nLen) {
            return _string;
        }

        String sRet = _string;

        for (int i = 0; i < _length - nLen; i++) {
            // Adds one fill character per pass, e.g. "7" expanded to 3 with '0' becomes "007".
            sRet = _bFillOnLeft ? _chrFill + sRet : sRet + _chrFill;
        }

        return sRet;
    }

    /**
     * 判断给定字符串是否为数字构成的列表
     * 
     * @param _sNumList
     *            <String> 待判定的字符串
     * @param _delim
     *            <char> 数字间的分隔符
     * @return <boolean> true - _sNumList为有效数字列表
     */
    public static final boolean isValidNumList(String _sNumList, char _delim) {
        if (_sNumList == null) {
            return false;
        }
        // Only the outer whitespace is trimmed; spaces between numbers make the list invalid.
        char[] charArray = _sNumList.trim().toCharArray();
        if (charArray.length == 0) {
            return false;
        }
        for (int nIndex = 0; nIndex < charArray.length; nIndex++) {
            char aChar = charArray[nIndex];
            // Checks characters only, so ",", ",1" and "1,,2" all count as valid. Non-ASCII digits
            // fail.
            if (aChar < '0' || aChar > '9') {
                if (aChar != _delim) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断给定字符串是否为','分割的数字构成的列表
     * 
     * @param _sNumList
     *            <String> 待判定的字符串
     * @return <boolean> true - _sNumList为有效数字列表
     */
    public static final boolean isValidNumList(String _sNumList) {
        return isValidNumList(_sNumList, ',');
    }

}
