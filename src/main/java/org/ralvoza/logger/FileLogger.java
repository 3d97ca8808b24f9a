/*
 * Writes log lines to a file per day in a configurable directory, named prefix + current date +
 * suffix, for example ../logs/trslog_20030214.log. On each log call the current date is compared
 * with the date of the open file. When they differ, the old writer is closed and a new one is
 * opened in append mode. m_writer and m_sDate are shared state guarded by the instance lock. stop
 * and close release the file, and the next log call reopens it.
 */
package org.ralvoza.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class FileLogger extends LoggerBase {

    public static final String CLASS_NAME = FileLogger.class.getName();

    /**
     * The formatted date is compared on every call, so the file rolls over whenever this text
     * changes; with yyyyMMdd, 20030214 becomes 20030215 at midnight.
     */
    public static final String FILENAME_DATEFORMAT = "yyyyMMdd";

    //日志写入目录
    private String m_sPath = "../logs";

    //日志文件名前缀，如："trslog_"。
    //日志文件名为“日志文件名前缀日期日志文件名后缀”，其中日期的格式为“yyyyMMdd”；
    //例如：trslog_20030214.log。
    private String m_sPrefix = "trslog_";

    //日志文件名后缀
    private String m_sSuffix = ".log";

    //日志写入的PrintWriter对象
    private PrintWriter m_writer = null;

    //日志写入时间（天）
    private String m_sDate = "";

    public FileLogger() {
        super();
        // Only this constructor uses the class name as the logger name; the name appears in every
        // line and is the cache key.
        setName(CLASS_NAME);
    }

    /**
     * 构造函数
     *
     * @param p_sName String  日志名称
     */
    public FileLogger(String p_sName) {
        super(p_sName);
    }

    /**
     * 获取日志写入目录
     *
     * @return String  日志写入目录
     */
    public String getPath() {
        return m_sPath;
    }

    /**
     * 设置日志写入目录
     *
     * @param p_sPath String  日志写入目录
     */
    public void setPath(String p_sPath) {
        if (p_sPath != null) {
            // A null path is ignored. Path, prefix and suffix are read only when a file is opened,
            // so changes take effect at the next rollover or after close.
            m_sPath = p_sPath.trim();
        }
    }

    /**
     * 获取日志文件名前缀
     *
     * @return String  日志写入文件名前缀
     */
    public String getPrefix() {
        return m_sPrefix;
    }

    /**
     * 设置日志文件名前缀
     *
     * @param p_sPrefix String 日志文件名前缀
     */
    public void setPrefix(String p_sPrefix) {
        m_sPrefix = p_sPrefix;
    }

    /**
     * 获取日志文件名后缀
     *
     * @return String 日志文件名后缀
     */
    public String getSuffix() {
        return m_sSuffix;
    }

    /**
     * 设置日志文件名后缀
     *
     * @param p_sSuffix String 日志文件名后缀
     */
    public void setSuffix(String p_sSuffix) {
        m_sSuffix = p_sSuffix;
    }

    /**
     * 关闭打开的日志文件
     */
    private synchronized void closeLogFile() {
        // Does nothing when no file is open, so calling stop or close twice does no harm.
        if (m_writer == null) {
            return;
        }

        try {
            m_writer.flush();
            m_writer.close();
            m_writer = null;
            // Clearing the date makes the next log call see a mismatch and reopen the file.
            m_sDate = "";
        } catch (Exception ex) {
            System.out.println(
                    "[" + CLASS_NAME + ".close] Failed to close log file:");
            ex.printStackTrace(System.out);
        }
    }

    /**
     * 打开日志文件
     */
    private void openLogFile() {
        String sFilePathName = null;
        File dir = null;

        try {
            dir = new File(getPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            sFilePathName = dir.getAbsolutePath() + File.separator + getPrefix() +
                            m_sDate + getSuffix();

            // Append mode keeps earlier entries for the same day, and autoflush writes each line
            // out at once.
            m_writer = new PrintWriter(new FileWriter(sFilePathName, true), true);
        } catch (Exception ex) {
            m_writer = null;
            m_sDate = "";   // 下次写日志时重新尝试打开
            System.out.println("[" + CLASS_NAME +
                               ".openLogFile] Failed to open log file:");
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Builds today's name without opening anything; this can differ from the open file until the
     * next log call rolls over.
     */
    public String getLogFilePathName() {
        String sFilePathName = null;
        File dir = new File(getPath());
        String sDate = getCurrentTimeAsString(FILENAME_DATEFORMAT);
        sFilePathName = dir.getAbsolutePath() + File.separator + getPrefix() +
                        sDate + getSuffix();

        return sFilePathName;
    }

    /**
     * Writes the specified message to a log file.
     *
     * @param p_sMessage  String  message
     * @param p_nLevel int          the logging level
     */

    public void log(String p_sMessage, int p_nLevel) {
        String sDate = null;
        try {
            sDate = getCurrentTimeAsString(FILENAME_DATEFORMAT);
            // The first check runs without the lock; the second check inside the lock lets only
            // one thread rotate the file.
            if (!m_sDate.equals(sDate)) {
                synchronized (this) {
                    if (!m_sDate.equals(sDate)) {
                        // Close must come before setting the date, because closeLogFile resets
                        // m_sDate to "" and would wipe the new value.
                        closeLogFile();
                        m_sDate = sDate;
                        openLogFile();
                    }
                }
            }
            synchronized (this) {
                // The writer is null when opening failed, and the message is then dropped.
                if (m_writer != null) {
                    log(p_sMessage, p_nLevel, m_writer);
                }
            }
        } catch (Exception ex) {
            System.out.println("[" + CLASS_NAME +
                               ".openLogFile] Failed to write log file:");
            ex.printStackTrace(System.out);
        }
    }

    public void stop() {
        closeLogFile();
    }

    public void close() {
        closeLogFile();
    }

    public static void main(String[] args) {
        FileLogger logger = new FileLogger();
        System.out.println("Log file:" + logger.getLogFilePathName());
        logger.log("logger started", ILogger.LEVEL_INFO);
        logger.stop();
    }
}
