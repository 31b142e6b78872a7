/*
 * Lookup by user name that the Authenticator relies on; null means an unknown user.
 */
package ac.at.tuwien.qse.sepm.samples;

public interface UserManager {

	public User getUser(String userName);

}
