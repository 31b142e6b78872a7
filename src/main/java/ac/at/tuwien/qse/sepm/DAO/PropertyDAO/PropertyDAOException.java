/*
 * Checked exception carrying only a message, thrown when property storage operations fail.
 */
package ac.at.tuwien.qse.sepm.DAO.PropertyDAO;

public class PropertyDAOException extends Exception {

    public PropertyDAOException(String t) {
	super(t);
    }
}
