/*
 * Checks the PBSREG pages for a citizen signed in through Nias and for a client with no session.
 * Without sign-in the index redirects to the SSO URL of IdentityProvider, while the error and
 * logout pages render with the version; with a session, error and logout redirect to saml/logout
 * instead.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.dornetia.pbs.standins.IdentityProvider;
import hr.dornetia.pbs.standins.Launcher;

import java.net.http.HttpResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/** The web pages of PBSREG (AngularController). */
public class PbsregPagesTest {

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbsreg();
	}

	@Test
	public void indexShowsTheSignedInCitizenNavbarAndSamlUrls() throws Exception {
		String index = Nias.signIn("60400000004", "Iva", "Ivić").open("").body();
		assertTrue(index.contains("Iva Ivić (OIB 60400000004)"));
		// The navbar and logout links are absolute URLs built from the server's base address, not
		// relative paths.
		assertTrue(index.contains("href=\"http://localhost:8081/pbsreg/\">Navigacija"));
		assertTrue(index.contains("href=\"http://localhost:8081/pbsreg/saml/logout\""));
	}

	@Test
	public void withoutSignInIndexGoesToNiasAndErrorAndLogoutPagesShowTheVersion() throws Exception {
		Http http = new Http(Launcher.PBSREG_URL);
		// The first call is answered with a redirect whose Location starts with the SSO URL and a
		// SAMLRequest parameter, so the index needs a signed-in session.
		assertTrue(http.get("").headers().firstValue("Location").get().startsWith(IdentityProvider.SSO_URL + "?SAMLRequest="));
		String error = http.get("error").body();
		assertTrue(error.contains("Neuspjela prijava") && error.contains("PBSREG - 3.0.4"));
		String logout = http.get("logout").body();
		assertTrue(logout.contains("Odjavljeni ste iz aplikacije") && logout.contains("PBSREG - 3.0.4"));
	}

	@Test
	public void signedInErrorAndLogoutGoToSamlLogout() throws Exception {
		Nias citizen = Nias.signIn("60400000004", "Iva", "Ivić");
		for (String page : new String[] { "error", "logout" }) {
			HttpResponse<String> answer = citizen.http.get(page);
			// With a session both pages answer 302 to the absolute saml/logout URL instead of
			// rendering.
			assertEquals(302, answer.statusCode());
			assertEquals(Launcher.PBSREG_URL + "saml/logout", answer.headers().firstValue("Location").get());
		}
	}
}
