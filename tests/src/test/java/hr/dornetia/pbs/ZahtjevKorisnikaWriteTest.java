/*
 * Signs Marta in and files, changes and deletes requests through restapi/ZahtjevKorisnika, then
 * checks the stored row directly in ZAHTJEVI_KORISNIKA through row(), not through the API.
 * NEW_OBJECT is a new-object request with %s for the object name; tests change single codes in it
 * with String.replace. ok() and valueErrors() assert the expected errorCode and return data, and
 * fields() reduces value errors to field names in the order the server sends them.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;

import hr.dornetia.pbs.standins.Database;
import hr.dornetia.pbs.standins.Launcher;

import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** A citizen files, changes and deletes his requests (UNOS / IZMJENA / BRISANJE). */
public class ZahtjevKorisnikaWriteTest {

	static final ObjectMapper JSON = new ObjectMapper();
	/**
	 * nadleznaPU and nadleznaPP here are overridden by the server; the općina, mjesto and ulica
	 * codes decide the area.
	 */
	static final String NEW_OBJECT = "{\"vrstaZahtjeva\":1,\"nadleznaPU\":\"320000\",\"nadleznaPP\":\"320100\",\"vrstaObjekta\":\"03\","
			+ "\"nazivObjekta\":\"%s\",\"opcina\":\"03867\",\"mjesto\":\"100002\",\"ulica\":\"2000003\",\"kucniBroj\":\"3\","
			+ "\"oibVlasnika\":\"60300000003\",\"indikatorVlasnistva\":\"0\",\"nazivVlasnika\":\"Marta Martić\","
			+ "\"adresa\":\"Samobor 3\",\"email\":\"marta@pbs.local\",\"telefon\":\"01603603\"}";
	static Nias marta;

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbsreg();
		marta = Nias.signIn("60300000003", "Marta", "Martić");
	}

	@Test
	public void citizenFilesChangesAndDeletesARequest() throws Exception {
		// ok() returns data, whose id is the new request's key.
		long id = ok(marta.http.json("POST", "restapi/ZahtjevKorisnika", String.format(NEW_OBJECT, "Apartman Marta"))).get("id").asLong();
		// PU and PP of a new object come from its općina (Samobor), not from the request
		assertEquals(List.of("60300000003", "1", "310000", "310200", "Apartman Marta"), row(id));

		// moved to Split: one PUT takes PU and PP of the new općina
		ok(marta.http.json("PUT", "restapi/ZahtjevKorisnika/" + id, String.format(NEW_OBJECT, "Apartman Marta 2")
				.replace("03867", "04090").replace("100002", "100003").replace("2000003", "2000004")));
		// The row now holds Split's PU and PP and the new name.
		assertEquals(List.of("60300000003", "1", "320000", "320100", "Apartman Marta 2"), row(id));

		ok(marta.http.delete("restapi/ZahtjevKorisnika/" + id));
		// After DELETE the row is gone, not merely marked.
		assertEquals(List.of(), row(id));
	}

	@Test
	public void changeRequestTakesPuPpAndObjectDataFromTheObject() throws Exception {
		// Type 2 names an existing object by korisnickoImeID 102; the PU and name sent here are
		// replaced by that object's PU 320000, PP 320100 and name Kamp Split.
		long id = ok(marta.http.json("POST", "restapi/ZahtjevKorisnika", "{\"vrstaZahtjeva\":2,\"korisnickoImeID\":102,"
				+ "\"nadleznaPU\":\"310000\",\"nazivObjekta\":\"Drugo\",\"oibVlasnika\":\"23456789014\",\"nazivVlasnika\":\"Kamp d.o.o.\","
				+ "\"adresa\":\"Split 2\",\"telefon\":\"02122223\"}")).get("id").asLong();
		assertEquals(List.of("60300000003", "1", "320000", "320100", "Kamp Split"), row(id));
	}

	@Test
	public void receivedAndOthersRequestsCannotChangeOrBeDeleted() throws Exception {
		Nias ana = Nias.signIn("60100000001", "Ana", "Anić");
		// 603 is Ana's and already received, so both change and delete are refused, each with its
		// own message.
		assertEquals("Zahtjev je zaprimljen, ne može se mijenjati",
				valueErrors(ana.http.json("PUT", "restapi/ZahtjevKorisnika/603", String.format(NEW_OBJECT, "X"))).get(0).get("message").asText());
		assertEquals("Zahtjev je zaprimljen, ne može se brisati",
				valueErrors(ana.http.delete("restapi/ZahtjevKorisnika/603")).get(0).get("message").asText());
		// For Marta, Ana's request 605 is reported as missing rather than as someone else's.
		assertEquals("Nepostojeći zahtjev",
				valueErrors(marta.http.json("PUT", "restapi/ZahtjevKorisnika/605", String.format(NEW_OBJECT, "X"))).get(0).get("message").asText());
		assertEquals("Nepostojeći zahtjev", valueErrors(marta.http.delete("restapi/ZahtjevKorisnika/605")).get(0).get("message").asText());
		// Neither the refused changes nor the refused deletes touched the stored names.
		assertEquals("Kamp Split", row(603).get(4));
		assertEquals("Kamp Marko", row(605).get(4));
	}

	@Test
	public void validationErrorsComeAsAList() throws Exception {
		// fields() keeps the server's order, so this list checks the order of the errors as well
		// as which fields fail.
		assertEquals(List.of("vrstaObjekta", "opcina", "mjesto", "ulica", "nazivObjekta", "kucniBroj", "oibVlasnika",
				"nazivVlasnika", "adresa", "telefon"), fields(marta.http.json("POST", "restapi/ZahtjevKorisnika", "{\"vrstaZahtjeva\":1}")));
		// Unknown općina 99999 fails only on opcina; the mjesto and ulica that belong to it are
		// not reported.
		assertEquals(List.of("opcina"), fields(marta.http.json("POST", "restapi/ZahtjevKorisnika",
				String.format(NEW_OBJECT, "Apartman").replace("03867", "99999"))));
		// A type 3 request with nothing else fails on korisnickoIme alone.
		assertEquals(List.of("korisnickoIme"), fields(marta.http.json("POST", "restapi/ZahtjevKorisnika", "{\"vrstaZahtjeva\":3}")));
	}

	static JsonNode ok(HttpResponse<String> response) throws Exception {
		JsonNode body = JSON.readTree(response.body());
		// The whole body is the assertion message, so a failure shows the server's reply.
		assertEquals(response.body(), "OK", body.get("errorCode").asText());
		return body.get("data");
	}

	static JsonNode valueErrors(HttpResponse<String> response) throws Exception {
		// Value errors must come with HTTP 400.
		assertEquals(400, response.statusCode());
		JsonNode body = JSON.readTree(response.body());
		assertEquals("VALUE_ERROR", body.get("errorCode").asText());
		return body.get("data");
	}

	static List<String> fields(HttpResponse<String> response) throws Exception {
		List<String> fields = new ArrayList<>();
		valueErrors(response).forEach(error -> fields.add(error.get("field").asText()));
		return fields;
	}

	/** OIB of the citizen, type, PU, PP and object name of a request; empty when there is none. */
	static List<String> row(long id) throws Exception {
		// The connection and statement are closed by try-with-resources; the query matches on the
		// request key and only the first row is read.
		try (Connection db = Database.connect(); PreparedStatement query = db.prepareStatement("SELECT ZAK_E_GRADJANI_OIB, "
				+ "ZAK_TIP_ZAHTJEVA, ZAK_NADLEZNA_PU, ZAK_NADLEZNA_PP, ZAK_NAZIV_OBJEKTA FROM ZAHTJEVI_KORISNIKA WHERE ZAK_ZAHTJEV_ID = ?")) {
			query.setLong(1, id);
			ResultSet rs = query.executeQuery();
			List<String> row = new ArrayList<>();
			if (rs.next()) {
				// getString returns each column as text, so the type column reads "1"; with no row
				// the list stays empty.
				for (int i = 1; i <= 5; i++) row.add(rs.getString(i));
			}
			return row;
		}
	}
}
