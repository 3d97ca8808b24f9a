/*
 * Defines a checked exception that carries an integer error number, a location string and a
 * separately held root cause, and gives a text for each known error number. When the four-argument
 * constructor wraps another ExceptionFire, it takes that cause's error number, so the innermost
 * ExceptionFire's number spreads outward along the chain. toString builds the one-line "[ERR-n]"
 * form. getMessage adds the direct cause to it, and both printStackTrace overloads walk the whole
 * ExceptionFire chain line by line before printing the full trace of the first cause of another
 * type. getStackTraceText turns any Throwable's trace into a String by way of those overloads.
 */
package org.ralvoza.exception;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 自定义异常类
 */
public class ExceptionFire extends Exception {

    /**
     * toString always starts with this base class name, even for subclasses, because it reads this
     * constant rather than getClass().
     */
    public static final String CLASS_NAME = ExceptionFire.class.getName();

    protected int m_nErrNo = 0;
    protected int m_nLevel = 0;
    protected String  m_sLocation = null;
    /**
     * The constructors pass only the message to Exception, so the wrapped cause lives here and is
     * reached through getRootCause, not the standard cause.
     */
    protected Throwable  m_rootCause = null;

    /**
     * 异常严重级别(0(缺省):未知,不设置级别)
     */
    public static final int LEVEL_UNKNOWN = 0;
    /** 致命,不可恢复的错误 */
    public static final int LEVEL_FATAL   = 0x80000000;
    /** 错误,可恢复的错误 */
    public static final int LEVEL_ERROR   = 1;
    /** 警告,可处理并提供解决方法的错误 */
    public static final int LEVEL_WARNING = 2;
    /** 提示信息 */
    public static final int LEVEL_INFO    = 3;
    /** 调试信息 */
    public static final int LEVEL_DEBUG   = 4;


    /** 未知异常错误 */
    public static final int ERR_UNKNOWN  = 0;
    /** 自定义异常 */
    public static final int ERR_MYEXCEPTION  = 1;
    /** 数据类型转换错误 */
    public static final int ERR_DATACONVERT = 2;
    /** 类型不匹配 */
    public static final int ERR_TYPE_NOTMATCH = 3;


    /** 输入参数错误 */
    public static final int ERR_PARAM_INVALID = 10;
    /** 参数是一个null空对象 */
    public static final int ERR_PARAM_NULL = 11;

    /** 空指针错误 */
    public static final int ERR_OBJ_NULL = 20;
    /** 没有找到class */
    public static final int ERR_CLASS_NOTFOUND = 21;


    /** 数字,数学运算异常 */
    public static final int ERR_NUMOP_FAIL = 30;


    /** 数据库操作异常 */
    public static final int ERR_DBOP_FAIL = 40;
    /** 获取数据库连接失败 */
    public static final int ERR_CONNECTION_GETFAIL = 41;


    /** 文件操作错误 */
    public static final int ERR_FILEOP_FAIL = 50;
    /** 打开文件失败 */
    public static final int ERR_FILEOP_OPEN = 51;
    /** 关闭文件失败 */
    public static final int ERR_FILEOP_CLOSE = 52;
    /** 读文件失败 */
    public static final int ERR_FILEOP_READ  = 53;
    /** 写文件失败 */
    public static final int ERR_FILEOP_WRITE = 54;
    /** 文件未找到 */
    public static final int ERR_FILE_NOTFOUND = 55;


    /** XML(解析)操作错误 */
    public static final int ERR_XML_IMPORT = 60;
    /** XML(生成)操作错误 */
    public static final int ERR_XML_EXPORT = 61;


    /** 无效URL */
    public static final int ERR_URL_MALFORMED = 110;
    /** 打开网络数据流失败 */
    public static final int ERR_NET_OPENSTREAM = 111;


    /** 用户没有登录 */
    public static final int ERR_USER_NOTLOGIN = 120;
    /** 登录用户没有权限 */
    public static final int ERR_USER_NORIGHT = 121;


