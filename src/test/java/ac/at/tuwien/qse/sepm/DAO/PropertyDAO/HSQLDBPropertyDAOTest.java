/*
 * Checks the property DAO from the program's bean configuration. A value stored under a key reads
 * back equal. A key can be set only once and deleted only once, and a non-serializable value is
 * refused without leaving anything stored. The second test adds rows directly to the same database
 * and checks two things: the history is ordered by date, and adding to it leaves no session open.
 */
package ac.at.tuwien.qse.sepm.DAO.PropertyDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ac.at.tuwien.qse.sepm.DAO.DTO.Connection;
import ac.at.tuwien.qse.sepm.DAO.IPropertyDAO;
import ac.at.tuwien.qse.sepm.DelegatorTest;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HSQLDBPropertyDAOTest {

	private IPropertyDAO dao = (IPropertyDAO) BeanFactory.getInstance().getBean("PropertyDAO");

	@Test
	public void propertiesRoundTripAndKeysAreUnique() throws Exception {
		// Builds a fresh key for each run, because the store lives in a file and still holds keys
		// from earlier runs.
		String key = "p" + System.nanoTime();
		dao.setProperty(key, Arrays.asList("Metal", 42));
		assertEquals(Arrays.asList("Metal", 42), dao.getProperty(key));
		try {
			// A second set on an existing key must fail and leave the first value in place.
			dao.setProperty(key, "zweimal");
			fail();
		} catch (PropertyDAOException e) {
			assertEquals(Arrays.asList("Metal", 42), dao.getProperty(key));
		}
		dao.deleteProperty(key);
		assertNull(dao.getProperty(key));
		try {
			dao.deleteProperty(key);
			fail();
		} catch (PropertyDAOException e) {
		}
		try {
			// A non-serializable value is refused, and nothing is stored under the key.
			dao.setProperty(key, new Object());
			fail("nicht serialisierbar");
		} catch (PropertyDAOException e) {
			assertNull(dao.getProperty(key));
		}
	}

	@Test
	public void commandHistoryIsNewestFirstAndLeavesNoConnectionOpen() throws Exception {
		Connection c = new Connection("order", "hsqldb", "mem:order", "SA", "");
		// Removes an order connection left over from an earlier run.
		if (!dao.uniqueConnectionName(c))
			dao.deleteConnections(new String[] { "order" });
		dao.addConnectionToHistory(c);
		// Opens the same database file the DAO uses, so rows with chosen times can be inserted.
		String url = "jdbc:hsqldb:" + System.getProperty("user.home") + "/HSQLDBManagerPropertyDatabase";
		java.sql.Connection db = DriverManager.getConnection(url, "SA", "");
		db.createStatement().execute("INSERT INTO HISTORY(CONID, QUERY, TIME) VALUES('order', 'Jaenner', '31.01.2026')");
		// As text, the January time sorts after the December one, even though December is later.
		// So the expected order holds only if entries are sorted by date.
		db.createStatement().execute("INSERT INTO HISTORY(CONID, QUERY, TIME) VALUES('order', 'Dezember', '01.12.2026')");

		int sessions = DelegatorTest.sessions(url);
		dao.addToCommandHistory(c, "heute");
		// db is open for both counts, so equal counts mean addToCommandHistory closed the session
		// it opened.
		assertEquals(sessions, DelegatorTest.sessions(url));
		db.close();

		List<String> queries = new ArrayList<String>();
		for (HistoryEntry entry : dao.getCommandHistory(GUIHelper.STR_HISTORY_COLUMN_VERBINDUNG, "order"))
			queries.add(entry.getQuery());
		assertEquals(Arrays.asList("heute", "Dezember", "Jaenner"), queries);
	}
}
