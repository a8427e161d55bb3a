package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;

import hr.dornetia.pbs.standins.Launcher;
import hr.dornetia.pbs.standins.MailServer;
import hr.dornetia.pbs.standins.OkpService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** Notices of changed objects: MessagePool delivers them by e-mail and to the requester's OKP inbox, retries, keeps its queue over a restart. */
public class MessageDeliveryTest {

	@BeforeClass
	public static void start() throws Exception {
		Launcher.startPbs();
	}

	static Http pvuk() {
		return new Http(Launcher.PBS_URL).basic("pvuk", "pvuk123");
	}

	/** What read gives once it holds at least n texts, or after 90 s. */
	static List<String> await(int n, Callable<List<String>> read) throws Exception {
		long end = System.currentTimeMillis() + 90_000;
		while (true) {
			List<String> texts = read.call();
			if (texts.size() >= n || System.currentTimeMillis() > end) return texts;
			Thread.sleep(200);
		}
	}

	static List<String> mails(String to, int n) throws Exception {
		return await(n, () -> {
			List<String> texts = new ArrayList<>();
			for (MimeMessage m : MailServer.received()) {
				if (m.getRecipients(RecipientType.TO)[0].toString().equals(to)) texts.add(m.getContent().toString().replace("\r\n", "\n").trim());
			}
			return texts;
		});
	}

	static List<String> inbox(String oib, int n) throws Exception {
		return await(n, () -> {
			List<String> texts = new ArrayList<>();
			for (OkpService.InboxMessage m : OkpService.received()) {
				if (m.oib().equals(oib)) texts.add(m.body().trim());
			}
			return texts;
		});
	}

	static void status(long id, String status) throws Exception {
		assertEquals(200, pvuk().json("PUT", "restapi/ObjektSmjestaja/" + id + "/StatusObjekta", "{\"statusObjekta\":\"" + status + "\"}").statusCode());
	}

	@Test
	public void statusChangeIsMailedToTheObjectAndSentToTheInboxOfTheEGradjaniRequester() throws Exception {
		status(401, "P");
		status(401, "A");
		List<String> texts = List.of("Objekt smještaja Hotel Status (korisničko ime OBJ000401) je deaktiviran.",
				"Objekt smještaja Hotel Status (korisničko ime OBJ000401) je aktiviran.\nPrijave gostiju: http://localhost:8080/pbs/");
		assertEquals(texts, mails("obj401@pbs.local", 2));
		assertEquals(texts, inbox("40140140140", 2));
		// the paper request of the same object names no inbox
		assertEquals(List.of(), inbox("40040040040", 0));
	}

	@Test
	public void updateIsMailedToTheOldAndNewAddressAndSentToTheRequestersInbox() throws Exception {
		assertEquals(200, pvuk().json("PUT", "restapi/ObjektSmjestaja/402", "{\"korisnickoIme\":\"OBJ000412\",\"nadleznaPU\":\"310000\","
				+ "\"nadleznaPP\":\"310100\",\"vrstaObjekta\":\"01\",\"nazivObjekta\":\"Hotel Izmjena\",\"opcina\":\"01333\",\"mjesto\":\"100001\","
				+ "\"ulica\":\"2000001\",\"kucniBroj\":\"42\",\"oibVlasnika\":\"40200000002\",\"indikatorVlasnistva\":\"1\","
				+ "\"nazivVlasnika\":\"Izmjena d.o.o.\",\"adresa\":\"Ilica 42, Zagreb\",\"email\":\"obj402.novi@pbs.local\",\"telefon\":\"01402402\","
				+ "\"oibJS\":\"1234\"}").statusCode());
		List<String> text = List.of("Podaci objekta smještaja Hotel Izmjena su izmijenjeni.\nKorisničko ime objekta OBJ000402 je promijenjeno.\n"
				+ "Obavijesti objekta šalju se na novu adresu e-pošte obj402.novi@pbs.local.");
		assertEquals(text, mails("obj402@pbs.local", 1));
		assertEquals(text, mails("obj402.novi@pbs.local", 1));
		assertEquals(text, inbox("40240240240", 1));
		// an update that leaves out the e-mail address and OIB JS keeps them
		assertEquals(200, pvuk().json("PUT", "restapi/ObjektSmjestaja/402", "{\"korisnickoIme\":\"OBJ000412\",\"nadleznaPU\":\"310000\",\"nadleznaPP\":\"310100\",\"vrstaObjekta\":\"01\","
				+ "\"nazivObjekta\":\"Hotel Izmjena\",\"opcina\":\"01333\",\"mjesto\":\"100001\",\"ulica\":\"2000001\",\"kucniBroj\":\"42\","
				+ "\"oibVlasnika\":\"40200000002\",\"indikatorVlasnistva\":\"1\",\"nazivVlasnika\":\"Izmjena d.o.o.\","
				+ "\"adresa\":\"Ilica 42, Zagreb\",\"telefon\":\"01402402\"}").statusCode());
		String stored = pvuk().get("restapi/ObjektSmjestaja/402").body();
		assertEquals(true, stored.contains("\"email\":\"obj402.novi@pbs.local\"") && stored.contains("\"oibJS\":\"1234\""));
	}

	@Test
	public void inboxMessageFailedWhileTheServiceIsDownIsKeptOverARestartAndResent() throws Exception {
		String deaktiviran = "Objekt smještaja Hotel Pretinac (korisničko ime OBJ000403) je deaktiviran.";
		int before = inbox("40340340340", 0).size();
		OkpService.stop();
		try {
			status(403, "P");
			// the pool sends in turn: once the second mail is out, the first inbox message has failed
			status(403, "A");
			assertEquals(2, mails("obj403@pbs.local", 2).size());
			// the restart writes the queue and reads it back, and starts the OKP service again
			Launcher.restartPbs();
			// resent msg.waitBeforeResend (1 minute) after it failed
			List<String> texts = inbox("40340340340", before + 2);
			assertEquals(true, texts.subList(before, texts.size()).contains(deaktiviran));
		} finally {
			OkpService.start();
			// the queue written at the restart would be sent again at the next start of PBS in this folder
			new File("pbsmup.queue").delete();
		}
	}
}
