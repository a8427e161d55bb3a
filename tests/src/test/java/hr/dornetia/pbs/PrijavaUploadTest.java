/*
 * Uploads fixed-width registration files for object OBJ00304 and checks what is saved and what
 * each bad line reports. line builds one 178-character line with String.format, upload encodes the
 * text in Cp1250 and posts it as a multipart file, and PrijavaWriteTest.lines renders the reported
 * lines as "line redniBroj[field:error, ...];". The tests use different years, 2024, 2022 and
 * 2021, so their counts do not mix. The second upload of the first test updates the row the first
 * upload saved instead of adding one.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;

import hr.dornetia.pbs.standins.Launcher;

import java.net.http.HttpResponse;
import java.nio.charset.Charset;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** An object uploads a file of 178-character Cp1250 lines (OBJ00304; row 307 is its processed no. 9 of 2024). */
public class PrijavaUploadTest {

	static final ObjectMapper JSON = new ObjectMapper();

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbs();
	}

	/** One line: object, names, citizenship and country of birth, document type (file code), dates yyyyMMdd, redni broj. */
	static String line(String objekt, String prezime, String ime, String drzava, String isprava, String prijava, Object redniBroj,
			String odjava) {
		// Widths 9+20+15+8+25+3+3+3+15+3+8+8+25+7+1+1+2+8+14 add up to 178, then CRLF; %-Ns pads
		// on the right and never truncates, so a longer value makes the line too long. drzava
		// fills two 3-character fields and prijava two date fields; redniBroj is right-aligned in
		// 7 and typed Object so a test can pass "8A".
		return String.format("%-9s%-20s%-15s%-8s%-25s%-3s%-3s%-3s%-15s%-3s%-8s%-8s%-25s%7s%-1s%-1s%-2s%-8s%-14s\r\n", objekt,
				prezime, ime, "19800201", "Graz", drzava, drzava, isprava, "A123", "BRE", prijava, prijava, "Graz 1", redniBroj,
				"I", "", "02", odjava, "");
	}

	static HttpResponse<String> upload(Http http, String name, String file) throws Exception {
		// Cp1250 gives one byte per character for letters such as Š, ć and ü, so each line stays
		// 178 bytes.
		return http.multipart("POST", "restapi/Prijava/Upload", "file", name, file.getBytes(Charset.forName("Cp1250")));
	}

	@Test
	public void linesAreSavedOrUpdatedAndBadLinesReported() throws Exception {
		Http http = new Http(Launcher.PBS_URL).basic("OBJ00304", "lozinka304");
		JsonNode body = JSON.readTree(upload(http, "prijave1.txt", line("OBJ00304", "Šimić", "Ivo", "AUT", "001", "20240801", 1, "20240805")
				+ line("OBJ00304", "Müller", "Jan", "AUT", "777", "20240801", 2, "20240805")).body());
		assertEquals("OK", body.get("errorCode").asText());
		assertEquals("2 2[vrstaPutneIsprave:BAD_VALUE];", PrijavaWriteTest.lines(body.get("data")));
		// Same object, year and redni broj 1 with a new first name and departure date; the empty
		// list and the 2024 count of 2 below (this row plus processed row 307) show the earlier
		// row was updated.
		body = JSON.readTree(upload(http, "prijave2.txt", line("OBJ00304", "Šimić", "Ana", "AUT", "001", "20240801", 1, "20240806")).body());
		assertEquals("OK []", body.get("errorCode").asText() + " " + body.get("data"));

		JsonNode rows = JSON.readTree(http.get("restapi/Prijava?godina=2024&sortBy=redniBrojPrijave").body());
		assertEquals(2, rows.get("count").asInt());
		JsonNode row = rows.get("data").get(0);
		// Sorted by redniBrojPrijave, row 0 is no. 1, now with the uppercased new first name,
		// document type 001 shown as 01, and the name of the second file.
		assertEquals("ŠIMIĆ ANA 01 101 3 3 prijave2.txt", row.get("prezime").asText() + " " + row.get("ime").asText() + " "
				+ row.get("vrstaPutneIsprave").asText() + " " + row.get("granicniPrijelaz") + " " + row.get("statusSloga").asText()
				+ " " + row.get("nacinUpisa").asText() + " " + row.get("imeDatoteke").asText());
	}

	@Test
	public void wrongLineLengthIsFileFormatErrorAndNothingIsSaved() throws Exception {
		Http http = new Http(Launcher.PBS_URL).basic("OBJ00304", "lozinka304");
		String good = line("OBJ00304", "Horvat", "Ivo", "AUT", "001", "20220801", 5, "20220805");
		// good.substring(1) drops the first character, leaving a 177-character second line; that
		// one line rejects the whole file, and the 2022 count of 0 shows even the valid first line
		// was not saved.
		HttpResponse<String> response = upload(http, "kriva.txt", good + good.substring(1));
		assertEquals(400, response.statusCode());
		assertEquals("FILE_FORMAT_ERROR", JSON.readTree(response.body()).get("errorCode").asText());
		assertEquals(0, JSON.readTree(http.get("restapi/Prijava?godina=2022").body()).get("count").asInt());
	}

	@Test
	public void eachBadLineIsReportedWithItsErrors() throws Exception {
		Http http = new Http(Launcher.PBS_URL).basic("OBJ00304", "lozinka304");
		// Each line breaks one rule: an unknown object, month 13, country XXX, departure before
		// arrival, redni broj 0, no. 9 of 2024 which is already processed, another existing object
		// OBJ00001, and the non-numeric "8A", which the report shows as null.
		String file = line("OBJ09999", "Horvat", "Ivo", "AUT", "001", "20210801", 1, "20210805")
				+ line("OBJ00304", "Horvat", "Ivo", "AUT", "001", "20211399", 2, "20211405")
				+ line("OBJ00304", "Horvat", "Ivo", "XXX", "001", "20210801", 3, "20210805")
				+ line("OBJ00304", "Horvat", "Ivo", "AUT", "001", "20210801", 4, "20210731")
				+ line("OBJ00304", "Horvat", "Ivo", "AUT", "001", "20210801", 0, "20210805")
				+ line("OBJ00304", "Horvat", "Ivo", "AUT", "001", "20240701", 9, "20240705")
				+ line("OBJ00001", "Horvat", "Ivo", "AUT", "001", "20210801", 8, "20210805")
				+ line("OBJ00304", "Horvat", "Ivo", "AUT", "001", "20210801", "8A", "20210805");
		JsonNode data = JSON.readTree(upload(http, "greske.txt", file).body()).get("data");
		assertEquals("1 1[Objekt:BAD_VALUE];2 2[datumOdjave:BAD_FORMAT, datumPrijave:BAD_FORMAT, datumUlaska:BAD_FORMAT];"
				+ "3 3[drzavaRodjenja:BAD_VALUE, drzavljanstvo:BAD_VALUE];4 4[datumOdjave:LESS_THEN];5 0[redniBrojPrijave:REQUIRED_VALUE];"
				+ "6 9[redniBrojPrijave:BAD_VALUE];7 8[Objekt:BAD_VALUE];8 null[redniBrojPrijave:BAD_FORMAT, redniBrojPrijave:REQUIRED_VALUE];",
				PrijavaWriteTest.lines(data));
		// another object's line is saved for neither
		assertEquals(0, JSON.readTree(new Http(Launcher.PBS_URL).basic("OBJ00001", "lozinka1").get("restapi/Prijava?godina=2021").body())
				.get("count").asInt());
		// Index 5 is the sixth line, redni broj 9 of 2024, which collides with the processed row
		// 307.
		assertEquals("Prijava je već obrađena", data.get(5).get("errors").get(0).get("message").asText());
	}
}
