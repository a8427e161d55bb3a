/*
 * Checks the version and notice endpoints as a signed-in officer, then the index and error pages
 * with no credentials. The server starts once per class and each test makes its own Http client,
 * so the two tests share no session.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hr.dornetia.pbs.standins.Launcher;

import java.net.http.HttpResponse;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

/** Version and notice; the web pages of PBS. */
public class PbsVersionAndPagesTest {

	static final ObjectMapper JSON = new ObjectMapper();

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbs();
	}

	@Test
	public void versionAndNoNoticeWhileNoFileIsNamed() throws Exception {
		Http http = new Http(Launcher.PBS_URL).basic("anovak", "anovak123");
		// The notice is read as a JSON node, and toString keeps its quotes, so the assertion tells
		// an empty string apart from a null or missing text.
		assertEquals("2.0.4", JSON.readTree(http.get("restapi/Version").body()).get("version").asText());
		// pbs.datoteka.obavijesti is empty: the text is no bytes (base64 "", not null)
		assertEquals("\"\"", JSON.readTree(http.get("restapi/Obavijest").body()).get("text").toString());
	}

	@Test
	public void indexAndErrorPagesRenderWithoutSignIn() throws Exception {
		Http http = new Http(Launcher.PBS_URL);
		HttpResponse<String> index = http.get("");
		assertEquals(200, index.statusCode());
		assertTrue(index.body().contains("href=\"restapi/Version\""));
		// No "<%" in the body shows the index was rendered as a page rather than served as its
		// template source.
		assertFalse(index.body().contains("<%"));
		HttpResponse<String> error = http.get("error");
		assertEquals(200, error.statusCode());
		// The error page answers 200 with its message even when requested directly, without
		// sign-in.
		assertTrue(error.body().contains("Došlo je do greške."));
	}
}
