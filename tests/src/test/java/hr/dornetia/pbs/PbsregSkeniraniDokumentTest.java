/*
 * Exercises a citizen's scanned-document endpoints of PBSREG with one Nias session opened once per
 * class and shared by every test, the concurrent one included. The first test walks one document's
 * whole life: multipart POST of a JSON data part and a file, list, read, download, replacement by
 * PUT, an over-size PUT, and DELETE. The second checks which requests and documents the citizen
 * may touch, and the third runs 40 downloads on 4 threads in that one session. ok and valueError
 * assert the errorCode, using the body as the assertion message, and return the data or the first
 * error's message.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.dornetia.pbs.standins.Launcher;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A citizen's scanned documents of his requests (testdata.sql: document 601 on his request 601, 603 on his received
 * request 603, 605 another's).
 */
public class PbsregSkeniraniDokumentTest {

	static final ObjectMapper JSON = new ObjectMapper();
	static Nias ana;

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbsreg();
		ana = Nias.signIn("60100000001", "Ana", "Anić");
	}

	@Test
	public void citizenUploadsListsDownloadsReplacesAndDeletesADocument() throws Exception {
		HttpResponse<String> saved = ana.http.multipart("POST", "restapi/SkeniraniDokument",
				"data", null, "{\"dokument\":{\"zahtjev\":601,\"vrstaSadrzaja\":\"Tlocrt\",\"datumSkeniranja\":\"01.03.2024\"}}",
				"file", "tlocrt.pdf", "%PDF tlocrt");
		// The new document's id comes from data.id of the OK answer and is used by every later
		// call of this test.
		long id = ok(saved).get("id").asLong();

		// Sorted by id, the test data's existing document on request 601 comes before the new
		// upload, so the list must hold exactly those two.
		JsonNode list = JSON.readTree(ana.http.get("restapi/SkeniraniDokument?zahtjev=601&sortBy=id").body());
		// The body as message shows what came back if the server answered an error object instead
		// of an array.
		assertTrue(list.toString(), list.isArray());
		assertEquals("ana.pdf", list.get(0).get("imeDatoteke").asText());
		assertEquals(id, list.get(1).get("id").asLong());
		assertEquals(2, list.size());
		assertEquals("tlocrt.pdf", JSON.readTree(ana.http.get("restapi/SkeniraniDokument/" + id).body()).get("imeDatoteke").asText());
		// The Datoteka path returns the stored file itself, so the body equals the uploaded text.
		assertEquals("%PDF tlocrt", ana.http.get("restapi/SkeniraniDokument/" + id + "/Datoteka").body());

		// A PUT with only a file part replaces the file's name and content under the same id.
		ok(ana.http.multipart("PUT", "restapi/SkeniraniDokument/" + id, "file", "tlocrt2.pdf", "%PDF tlocrt 2"));
		assertEquals("tlocrt2.pdf", JSON.readTree(ana.http.get("restapi/SkeniraniDokument/" + id).body()).get("imeDatoteke").asText());
		assertEquals("%PDF tlocrt 2", ana.http.get("restapi/SkeniraniDokument/" + id + "/Datoteka").body());
		// a file of more than 5 MB is refused, not cut short
		assertEquals("Datoteka smije imati najviše 5 MB", valueError(ana.http.multipart("PUT", "restapi/SkeniraniDokument/" + id,
				"file", "velika.pdf", new byte[5242880 + 1])));

		// After deletion the read gives 204, the same answer as for another citizen's document.
		ok(ana.http.delete("restapi/SkeniraniDokument/" + id));
		assertEquals(204, ana.http.get("restapi/SkeniraniDokument/" + id).statusCode());
	}

	@Test
	public void onlyDocumentsOfHisOwnRequestsThatAreNotReceived() throws Exception {
		// Another citizen's document is hidden on read with 204, and a delete of it is refused as
		// a document that does not exist.
		assertEquals(204, ana.http.get("restapi/SkeniraniDokument/605").statusCode());
		assertEquals("Ne postoji traženi dokument", valueError(ana.http.delete("restapi/SkeniraniDokument/605")));
		assertEquals("Ne postoji traženi zahtjev", valueError(ana.http.multipart("POST", "restapi/SkeniraniDokument",
				"data", null, "{\"dokument\":{\"zahtjev\":605}}", "file", "a.pdf", "%PDF")));
		assertEquals("Zahtjev je zaprimljen, ne mogu mu se dodavati dokumenti", valueError(ana.http.multipart("POST",
				"restapi/SkeniraniDokument", "data", null, "{\"dokument\":{\"zahtjev\":603}}", "file", "a.pdf", "%PDF")));
		assertEquals("Zahtjev je zaprimljen, dokumenti se ne mogu mijenjati", valueError(ana.http.delete("restapi/SkeniraniDokument/603")));
		// Request 603 is received, so adding or deleting its documents gives value errors, while
		// reading its document still gives 200.
		assertEquals(200, ana.http.get("restapi/SkeniraniDokument/603").statusCode());
	}

	@Test
	public void downloadsAtOnceInOneSessionAllSucceed() throws Exception {
		List<Callable<Integer>> downloads = new ArrayList<>();
		// Even i fetch Datoteka and odd i fetch Slog, so 20 of each run concurrently over the same
		// session.
		for (int i = 0; i < 40; i++) {
			String path = "restapi/SkeniraniDokument/601/" + (i % 2 == 0 ? "Datoteka" : "Slog");
			downloads.add(() -> ana.http.get(path).statusCode());
		}
		// invokeAll returns once every task has finished; status.get() rethrows a task's exception
		// wrapped in ExecutionException, so a request that threw fails the test as well.
		for (Future<Integer> status : Executors.newFixedThreadPool(4).invokeAll(downloads)) {
			assertEquals(200, (int) status.get());
		}
	}

	static JsonNode ok(HttpResponse<String> response) throws Exception {
		JsonNode body = JSON.readTree(response.body());
		// The body is the assertion message, so a failure shows the server's whole answer.
		assertEquals(response.body(), "OK", body.get("errorCode").asText());
		return body.get("data");
	}

	static String valueError(HttpResponse<String> response) throws Exception {
		JsonNode body = JSON.readTree(response.body());
		assertEquals(response.body(), "VALUE_ERROR", body.get("errorCode").asText());
		// Only the first error's message is returned; any further errors go unchecked.
		return body.get("data").get(0).get("message").asText();
	}
}
