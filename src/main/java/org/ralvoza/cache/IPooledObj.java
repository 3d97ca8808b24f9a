/*
 * Contract a pool relies on to start, poll and release its objects, with java.util.Observer
 * callbacks carrying init and error signals back.
 */
package org.ralvoza.cache;

import java.util.Observer;

public interface IPooledObj
{
	/**
	 * 初始化, 如果初始化成功则需调用所有相应Observer的update方法
	 */
	public void init();

	/**
	 * 关闭缓冲对象释放占用的资源
	 */
	public void close();

	/**
	 * 缓冲对象是否忙碌
	 */
	public boolean isBusy();

	/**
	 * 缓冲对象是否已关闭
	 */
	public boolean isClosed();

	/**
	 * 添加监听对象，如果在对对象操作时产生异常则应该调用监听对象的update方法
	 */
	public void addObserver(Observer p_observer);
	
}
