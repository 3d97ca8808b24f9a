package org.ralvoza.logger;

import java.io.PrintWriter;

public class SystemOutLogger extends LoggerBase {

        public static final String CLASS_NAME = SystemOutLogger.class.getName();

        /**
         * Static, so every instance shares one autoflushing writer on standard output.
         */
        private static PrintWriter m_writer = new PrintWriter(System.out, true);

        public SystemOutLogger() {
                super();
                setName(CLASS_NAME);
        }

        /**
         * 构造函数
         *
         * @param p_sName String  日志名称
         */
        public SystemOutLogger(String p_sName) {
                super(p_sName);
        }

        /**
         * Writes the specified message to the standard output stream.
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

        /**
         * Writes one sample line to standard output using the default name.
         */
        public static void main(String[] args) {
                SystemOutLogger logger = new SystemOutLogger();
        logger.log("logger started", ILogger.LEVEL_INFO);
        }
}
