package ac.at.tuwien.qse.sepm.core;

import ac.at.tuwien.qse.sepm.DAO.DTO.Column;
import ac.at.tuwien.qse.sepm.DAO.DTO.Connection;
import ac.at.tuwien.qse.sepm.DAO.DTO.Table;
import ac.at.tuwien.qse.sepm.DAO.DatabaseDAO.DatabaseDAOException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * sends or receives data from the GUI
 * 
 */
public interface IDelegator {

	/**
	 * Creates the connection to the database, it is used by calling the databaseDAOs connect method
	 * @param c	Connection (see DTO)
	 * @return true if the connection is created successfully
	 * @throws DatabaseDAOException 
	 */
	public abstract boolean createConnection(Connection c) throws DatabaseDAOException;
	
	/**
	 * execute a Querry on the currentTable
	 * @param query Query for the database
	 * @return result in a two dimensional Array
	 */
	public abstract Object[][] executeSQL(String query);
	
	/**
	 * @param query Query for the database
	 * @param includeColumnNamesAsFirstRow whether or not include the names at first row
	 * @return result in a two dimensional Array
	 */
	public abstract Object[][] executeSQL(String query, boolean includeColumnNamesAsFirstRow);
	
	/**
	 * deletes entries out of the command history
	 * @param key ids of the entries to delete
	 */
	public abstract void deleteFromCommandHistory(int[] key);

	/**
	 * loops through the history class by key and param and returns the matching data
	 * @param key sorting key
	 * @param param how to search
	 * @return Object-Array with the extracted HistoryEntries from the PropertyDAO
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#getCommandHistory(String, String)
	 */
	public abstract Object[][] searchCommandHistory(String key, String param);

	/**
	 * sets the table
	 * @param key table name
	 * @return table
	 * @throws DelegatorException gets thrown if the table could not be read
	 */
	public abstract Object[][] selectTable(String key) throws DelegatorException;

	/**
	 * gives the refreshed table multidimensional
	 * @return table
	 * @throws DelegatorException gets thrown if the table could not be read
	 */
	public abstract Object[][] refreshTable() throws DelegatorException;

	/**
	 * sorts the table by a column
	 * @param param column name as sorting key
	 * @return  sorted table
	 * @throws DelegatorException gets thrown if the table could not be read
	 */
	public abstract Object[][] sortTable(String param) throws DelegatorException;

	/**
	 * Creates a new Table with the given name and the given columns and types.
	 * @param name name of table
	 * @param tblData table properties
	 * @throws DelegatorException 
	 */
	public abstract void createTable(String name, Vector<Vector<Object>> tblData) throws DelegatorException;

	/**
	 * Update a table with new properties
	 * @param oldName old table name
	 * @param newName new table name
	 * @param tblData  table properties (not change-able)
	 * @param oldTblData old table properties
	 * @throws DelegatorException gets thrown if an error occured while updating the table
	 */
	public abstract void updateTable(String oldName, String newName, Vector<Vector<Object>> tblData, Vector<Vector<Object>> oldTblData) throws DelegatorException;

	/**
	 * deletes a table
	 * @param table which is to be deleted
	 * @throws DelegatorException gets thrown if an error occured while deleting
	 */
	public abstract void deleteTable(String table) throws DelegatorException;
	
	/**
	 * Updates a single Database entry
	 * @param table current table
	 * @param oldrow	the Row with the old values
	 * @param newrow	the row with the new values
	 * @return true if successful
	 * @throws DelegatorException gets thrown if an error occured while updating
	 */
	public abstract boolean updateData(String table, Object[] oldrow, Object[] newrow) throws DelegatorException;
		
	/**
	 * deletes rows from a table by given rows (oldRow)
	 * @param rows given rows (oldRows)
	 * @return true if the row was deleted
	 */
	public abstract boolean deleteData(Object[] rows);

	/**
	 * Inserts a single Data Item into a column of a table of the database
	 * with a given table and a given row
	 * @param table name
	 * @param content given row (oldRow)
	 * @return whether the row was inserted
	 * @throws DelegatorException gets thrown if an error occured while inserting
	 */
	public abstract boolean insertData(String table, Object[] content) throws DelegatorException;

