package org.ralvoza.system;

import org.ralvoza.logger.FileLogger;
import org.ralvoza.logger.ILogger;

/**
 * 系统资源强制回收器<br>
 * 该类用以强制系统回收当前不使用的内存资源。<br>
 * 由于机器和环境的不同，该功能在特定环境下可能没有效果。 因此，该功能实现会给出调试信息，日志输出请使用不同等级。
 */
public class SystemGC {
    public static final int GCTIMES_MAX = 3;
    public static final int GCWAIT_TIME = 200;

    // GC触动内存阀值默认值(M)
    private int m_nThreshold = 100;
    // 内存警戒线值默认值(M)
    private int m_nDangerLine = 50;
    // GC运行最大失败次数默认值(次)
    private int m_nMaxFailTimes = 20;
    // GC运行后的等待时间(毫秒)
    private long m_nWaitTimeAfterGC = 100;
    // 失败次数(次)
    private int m_nFailTimes = 0;
    // 内存空闲容量(M) - 最近一次记录值
    private int m_nLastFreeMemory = 0;
    // 日志记录器
    private ILogger m_logger = null;
    // 实例
    private static SystemGC m_instance = new SystemGC();

    /**
     * 构造函数 <br>
     * 使用默认的文件日志记录器
     */
    protected SystemGC() {
        m_logger = new FileLogger("SystemGC.logger");
        ((FileLogger) m_logger).setPrefix("systemgc_");
    }

    /**
     * 被垃圾回收器调用的内存释放函数<br>
     * 请不要轻易调用该函数!
     */
    public void finalize() {
        close();
    }

    /**
     * 获取实例
     */
    public static final synchronized SystemGC getInstance() {
        // The single instance is created when the class loads.
        return m_instance;
    }

    /**
     * 关闭该管理类
     */
    public void close() {
        if (m_logger != null) {
            m_logger.close();
        }
    }

    /**
     * 回收内存，直至空闲内存不再变化或达到最大尝试次数
     * 
     * @param _nMaxTimes
     *            <int> 最大尝试次数，实际尝试次数不会超过该值<br>
     *            _nMaxTimes <= 0 时只尝试一次
     * @return <int> 回收后的空闲内存大小(M)
     */
    public static final int gc(int _nMaxTimes) {
        // Zero or negative allows one pass. The do-while runs at least once anyway.
        int nMaxTimes = (_nMaxTimes <= 0) ? 1 : _nMaxTimes;
        Runtime currRuntime = Runtime.getRuntime();
        int nLastMemory = 0;
        int nFreeMemory = 0;
        int nTimes = 0;

        // Stops after nMaxTimes passes or when two readings in a row match. For example, with 5
        // passes, readings of 80, 95, 95 stop after the third. The first pass compares against 0,
        // so it only ends early if it reads 0 MB.
        do {
            System.runFinalization();
            System.gc();
            // 等待系统回收资源的时间
            // 如果该时间过小没有效果，过大将影响性能
            try {
                // Fixed 200 ms per pass, independent of m_nWaitTimeAfterGC, so gc(3) can sleep up
                // to 600 ms.
                Thread.sleep(GCWAIT_TIME);
            } catch (Exception ex) {
                // 没有关系
            }
            nLastMemory = nFreeMemory;
            // Truncates to whole MB; 157286400 bytes gives 150.
            nFreeMemory = (int) (currRuntime.freeMemory() / 1024L / 1024L);
        } while (++nTimes < nMaxTimes && nFreeMemory != nLastMemory);

        return nFreeMemory;
    }

    /**
     * 获取内存回收的阀值<br>
     * 内存空闲容量不足时, 系统将尝试回收资源直至内存空闲容量达到该值, 如果无法达到该值时返回<br>
     * 以M为单位进行判断.
     * 
     * @return <int> 内存回收的阀值(达到内存空闲容量)
     */
    public int getThreshold() {
        return m_nThreshold;
    }

    /**
     * 设置内存回收的阀值<br>
     * 内存空闲容量不足时, 系统将尝试回收资源直至内存空闲容量达到该值, 如果无法达到该值时返回<br>
     * 以M为单位进行判断.
     * 
     * @param p_nThreshold
     *            <int> 内存回收的阀值(达到内存空闲容量)
     */
    public void setThreshold(int p_nThreshold) {
        // Negatives become 0, and a threshold of 0 makes insureSufficientMemory() return true
        // without any GC.
        m_nThreshold = (p_nThreshold <= 0) ? 0 : p_nThreshold;
    }

    /**
     * 获取内存警戒线
     * 
     * @return <int> 内存警戒线
     */
    public int getDangerLine() {
        return m_nDangerLine;
    }

    /**
     * 设置内存警戒线
     * 
     * @param p_nDangerLine
     *            <int> 内存警戒线
     */
    public void setDangerLine(int p_nDangerLine) {
        m_nDangerLine = (p_nDangerLine <= 0) ? 0 : p_nDangerLine;
    }

    /**
     * 获取GC运行最大失败次数
     * 
     * @return <int> GC运行最大失败次数
     */
    public int getMaxFailTimes() {
        return m_nMaxFailTimes;
    }

    /**
     * 设置GC运行最大失败次数
     * 
     * @param p_nMaxFailTimes
     *            <int> GC运行最大失败次数
     */
    public void setMaxFailTimes(int p_nMaxFailTimes) {
        // Not clamped. With zero or less, any call below the threshold returns false without
        // running GC.
        m_nMaxFailTimes = p_nMaxFailTimes;
    }

    /**
     * 获取GC运行后的等待时间(毫秒)
     * 
     * @return <long> GC运行后的等待时间(毫秒)
     */
    public long getWaitTimeAfterGC() {
        return m_nWaitTimeAfterGC;
    }

