/*
 * Tests the guest registration endpoint restapi/Prijava on a PBS server started once per class,
 * always signed in as object OBJ00303. Each test builds a complete valid guest with guest() or
 * line() and then overrides single fields to provoke one rule. It sends single registrations by
 * POST or PUT with an id, and lists by PUT on the bare path. The server's error arrays are
 * flattened into sorted "field:ERROR" strings by errors() and lines(), so one assertEquals checks
 * a whole set of errors whatever order the server reports them in.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.dornetia.pbs.standins.Launcher;

import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * An object saves and changes guest registrations (OBJ00303: row 306 is its no. 7 of 2023, row 305 its
 * processed no. 1 of 2024), and the rules they pass: required fields and lengths, code lists, dates, status.
 */
public class PrijavaWriteTest {

	/**
	 * One mapper, shared by all tests, both parses replies and creates the array and object nodes
	 * that are sent.
	 */
	static final ObjectMapper JSON = new ObjectMapper();

	@BeforeClass
	public static void start() throws Exception {
		// Every test reaches this server over HTTP at Launcher.PBS_URL.
		Launcher.startPbs();
	}

	/**
	 * Each call gives a new client with basic credentials, so every registration written through
	 * it is OBJ00303's own.
	 */
	static Http object() {
		return new Http(Launcher.PBS_URL).basic("OBJ00303", "lozinka303");
	}

	/**
	 * Entry and registration dates are set to the same day, so guest("01.06.2023", "05.06.2023")
	 * is a 4-day stay entered and registered on 1 June. The ObjectNode is returned so a caller can
	 * chain put() to replace any field.
	 */
	static ObjectNode guest(String datumPrijave, String datumOdjave) throws Exception {
		return ((ObjectNode) JSON.readTree("{\"prezime\":\"Novak\",\"ime\":\"Ivo\",\"datumRodjenja\":\"01.02.1980\","
				+ "\"drzavljanstvo\":\"DEU\",\"drzavaRodjenja\":\"DEU\",\"vrstaPutneIsprave\":\"01\",\"brojPutneIsprave\":\"D123\","
				+ "\"granicniPrijelaz\":\"101\",\"spol\":\"M\"}")).put("datumUlaska", datumPrijave)
				.put("datumPrijave", datumPrijave).put("datumOdjave", datumOdjave);
	}

	/** A list line: korisnickoIme and redni broj added. */
	static ObjectNode line(String korisnickoIme, int redniBroj, String datumPrijave) throws Exception {
		// Departure equals the registration date unless a caller overrides it. In the tests
		// korisnickoIme is empty or OBJ00303, and the line is still taken as the signed-in
		// object's; its redniBrojPrijave selects which of the object's rows it writes.
		return guest(datumPrijave, datumPrijave).put("korisnickoIme", korisnickoIme).put("redniBrojPrijave", redniBroj);
	}

	static JsonNode send(Http http, String method, String path, JsonNode body) throws Exception {
		// The reply body is parsed whatever the HTTP status, so tests judge by errorCode and data
		// rather than by status.
		return JSON.readTree(http.json(method, "restapi/" + path, body.toString()).body());
	}

	/** "field:ERROR" of each value error, sorted. */
	static Set<String> errors(JsonNode valueErrors) {
		// TreeSet sorts and drops duplicates, giving a stable string such as "[ime:BAD_LENGHT,
		// prezime:BAD_LENGHT]".
		Set<String> set = new TreeSet<>();
		valueErrors.forEach(e -> set.add(e.get("field").asText() + ":" + e.get("error").asText()));
		return set;
	}

	/** "line redniBroj[field:ERROR, ...];" of each refused line. */
	static String lines(JsonNode records) {
		StringBuilder text = new StringBuilder();
		// record and prijava are appended as JSON nodes, so numbers print bare: the second line of
		// a list with number 20 and one error gives "2 20[drzavljanstvo:BAD_VALUE];".
		records.forEach(r -> text.append(r.get("record")).append(' ').append(r.get("prijava")).append(errors(r.get("errors"))).append(';'));
		return text.toString();
	}

