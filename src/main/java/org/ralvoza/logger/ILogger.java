package org.ralvoza.logger;

public interface ILogger {

    //Unknown level
    public static final int LEVEL_UNKNOWN = 0;
    //FATAL level
    public static final int LEVEL_FATAL = Integer.MIN_VALUE;
    //ERROR level
    public static final int LEVEL_ERROR = 1;
    //WARNING level
    public static final int LEVEL_WARNING = 2;
    //INFORMATION level
    public static final int LEVEL_INFO = 3;
    //DEBUG level
    public static final int LEVEL_DEBUG = 4;

    /**
     * Writes the specified message to the log.
     *
     * @param p_sMessage String message
     * @param p_nLevel int          the logging level
     */
    public void log(String p_sMessage, int p_nLevel);

    /**
     * Writes an explanatory message and a stack trace for a given Throwable
     * exception to the log.
     *
     * @param p_sMessage String message
     * @param p_throwable       a Throwable exception
     * @param p_nLevel int          the logging level
     */
    public void log(String p_sMessage, Throwable p_throwable,
                           int p_nLevel);

    /**
     * Writes a stack trace for a given Throwable
     * exception to the log.
     *
     * @param p_throwable       a Throwable exception
     * @param p_nLevel int          the logging level
     */
    public void log(Throwable p_throwable, int p_nLevel);

    /**
     * Closes the logger.
     */
    public void close();
}
