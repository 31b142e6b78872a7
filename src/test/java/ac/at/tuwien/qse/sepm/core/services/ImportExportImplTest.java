/*
 * Runs export and import on a table filled through the delegator and compares the exact file text
 * under target. The exports take the rows from selectTable. importSQL returns the file's text
 * unchanged. importCSV turns each CSV line into an insert for the named table, and the second test
 * then executes those inserts.
 */
package ac.at.tuwien.qse.sepm.core.services;

import static org.junit.Assert.assertEquals;

import ac.at.tuwien.qse.sepm.DelegatorTest;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ImportExportImplTest extends DelegatorTest {

	private IImportExport importExport = (IImportExport) BeanFactory.getInstance().getBean("ImportExport");

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	@Test
	public void exportsTheTableAsCsvAndSql() throws Exception {
		connect("export");
		delegator.executeSQL("CREATE TABLE CITY(ID INTEGER, NAME VARCHAR(20))");
		// Several statements run in one call, separated by semicolons; a doubled quote stores a
		// single apostrophe.
		delegator.executeSQL("INSERT INTO CITY VALUES(1, 'Wien');INSERT INTO CITY VALUES(2, 'D''Arcy');INSERT INTO CITY VALUES(3, NULL)");

		importExport.exportCSV(delegator.selectTable("CITY"), "target/city.csv");
		// The CSV has no header and no quoting, and SQL NULL is written as the word null.
		assertEquals("1,Wien\n2,D'Arcy\n3,null\n", read("target/city.csv"));
		importExport.exportSQL(delegator.selectTable("CITY"), "CITY", "target/city.sql");
		// The SQL export quotes every value, numbers included, doubles apostrophes and leaves null
		// unquoted.
		assertEquals("INSERT INTO CITY VALUES('1','Wien');\nINSERT INTO CITY VALUES('2','D''Arcy');\nINSERT INTO CITY VALUES('3',null);\n",
				read("target/city.sql"));
		assertEquals(read("target/city.sql"), importExport.importSQL("target/city.sql"));
	}

	@Test
	public void importedCsvLinesBecomeRunnableInserts() throws Exception {
		connect("import");
		delegator.executeSQL("CREATE TABLE CITY(NAME VARCHAR(20), POP INTEGER, CAPITAL BOOLEAN)");
		Files.write(new File("target/import.csv").toPath(), "'D'Arcy',55,true\n\"Graz\",290,false\nLinz,200,FALSE\n,60,true\n".getBytes("UTF-8"));

		String inserts = importExport.importCSV("CITY", "target/import.csv");
		// Fields quoted in either style become single-quoted with inner apostrophes doubled, and
		// bare text gains quotes. An empty field becomes '', while numbers and booleans stay
		// exactly as written, including their case.
		assertEquals("insert into CITY values('D''Arcy',55,true);\n"
				+ "insert into CITY values('Graz',290,false);\n"
				+ "insert into CITY values('Linz',200,FALSE);\n"
				+ "insert into CITY values('',60,true);\n", inserts);
		delegator.executeSQL(inserts);
		assertEquals(4, delegator.selectTable("CITY").length);
	}
}
