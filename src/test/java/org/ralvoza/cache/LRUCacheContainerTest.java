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
		assertEquals("[3] <four><one><three>", lruList(lru));

		lru.put("3", "THREE");
		lru.setMaxSize(2);
		assertEquals("[2] <THREE><four>", lruList(lru));

		assertEquals("four", lru.remove("4"));
		assertNull(lru.remove("4"));
		assertEquals("[1] <THREE>", lruList(lru));
	}
}
