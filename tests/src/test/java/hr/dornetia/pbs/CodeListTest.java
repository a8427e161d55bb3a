package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.dornetia.pbs.standins.Launcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Code lists of PBS: list with filter, paging and sort, by key, sub-lists. */
public class CodeListTest {

	static final ObjectMapper JSON = new ObjectMapper();
	static Http http;

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbs();
		http = new Http(Launcher.PBS_URL).basic("mkos", "mkos123");
	}

	static JsonNode get(String path) throws Exception {
		return JSON.readTree(http.get("restapi/" + path).body());
	}

	/** The given field of every row, in order. */
	static String column(String path, String field) throws Exception {
		List<String> values = new ArrayList<>();
		get(path).forEach(row -> values.add(row.get(field).asText()));
		return values.toString();
	}

	@Test
	public void listIsFilteredPagedAndSorted() throws Exception {
		// SVN ITA | HRV DEU | AUT
		assertEquals("[HRV, DEU]", column("Drzava?pageSize=2&pageNumber=2&sortBy=sifraIso%20desc", "sifraIso"));
		// a page number below 1 is page 1; the default sort is the key
		assertEquals("[AUT, DEU]", column("Drzava?pageSize=2&pageNumber=0", "sifraIso"));
		// name prefix, ignoring case
		assertEquals("[Slovenija]", column("Drzava?naziv=sLO", "naziv"));
		assertEquals("[]", column("Drzava?naziv=venija", "naziv"));
	}

	@Test
	public void byKeyAndSubLists() throws Exception {
		assertEquals("Zagreb", get("Mjesto/100001").get("naziv").asText());
		assertEquals(204, http.get("restapi/Mjesto/999999").statusCode());
		assertEquals("310100", get("Opcina/01333").get("pp").asText());
		assertEquals("[100001]", column("Opcina/01333/Mjesto", "sifra"));
		assertEquals("[Ilica, Vlaška ulica]", column("Mjesto/100001/Ulica", "naziv"));
	}

	@Test
	public void everyCodeListGivesRows() throws Exception {
		for (String list : new String[] { "Drzava", "GranicniPrijelaz", "Mjesto", "Opcina", "OpisGreske", "StatusGosta",
				"Ulica", "VrstaGosta", "VrstaObjekta", "VrstaPutneIsprave" }) {
			assertTrue(list, get(list).size() > 1);
		}
	}
}
