package ac.at.tuwien.qse.sepm.core;

import ac.at.tuwien.qse.sepm.DAO.DTO.Connection;
import ac.at.tuwien.qse.sepm.DAO.IPropertyDAO;
import ac.at.tuwien.qse.sepm.DAO.PropertyDAO.HistoryEntry;
import ac.at.tuwien.qse.sepm.DAO.PropertyDAO.PropertyDAOException;

import java.util.List;

import org.apache.log4j.Logger;
import org.hsqldb.Table;

/**
 *	administrates the command and query history in the PropertyDAO
 *
 * 
 */
public class HistoryControlUnit {

	private static Logger log = Logger.getLogger(HistoryControlUnit.class);

	/** Instance of the PropertyDAO to use the data from the properties */
	private IPropertyDAO propertyDAO;
	
	/**
	 * HistoryControlUnit constructor, sets the given propertyDAO
	 * @param propertyDAO instance of the propertyDAO
	 */
	public HistoryControlUnit(IPropertyDAO propertyDAO) {
		this.propertyDAO = propertyDAO;
	}
	
	/**
	 * gets a command history by a given sorting key and a search parameter
	 * @param key sorting key
	 * @param param search parameter
	 * @return list with extracted HistoryEntries
	 * @throws DelegatorException gets thrown if the history could not be read
	 */
	protected List<HistoryEntry> getCommandHistory(String key, String param) throws DelegatorException{
		try{
			return this.propertyDAO.getCommandHistory(key, param);
		} catch(PropertyDAOException e){
			// Keeps the PropertyDAOException as cause.
			throw new DelegatorException("History konnte nicht gelesen werden", e);
		}
	}
	
	/**
	 * Get connection history
	 * @return List<Connection> stored connections
	 * @throws DelegatorException 
	 */
	protected List<Connection> getConnectionHistory() throws DelegatorException{
		try{
			return this.propertyDAO.getConnectionHistory();
		} catch(PropertyDAOException e){
			// Every PropertyDAOException maps to this one message, and the cause is not attached.
			throw new DelegatorException("The database is already in use by another process!");
		}
	}

	/**
	 * adds a connection to the connection history
	 * @param c connection to be added
	 */
	protected void addConnectionToHistory(Connection c) {
		try{
			this.propertyDAO.addConnectionToHistory(c);
		}catch(PropertyDAOException e){
			// Failures are only logged, so the caller cannot tell whether the connection was
			// stored.
			log.info("Verbindung " + c.getName() + " konnte nicht gespeichert werden: " + e.getMessage());
		}
	}
	
	/**
	 * deletes connections containing a connection name out of the history
	 * @param names list of connection names
	 */
	protected void deleteConnections(String[] names) {
		try {
			this.propertyDAO.deleteConnections(names);
		} catch (PropertyDAOException e) {
			log.info("Verbindungen konnten nicht gelöscht werden: " + e.getMessage());
		}
		
	}
	
	/**
	 * checks if the name of the connection is unique
	 * @param c connection with the name to check
	 * @return true if the name is unique
	 */
	protected boolean uniqueConnectionName(Connection c) {
		try {
			return this.propertyDAO.uniqueConnectionName(c);
		} catch (PropertyDAOException e) {
			// A failed check counts as not unique, so a name is never accepted without
			// verification.
			return false;
		}
	}
	
	/**
	 * The parameter order is (cmd, c) here but (c, cmd) on the DAO.
	 */
	protected void addToCommandHistory(String cmd, Connection c) {
		try{
			this.propertyDAO.addToCommandHistory(c, cmd);
		} catch (PropertyDAOException e){
			
		}
		
	}

	/**
	 * deletes queries from the history file
	 * @param key Array with ids of the entries which should be deleted
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#deleteFromCommandHistory(int[])
	 */
	protected void deleteFromCommandHistory(int[] key) {
		try {
			this.propertyDAO.deleteFromCommandHistory(key);
		} catch (PropertyDAOException e) {
			log.info("History-Einträge konnten nicht gelöscht werden: " + e.getMessage());
		}
	}
	
	protected Table sortCommandHistory(String param, Connection c){
		return null;
	}
	
	protected Table searchCommandHistory(String key, String param, Connection c){
		return null;
	}

	/**
	 * updates a connection to the history
	 * @param connection connection to update
	 * @see ac.at.tuwien.qse.sepm.DAO.IPropertyDAO#updateConnection(Connection)
	 */
	public void updateConnection(Connection connection) {
		try {
			// Failures are only logged and never reach the caller.
			this.propertyDAO.updateConnection(connection);
		} catch (PropertyDAOException e) {
			log.info("Verbindung " + connection.getName() + " konnte nicht aktualisiert werden: " + e.getMessage());
		}
	}
}
