/*
 * Keeps a pool of objects that subclasses create, close and inspect through four abstract hooks,
 * split between a free vector and a busy vector. startup fills the free vector with the configured
 * initial count. getAvailableObj moves the last free object to the busy vector; when none is free
 * it may start a background thread (run) to create one, then waits on the pool's monitor. free
 * moves an object back and wakes the waiters, and update lets an observed object return itself
 * once it reports not busy. m_nTotalObjs counts created objects and is reset only by closeAll,
 * while m_bPending keeps a second background creation from starting during one already under way.
 */
package org.ralvoza.cache;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.ralvoza.exception.ExceptionFire;

/**
 * <strong>PoolBase,pooled object抽象基类,实现了共通的pool manage功能</strong><br>
 *
 * @see org.ralvoza.cache.PoolConfig
 */
public abstract class PoolBase implements Runnable, Observer, ICachedObj {
	/**
	 * Set only by the public constructor; with the protected no-arg constructor it stays null, and
	 * getCachedKey then returns null.
	 */
	protected PoolConfig m_config = null;				// pool config
	protected Class m_pooledObjClass = null;				// pooled obj class

	/**
	 * Becomes true only after startup has created every initial object; while false,
	 * getAvailableObj returns null at once.
	 */
	private boolean m_bRunning = false;					// pool manage 运行标志,false=停止运行,true=运行中

	/**
	 * Both vectors are created by startup and set to null by shutdown, so the count getters must
	 * be called only while the pool is running.
	 */
	protected Vector m_vFreeObjs = null;				// 存放free pooled obj vector
	protected Vector m_vBusyObjs = null;				// 存放busy pooled obj vector

	/**
	 * Read by getAvailableObj so that at most one background creation is started at a time.
	 */
	private boolean m_bPending = false;					// 正在创建pooled obj标志,false=没有创建,true=正在创建
	private volatile int m_nTotalObjs = 0;				// Pool中对象总数(包括Free和Busy)
	private static final String CLASS_NAME = PoolBase.class.getName();
	
