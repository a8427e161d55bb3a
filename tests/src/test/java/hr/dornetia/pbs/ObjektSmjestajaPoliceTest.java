/*
 * Checks the accommodation-object endpoints of a running PBS through HTTP calls made as different
 * officers, comparing status codes, error codes and JSON fields with the test data. The server is
 * started once per class in start, and each test builds its own clients with Http.officer, so
 * tests share only the server's stored data. json parses a body, listed gathers one field over a
 * single page of objects, and valueErrors turns a 400 VALUE_ERROR answer into one sorted
 * field=error string, so a whole set of errors compares with one assertEquals. The update tests
 * rely on a rejected update leaving object 201 unchanged, which the later reads of its name and PU
 * confirm.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.dornetia.pbs.standins.Launcher;

import java.net.http.HttpResponse;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Accommodation objects read by police, scoped by level/PU/PP; the object's password, viewed and reset by an
 * admin; the admin-only paths and the value errors of an object update (the update rules, without its notices).
 * Object 201 (OBJ00201) is this class's own.
 */
public class ObjektSmjestajaPoliceTest {

	/**
	 * One mapper is shared by every helper and test of the class; it is only used to parse bodies
	 * into trees.
	 */
	static final ObjectMapper JSON = new ObjectMapper();

	@BeforeClass
	public static void start() throws Exception {
		// Runs once before any test of the class; every request below assumes PBS answers at
		// Launcher.PBS_URL afterwards.
		Launcher.startPbs();
	}

	static JsonNode json(HttpResponse<String> response) throws Exception {
		return JSON.readTree(response.body());
	}

	/** The values of a field over all objects the officer's list shows. */
	static Set<String> listed(Http http, String field) throws Exception {
		Set<String> values = new TreeSet<>();
		// Only the first page is read, with pageSize=100, so the set covers all objects only while
		// the officer's scope holds at most 100; the TreeSet drops repeats and sorts, so objects
		// all in one PU give "[310000]".
		json(http.get("restapi/ObjektSmjestaja?pageSize=100")).get("data").forEach(o -> values.add(o.get(field).asText()));
		return values;
	}

	/** field=error of every ValueError of a VALUE_ERROR answer. */
	static String valueErrors(HttpResponse<String> response) throws Exception {
		// Status and errorCode are asserted first, so an answer that is not a value error fails
		// here rather than later while reading data.
		assertEquals(400, response.statusCode());
		JsonNode body = json(response);
		assertEquals("VALUE_ERROR", body.get("errorCode").asText());
		// The TreeMap orders entries by field name, so the result does not depend on the order the
		// server lists its errors, e.g. {nadleznaPU=BAD_VALUE, ulica=BAD_VALUE}; a field listed
		// twice keeps only its last error.
		TreeMap<String, String> errors = new TreeMap<>();
		body.get("data").forEach(e -> errors.put(e.get("field").asText(), e.get("error").asText()));
		return errors.toString();
	}

	@Test
	public void officerListsAndReadsObjects() throws Exception {
		Http anovak = Http.officer("anovak");
		// Filters by PP 310100 and the name fragment "h", sorted by korisnickoImeID, two per page;
		// count is the total of matches, so a count above 2 with two rows in data shows the page
		// cut the list short.
		JsonNode page = json(anovak.get("restapi/ObjektSmjestaja?nadleznaPP=310100&nazivObjekta=h&pageSize=2&sortBy=korisnickoImeID"));
		assertEquals(2, page.get("pageSize").asInt());
		assertTrue(page.get("count").asInt() > 2);
		// findValuesAsText collects each korisnickoImeID under data in document order, so the sort
		// puts 101 before 201.
		assertEquals("[101, 201]", page.get("data").findValuesAsText("korisnickoImeID").toString());
		JsonNode hotel = json(anovak.get("restapi/ObjektSmjestaja/101"));
		assertEquals("Hotel Ilica", hotel.get("nazivObjekta").asText());
		assertEquals("I. PP ZAGREB", hotel.get("nadleznaPPNaziv").asText());
	}

