/*
 * Tests ExceptionFire numbers, messages and cause chains: a wrapped ExceptionFire's number
 * replaces the outer one, other causes leave the number alone, an unknown number gets a generic
 * message, and the trace text lists each cause.
 */
package org.ralvoza.exception;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ExceptionFireTest
{
	@Test
	public void causeNumberWinsAndChainIsShown()
	{
		ExceptionFire inner = new ExceptionFire(ExceptionFire.ERR_PARAM_NULL, "inner", "here", new Exception("I am root."));
		ExceptionFire outer = new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION, "outer", "there", inner);
		assertEquals(11, outer.getErrNo());
		assertEquals("参数为空对象", outer.getErrNoMsg());
		// The message is the class name, [ERR-n], the text and the place, then CRLF and each cause
		// after an arrow.
		assertEquals(ExceptionFire.CLASS_NAME + ": [ERR-11] outer(at there)\r\n<-- " + inner, outer.getMessage());

		String sTrace = outer.getStackTraceText();
		assertTrue(sTrace.startsWith(outer + System.lineSeparator() + "<-- " + inner + System.lineSeparator()
				+ "<-- java.lang.Exception: I am root."));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		outer.printStackTrace(new PrintStream(out, true));
		// printStackTrace must write exactly the text that getStackTraceText gives.
		assertEquals(sTrace, out.toString());
	}

	@Test
	public void otherCauseKeepsOwnNumber()
	{
		ExceptionFire ex = new ExceptionFire(ExceptionFire.ERR_DATACONVERT, "bad", "here", new NumberFormatException("x"));
		assertEquals(2, ex.getErrNo());
		assertEquals("数据转换错误", ex.getErrNoMsg());
		assertEquals("未知错误", new ExceptionFire(999, "odd", null).getErrNoMsg());
		assertTrue(new ExceptionFire(1, "alone", null).getStackTraceText().contains("at org.ralvoza.exception.ExceptionFireTest"));
	}
}
