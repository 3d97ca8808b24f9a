package org.ralvoza.logger;

import com.trs.util.CMyDateTime;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

import javax.servlet.ServletException;

import org.ralvoza.cache.ICachedObj;
import org.ralvoza.exception.ExceptionFire;

/**
 * Common formatting for all loggers: each line is "[timestamp ]name -> LEVEL: message".
 */
public abstract class LoggerBase implements ILogger, ICachedObj {

    public static final String CLASS_NAME = LoggerBase.class.getName();

    //日志名称
    private String m_sName = CLASS_NAME;

    //是否写入时间戳
    private boolean m_bTimeStamp = true;

    //时间格式
    private String m_sDateTimeFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * One shared, mutable date object, so every use goes through the synchronized
     * getCurrentTimeAsString.
     */
    protected CMyDateTime m_dtNow = new CMyDateTime();

    public LoggerBase() {
    }

    /**
     * 构造函数
     *
     * @param p_sName String  日志名称
     */
    public LoggerBase(String p_sName) {
        m_sName = p_sName;
    }

    /**
     * Any level outside the five known constants gets the caller's default text.
     */
    public static final String getLevelName(int p_nLevel, String p_sDefault) {
        String sLevel = null;
        switch (p_nLevel) {
        case ILogger.LEVEL_FATAL:
            sLevel = "FATAL";
            break;
        case ILogger.LEVEL_ERROR:
            sLevel = "ERROR";
            break;
        case ILogger.LEVEL_WARNING:
            sLevel = "WARNING";
            break;
        case ILogger.LEVEL_INFO:
            sLevel = "INFO";
            break;
        case ILogger.LEVEL_DEBUG:
            sLevel = "DEBUG";
            break;
        default:
            sLevel = p_sDefault;
        }

        return sLevel;
    }

    public static final String getLevelName(int p_nLevel) {
        return getLevelName(p_nLevel, "UNKNOWN");
    }

    /**
     * 获取用于内存缓冲的关键字
     *
     * @return Object  关键字
     */
    public Object getCachedKey() {
        // The cache key is the logger name, so setName also changes the key.
        return m_sName;
    }

    /**
     * 获取日志名称
     *
     * @return String  日志名称
     */
    public String getName() {
        return m_sName;
    }

    /**
     * 设置日志名称
     *
     * @param p_sName String  日志名称
     */
    public void setName(String p_sName) {
        m_sName = p_sName;
    }

    /**
     * 判断是否加入时间戳
     * @return     boolean true：加入时间戳，false：不加入
     *
     */
    public boolean isTimeStamp() {
        return m_bTimeStamp;
    }

    /**
     * 设置是否加入时间戳
     * @param p_bTimeStamp  boolean true：加入时间戳，false：不加入
     *
     */
    public void setTimeStamp(boolean p_bTimeStamp) {
        m_bTimeStamp = p_bTimeStamp;
    }

    /**
     * 获取日志时间戳的格式
     * @return     String  时间戳格式
     */
    public String getDateTimeFormat() {
        return m_sDateTimeFormat;
    }

    /**
     * 设置日志时间戳的格式
     *
     * @param p_sDateTimeFormat String  时间戳格式
     */
    public void setDateTimeFormat(String p_sDateTimeFormat) {
        // A null format is ignored and the previous format kept.
        if (p_sDateTimeFormat != null) {
            m_sDateTimeFormat = p_sDateTimeFormat;
        }
    }

    /**
     * 获取当前时间的文本形式
     *
     * @param p_sFormat String  时间格式
     * @return           String  当前时间的文本形式
     */
    public synchronized String getCurrentTimeAsString(String p_sFormat) {
        // Sets and formats in one locked step; without the lock, another thread could reset the
        // time between the two calls.
        m_dtNow.setDateTimeWithCurrentTime();
        return m_dtNow.toString(p_sFormat);
    }

    /**
     * 获取当前时间的文本形式
     *
     * @return           String  当前时间的文本形式
     */
    public String getCurrentTimeAsString() {
        return getCurrentTimeAsString(m_sDateTimeFormat);
    }

    /**
     * Writes an explanatory message and a stack trace for a given Throwable
     * exception to the log.
     *
     * @param p_sMessage String message
     * @param p_throwable       a Throwable exception
     * @param p_nLevel int          the logging level
     */
    public void log(String p_sMessage, Throwable p_throwable,
                           int p_nLevel) {

        // A null throwable logs nothing, even if a message was given.
        if (p_throwable == null) {
            return;
        }

        CharArrayWriter buff = new CharArrayWriter();
        PrintWriter writer = new PrintWriter(buff);
        Throwable rootCause = null;
        try {

            // With no message, the throwable's own message is used; if that is also null, only the
            // stack trace is written.
            if (p_sMessage == null) {
                p_sMessage = p_throwable.getMessage();
            }
            if (p_sMessage != null) {
                writer.println(p_sMessage);
            }

            //When a root cause is available, print its stack trace
            //instead of the wrapping exception's
            if (p_throwable instanceof ExceptionFire) {
                rootCause = ( (ExceptionFire) p_throwable).getRootCause();
            }
            else if (p_throwable instanceof ServletException) {
                rootCause = ( (ServletException) p_throwable).getRootCause();
            }

            // Only ExceptionFire and ServletException are unwrapped; any other throwable prints
            // its own trace.
            if (rootCause == null) {
                p_throwable.printStackTrace(writer);
            }
            else {
                writer.println("----- Root Cause -----");
                rootCause.printStackTrace(writer);
            }


            // Message and trace go out as one entry, so the timestamp and level prefix appear
            // once.
            log(buff.toString(), p_nLevel);
        }
        catch (Exception ex) {
            // Failures while logging go to standard output and are never thrown to the caller.
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Writes a stack trace for a given Throwable
     * exception to the log.
     *
     * @param p_throwable       a Throwable exception
     * @param p_nLevel int          the logging level
     */
    public void log(Throwable p_throwable, int p_nLevel) {
        log(null, p_throwable, p_nLevel);
    }

    protected void log(String p_sMessage, int p_nLevel, PrintWriter p_writer) {
        if (p_writer == null) {
            return;
        }

        // With the default format, the prefix looks like "yyyy-MM-dd HH:mm:ss MyLog -> INFO: ".
        if (isTimeStamp()) {
            p_writer.print(getCurrentTimeAsString() + " ");
        }
        p_writer.print(getName() + " -> " + getLevelName(p_nLevel) + ": ");

        p_writer.println(p_sMessage);
    }

    /**
     * Writes the specified message to the log.
     *
     * @param p_sMessage String  message
     * @param p_nLevel int          the logging level
     */

    public abstract void log(String p_sMessage, int p_nLevel);

    /**
     * Closes the logger.
     */
    public void close() {}
}
