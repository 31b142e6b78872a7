package ac.at.tuwien.qse.sepm.core;

import ac.at.tuwien.qse.sepm.DAO.DTO.Column;
import ac.at.tuwien.qse.sepm.DAO.DTO.Connection;
import ac.at.tuwien.qse.sepm.DAO.DTO.Schema;
import ac.at.tuwien.qse.sepm.DAO.DTO.Table;
import ac.at.tuwien.qse.sepm.DAO.DatabaseDAO.DatabaseDAOException;
import ac.at.tuwien.qse.sepm.DAO.IDatabaseDAO;
import ac.at.tuwien.qse.sepm.DAO.IPropertyDAO;
import ac.at.tuwien.qse.sepm.DAO.PropertyDAO.HistoryEntry;
import ac.at.tuwien.qse.sepm.DAO.PropertyDAO.PropertyDAOException;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.xml.XmlBeanFactory;

/**
 * sends or receives data from the GUI
 * 
 */
public class DelegatorImpl implements IDelegator {
	
	/**
	 * The logger is keyed by the interface class, so entries appear under IDelegator rather than
	 * DelegatorImpl.
	 */
	private static Logger log = Logger.getLogger(IDelegator.class);
	
	// controlUnits
	private ViewControlUnit viewControl;
	private ManipulationControlUnit manipulationControl;
	private HistoryControlUnit historyControl;
	private PropertyControlUnit propertyControl;
	
	// DAOs
	private IPropertyDAO propertyDAO;
	private IDatabaseDAO databaseDAO;
	
	// current Connection which is active
	private Connection currentConnection;
	
	/**
	 * Delegator constructor, also creates instances for each controlUnit
	 * @param propertyDAO given propertyDAO, gets created by BeanFactory
	 */
	DelegatorImpl(IPropertyDAO propertyDAO){
		// databaseDAO stays null until createConnection runs, so every method using it requires a
		// connection first.
		log.info("Creating Delegator");
		this.propertyDAO = propertyDAO;
		
		this.viewControl = new ViewControlUnit();
		this.manipulationControl = new ManipulationControlUnit();
		// The history unit shares this propertyDAO, so searchCommandHistory and the unit read the
		// same store.
		this.historyControl = new HistoryControlUnit(propertyDAO);
		this.propertyControl = new PropertyControlUnit();
	}
	
	/**
	 * Commit changes
	 */
	public boolean commit() {
		try{
			// Any exception is swallowed and reported as false, so callers get no detail about why
			// the commit failed.
			this.databaseDAO.executeQuery("COMMIT;");
			log.info("Commit erfolgreich");
			return true;
		} catch(Exception e){
			log.info("Commit nicht erfolgreich!");
			return false;
		}
		
	}

	/**
	 * Creates the connection to the database, it is used by calling the databaseDAOs connect method
	 * @param c	Connection (see DTO)
	 * @return true if the connection is created successfully
	 * @throws DatabaseDAOException if connecting fails
	 */
	public boolean createConnection(Connection c) throws DatabaseDAOException {

		log.info("Connecting to Database");
		// The DAO is replaced before connect runs, but currentConnection changes only after
		// connect returns. A failed connect therefore leaves the new DAO with the old connection
		// name.
		XmlBeanFactory factory = BeanFactory.getInstance();
		databaseDAO = (IDatabaseDAO) factory.getBean("DatabaseDAO");
		databaseDAO.connect(c);
		this.currentConnection = c;
		return true;
	}
	
	/**
	 * Creates a new Table with the given name and the given columns and types.
	 * @param name name of table
	 * @param tblData table properties
	 * @throws DelegatorException 
	 */
	public void createTable(String name, Vector<Vector<Object>> tblData) throws DelegatorException {
		manipulationControl.createTable(name, tblData);		
	}
	
