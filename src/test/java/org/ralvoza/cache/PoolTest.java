/*
 * Tests Pool with Conn, a pooled object the tests free by calling its init(). Covered: a full pool
 * giving null, shutdown closing every object, growth to the maximum, a waiting caller woken by a
 * freed object, failed creation, and error 20 for a non-pooled base class.
 */
package org.ralvoza.cache;

import static org.junit.Assert.*;

import java.util.Observable;
import java.util.Vector;

import org.junit.Test;
import org.ralvoza.exception.ExceptionFire;

public class PoolTest
{
	/** 调用者的缓冲对象: init() 通知监听对象, 即把自己交还缓冲池 */
	public static class Conn extends Observable implements IPooledObj
	{
		/**
		 * Every Conn built, static and shared across tests, so shutdown can be checked to have
		 * closed each one.
		 */
		static Vector s_all = new Vector();
		/**
		 * How many of the next init() calls throw; each failure uses one up.
		 */
		static volatile int s_nFailures = 0;
		boolean m_bClosed = false;

		public Conn()
		{
			s_all.add(this);
		}

		public void init()
		{
			if(s_nFailures > 0)
			{
				s_nFailures--;
				throw new IllegalStateException("init failed");
			}
			setChanged();
			notifyObservers(this);
		}

		public void close()
		{
			m_bClosed = true;
		}

		public boolean isBusy()
		{
			return false;
		}

		public boolean isClosed()
		{
			return m_bClosed;
		}
	}

	private Pool startPool(int p_nMax, boolean p_bWait) throws Exception
	{
		PoolConfig config = new PoolConfig(IPooledObj.class, Conn.class.getName() + ";1;" + p_nMax + ";0;" + p_bWait);
		Pool pool = new Pool(config, null);
		pool.startup();
		return pool;
	}

	@Test(timeout = 10000)
	public void fullPoolGivesNullAndRestartShutdownCloseAll() throws Exception
	{
		Conn.s_all.clear();
		Pool pool = startPool(1, false);
		assertNotNull(pool.getAvailableObj());
		// With maximum 1 and no waiting, a second request gets null rather than blocking.
		assertNull(pool.getAvailableObj());

		pool.restart();
		assertEquals(1, pool.getFreeObjsCount());
		assertEquals(0, pool.getBusyObjsCount());
		pool.shutdown();
		// Restart made a new object, so two Conns exist and both must be closed.
		assertEquals(2, Conn.s_all.size());
		for(int i=0; i<Conn.s_all.size(); i++)
		{
			assertTrue(((Conn)Conn.s_all.get(i)).isClosed());
		}
	}

	@Test(timeout = 10000)
	public void growsToMaxThenWaitingCallerGetsTheObjectAnotherThreadFrees() throws Exception
	{
		final Pool pool = startPool(2, true);
		assertEquals(1, pool.getTotalObjs());
		Object first = pool.getAvailableObj();
		Conn second = (Conn)pool.getAvailableObj();
		assertNotNull(first);
		assertNotSame(first, second);
		assertEquals(2, pool.getBusyObjsCount());

		final Object[] got = new Object[1];
		// 小栈: 不等待而递归的调用者很快就栈溢出
		Thread waiter = new Thread(null, () -> got[0] = pool.getAvailableObj(), "waiter", 256 * 1024);
		waiter.start();
		Thread.sleep(1000);

		// Freeing second is expected to wake the waiter with that same object.
		second.init();
		waiter.join();
		assertSame(second, got[0]);
		pool.shutdown();
	}

	@Test(timeout = 10000)
	public void failedBackgroundCreationWakesTheCallerAndRestartRecounts() throws Exception
	{
		Pool pool = startPool(2, false);
		assertNotNull(pool.getAvailableObj());
		Conn.s_nFailures = 1;
		assertNull(pool.getAvailableObj());
		pool.shutdown();

		pool = startPool(2, true);
		pool.restart();
		assertNotNull(pool.getAvailableObj());
		Conn.s_nFailures = 1;
		// With waiting on, the caller still gets an object after the failure, and the total is
		// two.
		assertNotNull(pool.getAvailableObj());
		assertEquals(2, pool.getTotalObjs());
		pool.shutdown();
	}

	@Test
	public void refusesBaseClassThatIsNotPooled() throws Exception
	{
		assertEquals(20, assertThrows(ExceptionFire.class,
				() -> new Pool(new PoolConfig(String.class), null)).getErrNo());
	}
}
