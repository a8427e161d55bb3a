/*
 * Signs Ana in once through Nias.signIn, and every test then reads restapi/ZahtjevKorisnika with
 * her session. The tests check that only her e-Građani requests are listed, that filter, paging
 * and sort work, and that reading by id hides requests that are not hers. ids() turns the data
 * array into its ids in reply order, so List equality checks both membership and order.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;

import hr.dornetia.pbs.standins.Launcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** A citizen reads his own e-Građani requests (testdata.sql: 601-603 his, 604 a paper request, 605 another's). */
public class ZahtjevKorisnikaReadTest {

	static final ObjectMapper JSON = new ObjectMapper();
	static Nias ana;

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbsreg();
		ana = Nias.signIn("60100000001", "Ana", "Anić");
	}

	@Test
	public void citizenListsOnlyHisOwnEGradjaniRequests() throws Exception {
		JsonNode list = JSON.readTree(ana.http.get("restapi/ZahtjevKorisnika").body());
		// 604 and 605 are left out, so the count is 3.
		assertEquals(3, list.get("count").asInt());
		assertEquals(List.of(601L, 602L, 603L), ids(list.get("data")));
		// a deletion not yet received shows only the keys of the object
		assertEquals("", list.get("data").get(1).get("nazivObjekta").asText());
		// The object's korisnickoIme is still given, even though its name is empty.
		assertEquals("OBJ00001", list.get("data").get(1).get("korisnickoIme").asText());
		assertEquals("Kamp Split", list.get("data").get(2).get("nazivObjekta").asText());
	}

	@Test
	public void filterPagingAndSort() throws Exception {
		assertEquals(List.of(603L), ids(JSON.readTree(ana.http.get("restapi/ZahtjevKorisnika?vrstaZahtjeva=2").body()).get("data")));
		// Pages start at 1: page 2 of size 2 holds only the third request, while count stays the
		// total, 3.
		JsonNode page = JSON.readTree(ana.http.get("restapi/ZahtjevKorisnika?pageSize=2&pageNumber=2").body());
		assertEquals(3, page.get("count").asInt());
		assertEquals(1, page.get("data").size());
		assertEquals(List.of(603L, 602L, 601L), ids(JSON.readTree(ana.http.get("restapi/ZahtjevKorisnika?sortBy=id%20desc").body()).get("data")));
	}

	@Test
	public void byIdOnlyHisOwnEGradjaniRequest() throws Exception {
		assertEquals("Apartman Ana", JSON.readTree(ana.http.get("restapi/ZahtjevKorisnika/601").body()).get("nazivObjekta").asText());
		// A paper request and another citizen's request answer 204 alike, as if missing.
		assertEquals(204, ana.http.get("restapi/ZahtjevKorisnika/604").statusCode());
		assertEquals(204, ana.http.get("restapi/ZahtjevKorisnika/605").statusCode());
	}

	static List<Long> ids(JsonNode data) {
		List<Long> ids = new ArrayList<>();
		// asLong so the ids compare with the List.of(601L, ...) values.
		data.forEach(row -> ids.add(row.get("id").asLong()));
		return ids;
	}
}
