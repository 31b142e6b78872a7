package ac.at.tuwien.qse.sepm.DAO;

import ac.at.tuwien.qse.sepm.DAO.DTO.Catalog;
import ac.at.tuwien.qse.sepm.DAO.DTO.Column;
import ac.at.tuwien.qse.sepm.DAO.DTO.Connection;
import ac.at.tuwien.qse.sepm.DAO.DTO.Schema;
import ac.at.tuwien.qse.sepm.DAO.DTO.Table;
import ac.at.tuwien.qse.sepm.DAO.DatabaseDAO.DatabaseDAOException;

import java.sql.ResultSet;
import java.util.List;

/**
 * Access to one connected database at a time. connect must succeed before any other method is
 * used; connecting again replaces the current database. Listing methods return new lists, empty
 * when the database has nothing to report, and database errors arrive as DatabaseDAOException.
 * ResultSets from executeQuery stay bound to the connection they came from. The catalog, schema
 * and table objects passed in are expected to come from the listing methods, so that their names
 * match the database's own spelling.
 */
public interface IDatabaseDAO {
	
	/**
	 * Executes a query
	 * @param query A String containing a valid query
	 * @return A ResultSet containing the resultset of the query
	 * @throws DatabaseDAOException
	 */
	public ResultSet executeQuery(String query) throws DatabaseDAOException;
	
	/**
	 * Retrieves a List of available dataTypes for the connected database
	 * @return A List containing the datatypes as Strings; may be empty
	 * @throws DatabaseDAOException
	 */
	public List<String> getDataTypes() throws DatabaseDAOException;
	
	/**
	 * Retrieves a List of the catalogs of the connected database
	 * @return A List containing the Catalogs; may be empty
	 * @throws DatabaseDAOException
	 */
	public List<Catalog> getCatalogs() throws DatabaseDAOException;
	
	/**
	 * Retrieves a List of Columns of the given table
	 * @param table The table of which the columns should be read
	 * @return A List of Columns as configured for the table in the database
	 * @throws DatabaseDAOException
	 */
	public List<Column> getColumns(Table table) throws DatabaseDAOException;
	
	/**
	 * Retrieves a List of the primary keys for the given table
	 * @param table the table of which the primary keys should be read
	 * @return A List of Strings containing the primary keys for the table; may be empty
	 * @throws DatabaseDAOException
	 */
	public List<String> getPrimaryKeys(Table table) throws DatabaseDAOException;
	
	/**
	 * Retrieves the available schemas for the given catalog
	 * @param catalog the catalog of which the schemas should be retrieved
	 * @return A List of Schemas for the given catalog
	 * @throws DatabaseDAOException
	 */
	public List<Schema> getSchemas(Catalog catalog) throws DatabaseDAOException;
	
	/**
	 * Retrieves the available tables for the given schema
	 * @param schema the schema of which the tables should be retrieved
	 * @return A List of Tables for the given schema
	 * @throws DatabaseDAOException
	 */
	public List<Table> getTables(Schema schema) throws DatabaseDAOException;
	
	/**
	 * Connects to a database
	 * @param connection Descriptor of the database to be connected to
	 * @throws DatabaseDAOException
	 */
	public void connect(Connection connection) throws DatabaseDAOException;
	
	/**
	 * Sets if the connected database should commit automatically or not.
	 * @param result True if database should be set to AutoCommit, otherwise false.
	 * @throws DatabaseDAOException
	 */
	public void setAutoCommit(boolean result) throws DatabaseDAOException;
}
