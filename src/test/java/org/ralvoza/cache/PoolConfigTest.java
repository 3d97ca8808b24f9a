/*
 * Tests PoolConfig filled from a semicolon-separated string of a class name, three numbers and a
 * flag: its string form, clone and XML round trip, and error 10 for a class outside the base or a
 * short string.
 */
package org.ralvoza.cache;

import static org.junit.Assert.*;

import org.junit.Test;
import org.ralvoza.exception.ExceptionFire;
import org.ralvoza.jobserver.Worker;

public class PoolConfigTest
{
	private static final String VALUES = "org.ralvoza.jobserver.Worker;2;5;10;true";

	@Test
	public void setToStringCloneAndXmlRoundTrip() throws Exception
	{
		PoolConfig config = new PoolConfig(Worker.class, VALUES);
		assertEquals(VALUES, config.toString());
		assertEquals(VALUES, config.clone().toString());

		PoolConfig readBack = new PoolConfig(Worker.class);
		readBack.fromXML(config.toXMLElement());
		assertEquals(VALUES, readBack.toString());
		assertTrue(readBack.isWaitIfBusy());
	}

	@Test
	public void setRefusesClassOutsideBaseAndShortString() throws Exception
	{
		PoolConfig config = new PoolConfig(Worker.class);
		// The first names a class that isn't a Worker; the second has only three fields.
		String[] arrBadValues = {"java.lang.String;2;5;10;true", "org.ralvoza.jobserver.Worker;2;5"};
		for(int i=0; i<arrBadValues.length; i++)
		{
			String sValue = arrBadValues[i];
			assertEquals(sValue, 10, assertThrows(sValue, ExceptionFire.class, () -> config.set(sValue)).getErrNo());
		}
	}
}