    /**
     * The root cause stays null here, so both printStackTrace overloads fall back to the standard
     * Throwable output.
     */
    public ExceptionFire(int p_nErrNo, String p_sMsg, String p_sLocation) {
        super(p_sMsg);
        this.m_nErrNo  = p_nErrNo;
        this.m_sLocation = p_sLocation;
    }

    public ExceptionFire(int p_nErrNo, String p_sMsg, String p_sLocation, Throwable p_rootCause) {

        super(p_sMsg);
        // Example: wrapping an ExceptionFire whose number is ERR_MYEXCEPTION (1) while passing
        // ERR_PARAM_INVALID (10) gives 1. The p_nErrNo argument is ignored in that case.
        if (p_rootCause != null
           && (p_rootCause instanceof ExceptionFire)) {
            this.m_nErrNo  = ((ExceptionFire)p_rootCause).getErrNo();
        } else {
            this.m_nErrNo  = p_nErrNo;
        }
        this.m_sLocation = p_sLocation;
        this.m_rootCause = p_rootCause;
    }

    public int getErrNo() {
        return m_nErrNo;
    }

    public String getLocation() {
        return m_sLocation;
    }

    public Throwable getRootCause() {
        return m_rootCause;
    }

    /**
     * Any number without a case below, such as 60 or 61, gets the same text as ERR_UNKNOWN through
     * the default branch.
     */
    public String getErrNoMsg() {

        switch(m_nErrNo) {
        case ERR_UNKNOWN: return "未知错误";
        case ERR_MYEXCEPTION: return "自定义异常";
        case ERR_DATACONVERT: return "数据转换错误";
        case ERR_TYPE_NOTMATCH: return "类型不匹配";

        case ERR_PARAM_INVALID: return "参数错误";
        case ERR_PARAM_NULL: return "参数为空对象";
        case ERR_OBJ_NULL: return "空指针错误";
        case ERR_CLASS_NOTFOUND: return "没有找到class";
    
        case ERR_NUMOP_FAIL: return "数学运算异常";

        case ERR_DBOP_FAIL: return "数据库操作异常";
        case ERR_CONNECTION_GETFAIL: return "获取数据库连接失败";

        case ERR_FILEOP_FAIL: return "文件操作异常";
        case ERR_FILEOP_OPEN: return "打开文件失败";
        case ERR_FILEOP_CLOSE: return "关闭文件失败";
        case ERR_FILEOP_READ: return "读文件失败";
        case ERR_FILEOP_WRITE: return "写文件失败";
        case ERR_FILE_NOTFOUND: return "文件未找到";

        case ERR_URL_MALFORMED: return "无效URL";
        case ERR_NET_OPENSTREAM: return "打开网络数据流失败";

        case ERR_USER_NOTLOGIN: return "用户没有登录";
        case ERR_USER_NORIGHT: return "用户没有权限";
        default: return "未知错误";
        }
    }

    /**
     * Returns the raw constructor message. toString needs this, because calling the overridden
     * getMessage from toString would recurse without end.
     */
    public String getMyMessage() {
        return super.getMessage();
    }

    /**
     * Example: new ExceptionFire(10, "bad", "main") gives "org.ralvoza.exception.ExceptionFire:
     * [ERR-10] bad(at main)". The "(at ...)" part is left out when the location is null.
     */
    public String toString() {
        String sMessage = CLASS_NAME + ": "
                     + "[ERR-" + m_nErrNo + "] "
                     + getMyMessage();

        if (m_sLocation != null) {
            sMessage += "(at " + m_sLocation + ")"; 
        }
        return sMessage;
    }

    /**
     * Adds only the direct cause, after CRLF and "<-- ". If that cause is itself an ExceptionFire,
     * its toString does not include its own cause, so deeper levels are not shown.
     */
    public String getMessage() {
        String s = toString();

        if (m_rootCause != null) {
            s += "\r\n<-- " + m_rootCause.toString();
        }
        return s;
    }

    public String getLocalizedMessage() {
        return getMessage();
    }

