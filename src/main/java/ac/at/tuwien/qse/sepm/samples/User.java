/*
 * A sample user with a name and password, where only the password is readable.
 */
package ac.at.tuwien.qse.sepm.samples;

public class User {

	private String userName;
	private String password;

	public User(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

}
