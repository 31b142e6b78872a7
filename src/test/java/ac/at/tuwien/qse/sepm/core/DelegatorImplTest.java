/*
 * Drives the delegator end to end against in-memory HSQLDB databases. Each test opens its own
 * named database through connect or save from the base class. The delegator is one shared static
 * instance, so every test relies on the connection it just opened being the current one. The tests
 * cover switching and saving connections, raw SQL, and history search and delete. They also cover
 * table browsing and stacked filters, and creating, altering and dropping tables from the column
 * vectors the schema editor produces. The last ones cover transactions and what the calls report
 * once the database has been shut down.
 */
package ac.at.tuwien.qse.sepm.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ac.at.tuwien.qse.sepm.DAO.DTO.Column;
import ac.at.tuwien.qse.sepm.DAO.DTO.Connection;
import ac.at.tuwien.qse.sepm.DAO.DTO.Table;
import ac.at.tuwien.qse.sepm.DAO.DatabaseDAO.DatabaseDAOException;
import ac.at.tuwien.qse.sepm.DelegatorTest;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;

public class DelegatorImplTest extends DelegatorTest {

	/**
	 * The one-argument executeSQL returns data rows without a header, so cell [0][0] is the count.
	 * With true as the second argument, row 0 holds column names instead. The cast goes through
	 * Number so it does not depend on the driver's exact numeric type.
	 */
	private static int count(String table) {
		return ((Number) delegator.executeSQL("SELECT COUNT(*) FROM " + table)[0][0]).intValue();
	}

	/** eine Spaltendefinition, wie SchemaView sie liefert: PK, Name, Typ, Laenge, Null, FK, Extras, ID */
	private static Vector<Object> column(boolean pk, String name, String type, int length, boolean nullable, String fk, String extra, int id) {
		// The updateTable test gives the unchanged CODE column the same id, 4, at index 7 in both
		// the old and the changed list.
		return new Vector<Object>(Arrays.<Object>asList(pk, name, type, length, nullable, fk, extra, id));
	}

	@Test
	public void connectsAndSavesOrUpdatesTheConnection() throws Exception {
		Connection c = new Connection("gamma", "hsqldb", "mem:gamma", "SA", "");
		// Clears any gamma saved by an earlier run, because saved connections outlast the
		// in-memory databases.
		delegator.deleteConnections(new String[] { "gamma" });
		// Connecting makes gamma current but does not save it. That is why uniqueConnectionName is
		// still true further down.
		assertTrue(delegator.createConnection(c));
		assertEquals("gamma", delegator.getCurrentConnectionName());
		connect("delta");
		// sessions counts its own probe, so 1 means the delegator closed its gamma session when it
		// switched to delta.
		assertEquals("die vorige Verbindung ist geschlossen", 1, sessions("jdbc:hsqldb:mem:gamma"));
		assertTrue(delegator.uniqueConnectionName(c));
		delegator.addConnectionToHistory(c);
		assertFalse(delegator.uniqueConnectionName(c));

		// updateConnection finds the saved entry by its unchanged name and stores the new location
		// there.
		c.setDbLocation("mem:gamma2");
		delegator.updateConnection(c);
		assertTrue(delegator.getConnectionHistory().stream()
				.anyMatch(saved -> saved.getName().equals("gamma") && saved.getDbLocation().equals("mem:gamma2")));

		delegator.deleteConnections(new String[] { "gamma" });
		assertTrue(delegator.uniqueConnectionName(c));
	}

	@Test
	public void incompleteConnectionIsRejected() {
		// A complete connection needs a location and a user; an empty name still passes.
		assertFalse(new Connection("n", "hsqldb", "", "SA", "").checkComplete());
		assertFalse(new Connection("n", "hsqldb", "mem:n", "", "").checkComplete());
		assertTrue(new Connection("", "hsqldb", "mem:n", "SA", "").checkComplete());
	}