	@Test
	public void objectSavesChangesAndSendsListsOfRegistrations() throws Exception {
		Http http = object();
		JsonNode saved = send(http, "POST", "Prijava", guest("01.06.2023", "05.06.2023"));
		assertEquals("OK", saved.get("errorCode").asText());
		// The object's last 2023 registration is no. 7 (row 306), so the next one in 2023 gets 8.
		assertEquals(8, saved.get("data").get("redniBrojPrijave").asInt());
		String id = saved.get("data").get("id").asText();

		// The PUT sends the whole record again, with ime and departure changed.
		assertEquals("OK", send(http, "PUT", "Prijava/" + id, guest("01.06.2023", "06.06.2023").put("ime", "Petar")).get("errorCode").asText());
		JsonNode row = JSON.readTree(http.get("restapi/Prijava/" + id).body());
		// The name comes back upper-cased; statusSloga 3 and nacinUpisa 1 are what a row changed
		// by a single PUT must show.
		assertEquals("PETAR 3 1", row.get("ime").asText() + " " + row.get("statusSloga").asText() + " " + row.get("nacinUpisa").asText());

		ArrayNode list = JSON.createArrayNode();
		// Reusing number 8 makes this line overwrite the row just changed; its crossing code BRE
		// is accepted, yet the row keeps 101 afterwards.
		list.add(line("", 8, "01.06.2023").put("ime", "Luka").put("granicniPrijelaz", "BRE"));
		list.add(line("OBJ00303", 20, "02.06.2023").put("drzavljanstvo", "XXX"));
		list.add(line("OBJ00303", 21, "03.06.2023").put("granicniPrijelaz", "?"));
		JsonNode warning = send(http, "PUT", "Prijava", list);
		// WARNING means the list was applied only in part: data lists only the refused lines, here
		// the second, and the other two were written.
		assertEquals("WARNING", warning.get("errorCode").asText());
		assertEquals("2 20[drzavljanstvo:BAD_VALUE];", lines(warning.get("data")));

		row = JSON.readTree(http.get("restapi/Prijava/" + id).body());
		assertEquals("LUKA 101 2", row.get("ime").asText() + " " + row.get("granicniPrijelaz") + " " + row.get("nacinUpisa").asText());
		// sortBy takes a field and a direction separated by an encoded space; descending order
		// puts the highest number first.
		JsonNode year = JSON.readTree(http.get("restapi/Prijava?godina=2023&sortBy=redniBrojPrijave%20desc").body());
		assertEquals(3, year.get("count").asInt());
		assertEquals("21 999", year.get("data").get(0).get("redniBrojPrijave") + " " + year.get("data").get(0).get("granicniPrijelaz"));
	}

	@Test
	public void requiredFieldsAndLengths() throws Exception {
		Http http = object();
		// An empty body fails all required fields in one reply; datumUlaska is not among them.
		JsonNode empty = send(http, "POST", "Prijava", JSON.createObjectNode());
		assertEquals("VALUE_ERROR", empty.get("errorCode").asText());
		assertEquals("[brojPutneIsprave:REQUIRED_VALUE, datumOdjave:REQUIRED_VALUE, datumPrijave:REQUIRED_VALUE, "
				+ "datumRodjenja:REQUIRED_VALUE, drzavaRodjenja:REQUIRED_VALUE, drzavljanstvo:REQUIRED_VALUE, "
				+ "granicniPrijelaz:REQUIRED_VALUE, ime:REQUIRED_VALUE, prezime:REQUIRED_VALUE, spol:REQUIRED_VALUE, "
				+ "vrstaPutneIsprave:REQUIRED_VALUE]", errors(empty.get("data")).toString());
		// Length and code errors of different fields are reported together, and nothing is said
		// about the fields that were valid.
		ObjectNode tooLong = guest("01.06.2021", "02.06.2021").put("prezime", "P".repeat(65))
				.put("brojPutneIsprave", "1".repeat(17)).put("spol", "Q");
		assertEquals("[brojPutneIsprave:BAD_LENGHT, prezime:BAD_LENGHT, spol:BAD_VALUE]",
				errors(send(http, "POST", "Prijava", tooLong).get("data")).toString());
		// a change carries every field: one left out or blank is refused
		ObjectNode blank = guest("01.05.2023", "04.05.2023").put("prezime", "");
		blank.remove("ime");
		// Row 306 is OBJ00303's no. 7 of 2023; in a change a missing name and a blank surname both
		// give BAD_LENGHT, not REQUIRED_VALUE.
		assertEquals("[ime:BAD_LENGHT, prezime:BAD_LENGHT]", errors(send(http, "PUT", "Prijava/306", blank).get("data")).toString());
	}