    /**
     * Once a cause exists, this exception's own stack frames are not printed, only its toString
     * line. Locking the stream keeps the chain's lines together when other threads lock the same
     * stream.
     */
    public void printStackTrace(PrintStream _ps)
    {
        if (m_rootCause != null) {
            Throwable ex = m_rootCause;
            synchronized (_ps) {
                _ps.println(this.toString());
                // Each ExceptionFire in the chain prints one line. The loop ends when the chain
                // ends in null or reaches a cause of another type.
                while (ex instanceof ExceptionFire) {
                    _ps.println("<-- " + ex.toString());
                    ex = ((ExceptionFire)ex).getRootCause();
                    if (ex == null) {
                        break;
                    }
                }
                // ex is non-null here only when the chain ended in a cause that is not an
                // ExceptionFire. That cause prints its full trace on the same line as the arrow.
                if (ex != null) {
                    _ps.print("<-- ");
                    ex.printStackTrace(_ps);
                }
            } 
        } else {
            super.printStackTrace(_ps);
        }

    }

    /**
     * Same walk as the PrintStream version. getStackTraceText goes through this overload.
     */
    public void printStackTrace(PrintWriter _pw)
    {
        if (m_rootCause != null) {
            Throwable ex = m_rootCause;
            synchronized (_pw) {
                _pw.println(this.toString());
                while (ex instanceof ExceptionFire) {
                    _pw.println("<-- " + ex.toString());
                    ex = ((ExceptionFire)ex).getRootCause();
                    if (ex == null) {
                        break;
                    }
                }
                if (ex != null) {
                    _pw.print("<-- ");
                    ex.printStackTrace(_pw);
                }
            }
        } else {
            super.printStackTrace(_pw);
        }

    }

    /**
     * Dispatches to the static version, which then reaches the overridden
     * printStackTrace(PrintWriter) above.
     */
    public String getStackTraceText() {
        return getStackTraceText(this);
    }

    /**
     * 获得异常堆栈信息(StackTraceText).
     * 也可以直接调用:
     *      Throwable.printStackTrace(PrintWriter)
     *      Throwable.printStackTrace(PrintStream)
     * @param _ex Throwable
     * @return String
     */
    public static String getStackTraceText(Throwable _ex) {

        StringWriter strWriter = null;
        PrintWriter  prtWriter = null;
        try {
            strWriter = new StringWriter();
            prtWriter = new PrintWriter(strWriter);
            // Virtual dispatch picks the chain-walking override when _ex is an ExceptionFire, and
            // the plain trace otherwise.
            _ex.printStackTrace(prtWriter);
            prtWriter.flush();

            return strWriter.toString();
        } catch (Exception ex) {
            // If rendering throws, the caller gets the exception's message instead of its trace.
            return _ex.getMessage();
        } finally {
            // The return value is already built before finally runs, so closing the writers
            // afterward does not change it.
            if (strWriter != null)
                try {
                    strWriter.close();
                } catch (Exception ex) {
                }
            if (prtWriter != null)
                try {
                    prtWriter.close();
                } catch (Exception ex) {
                }

        }
    }

    /**
     * e3's number becomes 1, inherited from e2, not 10. printStackTrace shows e3's line, e2's
     * line, then e1's full trace. getMessage shows e3 followed by e2's toString only.
     */
    public final static void main(String[] args) {
        Exception e1 = new Exception("I am root.");
        ExceptionFire e2 = new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION,
                                              "my exception 1",
                                              "main",
                                              e1);
        ExceptionFire e3 = new ExceptionFire(ExceptionFire.ERR_PARAM_INVALID,
                                "my exception 2",
                                "main",
                                e2);
        e3.printStackTrace(System.out);

        System.out.println("\n\n-------test for getMessage()------------");
        System.out.println(e3.getMessage());

        System.out.println("\n\n---------test for getStackTraceText()----------");
        try {
           int i = 0;
           // Dividing by zero throws ArithmeticException, which shows the standard trace path of
           // getStackTraceText.
           System.out.println((1/i));

        } catch(Exception ex) {
           System.out.println(getStackTraceText(ex));
        }
    } 

}
