/*
 * Tests Counter under four threads, StrConvertor parsing with defaults and its error numbers, and
 * the padding and number-list helpers of StrConvertor and StrUtil.
 */
package org.ralvoza.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.ralvoza.exception.ExceptionFire;

public class UtilTest
{
	@Test
	public void counterFromSeveralThreads() throws Exception
	{
		final Counter counter = new Counter(5);
		Thread[] arrThreads = new Thread[4];
		for(int i=0; i<arrThreads.length; i++)
		{
			arrThreads[i] = new Thread(() -> {
				for(int j=0; j<10000; j++)
				{
					counter.add(2);
					counter.minus(1);
				}
			});
			arrThreads[i].start();
		}
		for(int i=0; i<arrThreads.length; i++)
		{
			arrThreads[i].join();
		}
		// Four threads each add a net 1 ten thousand times onto a start of 5: 5 + 4 × 10000 =
		// 40005, so any lost update shows.
		assertEquals(40005, counter.value());
		counter.reset();
		assertEquals(0, counter.value());
	}

	private static void assertErrNo(int p_nErrNo, ThrowingRunnable p_call)
	{
		assertEquals(p_nErrNo, assertThrows(ExceptionFire.class, p_call).getErrNo());
	}

	@Test
	public void strConvertorDefaultsAndErrors() throws Exception
	{
		assertEquals(7, StrConvertor.strToInt(" ", "n", 7));
		assertEquals(12, StrConvertor.strToInt(" 12 ", "n"));
		assertEquals(9L, StrConvertor.strToLong(null, "n", 9L));
		assertEquals(1L << 40, StrConvertor.strToLong(String.valueOf(1L << 40), "n"));
		assertTrue(StrConvertor.strToBool("TRUE", "b"));
		assertTrue(StrConvertor.strToBool("", true));
		// Only true, in any case, counts as true: yes gives false, and blank input gives the
		// default.
		assertFalse(StrConvertor.strToBool("yes", true));
		assertTrue(StrConvertor.intStrToBool(null, "b", true));
		assertFalse(StrConvertor.intStrToBool("0", "b"));
		assertEquals("0", StrConvertor.boolToIntStr(false));

		// Blank or null input without a default gives error 11; text that doesn't parse gives 2
		// even when a default is given.
		assertErrNo(11, () -> StrConvertor.strToInt("", "n"));
		assertErrNo(2, () -> StrConvertor.strToInt("1x", "n", 0));
		assertErrNo(11, () -> StrConvertor.strToLong(" ", "n"));
		assertErrNo(2, () -> StrConvertor.strToLong("1.5", "n", 0L));
		assertErrNo(11, () -> StrConvertor.strToBool(null, "b"));
		assertErrNo(2, () -> StrConvertor.intStrToBool("x", "b", true));
	}

	@Test
	public void expandAndNumLists()
	{
		assertEquals("00042", StrConvertor.numToStr(42, 5));
		// A number longer than the width is kept whole, not cut.
		assertEquals("123456", StrConvertor.numToStr(123456L, 3, '*'));
		assertEquals("ab..", StrUtil.expand("ab", 4, '.', false));
		assertTrue(StrUtil.isValidNumList("1,22,3"));
		assertTrue(StrUtil.isValidNumList("1;2", ';'));
		assertFalse(StrUtil.isValidNumList("1,a"));
		// Blank input is not a valid list.
		assertFalse(StrUtil.isValidNumList("  "));
	}
}
