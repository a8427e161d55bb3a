/*
 * Checks PBS sign-in for police officers: Basic credentials give the officer's data, a token from
 * Kdc.negotiateToken signs in by Negotiate, a request without credentials gets a challenge, CORS
 * preflight answers only listed origins, and Logout ends the session. The server starts once per
 * class and each test builds a fresh Http client, so no session carries over between tests.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;

import hr.dornetia.pbs.standins.Kdc;
import hr.dornetia.pbs.standins.Launcher;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Police officers sign in with Basic or Negotiate; who am I; sign out. */
public class PoliceSignInTest {

	static final ObjectMapper JSON = new ObjectMapper();

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbs();
	}

	@Test
	public void basicSignInGivesTheOfficerFromLdapWithPuAndPp() throws Exception {
		JsonNode user = JSON.readTree(new Http(Launcher.PBS_URL).basic("mkos", "mkos123").get("restapi/User").body());
		assertEquals("Kos", user.get("surname").asText());
		// The signed-in officer comes back with level 3, both a PU and a PP set, and the roles in
		// the order EDITOR, VIEWER.
		assertEquals(3, user.get("razinaOvlasti").asInt());
		assertEquals("310000", user.get("pu").asText());
		assertEquals("310100", user.get("pp").asText());
		assertEquals("[\"EDITOR\",\"VIEWER\"]", user.get("roles").toString());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		assertEquals(401, new Http(Launcher.PBS_URL).basic("mkos", "krivo").get("restapi/User").statusCode());
	}

	@Test
	public void negotiateSignsInWithATicketFromTheKdc() throws Exception {
		Http http = new Http(Launcher.PBS_URL).negotiate(Kdc.negotiateToken("anovak", "anovak123"));
		assertEquals("anovak", JSON.readTree(http.get("restapi/User").body()).get("username").asText());
	}

	@Test
	public void withoutCredentialsNegotiateIsAskedForUnlessBasicauth() throws Exception {
		Http http = new Http(Launcher.PBS_URL);
		// Without credentials the challenge is Negotiate; the basicauth query parameter switches
		// it to Basic with its realm.
		assertEquals("Negotiate", http.get("restapi/User").headers().firstValue("WWW-Authenticate").get());
		assertEquals("Basic realm=\"III\"", http.get("restapi/User?basicauth").headers().firstValue("WWW-Authenticate").get());
	}

	@Test
	public void preflightAllowsTheListedOriginsOnly() throws Exception {
		HttpResponse<String> listed = preflight("http://localhost:8080");
		assertEquals("http://localhost:8080", listed.headers().firstValue("Access-Control-Allow-Origin").get());
		assertEquals("authorization", listed.headers().firstValue("Access-Control-Allow-Headers").get());
		// An unlisted origin gets no Access-Control-Allow-Origin header at all, so a browser would
		// not let its page send the request.
		assertEquals(false, preflight("http://localhost:9999").headers().firstValue("Access-Control-Allow-Origin").isPresent());
	}

	/**
	 * Sent with a plain HttpClient rather than Http, so the OPTIONS request carries no credentials
	 * or cookies, and the listed origin is still answered.
	 */
	static HttpResponse<String> preflight(String origin) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(Launcher.PBS_URL + "restapi/User"))
				.method("OPTIONS", BodyPublishers.noBody()).header("Origin", origin)
				.header("Access-Control-Request-Headers", "authorization").build(), BodyHandlers.ofString());
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		Http http = new Http(Launcher.PBS_URL).basic("anovak", "anovak123");
		assertEquals(200, http.get("restapi/User").statusCode());
		// The second request goes through cookieOnly() and still gets 200; after Logout the client
		// that worked before gets 401, so the session it held has ended.
		assertEquals(200, http.cookieOnly().get("restapi/User").statusCode());
		assertEquals("OK", JSON.readTree(http.get("restapi/Logout").body()).get("errorCode").asText());
		assertEquals(401, http.get("restapi/User").statusCode());
	}
}
