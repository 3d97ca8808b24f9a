/*
 * Tests FileLogger writing a dated file with level names and root causes after recovering from a
 * bad directory, and the two system loggers writing to the standard streams.
 */
package org.ralvoza.logger;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ralvoza.exception.ExceptionFire;

public class LoggerTest
{
	/**
	 * Pattern for the yyyy-MM-dd HH:mm:ss stamp and the space that begin each log line.
	 */
	private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ";

	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@Test
	public void fileLoggerWritesDatedFileWithRootCauses() throws Exception
	{
		FileLogger logger = new FileLogger("test");
		// 目录建不成时打开失败, 改正目录后的下一条日志重新打开文件
		logger.setPath(new File(m_folder.newFile("notadir"), "logs").getPath());
		logger.log("lost", ILogger.LEVEL_INFO);
		logger.setPath(m_folder.getRoot().getPath());
		logger.setPrefix("t_");
		logger.setSuffix(".txt");
		logger.log("hello", ILogger.LEVEL_WARNING);
		// The wrapped exception and the ServletException's cause are both expected under a Root
		// Cause heading.
		logger.log(new ExceptionFire(1, "outer", "here", new IllegalStateException("root one")), ILogger.LEVEL_ERROR);
		logger.log(new ServletException("servlet", new IllegalArgumentException("root two")), ILogger.LEVEL_FATAL);
		logger.close();

		// Expected name: prefix, today's date as yyyyMMdd, then suffix, in the folder set last.
		File file = new File(m_folder.getRoot(), "t_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
		assertEquals(file.getAbsolutePath(), logger.getLogFilePathName());
		String sText = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// (?s) lets .* run over the multi-line error text; since matches covers the whole file, it
		// must start with the WARNING line, so the lost entry is absent.
		assertTrue(sText, sText.matches("(?s)" + TIME + "test -> WARNING: hello\n" + TIME + "test -> ERROR: .*"));
		assertTrue(sText.contains("----- Root Cause -----\njava.lang.IllegalStateException: root one"));
		assertTrue(sText.contains("test -> FATAL: servlet\n----- Root Cause -----\njava.lang.IllegalArgumentException: root two"));
	}

	@Test
	public void systemLoggersWriteToTheirStreams()
	{
		// 这两个日志类在类装载时绑定System.out/System.err, 测试中只有这里使用它们
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ByteArrayOutputStream bErr = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bOut, true));
		System.setErr(new PrintStream(bErr, true));
		try
		{
			new SystemOutLogger().log("to out", ILogger.LEVEL_INFO);
			new SystemErrLogger("errs").log("to err", ILogger.LEVEL_DEBUG);
		}
		finally
		{
			// Restored in finally even if logging throws, so later tests print normally.
			System.setOut(out);
			System.setErr(err);
		}
		// SystemOutLogger made with no name logs under its own class name.
		assertTrue(bOut.toString().matches(TIME + "org.ralvoza.logger.SystemOutLogger -> INFO: to out\n"));
		assertTrue(bErr.toString().matches(TIME + "errs -> DEBUG: to err\n"));
	}
}
