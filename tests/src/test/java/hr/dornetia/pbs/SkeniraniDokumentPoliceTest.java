/*
 * Tests restapi/SkeniraniDokument for police officers signed in through Http.officer. Writes are
 * multipart: a "data" part holding a JSON "dokument" object, and optionally a "file" part with a
 * name and bytes. The helpers parse reply bodies and read errorCode. The tests cover one
 * document's life from upload to deletion, the rule that an officer sees and changes only
 * documents of requests in his own area, and the checks that come before any write: role, file and
 * an existing request.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hr.dornetia.pbs.standins.Launcher;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Scanned documents on the police side. Request 210 (PU 310000, PP 310100) takes the documents added here;
 * document 211 belongs to request 211 of PU 320000.
 */
public class SkeniraniDokumentPoliceTest {

	static final ObjectMapper JSON = new ObjectMapper();
	/**
	 * Base path; document endpoints append "/id", "/id/Datoteka" for the raw file and "/id/Slog"
	 * for the whole record.
	 */
	static final String DOCS = "restapi/SkeniraniDokument";

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbs();
	}

	/**
	 * The body is parsed whatever the status, so error replies are read the same way as successes.
	 */
	static JsonNode json(HttpResponse<String> response) throws Exception {
		return JSON.readTree(response.body());
	}

	static String errorCode(HttpResponse<String> response) throws Exception {
		return json(response).get("errorCode").asText();
	}

	/**
	 * UTF-8 so that characters such as "š" in the content survive the upload and compare equal
	 * when downloaded.
	 */
	static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void officerAddsReadsReplacesAndDeletesADocument() throws Exception {
		Http http = Http.officer("anovak");
		// Request 210 is in anovak's area; the file name given in the file part becomes
		// imeDatoteke.
		JsonNode saved = json(http.multipart("POST", DOCS, "data", null, "{\"dokument\":{\"zahtjev\":210,\"objekt\":201,"
				+ "\"vrstaSadrzaja\":\"Rješenje\",\"statusDokumenta\":\"1\",\"datumSkeniranja\":\"01.02.2024\"}}",
				"file", "rjesenje.pdf", bytes("prvi sadržaj")));
		assertEquals("OK", saved.get("errorCode").asText());
		String doc = DOCS + "/" + saved.get("data").get("id").asText();
		JsonNode read = json(http.get(doc));
		assertEquals("01.02.2024", read.get("datumSkeniranja").asText());
		assertEquals("rjesenje.pdf", read.get("imeDatoteke").asText());
		// Filtering the list by zahtjev=210 must include the new document.
		assertTrue(json(http.get(DOCS + "?zahtjev=210")).findValuesAsText("id").contains(read.get("id").asText()));
		// Datoteka returns the stored bytes as they were uploaded.
		assertEquals("prvi sadržaj", http.get(doc + "/Datoteka").body());
		// Slog returns the document's data and its file content in one body.
		String slog = http.get(doc + "/Slog").body();
		assertTrue(slog.contains("\"vrstaSadrzaja\":\"Rješenje\"") && slog.contains("prvi sadržaj"));

		// A PUT with a file replaces the content, and the new file name replaces imeDatoteke.
		assertEquals("OK", errorCode(http.multipart("PUT", doc, "data", null, "{\"dokument\":{\"statusDokumenta\":\"2\"}}",
				"file", "drugi.pdf", bytes("drugi sadržaj"))));
		assertEquals("drugi sadržaj", http.get(doc + "/Datoteka").body());
		// without a file only the data change; the id may come in the data
		assertEquals("OK", errorCode(http.multipart("PUT", DOCS, "data", null,
				"{\"dokument\":{\"id\":" + read.get("id") + ",\"vrstaSadrzaja\":\"Ugovor\"}}")));
		read = json(http.get(doc));
		// Only vrstaSadrzaja changed: the status from the earlier PUT and the file name are kept,
		// so a PUT changes only the fields it sends.
		assertEquals("Ugovor 2 drugi.pdf", read.get("vrstaSadrzaja").asText() + " " + read.get("statusDokumenta").asText()
				+ " " + read.get("imeDatoteke").asText());
		assertEquals("drugi sadržaj", http.get(doc + "/Datoteka").body());

		assertEquals("OK", errorCode(http.delete(doc)));
		// Once deleted, reading the document gives 204 with no body.
		assertEquals(204, http.get(doc).statusCode());
	}

	@Test
	public void documentsAreScopedByTheRequestsPu() throws Exception {
		// lradman's list holds document 211; anovak's does not.
		assertTrue(json(Http.officer("lradman").get(DOCS)).findValuesAsText("id").contains("211"));
		Http anovak = Http.officer("anovak");
		assertFalse(json(anovak.get(DOCS)).findValuesAsText("id").contains("211"));
		// A document outside the officer's area answers 204 on each read endpoint, the same as a
		// document that does not exist.
		for (String path : new String[] { "/211", "/211/Datoteka", "/211/Slog" }) {
			assertEquals(path, 204, anovak.get(DOCS + path).statusCode());
		}
		// mkos is also refused document 211.
		assertEquals(204, Http.officer("mkos").get(DOCS + "/211").statusCode());
		// a station officer's list holds the documents of his PP only
		assertFalse(json(Http.officer("mkos").get(DOCS)).findValuesAsText("id").contains("211"));
		// Writes on a document outside the area are VALUE_ERROR, not ROLE_ERROR, since anovak may
		// edit.
		assertEquals("VALUE_ERROR", errorCode(anovak.delete(DOCS + "/211")));
		assertEquals("VALUE_ERROR", errorCode(anovak.multipart("PUT", DOCS + "/211", "data", null, "{\"dokument\":{}}")));
		// A new document cannot be attached to a request outside the area either.
		assertEquals("VALUE_ERROR", errorCode(anovak.multipart("POST", DOCS, "data", null, "{\"dokument\":{\"zahtjev\":211}}",
				"file", "a.pdf", bytes("a"))));
		// After the refused delete and change, 211's content is still there for an officer of its
		// area.
		assertEquals("%PDF", Http.officer("lradman").get(DOCS + "/211/Datoteka").body());
	}

	@Test
	public void writingNeedsAnEditorAFileAndAnExistingRequest() throws Exception {
		// lradman can read 211 but has no right to write, so every write is ROLE_ERROR, even
		// within his area.
		Http viewer = Http.officer("lradman");
		assertEquals("ROLE_ERROR", errorCode(viewer.multipart("POST", DOCS, "data", null, "{\"dokument\":{\"zahtjev\":211}}",
				"file", "a.pdf", bytes("a"))));
		assertEquals("ROLE_ERROR", errorCode(viewer.multipart("PUT", DOCS + "/211", "data", null, "{\"dokument\":{}}")));
		assertEquals("ROLE_ERROR", errorCode(viewer.delete(DOCS + "/211")));
		Http editor = Http.officer("anovak");
		// A POST without a file part is refused before the request is checked.
		assertEquals("FILE_UPLOAD_ERROR", errorCode(editor.multipart("POST", DOCS, "data", null, "{\"dokument\":{\"zahtjev\":210}}")));
		// Request 999 does not exist, so the upload is refused even though a file is sent.
		assertEquals("VALUE_ERROR", errorCode(editor.multipart("POST", DOCS, "data", null, "{\"dokument\":{\"zahtjev\":999}}",
				"file", "a.pdf", bytes("a"))));
	}
}
