/*
 * Reads an HSQLDB database over JDBC. connect builds a URL from a Connection descriptor, opens it
 * with autocommit off and caches its DatabaseMetaData. Every other method uses those two shared
 * fields, so connect has to succeed before any query or metadata call. The lookups step from
 * catalogs to schemas to tables to columns, building DTOs from JDBC result set columns by
 * position. SQLExceptions from the interface methods are rethrown as DatabaseDAOException, while
 * destroy closes the connection and ignores close errors.
 */
package ac.at.tuwien.qse.sepm.DAO.DatabaseDAO;

import ac.at.tuwien.qse.sepm.DAO.DTO.Catalog;
import ac.at.tuwien.qse.sepm.DAO.DTO.Column;
import ac.at.tuwien.qse.sepm.DAO.DTO.Schema;
import ac.at.tuwien.qse.sepm.DAO.DTO.Table;
import ac.at.tuwien.qse.sepm.DAO.IDatabaseDAO;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hsqldb.jdbcDriver;

public class HSQLDBDatabaseDAO implements IDatabaseDAO {

	private Logger logger = Logger.getLogger(HSQLDBDatabaseDAO.class);
	/**
	 * Null until connect succeeds, then replaced on each later successful connect.
	 */
	private Connection connection;
	/**
	 * Always comes from the current connection, because connect refreshes it after each switch.
	 */
	private DatabaseMetaData metadata;

	public HSQLDBDatabaseDAO() {
		logger.info("HSQLDBDatabaseDAO created");
	}

	@Override
	public ResultSet executeQuery(String query) throws DatabaseDAOException {
		logger.debug("executeQuery ( "+query+" ) - started ");
		// A null query is rejected before the connection is touched.
		if (query == null) throw new DatabaseDAOException("Query must not be null");

		ResultSet result = null;
		try {
			result = connection.createStatement().executeQuery(query);
		} catch (SQLException e) {
			throw new DatabaseDAOException(e);
		}
		logger.debug("executeQuery - ended ");
		return result;
	}

	@Override
	public List<Catalog> getCatalogs() throws DatabaseDAOException {
		logger.debug("getCatalogs - started ");
		List<Catalog> catalogs = new ArrayList<Catalog>();

		try {
			// Column 1 of getCatalogs is TABLE_CAT.
			ResultSet result = metadata.getCatalogs();

			while (result.next()) {
				catalogs.add(new Catalog(result.getString(1)));
			}
		} catch (SQLException e) {
			throw new DatabaseDAOException(e);
		}
		logger.debug("getCatalogs - ended ");
		return catalogs;
	}

