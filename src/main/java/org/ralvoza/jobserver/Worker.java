package org.ralvoza.jobserver;

/**
 * 代表使用本库的程序中作业服务器(job server)的工作者(Worker)
 * 本库只把它作为缓冲池配置的基类(见 PoolConfig.main), 不调用其任何成员
 */
public class Worker
{
}
