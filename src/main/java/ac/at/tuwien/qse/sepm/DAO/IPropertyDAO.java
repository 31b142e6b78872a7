package ac.at.tuwien.qse.sepm.DAO;

import ac.at.tuwien.qse.sepm.DAO.DTO.Connection;
import ac.at.tuwien.qse.sepm.DAO.PropertyDAO.HistoryEntry;
import ac.at.tuwien.qse.sepm.DAO.PropertyDAO.PropertyDAOException;

import java.util.List;

/**
 * Storage for settings, saved connections and the command history. Saved connections are
 * identified by name: deleteConnections takes names, uniqueConnectionName checks a connection's
 * name against those stored, and updateConnection creates the entry when it is missing. History
 * entries are deleted by their integer IDs, and getting the history for one database and user may
 * return null instead of a list. getProperty returns null for a missing key rather than throwing,
 * while writes and deletes report failures as PropertyDAOException.
 */
public interface IPropertyDAO {
	
	/**
	 * Retrieves the desired property
	 * @param key key of the property to be retrieved
	 * @return The desired property object if it exists, otherwise NULL
	 */
	public Object getProperty(String key);

	/**
	 * Sets the desired property to the given value
	 * @param key key of the property to be set
	 * @param value value of the property to be set
	 * @throws PropertyDAOException
	 */
	public void setProperty(String key, Object value) throws PropertyDAOException;
	
	/**
	 * Deletes the desired property
	 * @param key key of the property to be deleted
	 * @throws PropertyDAOException
	 */
	public void deleteProperty(String key) throws PropertyDAOException;
	
	/**
	 * Retrieves all Connection Objects previously connected to and stored
	 * @return A List containing all the connection objects stored
	 */
	public List<Connection> getConnectionHistory() throws PropertyDAOException;
	
	/**
	 * Adds the given connection object to the storage
	 * @param c the connection object to add
	 */
	public void addConnectionToHistory(Connection c) throws PropertyDAOException;
	
	/**
	 * Deletes the given connections from storage
	 * @param connections String Array containing the names of the connections to be deleted
	 */
	public void deleteConnections(String[] connections) throws PropertyDAOException;
	

	/**
	 * Retrieves the complete CommandHistory for the given db and user
	 * @return A List of HistoryObjects containing the history; may be null
	 * 
	 */
	public List<HistoryEntry> getCommandHistory(String db, String user) throws PropertyDAOException;
	
	/**
	 * Retrieves the complete CommandHistory for all connections
	 * @return A List of HistoryObjects containing the complete history; may be null
	 */
	public List<HistoryEntry> getCompleteCommandHistory() throws PropertyDAOException;
	
	/**
	 * Adds the given command to the history for the given database
	 * @param c DB for which the command should be saved
	 * @param command The command to be saved
	 */
	public void addToCommandHistory(Connection c, String command) throws PropertyDAOException;
	
	/**
	 * Deletes the given entries from the history if they exist
	 * @param entries IDs of the entries to be deleted
	 */
	public void deleteFromCommandHistory(int[] entries) throws PropertyDAOException;
	
	/**
	 * Checks whether the given connection name already exists in the database or not
	 * @param c The connection to check for
	 * @return true if the connection name is unique; otherwise false
	 */
	public boolean uniqueConnectionName(Connection c) throws PropertyDAOException;
	
	/**
	 * Updates the given connection; if the connection does not exist, it will be created
	 * @param c The connection to the updated
	 * @throws PropertyDAOException
	 */
	public void updateConnection(Connection c) throws PropertyDAOException;
}