	@Test(expected = DatabaseDAOException.class)
	public void locationThatCannotBeOpenedThrows() throws Exception {
		// ifexists=true stops HSQLDB from creating the missing in-memory database, so opening
		// fails and the DAO exception reaches the caller.
		delegator.createConnection(new Connection("x", "hsqldb", "mem:none;ifexists=true", "SA", ""));
	}

	@Test
	public void executeSqlGivesColumnNamesOrStatus() throws Exception {
		connect("sql");
		// With true, the result reports status text in cell [0][0], both for statements without
		// rows and for errors, instead of throwing.
		assertEquals("Query ok", delegator.executeSQL("CREATE TABLE CITY(ID INTEGER, NAME VARCHAR(20))", true)[0][0]);
		assertEquals("Query ok", delegator.executeSQL("INSERT INTO CITY VALUES(1, 'Wien')", true)[0][0]);
		// For a query, row 0 holds the column names and data starts at row 1.
		Object[][] result = delegator.executeSQL("SELECT * FROM CITY", true);
		assertArrayEquals(new Object[] { "ID", "NAME" }, result[0]);
		assertArrayEquals(new Object[] { 1, "Wien" }, result[1]);
		assertEquals("Query failed", delegator.executeSQL("SELECT * FROM NOWHERE", true)[0][0]);
	}

	@Test
	public void searchesAndDeletesCommandHistory() throws Exception {
		// save stores hist without connecting; the history entry names c explicitly.
		Connection c = save("hist");
		delegator.addToCommandHistory("SELECT * FROM HIST_CITY", c);
		// History dates are matched in this dd.MM.yyyy form.
		String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());

		// An empty term on the all-columns search matches every entry.
		assertTrue(Arrays.deepToString(delegator.searchCommandHistory(GUIHelper.STR_HISTORY_COLUMN_ALL, "")).contains("HIST_CITY"));
		assertTrue(Arrays.deepToString(delegator.searchCommandHistory(GUIHelper.STR_HISTORY_COLUMN_DATUM, today)).contains("HIST_CITY"));
		Object[][] byConnection = delegator.searchCommandHistory(GUIHelper.STR_HISTORY_COLUMN_VERBINDUNG, "hist");
		assertEquals(1, byConnection.length);
		// Each result row is id, connection, date, query. The id in cell 0 is the value
		// deleteFromCommandHistory takes.
		assertArrayEquals(new Object[] { "hist", today, "SELECT * FROM HIST_CITY" }, Arrays.copyOfRange(byConnection[0], 1, 4));
		assertEquals(1, delegator.searchCommandHistory(GUIHelper.STR_HISTORY_COLUMN_QUERY, "HIST_CITY").length);