														//------------------------------------------
														// constructor and finalize method
														//------------------------------------------
	public PoolBase(PoolConfig p_config) throws Exception {
		if (p_config == null) {
			throw new ExceptionFire(ExceptionFire.ERR_PARAM_NULL, "指定缓冲池配置对象为null", CLASS_NAME + ".Constructor");
		}

		try {
			// The subclass hook sees the base class before any field is set; any exception from
			// it, or from loading the pooled class by name, is wrapped as an invalid-config error.
			checkPooledObjClass(p_config.getPooledObjBaseClass());
			m_config = p_config;
			m_pooledObjClass = p_config.getPooledObjClass();
		}
		catch (Exception ex) {
			throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION, "连接缓冲池配置信息无效", CLASS_NAME + ".Constructor", ex);
		}
	}

	protected PoolBase() throws Exception {

	}

	/**
	 * Does nothing by default; a subclass rejects an unsuitable base class by throwing, and the
	 * constructor wraps that exception.
	 */
	protected void checkPooledObjClass(Class p_baseClass) throws Exception {
	}
	
	//------------------------------------------
	// 对象回收
	//------------------------------------------
	protected void finalize() {
		shutdown();
	}

	//------------------------------------------
	// extended methods
	//------------------------------------------
	/**
	 * <strong>创建新的pooled obj,对具体pooled obj子类实现</strong>
	 *
	 * @return pooled obj
	 * @throws Exception
	 */
	protected abstract Object createNewPooledObj() throws Exception;

	/**
	 * <strong>关闭pooled obj,对具体pooled obj子类实现</strong>
	 *
	 * @param pooledObj
	 * @throws Exception
	 */
	protected abstract void closePooledObj(Object pooledObj) throws Exception;

	/**
	 * <strong>判断指定的pooled obj是否已经关闭,对具体pooled obj子类实现</strong>
	 *
	 * @param pooledObj
	 * @return return if pooled obj closed
	 */
	protected abstract boolean isPooledObjClosed(Object pooledObj);

	/**
	 * <strong>判断指定的pooled obj是否正在被使用,对具体pooled obj子类实现</strong>
	 *
	 * @param pooledObj
	 * @return return if pooled obj busy
	 */
	protected abstract boolean isPooledObjBusy(Object pooledObj);

	//------------------------------------------
	// Observer interface implementation
	//------------------------------------------
	/**
	 * <strong>被观察者通告(被观察者是free pooled obj),若是free,则放回free vector中缓冲以供使用</strong>
	 *
	 * @param _observable
	 * @param _arg
	 */
	public void update(Observable _observable, Object _arg) {
		// Observers are notified with the pooled object as the argument; a null argument carries
		// nothing to return.
		if (_arg == null) {
			return;
		}

		// Only an object that reports itself not busy goes back; free ignores objects that are not
		// in the busy vector.
		if (this.isPooledObjBusy(_arg) == false) {
			this.free(_arg);
		}
	}

	//------------------------------------------
	// Runnabale interface implementation
	//------------------------------------------
	/**
	 * <strong>Runnable实现,在后台创建一个obj</strong>
	 *
	 * see makeNewObjInBackground()
	 */
	public void run() {
		try {
			Object newObj = makeNewObj();
			
			synchronized (this) {
				// Runs under the monitor of this, which getAvailableObj waits on, so notifyAll
				// wakes callers that then retry and find the new object.
				m_vFreeObjs.addElement(newObj);
				m_bPending = false;
				notifyAll();
			} // end synchronize this
		}
		catch (Exception ex) {
			// 无法创建新的pooled obj,唤醒等待的线程
			synchronized (this) {
				// Waiters are woken even on failure, so that a caller with waitIfBusy false can
				// return null instead of blocking.
				notifyAll();
			}
		}
	}

	// 在后台创建一个obj
	private void makeNewObjInBackground() {
		// Set before the thread starts, so a second caller in getAvailableObj does not start
		// another creation while this one runs.
		m_bPending = true;

		try {
			Thread thread = new Thread(this);
			thread.start();
		}
		catch (Exception ex) {
			// 若创建线程失败,则不做任何处理
		}
	}

	//------------------------------------------
	// 取得操作对象的类显示名称
	//------------------------------------------
	/**
	 * <strong>取得操作对象的类显示名称</strong>
	 *
	 * @return 操作对象的类显示名称
	 */
	public Object getCachedKey() {
		return m_config == null ? null : m_config.getPooledObjClassName();
	}

	public Class getPooledObjClass() {
		return m_pooledObjClass;
	}

	public PoolConfig getConfig() {
		return m_config;
	}

	//------------------------------------------
	//  检查Pool运行状态
	//------------------------------------------
	public boolean isRunning() {
		return m_bRunning;
	}

	//------------------------------------------
	// 取得Pool中对象总数(包括Free和Busy)
	//------------------------------------------
	public int getTotalObjs() {
		return m_nTotalObjs;
	}

	public int getFreeObjsCount() {
		return m_vFreeObjs.size();
	}

	public int getBusyObjsCount() {
		return m_vBusyObjs.size();
	}

	//------------------------------------------
	// 构造新的pooled obj
	//------------------------------------------
	/**
	 * <strong>构造新的pooled obj</strong>
	 *
	 * @return 新构造的pooled obj
	 * @throws Exception
	 */
	private Object makeNewObj() throws Exception {
		Object newObj = null;
		try {
			m_bPending = true;
			newObj = createNewPooledObj();
			// The total is raised only after creation succeeds; the finally block clears the
			// pending flag on both paths.
			m_nTotalObjs++;
			return newObj;
		}
		catch (Exception ex) {
			if (newObj != null && isPooledObjClosed(newObj) == false) {
				closePooledObj(newObj);
			}

			throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION, "创建缓冲对象时失败", CLASS_NAME + ".makeNewObj", ex);
		}
		finally {
			m_bPending = false;
		}
	}

	//------------------------------------------
	// 启动pool
	//------------------------------------------
	public synchronized void startup() throws Exception {
		if (m_bRunning == true) {
			return;
		}

		try {
			int nMaxNum = m_config.getMaxNum();
			// Initial capacity is the configured maximum and grows by one element beyond it.
			m_vFreeObjs = new Vector(nMaxNum, 1);
			m_vBusyObjs = new Vector(nMaxNum, 1);

			// Creates the initial objects synchronously, for example 3 with the default config.
			for (int i=0; i<m_config.getInitNum(); i++) {
				m_vFreeObjs.add(makeNewObj());
			}

			m_bRunning = true;
		}
		catch (Exception ex) {
			// Closes whatever was created before the failure and resets the total; m_bRunning
			// stays false.
			closeAll();
			throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION, "提取配置信息并初始化缓冲池失败", CLASS_NAME + ".startup", ex);
		}
	}

	//------------------------------------------
	// 关闭pool
	//------------------------------------------
	public synchronized void shutdown() {
		if (m_bRunning == false) {
			return;
		}

		closeAll();
		// Dropping the vectors means a later startup builds fresh ones.
		m_vFreeObjs = null;
		m_vBusyObjs = null;

		m_bRunning = false;
	}

	//------------------------------------------
	// 重新初始化pool和被代理的对象
	//------------------------------------------
	public synchronized void restart() throws Exception {
		if (m_bRunning == true) {
			shutdown();
		}

		startup();
	}

	//------------------------------------------
	// 提供有效的obj,若无,则取得新的obj
	// 若从Pool中取不到,则依据Pool的配置作相应的操作(无法创建且不需等待时直接返回null,否则进行悬挂调用)
	//------------------------------------------
	public synchronized Object getAvailableObj() {
		if (m_bRunning == false) {
			return null;
		}

														// 从空闲对象列表中取obj
		synchronized (m_vFreeObjs) {
			// Takes the last element, so the most recently freed object is reused first.
			if (m_vFreeObjs.isEmpty() == false) {		   
				Object obj = m_vFreeObjs.lastElement();
				int index = m_vFreeObjs.size() - 1;
	 			m_vFreeObjs.removeElementAt(index);

														// 将选取obj加到使用列表中
				synchronized (m_vBusyObjs) {
					m_vBusyObjs.addElement(obj);
				}
				
				return obj;
			}
		} // end synchronize free obj pool

														// 若空的obj不能存在且total obj没有达到最大时,新建obj
		if (m_nTotalObjs < m_config.getMaxNum() && m_bPending == false) {
			makeNewObjInBackground();
		}
														// 无法新建obj
		else if (m_config.isWaitIfBusy() == false) {	// 若不需要等待,则返回null
			return null;
		}
														// 利用wait/notify进行悬挂调用
		try {
			// wait releases the monitor of this, letting free and run, which both lock it, add an
			// object and call notifyAll.
			wait();
		}
		catch (Exception ex) {
		}
														// 醒来后仍无空闲对象(如后台创建失败)且不需等待时,返回null
		if (m_bRunning && m_vFreeObjs.isEmpty() && m_config.isWaitIfBusy() == false) {
			return null;
		}
														// 取得新对象的递归调用
		return getAvailableObj();
	}

	//------------------------------------------
	// 释放指定的有效obj
	//------------------------------------------
	public synchronized void free(Object p_obj) {
		// Before startup or after shutdown the busy vector is null and the call does nothing.
		if (p_obj != null && m_vBusyObjs != null) {
			synchronized (m_vBusyObjs) {
				if (m_vBusyObjs.removeElement(p_obj) == true) {
					// 把指定对象Obj移到空闲Vector
					synchronized (m_vFreeObjs) {
						m_vFreeObjs.addElement(p_obj);
					}
				}
			}

			// 通知其他等待的线程
			try {
				// Wakes waiters even when the object was not in the busy vector.
				notifyAll();
			}
			catch (Exception ex) {
			}
		}
	}

	//------------------------------------------
	// 关闭并释放全部pooled obj
	//------------------------------------------
	private synchronized void closeAll() {
		// Closes free objects, then busy ones, each from last to first; a failed close is skipped
		// and the vector is still cleared.
		Vector[] vPooledObjs = {m_vFreeObjs, m_vBusyObjs};
		Object pooledObj = null;
		
		for (int i=0; i<vPooledObjs.length; i++) {
			if (vPooledObjs[i] != null) {
				for (int index=vPooledObjs[i].size()-1; index>=0; index--) {
					try {
						pooledObj = vPooledObjs[i].get(index);
						closePooledObj(pooledObj);	// 释放对象如果失败,直接忽略
						pooledObj = null;
					}
					catch (Exception ex) {
					}
				}		// end closing pooledobj loop
																							
				vPooledObjs[i].clear();
			}
		}
		m_nTotalObjs = 0;
	}

} // end PoolBase definition
