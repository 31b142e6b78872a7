/*
 * Gives the authenticator a lambda user manager that knows a single user and returns null for any
 * other name. Only that user's matching password is accepted.
 */
package ac.at.tuwien.qse.sepm.samples;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AuthenticatorTest {

	@Test
	public void acceptsOnlyTheRightPasswordOfAKnownUser() {
		Authenticator authenticator = new Authenticator();
		authenticator.setUserManager(name -> name.equals("anna") ? new User("anna", "geheim") : null);
		assertTrue(authenticator.authenticate("anna", "geheim"));
		assertFalse(authenticator.authenticate("anna", "falsch"));
		assertFalse(authenticator.authenticate("bob", "geheim"));
	}
}
