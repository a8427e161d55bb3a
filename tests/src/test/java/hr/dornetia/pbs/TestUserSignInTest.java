/*
 * Starts PBSREG and drives its /login form with a Nias client acting as a browser. A good sign-in
 * is followed to the index page, which must show the user's name and OIB. A wrong password and an
 * unknown user must both be redirected to PBSREG's error page.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.dornetia.pbs.standins.Launcher;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The test users user1..user3 sign in to the pages of PBSREG with the form at /login. */
public class TestUserSignInTest {

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbsreg();
	}

	@Test
	public void testUserSignsInWithTheForm() throws Exception {
		Nias browser = new Nias();
		// The login page must contain the form's password field.
		assertTrue(browser.open("login").body().contains("name=\"password\""));
		// The POST answers with a redirect; follow() loads its target.
		HttpResponse<String> index = browser.follow(browser.post("login", Map.of("username", "user2", "password", "user2")));
		assertTrue(index.body().contains("Pero Perić (OIB 22222222222)"));
	}

	@Test
	public void wrongPasswordOrUnknownUserIsRefused() throws Exception {
		// user1 with user2's password, then user4, which is not a test user; each gets a new Nias
		// so no session carries over.
		for (String[] credentials : new String[][] { { "user1", "user2" }, { "user4", "user4" } }) {
			Nias browser = new Nias();
			HttpResponse<String> answer = browser.post("login", Map.of("username", credentials[0], "password", credentials[1]));
			// The redirect must be exactly PBSREG_URL + "error".
			assertEquals(Launcher.PBSREG_URL + "error", answer.headers().firstValue("Location").get());
			assertTrue(browser.follow(answer).body().contains("Neuspjela prijava"));
		}
	}
}