	/**
	 * Update a table with new properties
	 * @param oldName old table name
	 * @param newName new table name
	 * @param tblData  table properties (not change-able)
	 * @param oldTblData old table properties
	 * @throws DelegatorException gets thrown if an error occured while updating the table
	 */
	public void updateTable(String oldName, String newName, Vector<Vector<Object>> tblData, Vector<Vector<Object>> oldTblData) throws DelegatorException {
		manipulationControl.updateTable(oldName, newName, tblData, oldTblData);
	}
	
	/**
	 * deletes a table
	 * @param table which is to be deleted
	 * @throws DelegatorException gets thrown if an error occured while deleting
	 */
	public void deleteTable(String table) throws DelegatorException {
		manipulationControl.deleteTable(table);
	}
	
	/**
	 * deletes entries out of the command history
	 * @param key ids of the entries to delete
	 */
	public void deleteFromCommandHistory(int[] key) {
		this.historyControl.deleteFromCommandHistory(key);
	}
	
	/**
	 * execute a Querry on the currentTable
	 * @param query Query for the database
	 * @return result in a two dimensional Array
	 */
	public Object[][] executeSQL(String query){
		return this.executeSQL(query, false);
	}
	
	/**
	 * @param query Querry for the database
	 * @param includeColumnNamesAsFirstRow whether or not include the names at first row
	 * @return result in a two dimensional Array
	 */
	public Object[][] executeSQL(String query, boolean includeColumnNamesAsFirstRow){
		// This is the result for statements whose column count cannot be read: a single cell
		// holding "Query ok".
		Object[][] ret = {{"Query ok"}};		///< two dim. result
		Vector<Object[]> row = new Vector<Object[]>();
		Object[] temp = null;
		int dimx = 0;
		int i = 0, j = 0;
		try{
			ResultSet res = this.databaseDAO.executeQuery(query);
			try{
				dimx = res.getMetaData().getColumnCount();
			} catch(SQLException e){
				return ret;
			}
			// Rows are buffered first because the final array height is only known once the
			// ResultSet is exhausted. JDBC columns are 1-based, hence i+1.
			while(res.next()){
				temp = new Object[dimx];
				for(i=0; i<dimx; i++){
					temp[i] = res.getObject(i+1);
				}
				row.add(temp);
			}
			i = 0;
			if(!includeColumnNamesAsFirstRow){
				ret = new Object[row.size()][dimx];
			} else{
				// The header takes one extra row and data starts at index 1. For example, 3 rows
				// of 2 columns give a 4x2 array with the names in row 0.
				ret = new Object[row.size()+1][dimx];
				i = 1;
				for(int k=0; k<dimx; ++k)
					ret[0][k] = res.getMetaData().getColumnName(k+1);
			}			
			for(Object[] record : row) {
				for(j=0; j< dimx; j++){
					ret[i][j] = record[j];
				}
				i++;
			}
		} catch(Exception e){
			// Errors are not thrown. The caller sees "Query failed" in the first cell instead.
			ret[0][0] = "Query failed";
		}
		return ret;
	}
	
	/**
	 * gives the refreshed table multidimensional
	 * @return table
	 * @throws DelegatorException gets thrown if the table could not be read
	 */
	public Object[][] refreshTable() throws DelegatorException {
		return this.viewControl.refreshTable();
	}
	
	/**
	 * filters the table by the given values
	 * @param key not used
	 * @param column column to be filtered
	 * @param param filter property
	 * @return Object array after filtering
	 * @throws DelegatorException 
	 */
	public Object[][] filterTable(String key, String column, String param) throws DelegatorException {
		// key is ignored. The filter applies to the table last chosen with selectTable.
		return this.viewControl.filterTable(column, param);
	}
	
	/**
	 * removes the filter
	 * @return Object array without filter
	 * @throws DelegatorException gets thrown if the table could not be read
	 */
	public Object[][] resetFilter() throws DelegatorException {
		// Only the filter is cleared. The current sort order is kept for the reload.
		this.viewControl.resetFilter();
		return this.viewControl.refreshTable();
	}
	
