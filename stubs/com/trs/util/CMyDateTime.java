package com.trs.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 替代品(stub): 代替 TRS 的 com.trs.util.CMyDateTime, 该库没有任何仓库提供.
 * 只含本项目调用的方法: 保存一个时间, 可设为当前时间, 按格式(如"yyyy-MM-dd HH:mm:ss")输出.
 */
public class CMyDateTime {

    private Date m_dtValue = new Date();

    public CMyDateTime() {
    }

    /**
     * 设置为当前时间
     */
    public void setDateTimeWithCurrentTime() {
        m_dtValue = new Date();
    }

    /**
     * 按指定格式(SimpleDateFormat的格式)输出时间
     */
    public String toString(String p_sFormat) {
        return new SimpleDateFormat(p_sFormat).format(m_dtValue);
    }
}
