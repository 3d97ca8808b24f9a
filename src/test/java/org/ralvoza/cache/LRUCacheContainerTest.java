/*
 * Tests LRUCacheContainer through its printed list: eviction of the least recently used entry,
 * value replacement, shrinking and removal, then concurrent puts and gets that must leave exactly
 * the limit of 50 entries.
 */
package org.ralvoza.cache;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LRUCacheContainerTest
{
	private static String lruList(LRUCacheContainer p_lru) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p_lru.printLRUList(new PrintStream(out, true), "<", ">");
		return out.toString();
	}

	@Test
	public void evictsLeastRecentlyUsedKeepsTouchedAndShrinks() throws Exception
	{
		LRUCacheContainer lru = new LRUCacheContainer();
		lru.setMaxSize(3);
		lru.put("1", "one");
		lru.put("2", "two");
		lru.put("3", "three");
		assertEquals("one", lru.get("1"));
		lru.put("4", "four");
		assertNull(lru.get("2"));
		// Getting 1 leaves 2 as the least recently used, so putting 4 evicts it; the list prints
		// the count, then values from most to least recent.
		assertEquals("[3] <four><one><three>", lruList(lru));

		lru.put("3", "THREE");
		// Putting 3 again replaces its value and makes it most recent, so shrinking to two drops
		// 1.
		lru.setMaxSize(2);
		assertEquals("[2] <THREE><four>", lruList(lru));

		assertEquals("four", lru.remove("4"));
		assertNull(lru.remove("4"));
		assertEquals("[1] <THREE>", lruList(lru));
	}

	@Test
	public void concurrentPutAndGetKeepOneEntryAKey() throws Exception
	{
		LRUCacheContainer lru = new LRUCacheContainer();
		lru.setMaxSize(50);
		Thread[] arrThreads = new Thread[4];
		for(int i=0; i<arrThreads.length; i++)
		{
			arrThreads[i] = new Thread(() -> {
				for(int n=0; n<20000; n++)
				{
					lru.put(String.valueOf(n % 80), "v");
					lru.get(String.valueOf(n % 70));
				}
			});
			arrThreads[i].start();
		}
		for(int i=0; i<arrThreads.length; i++)
		{
			arrThreads[i].join();
		}
		String sList = lruList(lru);
		assertEquals("[50] ", sList.substring(0, 5));
		assertEquals(50, sList.split("<v>", -1).length - 1);
	}
}
