/*
 * Checks a user name and password against the user its injected UserManager returns; the manager
 * must be set before authenticate is called.
 */
package ac.at.tuwien.qse.sepm.samples;

public class Authenticator {

	private UserManager userManager;
	
	public boolean authenticate(String userName, String password) {
		User user = this.userManager.getUser(userName);
		
		if ( user != null ) {
			// Exact equality; an unknown user gives false.
			return user.getPassword().equals(password);
		}
		
		return false;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public void setUserManager(UserManager userManager) {
		this.userManager = userManager;
	}
	
}