	@Override
	public List<Column> getColumns(Table table) throws DatabaseDAOException {
		logger.debug("getColumns - started ");
		List<Column> columns = new ArrayList<Column>();

		// only the metadata of the select is needed, so it fetches no rows (WHERE 1=0)
		try (ResultSet result = metadata.getColumns(table.getCatalog(), table.getSchema(), table.getName(), null);
			Statement select = connection.createStatement();
			ResultSet rs1 = select.executeQuery("SELECT * FROM " + (table.getSchema() != null ? quote(table.getSchema()) + "." : "") + quote(table.getName()) + " WHERE 1=0");
			ResultSet pk = metadata.getPrimaryKeys(table.getCatalog(), table.getSchema(), table.getName());
			ResultSet fk = metadata.getImportedKeys(table.getCatalog(), table.getSchema(), table.getName())) {

			// Position in the SELECT * column list; it stays in step with the metadata rows, which
			// are returned in ordinal order, so the nth row matches select column n.
			int index = 1;
			while (result.next()) {
				// Column 4 of getColumns is COLUMN_NAME.
				String colname = result.getString(4);

				// Primary Key
				boolean primary = false;
				// The key result sets are scanned once per column, so they are rewound first;
				// getPrimaryKeys column 4 is the key column name.
				pk.beforeFirst();
				while (pk.next()) {
					if (pk.getString(4).equals(colname)) {
						primary = true;
						break;
					}
				}

				// Foreign Key
				String foreign = "";
				// getImportedKeys column 8 is the local column, and columns 3 and 4 are the
				// referenced table and column; for example CUSTOMER_ID referencing CUSTOMER.ID
				// gives "CUSTOMER.ID", and no match leaves the empty string.
				fk.beforeFirst();
				while (fk.next()) {
					if (fk.getString(8).equals(colname)) {
						foreign = fk.getString(3) + "." + fk.getString(4);
						break;
					}
				}

				// Check if autoincrement
				boolean autoincrement = rs1.getMetaData().isAutoIncrement(index);

				// Check if unique: a constraint of the table whose index (SYS_IDX_<constraint>_n) holds this column
				boolean unique = false;
				// A missing schema or table name puts "AND 1=1" in place of its filter and binds
				// no parameter, so the clause stays valid and placeholders stay numbered in order.
				String query = "SELECT * FROM INFORMATION_SCHEMA.SYSTEM_TABLE_CONSTRAINTS C, INFORMATION_SCHEMA.SYSTEM_INDEXINFO I" +
					" WHERE I.TABLE_SCHEM=C.TABLE_SCHEMA AND I.TABLE_NAME=C.TABLE_NAME AND I.INDEX_NAME LIKE 'SYS_IDX_' || C.CONSTRAINT_NAME || '_%' AND I.COLUMN_NAME=?" +
					(table.getSchema() != null ? " AND C.TABLE_SCHEMA=?" : " AND 1=1 ") +
					(table.getName() != null ? " AND C.TABLE_NAME=?" : " AND 1=1 ");
				logger.debug("Executing \""+query+"\"");
				PreparedStatement statement = connection.prepareStatement(query);
				// Only the filters that are present take a placeholder; for example with no schema
				// and table "T", parameter 1 is the column and parameter 2 is "T".
				int param = 1;
				statement.setString(param++, colname);
				if (table.getSchema() != null) statement.setString(param++, table.getSchema());
				if (table.getName() != null) statement.setString(param++, table.getName());
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					// The fourth column of each joined row is compared with "UNIQUE", and the
					// first match is enough.
					if (rs.getString(4).equals("UNIQUE")) {
						unique = true;
						break;
					}
				}
				statement.close();

				// Arguments come from getColumns by position: TYPE_NAME, COLUMN_SIZE,
				// DECIMAL_DIGITS, NULLABLE, REMARKS, TABLE_NAME, TABLE_SCHEM, TABLE_CAT and
				// COLUMN_DEF. Only NULLABLE equal to 1 (columnNullable) counts as nullable, so
				// unknown nullability becomes false.
				columns.add(new Column(colname, result.getString(6), result.getInt(7), result.getInt(9), result.getInt(11) == 1, result.getString(12),
						primary, foreign, result.getString(3), result.getString(2), result.getString(1), autoincrement, result.getString(13), unique));

				// Moves on with each metadata row so that isAutoIncrement keeps reading the
				// matching select column.
				index++;
			}
		} catch (SQLException e) {
			throw new DatabaseDAOException(e);
		}
		logger.debug("getColumns - ended ");
		return columns;
	}

	/** puts a name in double quotes as an SQL identifier */
	private static String quote(String name) {
		// Doubles embedded quotes, so my"tab becomes "my""tab"; the quoted name is matched
		// exactly, case included.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	@Override
	public List<String> getDataTypes() throws DatabaseDAOException {
		logger.debug("getDataTypes - started ");
		List<String> types = new ArrayList<String>();

		try {
			// Column 1 of getTypeInfo is TYPE_NAME.
			ResultSet result = metadata.getTypeInfo();

			while (result.next()) {
				types.add(result.getString(1));
			}
		} catch (SQLException e) {
			throw new DatabaseDAOException(e);
		}
		logger.debug("getDataTypes - ended ");
		return types;
	}

	@Override
	public List<Schema> getSchemas(Catalog c) throws DatabaseDAOException {
		logger.debug("getSchemas - started ");
		List<Schema> schemas = new ArrayList<Schema>();

		try {
			// Without a catalog every schema is listed; columns 1 and 2 are TABLE_SCHEM and
			// TABLE_CATALOG, which become the schema's name and catalog.
			ResultSet result = c != null ? metadata.getSchemas(c.getName(), "") : metadata.getSchemas();

			while (result.next()) {
				schemas.add(new Schema(result.getString(1), result.getString(2)));
			}
		} catch (SQLException e) {
			throw new DatabaseDAOException(e);
		}
		logger.debug("getSchemas - ended ");
		return schemas;
	}

	@Override
	public List<Table> getTables(Schema s) throws DatabaseDAOException {
		logger.debug("getTables - started ");
		List<Table> tables = new ArrayList<Table>();

		try {
			// Null name and type filters list every table and view in the schema; columns 3, 5, 1
			// and 2 are TABLE_NAME, REMARKS, TABLE_CAT and TABLE_SCHEM.
			ResultSet result = metadata.getTables(s.getCatalog(), s.getName(), null, null);

			while (result.next()) {
				tables.add(new Table(result.getString(3), result.getString(5), result.getString(1), result.getString(2)));
			}
		} catch (SQLException e) {
			throw new DatabaseDAOException(e);
		}
		logger.debug("getTables - ended ");
		return tables;
	}

	public void init() {
		logger.debug("Initialized by Spring");
	}

	public void destroy() {
		logger.debug("Destroyed by Spring");
		try {
			// A failure while closing is ignored so that shutdown carries on.
			if (connection != null) connection.close();
		} catch (SQLException e) {}
	}

	@Override
	public void connect(ac.at.tuwien.qse.sepm.DAO.DTO.Connection c) throws DatabaseDAOException {
		logger.info("Try to connect to databse");
		try {
			logger.info("Registering driver");
			// Registers the HSQLDB driver before each DriverManager lookup.
			DriverManager.registerDriver(new jdbcDriver());
			// For example type "hsqldb" and location "file:data/db" give
			// "jdbc:hsqldb:file:data/db".
			String url = "jdbc:" + c.getDbType() + ":"+ c.getDbLocation();
			logger.info("Connecting to database \"" + url+ "\" with user \"" + c.getUser() +"\"");
			// The old connection is held apart so that if getConnection throws, the current
			// connection and metadata stay in use.
			Connection old = this.connection;
			this.connection = DriverManager.getConnection(url, c.getUser(), c.getPassword());
			// the previous connection is closed once the new one is open
			if (old != null) old.close();
			logger.info("Setting autocommit to false");
			// New connections start with autocommit off, and setAutoCommit can change this later.
			connection.setAutoCommit(false);
			logger.info("Getting MetaData from Database");
			metadata = this.connection.getMetaData();
		} catch (SQLException e) {
			throw new DatabaseDAOException(e);
		}
		logger.info("Connected to databse");
	}

	@Override
	public List<String> getPrimaryKeys(Table t) throws DatabaseDAOException {
		logger.debug("getPrimaryKeys - started ");
		List<String> keys = new ArrayList<String>();

		try {
			// One entry per key column, so a composite key yields several names.
			ResultSet result = metadata.getPrimaryKeys(t.getCatalog(), t.getSchema(), t.getName());

			while (result.next()) {
				keys.add(result.getString(4));
			}
		} catch (SQLException e) {
			throw new DatabaseDAOException(e);
		}
		logger.debug("getPrimaryKeys - ended ");
		return keys;
	}

	@Override
	public void setAutoCommit(boolean result) throws DatabaseDAOException {
		logger.debug("setAutoCommit ( "+result+" ) - started ");

		try {
			connection.setAutoCommit(result);
		} catch (SQLException e) {
			throw new DatabaseDAOException(e);
		}
		logger.debug("setAutoCommit - ended ");
	}

}
