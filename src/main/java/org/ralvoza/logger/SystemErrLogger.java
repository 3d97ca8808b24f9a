package org.ralvoza.logger;

import java.io.PrintWriter;

public class SystemErrLogger extends LoggerBase {

    public static final String CLASS_NAME = SystemErrLogger.class.getName();

    /**
     * Static, so every instance shares one autoflushing writer on standard error.
     */
    private static PrintWriter m_writer = new PrintWriter(System.err, true);

    public SystemErrLogger() {
        super();
        setName(CLASS_NAME);
    }

    /**
     * 构造函数
     *
     * @param p_sName String  日志名称
     */
    public SystemErrLogger(String p_sName) {
        super(p_sName);
    }

    /**
     * Writes the specified message to the standard error stream.
     *
     * @param p_sMessage String  message
     * @param p_nLevel int          the logging level
     */

    public void log(String p_sMessage, int p_nLevel) {
        // A null message is dropped before any prefix is written.
        if (p_sMessage == null) {
            return;
        }
        log(p_sMessage, p_nLevel, m_writer);
    }
}
