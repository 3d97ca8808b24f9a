/*
 * Object pool whose objects implement IPooledObj, supplying PoolBase with the hooks it calls to
 * check the class and to create, close and query objects. Each new object is registered with the
 * pool itself and with an optional extra Observer before its init runs.
 */
package org.ralvoza.cache;

import java.util.Observer;

import org.ralvoza.exception.ExceptionFire;
import org.ralvoza.logger.ILogger;
import org.ralvoza.logger.SystemOutLogger;

/**
 * 缓冲对象池
 *
 */
public class Pool extends PoolBase
{
	/**
	 * Optional; when set, it is attached to every object created afterwards.
	 */
	protected Observer m_pooledObjObserver = null;

	/**
	 * 缓冲池
	 * @param p_config 缓冲池的初始配置
	 * @param p_pooledObjObserver 监听对象，可为null
	 */
	public Pool(PoolConfig p_config, Observer p_pooledObjObserver) throws Exception
	{
		super(p_config);
		m_pooledObjObserver = p_pooledObjObserver;
	}

	protected void checkPooledObjClass(Class p_baseClass) throws Exception
	{
		// A null class is rejected the same way as a class not implementing IPooledObj.
		if(p_baseClass != null && IPooledObj.class.isAssignableFrom(p_baseClass))
		{
			return;
		}
		else
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_OBJ_NULL, 
				"缓冲对象类型必须是" + IPooledObj.class.getName(), 
				CLASS_NAME+".checkPooledObjClass");
		}
	}

	protected Object createNewPooledObj() throws Exception
	{
		IPooledObj obj = null;
		try
		{
			obj = (IPooledObj)m_pooledObjClass.newInstance();
			obj.addObserver(this);
			if(m_pooledObjObserver != null)
			{
				obj.addObserver(m_pooledObjObserver);
			}
			// Observers are attached before init, so they are already registered if init notifies
			// them.
			obj.init();
			return obj;
		}
		catch(Exception ex)
		{
			// A partly built object is closed before the error is wrapped; if closing itself
			// throws, that exception propagates instead.
			if(obj != null && isPooledObjClosed(obj) == false)
			{
				closePooledObj(obj);
			}
			throw new ExceptionFire(
				ExceptionFire.ERR_MYEXCEPTION, "创建新的缓冲对象失败",
				 CLASS_NAME+".createNewPooledObj", 
				 ex);
		}
	}

	protected void closePooledObj(Object p_objPooled) throws Exception
	{
		if(p_objPooled == null)
		{
			return;
		}
		
		try
		{
			((IPooledObj)p_objPooled).close();
		}
		catch(Exception ex)
		{
			throw new ExceptionFire(
				ExceptionFire.ERR_MYEXCEPTION, "关闭缓冲对象失败", 
				CLASS_NAME+".closePooledObj", 
				ex);
		}
	}

	protected boolean isPooledObjClosed(Object p_objPooled)
	{
		// A null object counts as closed here, and as busy in isPooledObjBusy, so it never reads
		// as usable.
		if(p_objPooled == null)
		{
			return true;
		}
		return ((IPooledObj)p_objPooled).isClosed();
	}

	protected boolean isPooledObjBusy(Object p_objPooled)
	{
		if(p_objPooled == null)
		{
			return true;
		}
		return ((IPooledObj)p_objPooled).isBusy();
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		PoolConfig config = null;
		Pool pool = null;
		SystemOutLogger logger = null;
		try
		{
			// Demo: starts a pool of at most 5 objects with 1 created initially, takes one object,
			// logs any error and shuts the pool down in finally whenever construction succeeded.
			config = new PoolConfig(IPooledObj.class);
			config.setInitNum(1);
			config.setMaxNum(5);
			config.setPooledObjClass("org.ralvoza.trsserver.PooledTRSConnection");
			config.setRunLimit(0);
			config.setWaitIfBusy(false);
			
			pool = new Pool(config, null);
			pool.startup();
			pool.getAvailableObj();
		}
		catch(Exception ex)
		{
			logger = new SystemOutLogger();
			logger.log(ex, ILogger.LEVEL_ERROR);
		}
		finally
		{
			if(pool != null)
			{
				pool.shutdown();
			}
		}

	}

	public static final String CLASS_NAME = Pool.class.getName();

}