	/**
	 * gives a new row
	 * @return the new row
	 */
	public abstract Object[] getNewRow(Object[] row);

	/**
	 * removes the filter
	 * @return Object array without filter
	 * @throws DelegatorException gets thrown if the table could not be read
	 */
	public abstract Object[][] resetFilter() throws DelegatorException;

	/**
	 * filters the table by the given values
	 * @param key table key
	 * @param column column to be filtered
	 * @param param filter property
	 * @return Object array after filtering
	 * @throws DelegatorException 
	 */
	public abstract Object[][] filterTable(String key, String column, String param) throws DelegatorException;
	
	/**
	 * Commit changes
	 * @return true if commit was successful
	 */
	public abstract boolean commit();
	
	/**
	 * rollback changes made by the user
	 * @return true if rollback was successful
	 */
	public abstract boolean rollback();

	/**
	 * loads and returns the connectionHistory from the PropertyDAO
	 * @return connections from history
	 * @throws DelegatorException 
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#getConnectionHistory()
	 */
	public abstract List<Connection> getConnectionHistory() throws DelegatorException;
	
	/**
	 * Adds a connection to the connection history
	 * @param c connection which gets added to the history
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#addConnectionToHistory(Connection)
	 */
	public abstract void addConnectionToHistory(Connection c);
	
	/**
	 * adds an command into the history
	 * @param cmd SQL command
	 * @param c current connection of the opened database
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#addToCommandHistory(Connection, String)
	 */
	public abstract void addToCommandHistory(String cmd, Connection c);
	
	/**
	 * Deletes a connection from the connection history
	 * @param names list of connection names to delete
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#deleteConnections(String[])
	 */
	public abstract void deleteConnections(String[] names);
	
	/**
	 * Checks if the connection-name is unique
	 * @param c connection to check
	 * @return true if its unique
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#uniqueConnectionName(Connection)
	 */
	public abstract boolean uniqueConnectionName(Connection c);

	/**
	 * Gets all table names in the current database to display them 
	 * 
	 * @return Array of the table names
	 */
	public abstract String[] getTableNames();
	
	/**
	 * Gets the name of the current connection
	 * @return Name of the connection
	 */
	public abstract String getCurrentConnectionName();

	/**
	 * Method to get all the columns of one table
	 * @param	table	name of the table
	 * @return	String Array of column names
	 * @throws DelegatorException gets thrown if an error occured while getting column names
	 */
	public abstract String[] getColumnNames(String table) throws DelegatorException;
	
	/**
	 * Method to get all the columns of one table
	 * @param	table	name of the table
	 * @return	String Array of column types
	 * @throws DelegatorException gets thrown if an error occured while getting column types
	 */
	public abstract String[] getColumnTypes(String table) throws DelegatorException;

	/**
	 * Method to get supported DataTypes of the Database
	 * @return Array of Strings with supported Datatypes
	 */
	public abstract String[] getSupportedDataTypes();
	
	/**
	 * Method to get primary keys of a table
	 * @param	t	the table
	 * @return	String Array of column names which are primary keys
	 */
	public abstract String[] getPrimaryKeys(ac.at.tuwien.qse.sepm.DAO.DTO.Table t);
	
	/**
	 * Method to get all primary keys which belong to a current connection
	 * @return a list of type which contains objects of type "table name"."primary key"
	 */
	public abstract ArrayList<String> getAllPrimaryKeys();
	
	/**
	 * gets the information of a single table
	 * @param t table name
	 * @return table information
	 */
	public abstract Column[] getTableInformation(String t);

	/**
	 * Sets the autocommit of the database
	 * @param autoCommit flag to set
	 */
	public abstract void setAutoCommit(boolean autoCommit);
	
	/**
	 * update connection details from a connection
	 * @param connection connection to update
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#updateConnection(Connection)
	 */
	public abstract void updateConnection(Connection connection);
	
}
