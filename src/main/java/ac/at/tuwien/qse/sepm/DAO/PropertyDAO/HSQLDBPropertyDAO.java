/*
 * Keeps application settings, saved database connections and a command history in a file-based
 * HSQLDB database in the user's home directory, accessed through Spring's SimpleJdbcTemplate. init
 * must run before any other method: it fills the SQL strings, builds the data source and template,
 * and asks PropertyDBInit to create the tables. destroy commits and shuts the database down.
 * Property values are Java-serialised to bytes on write and deserialised on read. Connection and
 * history rows are mapped by row mappers, and failed writes surface as PropertyDAOException.
 */
package ac.at.tuwien.qse.sepm.DAO.PropertyDAO;

import ac.at.tuwien.qse.sepm.DAO.DTO.Connection;
import ac.at.tuwien.qse.sepm.DAO.IPropertyDAO;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.helper.Constant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class HSQLDBPropertyDAO implements IPropertyDAO {

    /**
     * rowmapper to map query results to Objects of Type HistoryEntry
     */
    private class CommandMapper implements RowMapper {

	@Override
	public HistoryEntry mapRow(ResultSet rs, int rowNum)
		throws SQLException {
	    HistoryEntry tmp = new HistoryEntry();
	    tmp.setId(rs.getInt("ID"));
	    tmp.setConid(rs.getString("CONID"));
	    tmp.setQuery(rs.getString("QUERY"));
	    tmp.setTime(rs.getString("TIME"));
	    return tmp;
	}
    }

    /**
     * These stay empty until initQueries runs from init, so any query method called before init
     * sends an empty statement.
     */
    private String SQL_GET_Property = "";
    private String SQL_SET_Property = "";
    private String SQL_DEL_Property = "";

    private String SQL_PK_PropertyUnique = ""; // checke ob Propertyname
    // bereits
    // vorhanden

    private String SQL_ADD_ConnectionToHistory = "";
    private String SQL_GET_ConnectionHistory = "";
    private String SQL_DEL_Connections = "";
    private String SQL_PK_ConnectionUnique = ""; // checke ob Connectionname
    // bereits
    // vorhanden
    private String SQL_UPD_Connection = "";

    private String SQL_ADD_CommandToCommandHistory = "";
    private String SQL_DEL_CommandsFromCommandHistory = "";
    private String SQL_GET_CommandHistory_BY_CONNECTION = "";
    private String SQL_GET_CommandHistory_BY_DATE = "";
    private String SQL_GET_CommandHistory_BY_QUERY = "";
    private String SQL_GET_CompleteCommandHistory = "";

    private SimpleJdbcTemplate jdbcTemplate;
    private DriverManagerDataSource dataSource;

    private static Logger log = Logger.getLogger(HSQLDBPropertyDAO.class);

    public void init() {
	initQueries();

	// Builds a URL such as jdbc:hsqldb:/home/u/ followed by the database name and
	// ";shutdown=true", choosing the separator from the OS name; shutdown=true lets HSQLDB close
	// the database when its last connection closes.
	String url = "jdbc:hsqldb:" + System.getProperty("user.home");

	String options = ";shutdown=true";

	if (System.getProperty("os.name").contains("Windows")) {
	    url += "\\";
	} else {
	    url += "/";
	}
	url += Constant.PropertyDBName;
	url += options;

	dataSource = new DriverManagerDataSource("org.hsqldb.jdbcDriver",
		url, "SA", "");

	jdbcTemplate = new SimpleJdbcTemplate(dataSource);

	// A failed schema creation is only logged, so init still completes and the error shows up
	// later as failing queries.
	try {
	    PropertyDBInit.createDB(jdbcTemplate, dataSource);
	} catch (PropertyDAOException e) {
	    log.error("PropertyDatabase could not be created...");
	}
	log.debug("PropertyDAO initialized");

    }

    private void initQueries() {

	// Query für INSERTs
	SQL_SET_Property = "insert into PROPERTIES (id, property) VALUES(?,?);";
	SQL_ADD_ConnectionToHistory = "insert into CONNECTION (id, type, location, username, password) VALUES (?,?,?,?,?);";
	// id is passed as null, so the table itself has to supply the key for each history row.
	SQL_ADD_CommandToCommandHistory = "insert into HISTORY (id, conid, query, time) VALUES (null, ?, ?, ?);";
	SQL_UPD_Connection = "update CONNECTION SET type = ?, location = ?, username = ?, password = ? WHERE id = ?";

	// Query für SELECTs
	SQL_GET_Property = "select property from PROPERTIES where id= ?;";
	SQL_GET_ConnectionHistory = "select * from CONNECTION;";
	// The caller's pattern goes into the LIKE; rows come newest first by ID, capped at
	// Constant.SQL_HISTORY_LIMIT.
	SQL_GET_CommandHistory_BY_CONNECTION = "select * from HISTORY where conid LIKE ? order by ID desc  LIMIT " + Constant.SQL_HISTORY_LIMIT + ";";
	SQL_GET_CommandHistory_BY_DATE = "select * from HISTORY where time LIKE ? order by ID desc  LIMIT " + Constant.SQL_HISTORY_LIMIT + ";";
	SQL_GET_CommandHistory_BY_QUERY = "select * from HISTORY where query LIKE ? order by ID desc  LIMIT " + Constant.SQL_HISTORY_LIMIT + ";";
	SQL_GET_CompleteCommandHistory = "select * from HISTORY order by ID desc LIMIT " + Constant.SQL_HISTORY_LIMIT + ";";

	// Query für DELETEs
	SQL_DEL_Property = "delete from PROPERTIES where id= ?";
	SQL_DEL_Connections = "delete from CONNECTION where id = ?;";
	SQL_DEL_CommandsFromCommandHistory = "delete from HISTORY where id = ?;";

	// Querys für Unique Checks auf Primary Keys
	SQL_PK_ConnectionUnique = "select count(*) from CONNECTION where id=?;";
	SQL_PK_PropertyUnique = "select count(*) from PROPERTIES where id=?;";
    }

    /**
     * After SHUTDOWN COMPACT the database is closed, so the template cannot be used again without
     * another init.
     */
    public void destroy() {
	log.info("PropertyDAO destroyed");
	jdbcTemplate.getJdbcOperations().execute("COMMIT;");
	jdbcTemplate.getJdbcOperations().execute("SHUTDOWN COMPACT;");
    }

    public void setProperty(String key, Object toStore)
	    throws PropertyDAOException {
	log.info("set property " + key);

	// Inserts only when no row has this key. An existing key, or an insert that does not affect
	// exactly one row, ends in the exception below. Example: calling setProperty("x", a) and then
	// setProperty("x", b) throws on the second call, so a key must be deleted before it is set
	// again.
	if (uniquePropertyName(key)) {
	    byte[] value = serialise(toStore);
	    log.debug("property: " + toStore + " value: " + value);
	    if (jdbcTemplate.update(SQL_SET_Property, new Object[] { key,
		    value }) == 1) {
		log.debug("set property " + key + " was successfull");
		return;
	    } else {
		log.debug("set property " + key + " was NOT successfull");
	    }
	}
	log.debug("set property " + key + " is not UNIQUE");
	throw new PropertyDAOException("Property bereits vorhanden!");
    }

    public Object getProperty(String key) {

	// Each row's PROPERTY bytes are turned back into an object; a row that fails to deserialise
	// yields null.
	RowMapper byteMapper = new RowMapper() {

	    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		byte[] bytes = rs.getBytes("PROPERTY");
		return deserialise(bytes);
	    }

	};

	@SuppressWarnings("unchecked")
	List<Object> results = jdbcTemplate.getJdbcOperations().query(
		SQL_GET_Property, new Object[] { key }, byteMapper);

	// An unknown key and a stored value that cannot be deserialised both return null, so callers
	// cannot tell them apart.
	return results.isEmpty() ? null : results.get(0);
    }

    public void deleteProperty(String key) throws PropertyDAOException {
	log.debug("delete property " + key);
	// Affecting zero rows, as for a key that does not exist, counts as failure.
	if (jdbcTemplate.update(SQL_DEL_Property, key) != 1) {
	    log.error("property with key " + key + " could not be deleted");
	    throw new PropertyDAOException("property " + key
		    + " could not be deleted");
	}
	log.debug("successfully deleted property " + key);
    }

    public void addConnectionToHistory(Connection c) throws PropertyDAOException {
	log.info("add Connection " + c.getName());

	// The connection's name is its primary key. toStringArray must yield name, type, location,
	// user and password in the order of the placeholders.
	if (uniqueConnectionName(c)) {
	    if (jdbcTemplate.update(SQL_ADD_ConnectionToHistory,
		    (Object[]) c.toStringArray()) == 1) {
		log.debug("Connection " + c.getName()
			+ " successfully added");
		return;
	    } else {
		// An insert that does not affect exactly one row is only logged and the method returns
		// normally; only a duplicate name reaches the throw below.
		log
			.debug("ERROR executign Query: "
				+ SQL_ADD_ConnectionToHistory);
		return;
	    }
	} else {
	    log.info("ERROR: Connection " + c.getName() + " already exists");
	}
	throw new PropertyDAOException("Verbindung bereits vorhanden!");
    }

    public List<Connection> getConnectionHistory() throws PropertyDAOException {
	RowMapper conMapper = new RowMapper() {

	    public Connection mapRow(ResultSet rs, int rowNum)
		    throws SQLException {
		Connection c = new Connection();
		// The ID column holds the connection's name.
		c.setName(rs.getString("ID"));
		c.setDbType(rs.getString("TYPE"));
		c.setDbLocation(rs.getString("LOCATION"));
		c.setUser(rs.getString("USERNAME"));
		c.setPassword(rs.getString("PASSWORD"));
		return c;
	    }

	};
	@SuppressWarnings("unchecked")
	List<Connection> list = null;
	// Any exception from this query, whatever its cause, is rethrown as the "already in use" error
	// without the original exception.
	try {
	    list = jdbcTemplate.getJdbcOperations().query(
		    SQL_GET_ConnectionHistory, conMapper);
	} catch (Exception e) {
	    throw new PropertyDAOException(
		    "The database is already in use by another process!");
	}
	return list;
    }

    public void deleteConnections(String[] names) throws PropertyDAOException {
	// Names are deleted one at a time. Example: ["a", "missing", "b"] deletes a, throws on missing
	// and never tries b.
	for (String name : names) {
	    log.debug("delete Connection " + name);
	    if (jdbcTemplate.update(SQL_DEL_Connections, name) != 1) {
		log.error("connection " + name + " could not be deleted");
		throw new PropertyDAOException("connection " + name
			+ " could not be deleted");
	    }
	}
    }

    public void addToCommandHistory(Connection c, String command)
	    throws PropertyDAOException {
	// Only the first 20 characters go to the log: a length above 19 means at least 20, so
	// substring(0, 20) is in range.
	log
		.info("add Query "
			+ command.substring(0, command.length() > 19 ? 20
				: command.length()) + " to Connection "
			+ c.getName());
	// The date is stored as text such as 05.03.2010, which is the form the by-date LIKE search
	// matches against.
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	String today = dateFormat.format(new Date());

	try {
	    if (jdbcTemplate.update(SQL_ADD_CommandToCommandHistory, c
		    .getName(), command, today) == 1) {
		log.debug("Query "
			+ command.substring(0,
				command.length() > 19 ? 20 : command.length())
			+ " successfully added to Connection " + c.getName());
		// After a successful insert, the data source's connection is fetched and committed; a
		// failed commit is ignored, and the connection is always released in finally.
		java.sql.Connection con = DataSourceUtils.getConnection(dataSource);
		try {
		    con.commit();
		} catch (SQLException e) {
		    // a failed commit is ignored
		} finally {
		    DataSourceUtils.releaseConnection(con, dataSource);
		}
		return;
	    }
	} catch (DataIntegrityViolationException e) {
	    log.error("add Query ERROR - Connection not available");
	}
	log.info("ERROR executign Query: " + SQL_ADD_CommandToCommandHistory);
	throw new PropertyDAOException("Error adding Command to History");
    }

    public void deleteFromCommandHistory(int[] ids)
	    throws PropertyDAOException {
	// Stops at the first id that deletes no row, and ids before it stay deleted.
	for (int id : ids) {
	    log.debug("delete command with id " + id);
	    if (jdbcTemplate.update(SQL_DEL_CommandsFromCommandHistory, id) != 1) {
		log.error("query " + id + " could not be deleted");
		throw new PropertyDAOException("command " + id
			+ " could not be deleted");
	    }
	    log.info("Erfolgreich gelöscht");
	}
    }

    public List<HistoryEntry> getCommandHistory(String key, String param) {
	log.info("get CommandHistory for " + key + " like " + param);
	String actualQuery = "";
	// Wraps the search text for a substring match, so "03.2010" becomes "%03.2010%".
	param = "%" + param + "%";
	// The key is compared with the GUI's column titles to pick the searched column; a key that
	// matches none leaves actualQuery empty.
	if (key.equals(GUIHelper.STR_HISTORY_COLUMN_VERBINDUNG)) {
	    actualQuery = SQL_GET_CommandHistory_BY_CONNECTION;
	} else if (key.equals(GUIHelper.STR_HISTORY_COLUMN_DATUM)) {
	    actualQuery = SQL_GET_CommandHistory_BY_DATE;
	} else if (key.equals(GUIHelper.STR_HISTORY_COLUMN_QUERY)) {
	    actualQuery = SQL_GET_CommandHistory_BY_QUERY;
	}
	log.debug("query: " + actualQuery);

	List<HistoryEntry> list = jdbcTemplate.getJdbcOperations().query(
		actualQuery, new Object[] { param }, new CommandMapper());
	log.debug(list);
	return list;
    }

    @SuppressWarnings("unchecked")
    public List<HistoryEntry> getCompleteCommandHistory() {
	log.info("get CompleteCommandHistory");

	List<HistoryEntry> list = jdbcTemplate.getJdbcOperations().query(
		SQL_GET_CompleteCommandHistory, new CommandMapper());
	// Only logs each query text; the list is returned unchanged.
	for (int i = 0; i < list.size(); i++) {
	    log.debug("from propdb: " + list.get(i).getQuery());
	}
	return list;
    }

    public boolean uniqueConnectionName(Connection c) {
	// Counts rows with this name; a count of 0 means the name is free.
	if (jdbcTemplate.getJdbcOperations().queryForInt(
		SQL_PK_ConnectionUnique, new Object[] { c.getName() }) == 0) {
	    return true; // keine gleichen IDs - ist also eindeutig
	} else
	    return false;
    }

    private boolean uniquePropertyName(String key) {
	if (jdbcTemplate.getJdbcOperations().queryForInt(
		SQL_PK_PropertyUnique, new Object[] { key }) == 0) {
	    return true; // keine gleichen IDs - ist also eindeutig
	} else
	    return false;
    }

    /**
     * state must be Serializable; otherwise writeObject throws an IOException, which is rethrown
     * as PropertyDAOException. The flush pushes buffered data into bos before toByteArray reads
     * it.
     */
    private byte[] serialise(Object state) throws PropertyDAOException {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	try {
	    ObjectOutputStream oos = new ObjectOutputStream(bos);
	    oos.writeObject(state);
	    oos.flush();
	} catch (IOException e) {
	    throw new PropertyDAOException("Property kann nicht gespeichert werden!");
	}
	return bos.toByteArray();
    }

    /**
     * Returns null on read or class-loading failure, so getProperty sees null for that row.
     */
    private Object deserialise(byte[] byteArray) {
	try {
	    ObjectInputStream oip = new ObjectInputStream(
		    new ByteArrayInputStream(byteArray));
	    return oip.readObject();
	} catch (IOException e) {
	    log.error("DESERIALISING could not be done - IOException");
	} catch (ClassNotFoundException e) {
	    log.error("DESERIALISING could not be done - ClassNotFoundException");
	}
	return null;
    }

    /**
     * The name selects the row and is never changed. The update count is not checked, so an
     * unknown name changes nothing and raises no error.
     */
    @Override
    public void updateConnection(Connection connection)
	    throws PropertyDAOException {
	jdbcTemplate.update(SQL_UPD_Connection, connection.getDbType(),
		connection.getDbLocation(), connection.getUser(), connection
			.getPassword(), connection.getName());
    }
}
