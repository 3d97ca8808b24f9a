package org.ralvoza.net;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.ralvoza.exception.ExceptionFire;

/**
 * Builds a form-encoded query string; a null buffer means no parameters.
 */
public class HttpReqParameters {

    public static final String CLASS_NAME = HttpReqParameters.class.getName();

    //记录http请求参数对的字符串，其格式为"名字"="值"，参数对之间以&分隔
    private StringBuffer m_strBuffer = null;

    public HttpReqParameters() {
    }

    /**
     * 清空参数.
     */
    public void clear() {
        // Dropping the buffer makes isEmpty true and toString return null.
        if (m_strBuffer != null) {
            m_strBuffer = null;
        }
    }

    /**
     * 判断参数是否中为空。
     * @return   boolean 如果参数为空，返回true; 否则返回false.
     */
    public boolean isEmpty() {
        if (m_strBuffer == null) {
            return true;
        }
        return false;
    }

    /**
     * 添加参数.
     * @param p_sName   String 参数的名称.
     * @param p_nValue   int 参数的值.
     * @param p_bToHead  boolean 如果为true，将参数对加到参数列表最上部.
     */
    public void add(String p_sName, int p_nValue, boolean p_bToHead) {
        add(p_sName, String.valueOf(p_nValue), p_bToHead);
    }

    /**
     * 添加参数,将参数对加到参数列表最下部。
     * @param p_sName   String 参数的名称.
     * @param p_nValue  int 参数的值.
     */
    public void add(String p_sName, int p_nValue) {
        add(p_sName, p_nValue, false);
    }

    /**
     * 添加参数。
     * @param p_sName   String 参数的名称.
     * @param p_sValue  String 参数的值.
     * @param p_bToHead  boolean 如果为true，将参数对加到参数列表最上部.
     */
    public void add(String p_sName, String p_sValue, boolean p_bToHead) {
        String sEntry = null;

        // A pair with a null name or value is skipped without error.
        if (p_sName == null || p_sValue == null) {
            return;
        }

        // The name is trimmed and a blank name skipped; the value is kept exactly as given.
        p_sName = p_sName.trim();
        if (p_sName.length() == 0) {
            return;
        }

        // Uses the single-argument URLEncoder.encode, which encodes with the platform default
        // charset.
        sEntry = URLEncoder.encode(p_sName) + "=" + URLEncoder.encode(p_sValue);
        add(sEntry, p_bToHead);
    }

    /**
     * 添加参数,将参数对加到参数列表最后。
     * @param p_sName   String 参数的名称.
     * @param p_sValue  String 参数的值.
     */
    public void add(String p_sName, String p_sValue) {
        add(p_sName, p_sValue, false);
    }

    /**
     * 从另外一个 HttpReqParameters 对象中读取参数添加到当前对象中.
     * @param p_another  HttpReqParameters 如果当前对象需要读取参数的对象.
     * @param p_bToHead  boolean 如果为true,将参数对加到参数列表最上部.
     */
    public void add(HttpReqParameters p_another, boolean p_bToHead) {
        if (p_another == null || p_another.isEmpty()) {
            return;
        }

        // The other object's text is already encoded, so it is copied as-is without encoding
        // again.
        add(p_another.toString(), p_bToHead);
    }

    /**
     * 从另外一个 HttpReqParameters 对象中读取参数添加到当前对象中.
     * 将本方法获取的参数的值都加到本对象最后。
     * @param p_another  HttpReqParameters 如果当前对象需要读取参数的对象.
     */
    public void add(HttpReqParameters p_another) {
        add(p_another, false);
    }

    /**
     * 添加一个参数对.
     * @param p_sParameterPair   String 参数对.
     * @param p_bToHead           boolean 如果为true,将参数对加到参数列表最上部.
     */
    public void add(String p_sParameterPair, boolean p_bToHead) {
        // The first pair gets no separator; every later pair gets exactly one '&'.
        if (m_strBuffer == null) {
            m_strBuffer = new StringBuffer();
        }
        else {
            // The separator goes in before the pair, so head inserts stack up. For example, "a=1"
            // plus "b=2" at the head becomes "&a=1", then "b=2&a=1".
            if (p_bToHead) {
                m_strBuffer.insert(0,'&');
            }
            else {
                m_strBuffer.append('&');
            }
        }

        if (p_bToHead) {
            m_strBuffer.insert(0,p_sParameterPair);
        }
        else {
            m_strBuffer.append(p_sParameterPair);
        }
    }

    /**
     * 添加一个参数对，添加到参数列表后面.
     * @param p_sParameterPair   String 参数对.
     */
    public void add(String p_sParameterPair) {
        // The pair is added raw, so the caller must pass it already encoded.
        add(p_sParameterPair, false);
    }

    /**
     * 获取参数列表值。
     * @return   String  参数列表值。
     */
    public String toString() {
        // Returns null, not an empty string, when no parameters were added.
        if (m_strBuffer == null) {
            return null;
        }
        return m_strBuffer.toString();
    }

    /**
     * 输出参数列表值到 Http 请求中。
     * @param _httpConn HttpURLConnection Http 请求对象。
     */
    public void output(HttpURLConnection _httpConn) throws ExceptionFire{
        output(toString(),_httpConn);
    }


    /**
     * 输出参数列表值到 Http 请求中。
     * 将指定的参数写入到 Http 请求中。
     * @param _httpConn HttpURLConnection Http 请求对象。
     * @param _sParameters String 需要发送到服务器的参数。
     */
    public static void output(String _sParameters,HttpURLConnection _httpConn) throws ExceptionFire{
                // A null connection leaves everything untouched, with no headers set.
                if(_httpConn == null){
                        return;
                }

        OutputStream os = null;
                OutputStreamWriter osWriter = null;
                try {
                        // Request headers must be set before getOutputStream opens the connection.
                        _httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                        // With no parameters, the body is left empty and doOutput is never set.
                        if( (_sParameters == null) || (_sParameters.length() == 0) ){
                                // 没有需要提交的参数。
                                _httpConn.setRequestProperty("Content-Length", "0");
                        }
                        else{
                                // 有需要提交的参数。
                                _httpConn.setRequestProperty("Content-Length", String.valueOf(_sParameters.length()));
                                _httpConn.setDoOutput(true);

                                // Write failures are wrapped in an ExceptionFire; the streams are
                                // still closed in the finally block.
                                try {
                                        os = _httpConn.getOutputStream();
                                        // The writer uses the platform default charset.
                                        osWriter = new OutputStreamWriter(os);
                                        osWriter.write(_sParameters);
                                        osWriter.flush();
                                }
                                catch (Exception ex) {
                                        throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION,"写入请求参数失败",CLASS_NAME+".output",ex);
                                }
                                finally {
                                        // Errors while closing are ignored so they can't hide the
                                        // result of the write.
                                        if (osWriter != null) {
                        try {
                                osWriter.close();
                        } catch (Exception ex) {
                                //do nothing
                        }
                        }
                        if (os != null) {
                        try {
                                os.close();
                        } catch (Exception ex) {
                                //do nothing
                        }
                        }
                                        }
                        }
                }
                catch (Exception ex) {
                        throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION,"输出参数序列到网络连接失败",CLASS_NAME+".output",ex);
                }
        }
}
