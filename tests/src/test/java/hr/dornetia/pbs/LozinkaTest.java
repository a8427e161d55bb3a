/*
 * Tests how an object account changes its password on PBS through restapi/Lozinka. A valid change,
 * by PUT or by POST, ends the current session, makes the old password fail and mails a notice that
 * does not hold the password; the Rest logger's messages name the path but not the password. A
 * request with bad values gets VALUE_ERROR with a code for each field and leaves the password as
 * it was.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;

import hr.dornetia.pbs.standins.Launcher;
import hr.dornetia.pbs.standins.MailServer;

import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** An object changes its own password (OBJ00301, obj301@pbs.local). */
public class LozinkaTest {

	static final ObjectMapper JSON = new ObjectMapper();

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbs();
	}

	/**
	 * The JSON is built by plain concatenation, so lozinka and datumUkidanja must hold no quote or
	 * backslash; the date is written as dd.MM.yyyy and the raw body is returned for the caller to
	 * parse.
	 */
	static String change(Http http, String method, String lozinka, String datumUkidanja) throws Exception {
		return http.json(method, "restapi/Lozinka", "{\"lozinka\":\"" + lozinka + "\",\"datumUkidanja\":\"" + datumUkidanja + "\"}").body();
	}

	/** The mails to obj301@pbs.local holding the text. */
	static int mailed(String text) throws Exception {
		int n = 0;
		for (MimeMessage m : MailServer.received()) {
			if (Arrays.toString(m.getAllRecipients()).contains("obj301@pbs.local") && m.getContent().toString().contains(text)) n++;
		}
		return n;
	}

	@Test
	public void passwordIsStoredSessionEndsAndMailIsQueued() throws Exception {
		StringBuilder log = new StringBuilder();
		// Only the raw message of each record is kept, not its parameters.
		Handler handler = new Handler() {
			public void publish(LogRecord record) { log.append(record.getMessage()); }
			public void flush() { }
			public void close() { }
		};
		// The handler reaches the war's logger because Jetty runs the war in this same JVM.
		Logger.getLogger("hr.dornetia.pbs.Rest").addHandler(handler);
		Http http = new Http(Launcher.PBS_URL).basic("OBJ00301", "lozinka301");
		assertEquals(200, http.get("restapi/Prijava").statusCode()); // signed in: the session exists before the change
		assertEquals("OK", JSON.readTree(change(http, "PUT", "nova301", "31.12.2099")).get("errorCode").asText());
		// cookieOnly drops the Authorization header, so only the session cookie from the GET above
		// speaks for the user; 401 shows the change ended that session.
		assertEquals(401, http.cookieOnly().get("restapi/Prijava").statusCode());
		assertEquals(401, new Http(Launcher.PBS_URL).basic("OBJ00301", "lozinka301").get("restapi/Prijava").statusCode());

		http = new Http(Launcher.PBS_URL).basic("OBJ00301", "nova301");
		// POST changes the password just as PUT does.
		assertEquals("OK", JSON.readTree(change(http, "POST", "treca301", "31.12.2099")).get("errorCode").asText());
		assertEquals(200, new Http(Launcher.PBS_URL).basic("OBJ00301", "treca301").get("restapi/Prijava").statusCode());
		Logger.getLogger("hr.dornetia.pbs.Rest").removeHandler(handler);
		// the notice tells of the change, and neither it nor the request log holds the password
		for (int i = 0; i < 50 && mailed("OBJ00301 je promijenjena.") < 2; i++) Thread.sleep(100);
		// The loop above waits at most 50 × 100 ms = 5 s, because the notices may arrive after the
		// REST answers.
		assertEquals(2, mailed("OBJ00301 je promijenjena."));
		assertEquals(0, mailed("nova301") + mailed("treca301"));
		// The log must name the path but hold no new password.
		assertEquals(true, log.toString().contains("restapi/Lozinka") && !log.toString().contains("nova301"));
	}

	@Test
	public void emptyPasswordOrPastDateIsValueError() throws Exception {
		Http http = new Http(Launcher.PBS_URL).basic("OBJ00302", "lozinka302");
		// An empty password and a past date are both rejected in one answer, each with its own
		// field code.
		JsonNode body = JSON.readTree(change(http, "PUT", "", "01.01.2020"));
		assertEquals("VALUE_ERROR", body.get("errorCode").asText());
		assertEquals("[datumUkidanja:LESS_THEN, lozinka:REQUIRED_VALUE]", PrijavaWriteTest.errors(body.get("data")).toString());
		// Without datumUkidanja the date gets BAD_VALUE, while a password of "x" raises no error.
		body = JSON.readTree(http.json("POST", "restapi/Lozinka", "{\"lozinka\":\"x\"}").body());
		assertEquals("[datumUkidanja:BAD_VALUE]", PrijavaWriteTest.errors(body.get("data")).toString());
		// The old password still signs in, so neither rejected request changed it.
		assertEquals(200, new Http(Launcher.PBS_URL).basic("OBJ00302", "lozinka302").get("restapi/Prijava").statusCode());
	}
}
