/*
 * Holds the five settings needed to open a database connection and is serializable.
 * HSQLDBDatabaseDAO.connect builds its JDBC URL from the type and location and logs in with the
 * user and password. equals and hashCode cover all five fields, while toString shows only the
 * name.
 */
package ac.at.tuwien.qse.sepm.DAO.DTO;

import java.io.Serializable;
import java.util.Objects;

public class Connection implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String dbType;
	private String dbLocation;
	private String user;
	private String password;
	
	public Connection(String name, String dbType, String dbLocation, String user, String password) {
		super();
		this.name = name;
		this.dbType = dbType;
		this.dbLocation = dbLocation;
		this.user = user;
		this.password = password;
	}
	
	/**
	 * Leaves every field null, so checkComplete returns false until the type, location and user
	 * are set.
	 */
	public Connection(){}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDbType() {
		return dbType;
	}
	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
	public String getDbLocation() {
		return dbLocation;
	}
	public void setDbLocation(String dbLocation) {
		this.dbLocation = dbLocation;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * The order is name, type, location, user, password; callers that read by index depend on it.
	 */
	public String[] toStringArray(){
		String[] values = {getName(), getDbType(), getDbLocation(), getUser(), getPassword()};
		return values;
	}
	
	@Override
	public String toString(){
		// Only the name is shown, so two connections that differ only in other fields display
		// alike; a null name yields null.
		return getName();
	}
	
	@Override
	public boolean equals(Object o) {
		// A null or non-Connection argument gives c null and so false; Objects.equals counts two
		// null fields as equal.
		Connection c = o instanceof Connection ? (Connection) o : null;
		if(
			c != null && (
					Objects.equals(c.getName(), getName()) && 
					Objects.equals(c.getDbType(), getDbType()) && 
					Objects.equals(c.getDbLocation(), getDbLocation()) && 
					Objects.equals(c.getUser(), getUser()) && 
					Objects.equals(c.getPassword(), getPassword())
			)
			
		) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields that equals compares, so equal connections share a hash
		// code.
		return Objects.hash(getName(), getDbType(), getDbLocation(), getUser(), getPassword());
	}

	/**
	 * Checks whether the data in the connection is complete for a fruitful database connection
	 * @return TRUE if the connection is complete; FALSE otherwise
	 */
	public boolean checkComplete() {
		// Name and password are not checked, so a null or empty password passes; for example type
		// "hsqldb", location "mem:x", user "sa" and password null gives true.
		if(getDbType() == null || getDbType().length() <= 0 ||
				getDbLocation() == null || getDbLocation().length() <= 0 ||
				getUser() == null || getUser().length() <= 0) return false;
		else return true;
	}
}
