/*
 * Checked exception of the database DAO that carries a message, a wrapped cause such as an
 * SQLException, or both.
 */
package ac.at.tuwien.qse.sepm.DAO.DatabaseDAO;

public class DatabaseDAOException extends Exception {

	public DatabaseDAOException(Throwable e) {
		super(e);
	}
	
	public DatabaseDAOException(String message) {
		super(message);
	}

	public DatabaseDAOException(String message, Throwable e) {
		super(message, e);
	}
	
}
