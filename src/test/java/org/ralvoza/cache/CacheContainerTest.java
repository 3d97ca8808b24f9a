package org.ralvoza.cache;

import static org.junit.Assert.*;

import org.junit.Test;
import org.ralvoza.example.CacheExample;
import org.ralvoza.example.CacheExample.Book;

public class CacheContainerTest
{
	@Test
	public void listFiltersAndSortsThroughSorter() throws Exception
	{
		CacheContainer container = new CacheContainer();
		container.put(new Book("C", 1990));
		container.put(new Book("A", 1700));
		container.put(new Book("Skip", 1800));
		container.put(new Book("B", 1850));

		Object[] arrObjs = container.list(p_obj -> !"Skip".equals(((Book)p_obj).getCachedKey()), CacheExample.BY_YEAR);

		assertEquals(4, arrObjs.length);
		assertEquals("[A(1700), B(1850), C(1990), null]", java.util.Arrays.asList(arrObjs).toString());
	}
}