    /**
     * 设置GC运行后的等待时间(毫秒)
     * 
     * @param p_lTime
     *            <long> GC运行后的等待时间(毫秒)
     */
    public void setWaitTimeAfterGC(long p_lTime) {
        m_nWaitTimeAfterGC = (p_lTime <= 0) ? 0 : p_lTime;
    }

    /**
     * 获取上次回收后内存空闲量(M)
     * 
     * @return <int> 内存空闲量(M)
     */
    public int getLastFreeMemory() {
        return m_nLastFreeMemory;
    }

    /**
     * 获取当前回收的失败次数
     * 
     * @return <int> 失败次数
     */
    public int getFailTimes() {
        return m_nFailTimes;
    }

    /**
     * 获取当前日志记录器
     * 
     * @return <ILogger> 日志记录器
     */
    public ILogger getLogger() {
        return m_logger;
    }

    /**
     * 设置日志记录器
     * 
     * @param p_logger
     *            <ILogger> 日志记录器
     * @return <ILogger> 原日志记录器
     */
    public ILogger setLogger(ILogger p_logger) {
        ILogger loggerOld = m_logger;

        // The returned previous logger has already been closed.
        if (m_logger != null) {
            m_logger.close();
        }
        m_logger = p_logger;
        return loggerOld;
    }

    /**
     * 强制回收以使内存空闲容量达到给出阀值
     * 
     * @param p_nMinSize
     *            <int> 内存回收的阀值(达到内存空闲容量)
     * @param p_nMaxGCTimes
     *            <int> GC最大次数(次)
     * @return <boolean> true - 已获取字节容量<br>
     *         false - 未完成
     */
    public boolean insureSufficientMemory(int p_nMinSize, int p_nMaxGCTimes) {
        int nFreeMemory = 0; // 空闲内存容量(M)
        Runtime runtime = Runtime.getRuntime();

        // A non-positive minimum succeeds at once and leaves the counters and last reading
        // untouched.
        if (p_nMinSize <= 0) {
            return true;
        }

        // 进行预判断
        m_nLastFreeMemory = (int) (runtime.freeMemory() / 1024 / 1024);
        if (m_nLastFreeMemory >= p_nMinSize) {
            // 内存空闲容量大于阀值，运行正常
            // 如果前次运行有失败记录，表明正在恢复正常
            if (m_nFailTimes > 0) {
                // Once m_nFailTimes reaches m_nMaxFailTimes, later calls return false without
                // running GC. Only a reading at or above the threshold here resets the count.
                m_nFailTimes = 0;
            }
            return true;
        }

        // 当前内存空闲容量小于指定空闲容量
        // 如果失败总数已经达到最大失败次数，则放弃
        if (m_nFailTimes >= m_nMaxFailTimes) {
            // 没机会了
            return false;
        }

        int nTimes = 0; // GC运行尝试次数
        // Runs at least once even when p_nMaxGCTimes is zero or negative.
        do {
            System.runFinalization();
            System.gc();
            nTimes++;

            // 如果设置了等待时间，则运行
            if (m_nWaitTimeAfterGC > 0) {
                try {
                    Thread.sleep(m_nWaitTimeAfterGC);
                } catch (Exception ex) {
                    // 没有关系
                }
            }
            nFreeMemory = (int) (runtime.freeMemory() / 1024 / 1024);

            // 如果内存空闲容量未达阀值，同时尝试次数小于允许的最大尝试次数，则继续，否则停止
        } while ((nFreeMemory < p_nMinSize) && (nTimes < p_nMaxGCTimes));

        // 调试信息
        if (m_logger != null) {
            // m_nLastFreeMemory still holds the pre-GC reading here, e.g. "[2] GC: 20->35M/256M;
            // T: 3".
            m_logger.log("[" + m_nFailTimes + "] GC: " + m_nLastFreeMemory + "->" + nFreeMemory + "M/"
                    + (int) (runtime.totalMemory() / 1024L / 1024L) + "M; T: " + nTimes, ILogger.LEVEL_DEBUG);
        }

        // After a GC run this holds the post-GC reading; on an early return it holds the pre-check
        // reading.
        m_nLastFreeMemory = nFreeMemory;

        // 如果内存空闲容量达阀值，表示回收成功，可重新设置失败次数
        if (nFreeMemory >= p_nMinSize) {
            if (m_nFailTimes > 0) {
                m_nFailTimes = 0;
            }
            return true;
        }

        // 表示回收失败
        m_nFailTimes++;

        return false;
    }

    /**
     * 强制回收以使内存空闲容量达到给出阀值
     * 
     * @param p_nMaxGCTimes
     *            <int> GC最大次数(次)
     * @return <boolean> true - 已获取字节容量<br>
     *         false - 未完成
     */
    public boolean insureSufficientMemory(int p_nMaxGCTimes) {
        return insureSufficientMemory(m_nThreshold, p_nMaxGCTimes);
    }

    /**
     * 强制回收以使内存空闲容量达到给出阀值
     * 
     * @return <boolean> true - 已获取字节容量<br>
     *         false - 未完成
     */
    public boolean insureSufficientMemory() {
        return insureSufficientMemory(m_nThreshold, GCTIMES_MAX);
    }

    public static void main(String[] args) {
        int i;

        SystemGC systemGC = SystemGC.getInstance();
        // 阀值设置为30M
        systemGC.setThreshold(30);
        StringBuffer buffer = null;

        for (i = 0; i < 100; i++) {
            buffer = new StringBuffer(1000);
            buffer.append("123456789012345678901234567890");
            buffer = null;
        }

        for (i = 0; i < 100; i++) {
            systemGC.insureSufficientMemory();
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                // 没有关系
            }
        }

        systemGC.close();
    }

}
