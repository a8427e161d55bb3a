/*
 * Checks guest-registration reads for an object signed in with Basic, against fixed test rows:
 * filters, sorting, paging, a single read, the error list, and the HTZ account's error view of one
 * object. get prefixes restapi/ and parses the body. The counts hold only while no other code adds
 * registrations for OBJ00302.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;

import hr.dornetia.pbs.standins.Launcher;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** An object reads its own guest registrations (OBJ00302: rows 301-304 of testdata.sql; 305 is OBJ00303's). */
public class PrijavaReadTest {

	static final ObjectMapper JSON = new ObjectMapper();

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbs();
	}

	static JsonNode get(Http http, String path) throws Exception {
		return JSON.readTree(http.get("restapi/" + path).body());
	}

	@Test
	public void objectReadsOnlyItsOwnRegistrationsFilteredSortedAndPaged() throws Exception {
		Http http = new Http(Launcher.PBS_URL).basic("OBJ00302", "lozinka302");
		assertEquals(4, get(http, "Prijava").get("count").asInt());
		assertEquals(2, get(http, "Prijava?godina=2025").get("count").asInt());
		assertEquals(2, get(http, "Prijava?samoGreske=true").get("count").asInt());
		assertEquals(1, get(http, "Prijava?prezime=horv&drzavljanstvo=ITA").get("count").asInt());
		assertEquals(1, get(http, "Prijava?datumOd=01.07.2024&datumDo=31.12.2024&vrstaPutneIsprave=01&brojPutneIsprave=P1").get("count").asInt());
		// Sorted by godina then prezime, both descending, one row per page, so page 2 holds the
		// second row of that order; the concatenation checks data size, pageSize and both names in
		// one assertion, the names staying JSON-quoted because the nodes are not read with asText.
		JsonNode page = get(http, "Prijava?sortBy=godina%20desc,prezime%20desc&pageSize=1&pageNumber=2");
		assertEquals("[1,1,\"HORVAT\",\"ANA\"]", "[" + page.get("data").size() + "," + page.get("pageSize") + ","
				+ page.get("data").get(0).get("prezime") + "," + page.get("data").get(0).get("ime") + "]");
		assertEquals("MAIER", get(http, "Prijava/302").get("prezime").asText());
		// Row 305 belongs to another object, so reading it gives 204 as if it did not exist.
		assertEquals(204, http.get("restapi/Prijava/305").statusCode());
		assertEquals(2, get(http, "Prijava/Greske").get("count").asInt());

		// The HTZ account picks the object by korisnickoIme and gets a count of 1, against 2 in
		// the object's own Greske list.
		JsonNode htz = get(new Http(Launcher.PBS_URL).basic("HTZ", "htz12345"), "Prijava/Greske?korisnickoIme=OBJ00302");
		assertEquals(1, htz.get("count").asInt());
		assertEquals("Nepoznata država", htz.get("data").get(0).get("nazivGreske").asText());
	}

	@Test
	public void badFilterDateIsValueError() throws Exception {
		// An unparsable date in a filter fails as VALUE_ERROR naming the field rather than being
		// ignored.
		JsonNode body = get(new Http(Launcher.PBS_URL).basic("OBJ00302", "lozinka302"), "Prijava?datumRodjenja=1.1.x");
		assertEquals("VALUE_ERROR", body.get("errorCode").asText());
		assertEquals("datumRodjenja", body.get("data").get(0).get("field").asText());
	}
}
