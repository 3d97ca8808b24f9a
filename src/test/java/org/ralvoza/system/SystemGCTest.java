/*
 * Tests SystemGC: a forced gc, a fail count that stops rising at the set maximum, the debug line
 * logged per attempt, and a successful check resetting the count.
 */
package org.ralvoza.system;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ralvoza.logger.FileLogger;

public class SystemGCTest
{
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@Test
	public void unreachableThresholdCountsFailuresUntilGivingUp() throws Exception
	{
		assertTrue(SystemGC.gc(2) > 0);

		SystemGC systemGC = SystemGC.getInstance();
		FileLogger logger = new FileLogger("gc");
		logger.setPath(m_folder.getRoot().getPath());
		systemGC.setLogger(logger);
		systemGC.setWaitTimeAfterGC(0);
		systemGC.setMaxFailTimes(1);
		systemGC.insureSufficientMemory(1, 1);
		assertEquals(0, systemGC.getFailTimes());

		// A request this large fails; the count reaches 1 and, with the maximum at 1, stays there.
		assertFalse(systemGC.insureSufficientMemory(1 << 30, 2));
		assertEquals(1, systemGC.getFailTimes());
		assertFalse(systemGC.insureSufficientMemory(1 << 30, 2));
		assertEquals(1, systemGC.getFailTimes());
		logger.close();
		String sText = new String(Files.readAllBytes(new File(logger.getLogFilePathName()).toPath()));
		assertTrue(sText, sText.matches("(?s).*gc -> DEBUG: \\[0\\] GC: \\d+->\\d+M/\\d+M; T: 2\n"));

		systemGC.setThreshold(1);
		// The no-argument check succeeds with threshold 1 and resets the count to 0.
		assertTrue(systemGC.insureSufficientMemory());
		assertEquals(0, systemGC.getFailTimes());
	}
}