	/**
	 * Inserts a single Data Item into a column of a table of the database
	 * with a given table and a given row
	 * @param table name
	 * @param content given row (oldRow)
	 * @return always false
	 * @throws DelegatorException gets thrown if an error occured while inserting
	 */
	public boolean insertData(String table, Object[] content) throws DelegatorException {
		this.manipulationControl.insertData(content);
		// Returns false regardless of outcome. Failures show up only as a DelegatorException.
		return false;
	}
	
	/**
	 * rollback changes made by the user
	 */
	public boolean rollback() {
		try{
			this.databaseDAO.executeQuery("ROLLBACK;");
			log.info("Rollback erfolgreich");
			return true;
		} catch (Exception e){
			log.info("Rollback nicht erfolgreich");
			return false;
		}
	}
	
	/**
	 * loops through the history class by key and param and returns the matching data
	 * @param key sorting key
	 * @param param how to search
	 * @return Object-Array with the extracted HistoryEntries from the PropertyDAO
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#getCommandHistory(String, String)
	 */
	public Object[][] searchCommandHistory(String key, String param) {
		List<HistoryEntry> list = null;
		Object[][] tableArray = new Object[0][0];
		log.info("Searching for Commandhistory");
		try{
			// key must not be null. The "all" key returns the complete history and ignores param.
			if (key.equals(GUIHelper.STR_HISTORY_COLUMN_ALL)) {
				list = propertyDAO.getCompleteCommandHistory();
			} else {
				list = propertyDAO.getCommandHistory(key, param);
			}
			// Each row holds four cells: id, connection id, time and query. If reading fails, the
			// 0x0 array is returned.
			tableArray = new Object[list.size()][4];
			for(int x = 0; x < list.size(); x++) {
				log.debug(list.get(x));
				tableArray[x][0] = list.get(x).getId();			
				tableArray[x][1] = list.get(x).getConid();	
				tableArray[x][2] = list.get(x).getTime();
				tableArray[x][3] = list.get(x).getQuery();
			}

		} catch (PropertyDAOException e){
			log.info("History konnte nicht gelesen werden: " + e.getMessage());
		}
		return tableArray;
	}
	
	/**
	 * sets the table
	 * @param key table name
	 * @return table
	 * @throws DelegatorException gets thrown if the table could not be read
	 */
	public Object[][] selectTable(String key) throws DelegatorException {
		// Both units are bound to the same table and DAO, so views and edits target one table.
		// setTable also resets filter and sort.
		this.viewControl.setTable(key, this.databaseDAO);
		this.manipulationControl.setTable(key, this.databaseDAO);
		return this.viewControl.refreshTable();
	}
	
	/**
	 * sorts the table by a column
	 * @param param column name as sorting key
	 * @return  sorted table
	 * @throws DelegatorException gets thrown if the table could not be read
	 */
	public Object[][] sortTable(String param) throws DelegatorException {
		return this.viewControl.sortTable(param);
	}
	
	/**
	 * Updates a single Database entry
	 * @param table current table
	 * @param oldrow	the Row with the old values
	 * @param newrow	the row with the new values
	 * @return true if successful
	 * @throws DelegatorException gets thrown if an error occured while updating
	 */
	public boolean updateData(String table, Object[] oldrow, Object[] newrow) throws DelegatorException {
		try {
			this.manipulationControl.updateData(oldrow, newrow);
			log.info("Data successfully updated.");
			return true;
		} catch(Exception e) {
			// Every exception, including runtime ones, is wrapped so the caller handles a single
			// type.
			throw new DelegatorException(e);
		}
	}
	
	/**
	 * gives a new row
	 * @return the new row
	 */
	public Object[] getNewRow(Object[] row){
		return this.manipulationControl.getNewRow(row);
	}
	
