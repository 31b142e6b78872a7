/*
 * Sends one message through log4j to the program's LoggingAppender. It then checks that exportLog
 * writes that message to a file, and that it returns false when the target folder does not exist.
 */
package ac.at.tuwien.qse.sepm.core.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ac.at.tuwien.qse.sepm.DelegatorTest;
import ac.at.tuwien.qse.sepm.gui.ConnectionComponent;
import ac.at.tuwien.qse.sepm.helper.LoggingAppender;

import java.io.File;
import java.nio.file.Files;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.junit.Test;

public class LogImplTest extends DelegatorTest {

	@Test
	public void exportLogWritesTheLoggedMessages() throws Exception {
		connect("logdb");
		new ConnectionComponent();
		Appender appender = new LoggingAppender();
		Logger.getRootLogger().addAppender(appender);
		try {
			Logger.getLogger(LogImplTest.class).info("Tabelle CITY erfolgreich angelegt");
		} finally {
			// Removed in finally so the appender does not keep collecting messages from later
			// tests.
			Logger.getRootLogger().removeAppender(appender);
		}

		File file = new File("target/log-export.txt");
		assertTrue(new LogImpl().exportLog(file.getPath()));
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Tabelle CITY erfolgreich angelegt"));
		// A missing folder yields false rather than an exception.
		assertFalse(new LogImpl().exportLog("target/no-such-folder/log.txt"));
	}
}
