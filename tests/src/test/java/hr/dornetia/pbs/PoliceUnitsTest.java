/*
 * Checks the lists and single reads of police administrations and stations against the officer's
 * scope, using officers who see every unit, one PU, or one PP. codes gathers the sifra of each
 * listed unit into a sorted set, so comparisons ignore the server's order. A unit outside the
 * scope, or of the wrong kind, reads as 204.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;

import hr.dornetia.pbs.standins.Launcher;

import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

/** Police administrations and stations, scoped to the officer's level, PU and PP. */
public class PoliceUnitsTest {

	static final ObjectMapper JSON = new ObjectMapper();

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbs();
	}

	/** The codes of the listed units. */
	static String codes(Http http, String path) throws Exception {
		// The TreeSet sorts and drops repeats, so e.g. three administrations print as "[310000,
		// 320000, 396000]".
		Set<String> codes = new TreeSet<>();
		JSON.readTree(http.get("restapi/" + path).body()).forEach(unit -> codes.add(unit.get("sifra").asText()));
		return codes.toString();
	}

	@Test
	public void levelOneSeesEveryUnit() throws Exception {
		Http ihorvat = Http.officer("ihorvat");
		assertEquals("[310000, 320000, 396000]", codes(ihorvat, "PolicijskaUprava"));
		assertEquals("[310000, 310100, 310200, 320000, 320100]", codes(ihorvat, "PolicijskaPostaja"));
		// With the pu filter the list holds the administration itself along with its stations, so
		// 320000 appears among the stations.
		assertEquals("[320000, 320100]", codes(ihorvat, "PolicijskaPostaja?pu=320000"));
		assertEquals("PU SPLITSKO-DALMATINSKA", JSON.readTree(ihorvat.get("restapi/PolicijskaUprava/320000").body()).get("naziv").asText());
		// a station is no administration
		assertEquals(204, ihorvat.get("restapi/PolicijskaUprava/310100").statusCode());
	}

	@Test
	public void lowerLevelsSeeOnlyTheirPuOrPp() throws Exception {
		Http anovak = Http.officer("anovak");
		assertEquals("[310000]", codes(anovak, "PolicijskaUprava"));
		// The pu=320000 filter does not widen the scope: an officer of PU 310000 still gets only
		// his own PU's units, the filter's PU being ignored.
		assertEquals("[310000, 310100, 310200]", codes(anovak, "PolicijskaPostaja?pu=320000"));
		assertEquals(204, anovak.get("restapi/PolicijskaUprava/320000").statusCode());
		assertEquals(204, anovak.get("restapi/PolicijskaPostaja/320100").statusCode());
		assertEquals(200, anovak.get("restapi/PolicijskaPostaja/310200").statusCode());
		Http mkos = Http.officer("mkos");
		assertEquals("[310000]", codes(mkos, "PolicijskaUprava"));
		// Scoped to one PP, the station list is just 310100, and the other station of the same PU,
		// 310200, reads as 204.
		assertEquals("[310100]", codes(mkos, "PolicijskaPostaja"));
		assertEquals(204, mkos.get("restapi/PolicijskaPostaja/310200").statusCode());
		assertEquals(200, mkos.get("restapi/PolicijskaPostaja/310100").statusCode());
	}
}