	/**
	 * loads and returns the connectionHistory from the PropertyDAO
	 * @return connections from history
	 * @throws DelegatorException 
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#getConnectionHistory()
	 */
	public List<Connection> getConnectionHistory() throws DelegatorException {
		return this.historyControl.getConnectionHistory();
	}
	
	/**
	 * Adds a connection to the connection history
	 * @param c connection which gets added to the history
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#addConnectionToHistory(Connection)
	 */
	public void addConnectionToHistory(Connection c) {
		this.historyControl.addConnectionToHistory(c);
	}
	
	/**
	 * Deletes a connection from the connection history
	 * @param names list of connection names to delete
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#deleteConnections(String[])
	 */
	public void deleteConnections(String[] names) {
		this.historyControl.deleteConnections(names);
	}
	
	/**
	 * Checks if the connection-name is unique
	 * @param c connection to check
	 * @return true if its unique
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#uniqueConnectionName(Connection)
	 */
	public boolean uniqueConnectionName(Connection c) {
		return this.historyControl.uniqueConnectionName(c);
	}
	
	/**
	 * Gets all table names in the current database to display them 
	 * 
	 * @return Array of the table names
	 */
	public String[] getTableNames() {
		ArrayList<String> tablenames = new ArrayList<String>();
		try{
			// Only tables of schema PUBLIC are listed. If reading fails, the result is an empty
			// array.
			List<Table> tables = this.databaseDAO.getTables(new Schema("PUBLIC",null));
			for (Table t: tables){
				tablenames.add(t.getName());
			}
		} catch (Exception e){
			log.info("Tabellen konnten nicht gelesen werden: " + e.getMessage());
		}
		String[] r = new String[tablenames.size()];
		return tablenames.toArray(r);
	}
	
	/**
	 * Method to get all the columns of one table
	 * @param	table	name of the table
	 * @return	String Array of column names
	 * @throws DelegatorException gets thrown if an error occured while getting column names
	 */
	public String[] getColumnNames(String table) throws DelegatorException {
		ArrayList<String> columns = new ArrayList<String>();
		try{
			// The lookup uses the upper-cased table name.
			List<Column> temp = this.databaseDAO.getColumns(new Table(table.toUpperCase(), null, null, null));
			for (Column c : temp){
				columns.add(c.getName());
			}
		} catch (DatabaseDAOException e){
			// Only the message is passed on; the DAO exception is not attached as cause.
			throw new DelegatorException("Auf die Tabelle konnte nicht zugegriffen werden");
		}
		String[] r = new String[columns.size()];
		return columns.toArray(r);
	}
	
	/**
	 * Method to get all the columns of one table
	 * @param	table	name of the table
	 * @return	String Array of column types
	 * @throws DelegatorException gets thrown if an error occured while getting column types
	 */
	public String[] getColumnTypes(String table) throws DelegatorException {
		ArrayList<String> columns = new ArrayList<String>();
		try{
			List<Column> temp = this.databaseDAO.getColumns(new Table(table.toUpperCase(), null, null, null));
			for (Column c : temp){
				columns.add(c.getType());
			}
		} catch (DatabaseDAOException e){
			throw new DelegatorException("Auf die Tabelle konnte nicht zugegriffen werden");
		}
		String[] r = new String[columns.size()];
		return columns.toArray(r);
	}
	

	/**
	 * deletes rows from a table by given rows (oldRow)
	 * @param rows given rows (oldRows)
	 * @return true if the row was deleted
	 */
	public boolean deleteData(Object[] rows) {
		return this.manipulationControl.deleteData(rows);
	}
	