		delegator.deleteFromCommandHistory(new int[] { (Integer) byConnection[0][0] });
		assertEquals(0, delegator.searchCommandHistory(GUIHelper.STR_HISTORY_COLUMN_QUERY, "HIST_CITY").length);
	}

	@Test
	public void filtersTheSelectedTable() throws Exception {
		connect("browse");
		delegator.executeSQL("CREATE TABLE CITY(NAME VARCHAR(20), POP INTEGER)");
		delegator.executeSQL("INSERT INTO CITY VALUES('Wien', 1900)");
		delegator.executeSQL("INSERT INTO CITY VALUES('Graz', 290)");
		delegator.executeSQL("INSERT INTO CITY VALUES('Wels', 60)");

		try {
			delegator.selectTable("NOWHERE");
			fail();
		} catch (DelegatorException e) {
		}
		assertEquals(3, delegator.selectTable("CITY").length);
		// W on NAME keeps Wien and Wels but not Graz.
		assertEquals(2, delegator.filterTable("", "NAME", "W").length);
		// Filters stack on the previous one. Of Wien and Wels, only Wien with 1900 passes >100,
		// which gives 1 row, even though Graz with 290 would also pass on its own.
		assertEquals(1, delegator.filterTable("", "POP", ">100").length);
		// Each malformed numeric condition throws. refreshTable then shows the earlier filter
		// still in force, with its single row.
		for (String invalid : new String[] { "viele", "", ">", "." }) {
			try {
				delegator.filterTable("", "POP", invalid);
				fail(invalid);
			} catch (DelegatorException e) {
				assertEquals(1, delegator.refreshTable().length);
			}
		}
		// resetFilter drops every condition. After that, a bare number tests POP for equality and
		// matches only Graz.
		assertEquals(3, delegator.resetFilter().length);
		assertEquals("Graz", delegator.filterTable("", "POP", "290")[0][0]);
	}

	@Test
	public void createsUpdatesAndDeletesTables() throws Exception {
		connect("tables");
		Vector<Vector<Object>> country = new Vector<Vector<Object>>();
		// ID combines primary key and auto-increment. CODE's length of 0 is read back as size 2000
		// further down.
		country.add(column(true, "ID", "INTEGER", 0, false, "", "AUTO_INCREMENT", 0));
		country.add(column(false, "CODE", "VARCHAR", 0, false, "", "UNIQUE", 1));
		delegator.createTable("COUNTRY", country);
		Vector<Vector<Object>> city = new Vector<Vector<Object>>();
		city.add(column(true, "ID", "INTEGER", 0, false, "", "", 0));
		// The FK cell names its target as TABLE.COLUMN, and getTableInformation reports it in the
		// same form.
		city.add(column(false, "COUNTRY", "INTEGER", 0, false, "COUNTRY.ID", "", 1));
		city.add(column(false, "NAME", "VARCHAR", 20, true, "", "", 2));
		delegator.createTable("CITY", city);

		// getTableNames is expected to list CITY before COUNTRY.
		assertEquals(Arrays.asList("CITY", "COUNTRY"), Arrays.asList(delegator.getTableNames()));
		assertArrayEquals(new String[] { "ID", "COUNTRY", "NAME" }, delegator.getColumnNames("CITY"));
		assertArrayEquals(new String[] { "INTEGER", "INTEGER", "VARCHAR" }, delegator.getColumnTypes("CITY"));
		Column[] countryInfo = delegator.getTableInformation("COUNTRY");
		assertTrue(countryInfo[0].isPrimaryKey() && countryInfo[0].isAutoincrement());
		assertTrue(countryInfo[1].isUnique() && !countryInfo[1].isNullable());
		assertFalse(countryInfo[0].isUnique());
		assertEquals(2000, countryInfo[1].getColumnSize());
		assertEquals("COUNTRY.ID", delegator.getTableInformation("CITY")[1].getForeignKey());
		assertTrue(delegator.getAllPrimaryKeys().containsAll(Arrays.asList("CITY.ID", "COUNTRY.ID")));
		assertTrue(Arrays.asList(delegator.getSupportedDataTypes()).containsAll(Arrays.asList("INTEGER", "VARCHAR")));

		// Copies the list but not the row vectors, so country keeps its two rows while twoKeys
		// adds a second primary key column.
		Vector<Vector<Object>> twoKeys = new Vector<Vector<Object>>(country);
		twoKeys.add(column(true, "KEY2", "INTEGER", 0, false, "", "", 2));
		try {
			// Two separate primary key flags make createTable fail, and no BROKEN table may be
			// left behind.
			delegator.createTable("BROKEN", twoKeys);
			fail();
		} catch (DelegatorException e) {
			assertFalse(Arrays.asList(delegator.getTableNames()).contains("BROKEN"));
		}

		// CITY holds the foreign key into COUNTRY, so dropping CITY leaves COUNTRY listed.
		delegator.deleteTable("CITY");
		assertEquals(Arrays.asList("COUNTRY"), Arrays.asList(delegator.getTableNames()));

		// ein Name, der nur in Anfuehrungszeichen gilt
		delegator.executeSQL("CREATE TABLE \"town\"(ID INTEGER)");
		// The lookup must keep the lower-case name as given, because the table exists only under
		// its quoted name.
		assertEquals("ID", delegator.getTableInformation("town")[0].getName());
	}

	@Test
	public void updateTableRenamesAddsChangesAndDropsColumns() throws Exception {
		connect("alter");
		Vector<Vector<Object>> old = new Vector<Vector<Object>>();
		old.add(column(true, "ID", "INTEGER", 0, false, "", "", 0));
		old.add(column(false, "NAME", "VARCHAR", 20, true, "", "", 1));
		old.add(column(false, "OLDCOL", "INTEGER", 0, true, "", "", 2));
		old.add(column(false, "CODE", "VARCHAR", 200, true, "", "", 4));
		delegator.createTable("CITY", old);
		delegator.executeSQL("INSERT INTO CITY VALUES(1, 'Wien', 7, 'W')");
		// Replaces CODE's nullable flag with a new Boolean of the same value, so updateTable must
		// compare by value to treat CODE as unchanged.
		old.get(3).set(4, new Boolean(true));	// wie SchemaTableModel sie aus der Datenbank laedt

		Vector<Vector<Object>> changed = new Vector<Vector<Object>>();
		changed.add(old.get(0));
		changed.add(column(false, "TITLE", "VARCHAR", 40, true, "", "", 1));
		// POP with id 3 is new. OLDCOL with id 2 is missing from changed.
		changed.add(column(false, "POP", "INTEGER", 0, true, "", "", 3));
		// unveraendert, aber als neue Zeile, wie der Zelleditor sie liefert
		changed.add(column(false, "CODE", "VARCHAR", 200, true, "", "", 4));
		// The same call also renames the table from CITY to TOWN.
		delegator.updateTable("CITY", "TOWN", changed, old);

		assertEquals(Arrays.asList("TOWN"), Arrays.asList(delegator.getTableNames()));
		// CODE keeps its place after ID while TITLE and POP follow it, and the W stored in CODE
		// survives.
		assertArrayEquals(new String[] { "ID", "CODE", "TITLE", "POP" }, delegator.getColumnNames("TOWN"));
		assertEquals("W", delegator.executeSQL("SELECT CODE FROM TOWN")[0][0]);
		assertEquals(40, delegator.getTableInformation("TOWN")[2].getColumnSize());
		// The single inserted row survives every column change.
		assertEquals(1, count("TOWN"));
	}

	@Test
	public void rollbackUndoesAndCommitKeeps() throws Exception {
		connect("tx");
		delegator.executeSQL("CREATE TABLE CITY(NAME VARCHAR(20))");
		// Auto-commit is off after connecting, so an insert stays pending until commit or
		// rollback.
		assertTrue(delegator.commit());
		delegator.executeSQL("INSERT INTO CITY VALUES('Wien')");
		assertTrue(delegator.rollback());
		assertEquals(0, count("CITY"));

		delegator.executeSQL("INSERT INTO CITY VALUES('Wien')");
		delegator.commit();
		delegator.rollback();
		// A rollback after the commit finds nothing to undo, so one row remains.
		assertEquals(1, count("CITY"));

		// With auto-commit on, each insert is committed at once, so the rollback leaves the count
		// at 2.
		delegator.setAutoCommit(true);
		delegator.executeSQL("INSERT INTO CITY VALUES('Graz')");
		delegator.rollback();
		assertEquals(2, count("CITY"));
	}

	@Test
	public void aDatabaseThatWasShutDownIsReportedNotHidden() throws Exception {
		connect("down");
		delegator.executeSQL("CREATE TABLE CITY(ID INTEGER PRIMARY KEY)");
		delegator.selectTable("CITY");
		// Shuts down the in-memory database beneath the delegator's open connection.
		delegator.executeSQL("SHUTDOWN");

		// Commit and rollback report the failure as false and refreshTable throws, while the
		// metadata calls below return empty results instead of throwing.
		assertFalse(delegator.commit());
		assertFalse(delegator.rollback());
		try {
			delegator.refreshTable();
			fail();
		} catch (DelegatorException e) {
		}
		assertEquals(0, delegator.getSupportedDataTypes().length);
		assertEquals(0, delegator.getPrimaryKeys(new Table("CITY", null, null, null)).length);
		assertTrue(delegator.getAllPrimaryKeys().isEmpty());
		assertEquals(0, delegator.getTableInformation("CITY").length);
	}
}
