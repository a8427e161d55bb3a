package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.dornetia.pbs.standins.Database;
import hr.dornetia.pbs.standins.Launcher;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** R6: a citizen's scanned documents of his requests (testdata.sql: document 601 on his request 601, 605 another's). */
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
		long id = ok(saved).get("id").asLong();

		JsonNode list = JSON.readTree(ana.http.get("restapi/SkeniraniDokument?zahtjev=601&sortBy=id").body());
		assertTrue(list.toString(), list.isArray());
		assertEquals("ana.pdf", list.get(0).get("imeDatoteke").asText());
		assertEquals(id, list.get(1).get("id").asLong());
		assertEquals(2, list.size());
		assertEquals("tlocrt.pdf", JSON.readTree(ana.http.get("restapi/SkeniraniDokument/" + id).body()).get("imeDatoteke").asText());
		assertEquals("%PDF tlocrt", ana.http.get("restapi/SkeniraniDokument/" + id + "/Datoteka").body());

		ok(ana.http.multipart("PUT", "restapi/SkeniraniDokument/" + id, "file", "tlocrt2.pdf", "%PDF tlocrt 2"));
		// (the download session of this HTTP session still holds the first file)
		assertEquals("tlocrt2.pdf", JSON.readTree(ana.http.get("restapi/SkeniraniDokument/" + id).body()).get("imeDatoteke").asText());
		assertEquals("%PDF tlocrt 2", file(id));

		ok(ana.http.delete("restapi/SkeniraniDokument/" + id));
		assertEquals(204, ana.http.get("restapi/SkeniraniDokument/" + id).statusCode());
	}

	@Test
	public void onlyDocumentsOfHisOwnRequestsThatAreNotReceived() throws Exception {
		assertEquals(204, ana.http.get("restapi/SkeniraniDokument/605").statusCode());
		assertEquals("Ne postoji traženi dokument", valueError(ana.http.delete("restapi/SkeniraniDokument/605")));
		assertEquals("Ne postoji traženi zahtjev", valueError(ana.http.multipart("POST", "restapi/SkeniraniDokument",
				"data", null, "{\"dokument\":{\"zahtjev\":605}}", "file", "a.pdf", "%PDF")));
		assertEquals("Zahtjev je zaprimljen, ne mogu mu se dodavati dokumenti", valueError(ana.http.multipart("POST",
				"restapi/SkeniraniDokument", "data", null, "{\"dokument\":{\"zahtjev\":603}}", "file", "a.pdf", "%PDF")));
	}

	static String file(long id) throws Exception {
		try (Connection db = Database.connect();
				PreparedStatement query = db.prepareStatement("SELECT SKD_DOKUMENT FROM SKENIRANI_DOKUMENTI WHERE SKD_ID = ?")) {
			query.setLong(1, id);
			ResultSet rs = query.executeQuery();
			rs.next();
			return new String(rs.getBytes(1), StandardCharsets.UTF_8);
		}
	}

	static JsonNode ok(HttpResponse<String> response) throws Exception {
		JsonNode body = JSON.readTree(response.body());
		assertEquals(response.body(), "OK", body.get("errorCode").asText());
		return body.get("data");
	}

	static String valueError(HttpResponse<String> response) throws Exception {
		JsonNode body = JSON.readTree(response.body());
		assertEquals(response.body(), "VALUE_ERROR", body.get("errorCode").asText());
		return body.get("data").get(0).get("message").asText();
	}
}
