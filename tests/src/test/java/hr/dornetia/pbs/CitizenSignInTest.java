package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.dornetia.pbs.standins.Launcher;

import java.net.http.HttpResponse;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

/** Citizens sign in to PBSREG through NIAS and sign out; REST answers only a SAML sign-in. */
public class CitizenSignInTest {

	static final ObjectMapper JSON = new ObjectMapper();

	@BeforeClass
	public static void start() throws Exception {
		// startPbsreg returns at once if PBSREG is already running, so test classes in one JVM
		// share a server.
		Launcher.startPbsreg();
	}

	@Test
	public void citizenSignsInThroughNiasAndOut() throws Exception {
		Nias ana = Nias.signIn("60100000001", "Ana", "Anić");
		assertTrue(ana.open("").body().contains("Ana Anić (OIB 60100000001)"));
		// ana.http sends no Authorization header, so this 200 rests on the session cookie from the
		// sign-in alone.
		assertEquals(200, ana.http.get("restapi/ZahtjevKorisnika").statusCode());

		HttpResponse<String> page = ana.open("saml/logout");
		// open follows redirects, so page.uri() is the URL the logout finally lands on.
		assertEquals(Launcher.PBSREG_URL + "logout", page.uri().toString());
		assertTrue(page.body().contains("Odjavljeni ste iz aplikacije"));
		assertEquals(401, ana.http.get("restapi/ZahtjevKorisnika").statusCode());
	}

	@Test
	public void restWithoutSamlSignInGetsAuthError() throws Exception {
		HttpResponse<String> anonymous = new Http(Launcher.PBSREG_URL).get("restapi/Mjesto");
		assertEquals(401, anonymous.statusCode());
		assertEquals("AUTH_ERROR", JSON.readTree(anonymous.body()).get("errorCode").asText());

		Nias testUser = new Nias();
		// The form sign-in's answer is not checked; what matters is that any cookie it leaves
		// still gets 401 from REST.
		testUser.post("login", java.util.Map.of("username", "user1", "password", "user1"));
		HttpResponse<String> signedInByForm = testUser.http.get("restapi/Mjesto");
		assertEquals(401, signedInByForm.statusCode());
		assertEquals("AUTH_ERROR", JSON.readTree(signedInByForm.body()).get("errorCode").asText());
	}
}