	/**
	 * Method to get supported DataTypes of the Database
	 * @return Array of Strings with supported Datatypes
	 */
	public String[] getSupportedDataTypes()
	{
		 List<String> dataTypesDAO = new ArrayList<String>();
		        try {
					// If reading fails, the list stays empty and an empty array is returned.
					dataTypesDAO = databaseDAO.getDataTypes();
					 
					} catch (DatabaseDAOException e) {
						log.info("Datentypen konnten nicht gelesen werden: " + e.getMessage());
			           }
		        String[] dataTypes = new String[dataTypesDAO.size()];
		        for(int i=0;i<dataTypesDAO.size();i++)
		        	{
		        dataTypes[i]=dataTypesDAO.get(i);
		        	}
	        return dataTypes;
	}
	
	/**
	 * Copies the DAO key list into an array. If reading fails, an empty array is returned and the
	 * error is only logged.
	 */
	public String[] getPrimaryKeys(ac.at.tuwien.qse.sepm.DAO.DTO.Table t)
	{
		List<String> primKDAO = new ArrayList<String>();
        try {
        	primKDAO = databaseDAO.getPrimaryKeys(t);
			} catch (DatabaseDAOException de) {
				log.info("Primärschlüssel von " + t.getName() + " konnten nicht gelesen werden: " + de.getMessage());
           }
        String[] primK = new String[primKDAO.size()];
        for(int i=0;i<primKDAO.size();i++)
        	{
        	primK[i]=primKDAO.get(i);
        }
        return primK;
	}
	
	/**
	 * Entries have the form table.key; a table ORDERS with key ID gives "ORDERS.ID". Tables whose
	 * keys cannot be read add nothing.
	 */
	public ArrayList<String> getAllPrimaryKeys(){
		ArrayList<String> allPKs = new ArrayList<String>();
		List<Table> tables = new ArrayList<Table>(); 
		try{
		tables = databaseDAO.getTables(new Schema("PUBLIC", null));
		} catch(DatabaseDAOException e){
			log.info("Tabellen konnten nicht gelesen werden: " + e.getMessage());
		}
		for(Table t : tables){
			String[] primaryKeys = this.getPrimaryKeys(t);
			for(String pk: primaryKeys){
				allPKs.add(t.getName()+"."+pk);
			}
		}
		return allPKs;
	}
	
	/**
	 * Gets the name of the current connection
	 * @return Name of the connection
	 */
	public String getCurrentConnectionName(){
		// Requires a successful createConnection; before that, currentConnection is null.
		return this.currentConnection.getName();
	}
	
	/**
	 * gets the information of a single table
	 * @param t table name
	 * @return table information
	 */
	public Column[] getTableInformation(String t){
		List<Column> colsDAO = new ArrayList<Column>();
        try {
			// Unlike getColumnNames, the name is passed as given, not upper-cased.
			colsDAO = databaseDAO.getColumns(new Table(t, null, null, null));
			 
			} catch (DatabaseDAOException e) {
				log.info("Tabelle " + t + " konnte nicht gelesen werden: " + e.getMessage());
	           }
        Column[] cols = new Column[colsDAO.size()];
        for(int i=0;i<colsDAO.size();i++)
        	{
        	cols[i]=colsDAO.get(i);
        	}
        return cols;
	}
	
	/**
	 * adds an command into the history
	 * @param cmd SQL command
	 * @param c current connection of the opened database
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#addToCommandHistory(Connection, String)
	 */
	public void addToCommandHistory(String cmd, Connection c) {
		this.historyControl.addToCommandHistory(cmd, c);
	}
	
	/**
	 * Sets the autocommit of the database
	 * @param autoCommit flag to set
	 */
	public void setAutoCommit(boolean autoCommit){
		try{
			// Failures are only logged, so the caller cannot tell whether the setting took effect.
			this.databaseDAO.setAutoCommit(autoCommit);
		} catch (DatabaseDAOException e){
			log.info("Autocommit konnte nicht gesetzt werden: " + e.getMessage());
		}
	}
	
	/**
	 * update connection details from a connection
	 * @param connection connection to update
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#updateConnection(Connection)
	 */
	public void updateConnection(Connection connection) {
		this.historyControl.updateConnection(connection);
	}
}
