/*
 * Checks read-only PBSREG endpoints as a citizen signed in once per class through Nias, whose
 * session every test shares. get prefixes restapi/ and parses the body, and sifre joins the sifra
 * fields of a list into a JSON-like string in the server's order, so the assertions also check
 * sorting. Only the version is read without sign-in.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;

import hr.dornetia.pbs.standins.Launcher;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Object lookup by username, code lists and version of PBSREG. */
public class PbsregCodeListsTest {

	static final ObjectMapper JSON = new ObjectMapper();
	static Nias citizen;

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbsreg();
		citizen = Nias.signIn("60400000004", "Iva", "Ivić");
	}

	@Test
	public void objectIsLookedUpByUsername() throws Exception {
		JsonNode object = get("ObjektSmjestaja/OBJ00002");
		assertEquals("Kamp Split", object.get("nazivObjekta").asText());
		assertEquals("I. PP SPLIT", object.get("nadleznaPPNaziv").asText());
		// An unknown username gives 204 rather than an error body.
		assertEquals(204, citizen.http.get("restapi/ObjektSmjestaja/NEMA").statusCode());
	}

	@Test
	public void codeListsComeFromTheDatabase() throws Exception {
		assertEquals("3.0.4", JSON.readTree(new Http(Launcher.PBSREG_URL).get("restapi/Version").body()).get("version").asText());
		assertEquals("310200", get("Opcina/03867").get("pp").asText());
		assertEquals("Samobor", get("Opcina/03867/Mjesto").get(0).get("naziv").asText());
		// The fragment "sp" matches "Split", so the name filter ignores case; the whole array is
		// compared, so no other place may match.
		assertEquals("[{\"sifra\":\"100003\",\"naziv\":\"Split\",\"opcina\":\"04090\"}]", get("Mjesto?naziv=sp").toString());
		assertEquals("Trg kralja Tomislava", get("Ulica/2000003").get("naziv").asText());
		assertEquals("[2000001, 2000002]", get("Mjesto/100001/Ulica").findValuesAsText("id").toString());
		assertEquals("Kamp", get("VrstaObjekta/02").get("naziv").asText());
		// sifre keeps the server's order, so this also checks that administrations come sorted by
		// code.
		assertEquals("[\"310000\",\"320000\",\"396000\"]", sifre(get("PolicijskaUprava")));
		assertEquals("[\"310100\",\"310200\"]", sifre(get("PolicijskaPostaja?pu=310000")));
		assertEquals("PP SAMOBOR", get("PolicijskaPostaja/310200").get("naziv").asText());
	}

	static JsonNode get(String path) throws Exception {
		return JSON.readTree(citizen.http.get("restapi/" + path).body());
	}

	static String sifre(JsonNode list) {
		StringBuilder sifre = new StringBuilder();
		// The first row opens with "[" and each later row with ",", so two rows give
		// ["310100","310200"].
		list.forEach(row -> sifre.append(sifre.length() == 0 ? "[" : ",").append('"').append(row.get("sifra").asText()).append('"'));
		return sifre.append(']').toString();
	}
}
