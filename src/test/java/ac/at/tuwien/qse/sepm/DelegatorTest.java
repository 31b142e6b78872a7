package ac.at.tuwien.qse.sepm;

import ac.at.tuwien.qse.sepm.DAO.DTO.Connection;
import ac.at.tuwien.qse.sepm.core.IDelegator;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import java.sql.DriverManager;
import java.sql.ResultSet;

/**
 * Basis der Tests: der Delegator so, wie das Programm ihn aus beans.xml holt
 */
public abstract class DelegatorTest {

	/**
	 * One delegator shared by all tests; each connect switches it to another database.
	 */
	protected static IDelegator delegator = (IDelegator) BeanFactory.getInstance().getBean("Delegator");

	/** verbindet den Delegator mit einer neuen In-Memory-Datenbank */
	protected static Connection connect(String name) throws Exception {
		// A mem: location is an HSQLDB in-memory database, named after the connection, so tests do
		// not share data.
		Connection c = new Connection(name, "hsqldb", "mem:" + name, "SA", "");
		delegator.createConnection(c);
		return c;
	}

	/** zaehlt die offenen Sitzungen der Datenbank url, die eigene Abfrage eingeschlossen */
	public static int sessions(String url) throws Exception {
		java.sql.Connection probe = DriverManager.getConnection(url, "SA", "");
		try {
			// The count includes the probe itself, so 1 means no other session is open.
			ResultSet count = probe.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS");
			count.next();
			return count.getInt(1);
		} finally {
			probe.close();
		}
	}

	/** speichert eine Verbindung neu (eine gleichnamige aus einem frueheren Lauf wird vorher geloescht) */
	protected static Connection save(String name) {
		Connection c = new Connection(name, "hsqldb", "mem:" + name, "SA", "");
		delegator.deleteConnections(new String[] { name });
		delegator.addConnectionToHistory(c);
		return c;
	}
}
