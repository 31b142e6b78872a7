package ac.at.tuwien.qse.sepm.core.services;

/**
 * Import methods return the file content as SQL text and do not execute it. Export methods write
 * the given rows to the file at filepath.
 */
public interface IImportExport {
	
	/**
	 * importiert eine .csv-Datei und gibt die in der .csv-Datei enthaltenen Daten als eingefügte Zeilen zurück
	 * 
	 * @param tablename
	 * @param filePath
	 * @return die in der .csv-Datei enthaltenen Daten als eingefügte Zeilen
	 */
	public String importCSV(String tablename, String filePath);
	
	/**
	 * importiert eine .sql-Datei und gibt deren Inhalt zurück
	 * 
	 * @param filePath
	 * @return der Inhalt der .sql-Datei
	 */
	public String importSQL(String filePath);
	/**
	 * exportiert gegebene Tabellendaten in eine .csv-Datei
	 * 
	 * @param tableData
	 * @param filepath
	 */
	public void exportCSV(Object[][] tableData, String filepath);
	
	/**
	 * exportiert gegebene Tabellendaten in eine .sql-Datei
	 * 
	 * @param tableData
	 * @param tblName String Tabellenname
	 * @param filepath
	 */
	public void exportSQL(Object[][] tableData, String tblName, String filepath);
}