	@Test
	public void unknownCodesAreForeignKeyErrors() throws Exception {
		// vrstaGosta and statusGosta are not required (the empty-body test leaves them out), but
		// when given they are checked against their code lists like the other four.
		ObjectNode unknown = guest("01.06.2021", "02.06.2021").put("drzavljanstvo", "XXX").put("drzavaRodjenja", "YYY")
				.put("vrstaPutneIsprave", "99").put("granicniPrijelaz", "000").put("vrstaGosta", "Z").put("statusGosta", "9");
		assertEquals("[drzavaRodjenja:BAD_VALUE, drzavljanstvo:BAD_VALUE, granicniPrijelaz:BAD_VALUE, statusGosta:BAD_VALUE, "
				+ "vrstaGosta:BAD_VALUE, vrstaPutneIsprave:BAD_VALUE]",
				errors(send(object(), "POST", "Prijava", unknown).get("data")).toString());
	}

	@Test
	public void dateOrderAndThe90DayLimit() throws Exception {
		Http http = object();
		// Departure falls before registration, registration before entry, and birth on the entry
		// day, after registration: each gives one ordering error.
		ObjectNode disordered = guest("01.06.2021", "31.05.2021").put("datumRodjenja", "02.06.2021").put("datumUlaska", "02.06.2021");
		assertEquals("[datumOdjave:LESS_THEN, datumPrijave:LESS_THEN, datumRodjenja:GREATER_THEN]",
				errors(send(http, "POST", "Prijava", disordered).get("data")).toString());
		// 1 June to 31 August is 30 + 31 + 30 = 91 days, one more than the limit.
		assertEquals("[datumOdjave:GREATER_THEN]",
				errors(send(http, "POST", "Prijava", guest("01.06.2021", "31.08.2021")).get("data")).toString());
		// lines of a list are not held to the 90 days
		ArrayNode list = JSON.createArrayNode().add(line("", 1, "01.06.2022").put("datumOdjave", "31.08.2022"));
		// The same 91-day stay, a year later and sent as a list line, is accepted.
		assertEquals("OK", send(http, "PUT", "Prijava", list).get("errorCode").asText());
	}

	@Test
	public void processedOrOtherObjectsRegistrationsAreRefused() throws Exception {
		Http http = object();
		// Number 1 of 2024 is already held by row 305, so a POST that asks for it is refused.
		JsonNode twice = send(http, "POST", "Prijava", guest("01.07.2024", "03.07.2024").put("redniBrojPrijave", 1));
		assertTrue(twice.get("data").get(0).get("message").asText().contains("već postoji"));
		// Row 305 is processed, so even a change of its own object is refused.
		JsonNode processed = send(http, "PUT", "Prijava/305", guest("01.07.2024", "03.07.2024"));
		assertTrue(processed.get("data").get(0).get("message").asText().contains("već obrađena"));
		ArrayNode list = JSON.createArrayNode().add(line("", 1, "01.07.2024")).add(line("OBJ00302", 5, "01.07.2024"));
		JsonNode warning = send(http, "PUT", "Prijava", list);
		assertEquals("1 1[redniBrojPrijave:BAD_VALUE];2 5[korisnickoIme:BAD_VALUE];", lines(warning.get("data")));
		// A list line on a processed row carries the same message as the single PUT on it.
		assertTrue(warning.get("data").get(0).get("errors").get(0).get("message").asText().contains("već obrađena"));
		// OBJ00302's row
		assertEquals("[id:BAD_VALUE]", errors(send(http, "PUT", "Prijava/301", guest("01.07.2024", "03.07.2024")).get("data")).toString());
	}
}
