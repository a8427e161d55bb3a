/*
 * Starts the PBSREG war in Jetty, takes its WebAppContext from Launcher by reflection, and calls
 * the static methods of SamlSessionContextListener through the war's own class loader, so the test
 * sees the same classes and servlet context as the running code. Citizens sign in through Nias.
 * One test looks a session up by its SAML id and ends it; the other reads the activeUsers context
 * map to find the download session a file download leaves in an HTTP session and checks that
 * logout closes it.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import hr.dornetia.pbs.standins.Launcher;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The active SAML sessions of PBSREG (SamlSessionContextListener, SamlSessionListener), called in the war as
 * PBSREG's own code would.
 */
public class SamlSessionsTest {

	/**
	 * Set once in start() and used by both tests through listener() and downloadSessions().
	 */
	static WebAppContext war;

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbsreg();
		// getDeclaredField also finds non-public fields; get(null) works because the field is
		// static.
		Field pbsreg = Launcher.class.getDeclaredField("pbsreg");
		pbsreg.setAccessible(true);
		// The cast holds only while the war is the server's top-level handler.
		war = (WebAppContext) ((Server) pbsreg.get(null)).getHandler();
	}

	@Test
	public void signedInSessionIsFoundBySamlIdAndEndedByRemoveUser() throws Exception {
		Nias citizen = Nias.signIn("60500000005", "Petra", "Perić");
		// getUser returns an authentication whose getDetails gives the user; both user and
		// authentication are from the war's loader, so they are read by reflection.
		Object authentication = listener("getUser", citizen.samlId);
		Object user = authentication.getClass().getMethod("getDetails").invoke(authentication);
		assertEquals("60500000005", user.getClass().getMethod("getOib").invoke(user));
		assertEquals(citizen.samlId, user.getClass().getMethod("getSessionId").invoke(user));

		// After removeUser the citizen's cookie no longer authenticates (401), and the SAML id is
		// no longer found.
		listener("removeUser", citizen.samlId);
		assertEquals(401, citizen.http.get("restapi/ZahtjevKorisnika").statusCode());
		assertNull(listener("getUser", citizen.samlId));
	}

	@Test
	public void endOfSessionClosesTheDownloadSession() throws Exception {
		Nias ana = Nias.signIn("60100000001", "Ana", "Anić");
		// The set before the download is subtracted from the set after it, leaving the session
		// this download opened; iterator().next() throws if none was added.
		Set<Object> before = downloadSessions();
		assertEquals(200, ana.http.get("restapi/SkeniraniDokument/601/Datoteka").statusCode());
		Set<Object> after = downloadSessions();
		after.removeAll(before);
		Object download = after.iterator().next();
		assertEquals(true, download.getClass().getMethod("isOpen").invoke(download));

		// Logging out through the page closes the Hibernate session kept for downloads.
		ana.open("saml/logout");
		assertEquals(false, download.getClass().getMethod("isOpen").invoke(download));
	}

	/** The Hibernate sessions that the active HTTP sessions keep for downloads. */
	@SuppressWarnings("unchecked")
	static Set<Object> downloadSessions() {
		Set<Object> downloads = new HashSet<>();
		// Only HTTP sessions that have served a download carry download_session; the unchecked
		// cast relies on activeUsers holding HttpSession values.
		for (HttpSession session : ((Map<String, HttpSession>) war.getServletContext().getAttribute("activeUsers")).values()) {
			if (session.getAttribute("download_session") != null) downloads.add(session.getAttribute("download_session"));
		}
		return downloads;
	}

	static Object listener(String method, String samlId) throws Exception {
		// The method is static, so it is invoked on null with the servlet context and the SAML id.
		return war.getClassLoader().loadClass("hr.dornetia.pbs.security.saml.SamlSessionContextListener")
				.getMethod(method, ServletContext.class, String.class).invoke(null, war.getServletContext(), samlId);
	}
}