	@Test
	public void listAndReadAreScopedByLevelPuAndPp() throws Exception {
		// containsAll rather than equality, since this officer's list may hold further PUs; the
		// other officers' sets must equal a single PU or PP exactly.
		assertTrue(listed(Http.officer("ihorvat"), "nadleznaPU").containsAll(Set.of("310000", "320000", "396000")));
		assertEquals("[310000]", listed(Http.officer("anovak"), "nadleznaPU").toString());
		assertEquals("[320000]", listed(Http.officer("lradman"), "nadleznaPU").toString());
		Http mkos = Http.officer("mkos");
		assertEquals("[310100]", listed(mkos, "nadleznaPP").toString());
		// An object outside the officer's scope answers 204 with no body, the same as one that
		// does not exist, rather than 403.
		assertEquals(204, Http.officer("anovak").get("restapi/ObjektSmjestaja/102").statusCode());
		assertEquals(200, Http.officer("anovak").get("restapi/ObjektSmjestaja/103").statusCode());
		// 103 is in mkos's PU but another PP; the password view has the same scope
		assertEquals(204, mkos.get("restapi/ObjektSmjestaja/103").statusCode());
		assertEquals(204, mkos.get("restapi/ObjektSmjestaja/103/Lozinka").statusCode());
		assertEquals(200, Http.officer("ihorvat").get("restapi/ObjektSmjestaja/102").statusCode());
	}

	@Test
	public void adminSeesTheValidPasswordAndResetsIt() throws Exception {
		Http pvuk = Http.officer("pvuk");
		// The admin's view returns the plain password, and the next line proves it valid by
		// signing in as OBJ00201 with Basic.
		assertEquals("lozinka201", json(pvuk.get("restapi/ObjektSmjestaja/201/Lozinka")).get("lozinka").asText());
		assertEquals(200, new Http(Launcher.PBS_URL).basic("OBJ00201", "lozinka201").get("restapi/Version").statusCode());
		// After the reset the password view gives 204 and the same Basic sign-in gets 401, so the
		// reset ends the password rather than only hiding it.
		assertEquals("OK", json(pvuk.delete("restapi/ObjektSmjestaja/201/Lozinka")).get("errorCode").asText());
		assertEquals(204, pvuk.get("restapi/ObjektSmjestaja/201/Lozinka").statusCode());
		assertEquals(401, new Http(Launcher.PBS_URL).basic("OBJ00201", "lozinka201").get("restapi/Version").statusCode());
		// an expired password is no valid one; an unknown object is a value error
		assertEquals(204, pvuk.get("restapi/ObjektSmjestaja/103/Lozinka").statusCode());
		assertEquals("{korisnickoImeID=BAD_VALUE}", valueErrors(pvuk.delete("restapi/ObjektSmjestaja/999/Lozinka")));
	}

	@Test
	public void onlyAnAdminResetsPasswordsOrChangesObjects() throws Exception {
		Http anovak = Http.officer("anovak");
		// Each of the three admin-only calls is sent while the array is built, before the loop
		// checks any answer; every one must get 403 with ROLE_ERROR.
		for (HttpResponse<String> refused : new HttpResponse[] { anovak.delete("restapi/ObjektSmjestaja/201/Lozinka"),
				anovak.json("PUT", "restapi/ObjektSmjestaja/201/StatusObjekta", "{\"statusObjekta\":\"P\"}"),
				anovak.json("PUT", "restapi/ObjektSmjestaja/201", "{\"nazivObjekta\":\"Hostel\"}") }) {
			assertEquals(403, refused.statusCode());
			assertEquals("ROLE_ERROR", json(refused).get("errorCode").asText());
		}
	}

