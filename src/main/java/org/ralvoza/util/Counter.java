package org.ralvoza.util;

/**
 * 线程安全的整数计数器 <br>
 * 通过同步方法或语句块实现
 */
public class Counter {
    // 计数器值
    private volatile int m_nValue = 0;

    /**
     * 构造函数 <br>
     * 计数器初始化为0
     */
    public Counter() {
    }

    public Counter(int p_nInit) {
        m_nValue = p_nInit;
    }

    /**
     * 返回当前计数器值 <br>
     * 
     * @return <int> 当前计数器值
     */
    public synchronized int value() {
        return m_nValue;
    }

    /**
     * 重置计数器 <br>
     * 计数器值为0
     */
    public synchronized void reset() {
        m_nValue = 0;
    }

    /**
     * 重置计数器 <br>
     * 把计数器设置为指定值
     * 
     * @param p_nInit
     *            <int> 计数器的重置值
     */
    public synchronized void reset(int p_nInit) {
        m_nValue = p_nInit;
    }

    /**
     * 增加指定值<br>
     * 
     * @param p_nValue
     *            <int> 增加值
     * @return <int> 增加后的值
     */
    public synchronized int add(int p_nValue) {
        m_nValue += p_nValue;
        return m_nValue;
    }

    /**
     * 减去指定值
     * 
     * @param p_nValue
     *            <int> 减去值
     * @return <int> 减去后的值
     */
    public synchronized int minus(int p_nValue) {
        m_nValue -= p_nValue;
        return m_nValue;
    }

}