	@Test
	public void updateListsEveryValueErrorAndChangesNothing() throws Exception {
		// The first body fails on format and presence alone; every field it leaves out, such as
		// ulica or telefon, shows up as REQUIRED_VALUE.
		Http pvuk = Http.officer("pvuk");
		// fields left out count as empty
		assertEquals("{adresa=REQUIRED_VALUE, email=BAD_VALUE, indikatorVlasnistva=BAD_VALUE, korisnickoIme=BAD_LENGHT, "
				+ "kucniBroj=REQUIRED_VALUE, mjesto=REQUIRED_VALUE, nazivObjekta=REQUIRED_VALUE, nazivVlasnika=REQUIRED_VALUE, "
				+ "oibVlasnika=REQUIRED_VALUE, opcina=REQUIRED_VALUE, statusObjekta=BAD_VALUE, telefon=REQUIRED_VALUE, "
				+ "ulica=REQUIRED_VALUE, vrstaObjekta=REQUIRED_VALUE}",
				valueErrors(pvuk.json("PUT", "restapi/ObjektSmjestaja/201", "{\"korisnickoIme\":\"OBJ201\",\"nazivObjekta\":\"\","
						+ "\"indikatorVlasnistva\":\"P\",\"statusObjekta\":\"X\",\"email\":\"nije adresa\"}")));
		// formally right, but no such PU or kind of object, and the street is in another place
		String object = "{\"korisnickoIme\":\"OBJ000201\",\"nadleznaPU\":\"999999\",\"nadleznaPP\":\"310100\",\"vrstaObjekta\":\"99\","
				+ "\"nazivObjekta\":\"Hostel\",\"opcina\":\"01333\",\"mjesto\":\"100001\",\"ulica\":\"2000004\",\"kucniBroj\":\"20\","
				+ "\"oibVlasnika\":\"45678901236\",\"indikatorVlasnistva\":\"1\",\"nazivVlasnika\":\"Vlaška d.o.o.\","
				+ "\"adresa\":\"Vlaška 20\",\"email\":\"\",\"telefon\":\"01444444\"}";
		// Only the three lookups fail, so the body passes every format check; korisnickoIme
		// OBJ000201 passes the length rule that OBJ201 failed above.
		assertEquals("{nadleznaPU=BAD_VALUE, ulica=BAD_VALUE, vrstaObjekta=BAD_VALUE}",
				valueErrors(pvuk.json("PUT", "restapi/ObjektSmjestaja/201", object)));
		// The same body sent to an unknown id, or with no id in the path, is rejected on
		// korisnickoImeID alone, without the body's own three errors.
		assertEquals("{korisnickoImeID=BAD_VALUE}", valueErrors(pvuk.json("PUT", "restapi/ObjektSmjestaja/999", object)));
		assertEquals("{korisnickoImeID=BAD_VALUE}", valueErrors(pvuk.json("PUT", "restapi/ObjektSmjestaja", object)));
		// None of the rejected updates changed the stored name.
		assertEquals("Hostel Vlaška", json(pvuk.get("restapi/ObjektSmjestaja/201")).get("nazivObjekta").asText());
	}

	@Test
	public void aDirectorateAdminChangesNoObjectOfAnotherDirectorate() throws Exception {
		// ikovac is an admin of PU 320000; object 201 is in PU 310000, and the body names his own PU
		String object = "{\"korisnickoIme\":\"OBJ000201\",\"nadleznaPU\":\"320000\",\"nadleznaPP\":\"320100\",\"vrstaObjekta\":\"01\","
				+ "\"nazivObjekta\":\"Hostel\",\"opcina\":\"01333\",\"mjesto\":\"100001\",\"ulica\":\"2000002\",\"kucniBroj\":\"20\","
				+ "\"oibVlasnika\":\"45678901236\",\"indikatorVlasnistva\":\"1\",\"nazivVlasnika\":\"Vlaška d.o.o.\","
				+ "\"adresa\":\"Vlaška 20\",\"telefon\":\"01444444\"}";
		// The single error is on nadleznaPU, although the body names the admin's own PU; the read
		// that follows, as the other admin, proves object 201 keeps PU 310000 and its name.
		assertEquals("{nadleznaPU=BAD_VALUE}", valueErrors(Http.officer("ikovac").json("PUT", "restapi/ObjektSmjestaja/201", object)));
		JsonNode stored = json(Http.officer("pvuk").get("restapi/ObjektSmjestaja/201"));
		assertEquals("310000 Hostel Vlaška", stored.get("nadleznaPU").asText() + " " + stored.get("nazivObjekta").asText());
	}
}
